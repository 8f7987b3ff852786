package com.qualarex.communication.isapi.data;

public class IsapiTxtMsgParam extends IsapiParam {
    /**
     * Holds the request's InsertCharacter part; it is null until setInsertCharacter runs.
     */
    TxtMessage.InsertCharacterBean InsertCharacter;

    public TxtMessage.InsertCharacterBean getInsertCharacter() {
        return InsertCharacter;
    }

    public void setInsertCharacter(TxtMessage.InsertCharacterBean insertCharacter) {
        this.InsertCharacter = insertCharacter;
    }
}
