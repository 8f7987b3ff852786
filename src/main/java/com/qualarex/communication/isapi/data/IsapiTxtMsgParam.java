/*
 * Carries the InsertCharacterBean nested in TxtMessageHandle as its body, next to the inherited
 * url, bean and error code.
 */
package com.qualarex.communication.isapi.data;

import com.qualarex.communication.isapi.upload.TxtMessageHandle;

public class IsapiTxtMsgParam extends IsapiParam {
    TxtMessageHandle.InsertCharacterBean InsertCharacter;

    public TxtMessageHandle.InsertCharacterBean getInsertCharacter() {
        return InsertCharacter;
    }

    public void setInsertCharacter(TxtMessageHandle.InsertCharacterBean insertCharacter) {
        this.InsertCharacter = insertCharacter;
    }
}
