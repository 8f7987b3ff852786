/*
 * Describes one material of an insert: its id, a source, a position and a character effect. The
 * last three types come from another package.
 */
package com.qualarex.communication.isapi.data;

import com.hk.dorratro.isapi.data.CharactersEffect;
import com.hk.dorratro.isapi.data.Position;

public class MaterialInfo {

    private String materialId;
    /**
     * This field is fully qualified because this package has its own SourceInfo, and that simple
     * name would resolve to the local class.
     */
    private com.hk.dorratro.isapi.data.SourceInfo sourceInfo;
    private Position position;
    private CharactersEffect charactersEffect;

    public Position getPosition() {
        return position;
    }

    public String getMaterialId() {
        return materialId;
    }

    public com.hk.dorratro.isapi.data.SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public CharactersEffect getCharactersEffect() {
        return charactersEffect;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setSourceInfo(com.hk.dorratro.isapi.data.SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setCharactersEffect(CharactersEffect charactersEffect) {
        this.charactersEffect = charactersEffect;
    }
}
