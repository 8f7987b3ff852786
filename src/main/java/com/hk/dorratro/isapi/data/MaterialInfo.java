/*
 * A plain holder for one material: its id plus source, position and character-effect objects. Each
 * is stored and returned as is with no checks, and unset fields read as null.
 */
package com.hk.dorratro.isapi.data;

/**
 * @ClassName MaterialInfo
 * Description 素材信息
 */
public class MaterialInfo {
    private String materialId;                               //资源id
    private SourceInfo sourceInfo;                           //对应素材的播放时间、裁切信息等
    private Position position;                               //位置
    /**
     * An optional text effect that stays null unless set.
     */
    private CharactersEffect charactersEffect;

    public Position getPosition() {
        return position;
    }

    public String getMaterialId() {
        return materialId;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public CharactersEffect getCharactersEffect() {
        return charactersEffect;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setCharactersEffect(CharactersEffect charactersEffect) {
        this.charactersEffect = charactersEffect;
    }
}
