/*
 * Carries one InsertCharacter, tagged with the datacheck Mark annotation; toString wraps only the
 * base CmdData text, so the character data never appears in it.
 */
package com.qualarex.communication.cmddata;

import com.lanrivio.entity.sdkxml.program.InsertCharacter;
import com.qualarex.communication.datacheck.Mark;

public class CmdInsertMessage extends CmdData {
    @Mark
    private InsertCharacter insertCharacter;


    public InsertCharacter getInsertCharacter() {
        return insertCharacter;
    }

    public void setInsertCharacter(InsertCharacter insertCharacter) {
        this.insertCharacter = insertCharacter;
    }

    /**
     * Output has the form CmdInsertMessage{<base text>}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CmdInsertMessage{").append(super.toString());
        sb.append("}");

        return sb.toString();

    }
}
