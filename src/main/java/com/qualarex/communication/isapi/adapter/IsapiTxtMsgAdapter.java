/*
 * Builds an insert-message command for scrolling text from an ISAPI text message parameter.
 * transData delegates to toInsertCharacter, which fills the effect, message list and position
 * objects it gets from a new InsertCharacter. Along the way it converts hex colors, the
 * transparency scale and ISO time strings. The reverse conversion does nothing.
 */
package com.qualarex.communication.isapi.adapter;

import com.data.util.ColorUtil2;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdInsertMessage;
import com.qualarex.communication.isapi.data.IsapiParam;
import com.qualarex.communication.isapi.data.IsapiTxtMsgParam;
import com.qualarex.communication.isapi.upload.TxtMessageHandle;

import java.util.Calendar;
import java.util.List;

public class IsapiTxtMsgAdapter extends IsapiBeanAdapter{
    @Override
    public CmdData transData(IsapiParam src) {
        IsapiTxtMsgParam isapiTxtMsgParam = (IsapiTxtMsgParam) src;
        CmdInsertMessage cmdInsertMessage = new CmdInsertMessage();
        // toInsertCharacter returns null when a time cannot be parsed, and that null is set on the
        // command as is.
        cmdInsertMessage.setInsertCharacter(toInsertCharacter(isapiTxtMsgParam.getInsertCharacter()));
        return cmdInsertMessage;
    }

    public InsertCharacter toInsertCharacter(TxtMessageHandle.InsertCharacterBean insertCharacterBean){
        InsertCharacter insertCharacter = new InsertCharacter();
        TxtMessageHandle.InsertCharacterBean.CharactersEffectBean charactersEffect = insertCharacterBean.getCharactersEffect();
        List<TxtMessageHandle.InsertCharacterBean.InsertMessageListBean> insertMessageList = insertCharacterBean.getInsertMessageList();
        TxtMessageHandle.InsertCharacterBean.PositionBean position = insertCharacterBean.getPosition();
        insertCharacter.setPositionType(insertCharacterBean.getMsgPos());

        CharactersEffect effect = insertCharacter.getEffect();
        // 透明度从0~10换算到0~255
        int alpha = charactersEffect.getBackTransparent() * 0xff / 10;
        // The background color string is read as hex and combined with the scaled alpha; for
        // example, backTransparent 5 gives 5 * 255 / 10 = 127 after integer division, and 10 gives
        // 255.
        effect.setBackColor(
                ColorUtil2.withAlpha(alpha,
                        Integer.valueOf(charactersEffect.getBackColor(),16)));
        // The stored transparency is the scaled 0 to 255 value, not the 0 to 10 input.
        effect.setBackTransparent(alpha);
        // The font color takes no alpha from the input; it is made opaque.
        effect.setFontColor(ColorUtil2.toOpaqueColor(Integer.parseInt(charactersEffect.getFontColor(),16)));
        effect.setFontSize(charactersEffect.getFontSize());
        effect.setScrollDirection(charactersEffect.getScrollDirection());
        effect.setScrollSpeed(charactersEffect.getScrollSpeed());
        // Subtitles are switched on for every converted message set, whatever the input says.
        effect.setSubtitlesEnabled(true);

        List<InsertMessage> messageList = insertCharacter.getMessageList();
        // Each message needs both its times to parse; one bad time makes the whole method return
        // null, dropping the messages already added.
        for (TxtMessageHandle.InsertCharacterBean.InsertMessageListBean insertMessageListBean:insertMessageList) {
            InsertMessage insertMessage = new InsertMessage();
            String beginTime = insertMessageListBean.getInsertMessage().getTimeRange().getBeginTime();
            String endTime = insertMessageListBean.getInsertMessage().getTimeRange().getEndTime();
            Calendar beginCalendar = TimeUtil2.parseIsoCalendar(beginTime);
            Calendar endCalendar = TimeUtil2.parseIsoCalendar(endTime);
            if (beginCalendar != null && endCalendar != null) {
                insertMessage.setBeginTime(beginCalendar);
                insertMessage.setEndTime(endCalendar);
            } else {
                return null;
            }
            insertMessage.setContent(insertMessageListBean.getInsertMessage().getContent());
            insertMessage.setId(insertMessageListBean.getInsertMessage().getId());
            insertMessage.setMsgName(insertMessageListBean.getInsertMessage().getMsgName());
            messageList.add(insertMessage);
        }
        // Position is optional; without it, the Position object the InsertCharacter starts with is
        // left unchanged.
        if(position != null){
            Position insertPos = insertCharacter.getPosition();
            insertPos.setPositionX(position.getPositionX());
            insertPos.setPositionY(position.getPositionY());
            insertPos.setWidth(position.getWidth());
            insertPos.setHeight(position.getHeight());
        }
        return insertCharacter;
    }

    @Override
    public void transData(CmdData cmdData, IsapiParam isapiParam) {

    }
}
