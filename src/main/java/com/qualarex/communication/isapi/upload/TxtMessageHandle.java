/*
 * Handles a command that inserts text messages over playback. parseCommand must run first: it
 * reads the InsertCharacter object from the JSON command into an InsertCharacterBean tree with
 * Gson and sets the success flag. executor then converts that tree into the InsertCharacter
 * entity, stores it through StorageApi and starts it through ProgramApi.playInsert. It reports
 * through the listener with basicResponse, which getResponse also returns. The parse flag and the
 * bean are kept on the instance between the two calls.
 */
package com.qualarex.communication.isapi.upload;

import com.data.util.ColorUtil2;
import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.CharactersEffect;
import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.lanrivio.entity.sdkxml.program.InsertMessage;
import com.lanrivio.entity.sdkxml.program.Position;
import com.lanrivio.program.ProgramApi;
import com.lanrivio.util.TimeUtil2;
import com.qualarex.storage.StorageApi;
import com.google.gson.Gson;
import com.hk.dorratro.IsapiConst;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TxtMessageHandle implements ICommandHandler {
    private static final Logger LOGGER = Logger.getLogger("TxtMessageHandle", "HTTP");
    /**
     * Set only by parseCommand. executor reads it to decide between running the insert and
     * reporting a JSON error.
     */
    private boolean isParseSuccess = false;
    /**
     * Created once per handler. executor writes the error code and message into it, and
     * getResponse returns this same object.
     */
    private BasicResponse basicResponse ;
    private InsertCharacterBean InsertCharacter ;

    public TxtMessageHandle() {
        basicResponse = new BasicResponse();
    }

    /**
     * Gson mirror of the InsertCharacter JSON object. Field names such as Position,
     * CharactersEffect and InsertMessageList must match the JSON keys, so renaming them breaks
     * parsing.
     */
    public static class InsertCharacterBean {
        private String msgPos;
        private PositionBean Position;
        private CharactersEffectBean CharactersEffect;
        private List<InsertMessageListBean> InsertMessageList;

        /**
         * Builds the entity in this order: position type from msgPos, then the effect, then the
         * messages, then the optional geometry. CharactersEffect and InsertMessageList must be
         * non-null and the colour strings must be hex text, or a runtime exception escapes. It
         * returns null as soon as one message has a begin or end time that TimeUtil2 cannot parse,
         * and any messages already converted are dropped with it.
         */
        public InsertCharacter toInsertCharacter() {
            InsertCharacter insertCharacter = new InsertCharacter();
            insertCharacter.setPositionType(this.getMsgPos());

            CharactersEffect effect = insertCharacter.getEffect();
            // transparency arrives as 0..10 and is scaled to an alpha of 0..255
            int alpha = CharactersEffect.getBackTransparent() * 255 / 10;

            // Example: a backTransparent of 5 gives 5 * 255 / 10 = 127 with integer division. A
            // back colour of "00FF00" parses as hex 65280 and is passed to ColorUtil2.withAlpha
            // together with that alpha.
            effect.setBackColor(ColorUtil2.withAlpha(alpha, Integer.valueOf(CharactersEffect.getBackColor(), 16)));
            effect.setBackTransparent(alpha);
            // The font colour is parsed from hex in the same way, but it is not given the
            // background alpha.
            effect.setFontColor(ColorUtil2.toOpaqueColor(Integer.parseInt(CharactersEffect.getFontColor(), 16)));
            effect.setFontSize(CharactersEffect.getFontSize());
            effect.setScrollDirection(CharactersEffect.getScrollDirection());
            effect.setScrollSpeed(CharactersEffect.getScrollSpeed());
            // Subtitles are switched on for every insert, whatever the command says.
            effect.setSubtitlesEnabled(true);

            List<InsertMessage> messageList = insertCharacter.getMessageList();
            InsertMessage message;

            for (InsertMessageListBean messageListBean : this.InsertMessageList) {
                message = new InsertMessage();
                String beginTime = messageListBean.getInsertMessage().getTimeRange().getBeginTime();
                String endTime = messageListBean.getInsertMessage().getTimeRange().getEndTime();

                Calendar beginTimeCalendar = TimeUtil2.parseIsoCalendar(beginTime);
                Calendar endTimeCalendar = TimeUtil2.parseIsoCalendar(endTime);

                // Both ends of the range must parse. One bad time rejects the whole insert, and
                // executor reports that as a time error.
                if (beginTimeCalendar != null && endTimeCalendar != null) {
                    message.setBeginTime(beginTimeCalendar);
                    message.setEndTime(endTimeCalendar);
                    message.setContent(messageListBean.getInsertMessage().getContent());
                    message.setId(messageListBean.getInsertMessage().getId());
                    message.setMsgName(messageListBean.getInsertMessage().getMsgName());
                    messageList.add(message);
                } else {
                    return null;
                }

            }

            // Position is optional in the command. When it is absent, the new entity's geometry
            // stays as InsertCharacter set it.
            if (Position != null) {
                Position insertPos = insertCharacter.getPosition();
                insertPos.setPositionX(Position.getPositionX());
                insertPos.setPositionY(Position.getPositionY());
                insertPos.setWidth(Position.getWidth());
                insertPos.setHeight(Position.getHeight());
            }

            return insertCharacter;

        }

        public String getMsgPos() {
            return msgPos;
        }

        public void setMsgPos(String msgPos) {
            this.msgPos = msgPos;
        }

        public PositionBean getPosition() {
            return Position;
        }

        public void setPosition(PositionBean Position) {
            this.Position = Position;
        }

        public CharactersEffectBean getCharactersEffect() {
            return CharactersEffect;
        }

        public void setCharactersEffect(CharactersEffectBean CharactersEffect) {
            this.CharactersEffect = CharactersEffect;
        }

        public List<InsertMessageListBean> getInsertMessageList() {
            return InsertMessageList;
        }

        public void setInsertMessageList(List<InsertMessageListBean> InsertMessageList) {
            this.InsertMessageList = InsertMessageList;
        }

        public static class PositionBean {
            private int positionX;
            private int positionY;
            private int height;
            private int width;

            public int getPositionX() {
                return positionX;
            }

            public void setPositionX(int PositionX) {
                this.positionX = PositionX;
            }

            public int getPositionY() {
                return positionY;
            }

            public void setPositionY(int PositionY) {
                this.positionY = PositionY;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int Height) {
                this.height = Height;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int Width) {
                this.width = Width;
            }
        }

        public static class CharactersEffectBean {
            private int fontSize;
            private String fontColor;
            private String backColor;
            private int backTransparent;
            private String scrollDirection;
            private int scrollSpeed;

            public int getFontSize() {
                return fontSize;
            }

            public void setFontSize(int FontSize) {
                this.fontSize = FontSize;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String FontColor) {
                this.fontColor = FontColor;
            }

            public String getBackColor() {
                return backColor;
            }

            public void setBackColor(String BackColor) {
                this.backColor = BackColor;
            }

            public int getBackTransparent() {
                // Caps the raw value at 10, so the alpha computed in toInsertCharacter is at most
                // 255. Values below zero pass through unchanged.
                return Math.min(backTransparent, 10);
            }

            public void setBackTransparent(int BackTransparent) {
                this.backTransparent = BackTransparent;
            }

            public String getScrollDirection() {
                return scrollDirection;
            }

            public void setScrollDirection(String ScrollDirection) {
                this.scrollDirection = ScrollDirection;
            }

            public int getScrollSpeed() {
                return scrollSpeed;
            }

            public void setScrollSpeed(int ScrollSpeed) {
                this.scrollSpeed = ScrollSpeed;
            }
        }

        /**
         * Each list entry wraps one InsertMessage object, matching a JSON array of
         * {"InsertMessage": {...}} items.
         */
        public static class InsertMessageListBean {
            private InsertMessageBean InsertMessage;

            public InsertMessageBean getInsertMessage() {
                return InsertMessage;
            }

            public void setInsertMessage(InsertMessageBean InsertMessage) {
                this.InsertMessage = InsertMessage;
            }

            public static class InsertMessageBean {
                private TimeRangeBean TimeRange;
                private String content;
                private String id;
                private String msgName;

                public String getId() {
                    return id;
                }

                public void setId(String ID) {
                    this.id= ID;
                }

                public String getMsgName() {
                    return msgName;
                }

                public void setMsgName(String MsgName) {
                    this.msgName= MsgName;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String Content) {
                    this.content= Content;
                }

                public TimeRangeBean getTimeRange() {
                    return TimeRange;
                }

                public void setTimeRange(TimeRangeBean TimeRange) {
                    this.TimeRange = TimeRange;
                }

                /**
                 * Begin and end times are kept here as raw strings and are parsed to Calendar only
                 * in toInsertCharacter.
                 */
                public static class TimeRangeBean {
                    private String beginTime;
                    private String endTime;

                    public String getBeginTime() {
                        return beginTime;
                    }

                    public void setBeginTime(String BeginTime) {
                        this.beginTime = BeginTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public void setEndTime(String EndTime) {
                        this.endTime = EndTime;
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null command, for text that is not valid JSON, or when the
     * InsertCharacter key is missing, because org.json getJSONObject throws JSONException then and
     * it is caught here. A failed call does not clear the flag or the bean left by an earlier
     * successful call.
     */
    @Override
    public boolean parseCommand(String command) {

        if (command == null) {
            LOGGER.e("Comand is null");
            return false;
        }

        try {
            JSONObject root = new JSONObject(command);

            JSONObject object = root.getJSONObject("InsertCharacter");

            if (object != null) {
                // Gson maps the object's keys onto InsertCharacterBean fields by name. Unknown
                // keys are ignored, and missing ones stay null or zero.
                Gson gson = new Gson();
                InsertCharacter = gson.fromJson(object.toString(), InsertCharacterBean.class);
                isParseSuccess = true;
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * ret becomes 1 only after the converted entity has been stored and handed to playback.
     */
    @Override
    public void executor(ICmdExecutorListener executorListener) {
        int ret = 0;
        if (isParseSuccess) {
            InsertCharacter insertCharacter = InsertCharacter.toInsertCharacter();
            if (insertCharacter != null) {
                // The entity is stored before playback starts.
                StorageApi.setInsertMsg(insertCharacter);
                LOGGER.d("Going to insert Message" + insertCharacter.toString());
                ProgramApi.playInsert(insertCharacter);
                ret = 1;
            } else {
                LOGGER.e("Insert Text time Parse Failed!!");
            }
        }

        // Without a listener, the outcome is not reported and no error code is written into
        // basicResponse.
        if (executorListener != null) {
            // A parse failure takes precedence and gets code 2050 with the message for
            // ISAPI_ErrorCode_jsonError. A parsed command whose conversion returned null gets 2023
            // with the message for ISAPI_ErroCode_timeError. On success, the response is left as
            // it was.
            if (!isParseSuccess) {
                basicResponse.setErrorCode("2050");
                basicResponse.setErrorMsg(IsapiConst.getErrMsg(IsapiConst.ISAPI_ErrorCode_jsonError));
            } else if (ret == 0) {
                basicResponse.setErrorCode("2023");
                basicResponse.setErrorMsg(IsapiConst.getErrMsg(IsapiConst.ISAPI_ErroCode_timeError));
            }
            // The first argument is the parse flag, not ret, so a time failure is reported with
            // true alongside the 2023 error code.
            executorListener.onResult(isParseSuccess, basicResponse, null);
        }

    }

    @Override
    public IResponse getResponse() {
        return basicResponse;
    }

    public TxtMessageHandle.InsertCharacterBean getInsertCharacter() {
        return InsertCharacter;
    }

    public void setInsertCharacter(TxtMessageHandle.InsertCharacterBean InsertCharacter) {
        this.InsertCharacter = InsertCharacter;
    }
}
