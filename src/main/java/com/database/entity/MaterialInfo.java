/*
 * Plain mutable record for one material: a long key, an int material id, a long sequence number,
 * an int type and a long length, each read and written through its own getter and setter with no
 * checks.
 */
package com.database.entity;

public class MaterialInfo {
    private long id;        //主键
    private int material_id;
    private long material_seq;
    private int type;      //资源类型
    private long length;     //文件大小

    public long getLength() {
        return length;
    }
    public void setLength(long length) {
        this.length = length;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getMaterial_seq() { return material_seq; }
    public void setMaterial_seq(long material_seq) {
        this.material_seq = material_seq;
    }
    public int getMaterial_id() { return material_id; }
    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }
    public long getId() {  return id; }
    public void setId(long id) { this.id = id; }  
    /**
     * Arguments go to the fields in declaration order and nothing is validated; the no-argument
     * constructor below leaves all five at zero.
     */
    public MaterialInfo(long id, int material_id, long material_seq, int type,
                        long length) {
        this.id = id;
        this.material_id = material_id;
        this.material_seq = material_seq;
        this.type = type;
        this.length = length;
    }
    public MaterialInfo() {
    }
}
