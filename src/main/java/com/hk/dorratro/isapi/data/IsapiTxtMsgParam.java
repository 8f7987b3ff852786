/*
 * Carries one inserted-text message, held as the InsertCharacterBean type nested in
 * TxtMessageHandle, through a plain getter and setter.
 */
package com.hk.dorratro.isapi.data;

import com.qualarex.communication.isapi.upload.TxtMessageHandle;

/**
 * @ClassName IsapiTxtMsgParam
 * Description 对应TxtMessage信息部分信息
 */
public class IsapiTxtMsgParam extends IsapiParam {

    TxtMessageHandle.InsertCharacterBean InsertCharacter;

    public TxtMessageHandle.InsertCharacterBean getInsertCharacter() {
        return InsertCharacter;
    }
    public void setInsertCharacter(TxtMessageHandle.InsertCharacterBean insertCharacter) {
        InsertCharacter = insertCharacter;
    }

}
