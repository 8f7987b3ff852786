/*
 * Converts inserted scrolling-text messages between the server SDK form (InsertCharInfo) and the
 * program entity form (InsertCharacter). Incoming set commands build an InsertCharacter inside
 * CmdInsertMessage, and outgoing type 2 replies build a new InsertCharInfo from it. Both
 * directions copy the message list item by item, map the position and text effect, and move colors
 * and background transparency between the two color models.
 */
package com.qualarex.communication.ehome.adapter;

import com.data.util.ColorUtil2;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.dalmedor.protocol.serversdk.ServerData;
import com.dalmedor.protocol.serversdk.bean.InsertMessageParam;
import com.dalmedor.protocol.serversdk.data.CharEffect;
import com.dalmedor.protocol.serversdk.data.InsertCharInfo;
import com.dalmedor.protocol.serversdk.data.Position;
import com.qualarex.communication.cmddata.CmdData;
import com.qualarex.communication.cmddata.CmdInsertMessage;

import java.util.List;

public class EhomeInsertMessageAdapter extends EhomeBaseAdapter {

    @Override
    public CmdData transData(ServerData serverData) {
        CmdInsertMessage data = new CmdInsertMessage();
        // Only command type 1 is read; other types return a CmdInsertMessage without calling
        // setInsertCharacter.
        if (serverData.getCmdType() == 1) {
            InsertMessageParam param = (InsertMessageParam) serverData;

            InsertCharInfo insertCharInfo = param.getInsertCharInfo();

            // Effect and position are used without null checks, so the incoming info must carry
            // both.
            CharEffect effect = insertCharInfo.getEffect();
            Position position = insertCharInfo.getPosition();

            InsertCharacter character = new InsertCharacter();
            character.setMsgPos(insertCharInfo.getMsgPos());
            // The list and position are taken from the new InsertCharacter and filled in place, so
            // the entity keeps its own instances instead of receiving new ones.
            List<InsertMessage> messageList = character.getMessageList();
            com.lanrivio.entity.sdkxml.program.Position positiontemp = character.getPosition();
            // With a null source list, the character keeps its default list. Otherwise that list
            // is emptied and refilled with field-by-field copies of each message.
            if (insertCharInfo.getMessageList() != null) {
                messageList.clear();
                for (int i = 0; i < insertCharInfo.getMessageList().size(); i++) {
                    com.dalmedor.protocol.serversdk.data.InsertMessage message =
                            insertCharInfo.getMessageList().get(i);
                    InsertMessage msg = new InsertMessage();
                    msg.setBeginTime(message.getBeginTime());
                    msg.setEndTime(message.getEndTime());
                    msg.setContent(message.getContent());
                    msg.setId(message.getId());
                    msg.setMsgName(message.getMsgName());
                    messageList.add(msg);
                }
            }
            // Only a self-defined position is copied. It is set to position mode 2; x and width go
            // through convertX, and y and height through convertY. Otherwise the character keeps
            // its default position.
            if (position.isSelfDefine()) { // 自定义位置
                positiontemp.setSelfDefine(true);
                positiontemp.setPositionMode(2);
                positiontemp.setPositionX(positiontemp.convertX(position.getPositionX()));
                positiontemp.setPositionY(positiontemp.convertY(position.getPositionY()));
                positiontemp.setWidth(positiontemp.convertX(position.getWidth()));
                positiontemp.setHeight(positiontemp.convertY(position.getHeight()));
            }
            CharactersEffect charactersEffect = character.getEffect();
            charactersEffect.setFontColor(ColorUtil2.toOpaqueColor(effect.getFontColor()));  // 字体颜色，暂不具有透明度属性
            charactersEffect.setBackColor(
                    ColorUtil2.withAlpha(effect.getBackTransparent(), effect.getBackColor())
            );// 背景色，Alpha对应透明度转换
            // The raw transparency is kept alongside the alpha already folded into the back color.
            charactersEffect.setBackTransparent(effect.getBackTransparent());
            charactersEffect.setScrollSpeed(effect.getScrollSpeed());
            charactersEffect.setScrollDirection(effect.getScrollDirection());
            charactersEffect.setFontSize(effect.getFontSize());
            charactersEffect.setSubtitlesEnabled(effect.isSubtitlesEnabled());

            data.setInsertCharacter(character);
        }
        return data;
    }

    @Override
    public void transData(CmdData cmdData, ServerData serverData) {
        if (serverData.getCmdType() == 2){
            CmdInsertMessage data = (CmdInsertMessage) cmdData;
            InsertMessageParam param = (InsertMessageParam) serverData;
            // A new InsertCharInfo is attached to the param before it is filled; because it is the
            // same object, the later writes still reach the param. Its effect, position and
            // message list must exist after construction, since they are used without checks.
            InsertCharInfo insertCharInfo = new InsertCharInfo();

            CharEffect effect = insertCharInfo.getEffect();
            param.setInsertCharInfo(insertCharInfo);

            InsertCharacter insertCharacter = data.getInsertCharacter();
            Position position = insertCharInfo.getPosition();

            insertCharInfo.setMsgPos(insertCharacter.getMsgPos());
            List<com.dalmedor.protocol.serversdk.data.InsertMessage> messageList = insertCharInfo.getMessageList();
            com.lanrivio.entity.sdkxml.program.Position positiontemp = insertCharacter.getPosition();
            // A null entity list leaves the new info's list as it was constructed.
            if (insertCharacter.getMessageList() != null) {
                messageList.clear();
                for (int i = 0; i < insertCharacter.getMessageList().size(); i++) {
                    InsertMessage message = insertCharacter.getMessageList().get(i);
                    com.dalmedor.protocol.serversdk.data.InsertMessage msg =
                            new com.dalmedor.protocol.serversdk.data.InsertMessage();
                    msg.setBeginTime(message.getBeginTime());
                    msg.setEndTime(message.getEndTime());
                    msg.setContent(message.getContent());
                    msg.setId(message.getId());
                    msg.setMsgName(message.getMsgName());
                    messageList.add(msg);
                }
            }
            // Unlike the inbound path, the position is copied whether or not it is self-defined,
            // and all four values go through reConvert4K.
            position.setSelfDefine(positiontemp.isSelfDefine());
            position.setPositionX(positiontemp.reConvert4K(positiontemp.getPositionX()));
            position.setPositionY(positiontemp.reConvert4K(positiontemp.getPositionY()));
            position.setWidth(positiontemp.reConvert4K(positiontemp.getWidth()));
            position.setHeight(positiontemp.reConvert4K(positiontemp.getHeight()));

            CharactersEffect characterEffect = insertCharacter.getEffect();
            // Transparency travels only in this field, since both colors are reduced to RGB below.
            effect.setBackTransparent(characterEffect.getBackTransparent());
            effect.setFontColor(ColorUtil2.stripAlpha(characterEffect.getFontColor())); // 字体颜色，本身不具有透明度属性
            effect.setBackColor(ColorUtil2.stripAlpha(characterEffect.getBackColor()));// 背景色，转换出RGB
            effect.setScrollSpeed(characterEffect.getScrollSpeed());
            effect.setScrollDirection(characterEffect.getScrollDirection());
            effect.setFontSize(characterEffect.getFontSize());
            effect.setSubtitlesEnabled(characterEffect.isSubtitlesEnabled());
        }

    }
}
