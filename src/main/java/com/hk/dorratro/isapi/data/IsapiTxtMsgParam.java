package com.hk.dorratro.isapi.data;

/**
 * @ClassName IsapiTxtMsgParam
 * Description 对应TxtMessage信息部分信息
 */
public class IsapiTxtMsgParam extends IsapiParam {

    /**
     * Holds only the InsertCharacter part of a TxtMessage. It is null until set.
     */
    TxtMessage.InsertCharacterBean InsertCharacter;

    public TxtMessage.InsertCharacterBean getInsertCharacter() {
        return InsertCharacter;
    }
    public void setInsertCharacter(TxtMessage.InsertCharacterBean insertCharacter) {
        InsertCharacter = insertCharacter;
    }

}
