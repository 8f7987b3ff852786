/*
 * Parses one background entry of a window: its status, resource type, material number, and a
 * colour with the transparency folded in. Optional CornerRadius and Material children are created
 * as nested handlers. The colour is built from two elements, BackColor/RGB and BackTransparent.
 * Both branches of characters() apply the transparency, so the result comes out the same whichever
 * order the two elements arrive in.
 */
package com.lanrivio.entity.sdkxml.program.winproperty;

import com.data.util.ColorUtil2;
import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.material.Material;

public class Background extends BaseHandler {

    private String mStatus;

    private String mBackResourceType;

    /**
     * After parsing, this value has already been passed through ColorUtil2.withAlpha with
     * mBackTransparent whenever that value was in the range 0 to 255.
     */
    private int mRgb;

    /**
     * Starts at 0, which is inside the accepted range, so an RGB value read before any
     * BackTransparent element is still passed through withAlpha with 0.
     */
    private int mBackTransparent;

    private int mMaterialNo;

    public CornerRadius getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(CornerRadius mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
    }

    public void setMaterial(Material mMaterial) {
        this.mMaterial = mMaterial;
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public void setBackResourceType(String backResourceType) {
        this.mBackResourceType = backResourceType;
    }

    public void setRgb(int rgb) {
        this.mRgb = rgb;
    }

    public void setBackTransparent(int backTransparent) {
        this.mBackTransparent = backTransparent;
    }

    public void setMaterialNo(int materialNo) {
        this.mMaterialNo = materialNo;
    }

    private CornerRadius mCornerRadius;

    private Material mMaterial;

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        // Each CornerRadius or Material start tag makes a new child handler that replaces the
        // previous one; other tags fall through to the base class.
        if ("CornerRadius".equals(qName)) {
            mCornerRadius = new CornerRadius();
            return mCornerRadius;
        } else if ("Material".equals(qName)) {
            mMaterial = new Material();
            return mMaterial;
        }
        return super.createElement(qName);
    }

    @Override
    public void characters(String path, String qname, String data) {
        // The materialNo element is matched with a lowercase first letter.
        if ("materialNo".equals(qname)) {
            mMaterialNo = getInt(data);
        } else if ("BackTransparent".equals(qname)) {
            mBackTransparent = getInt(data);
            // A transparency outside 0 to 255 is stored but leaves the colour unchanged; for
            // example, BackTransparent 300 keeps mRgb as it was.
            if (mBackTransparent >= 0 && mBackTransparent <= 255) {
                mRgb = ColorUtil2.withAlpha(mBackTransparent, mRgb);
            }
        } else if (path.endsWith("/BackColor/RGB")) {
            mRgb = getInt(data);
            if (mBackTransparent >= 0 && mBackTransparent <= 255) {
                mRgb = ColorUtil2.withAlpha(mBackTransparent, mRgb);
            }
        } else if ("BackResourceType".equals(qname)) {
            mBackResourceType = data;
        } else if ("materialNo".equals(qname)) {
            mMaterialNo = getInt(data);
        } else if ("Status".equals(qname)) {
            mStatus = data;
        }
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getBackResourceType() {
        return mBackResourceType;
    }

    public int getRgb() {
        return mRgb;
    }

    public int getBackTransparent() {
        return mBackTransparent;
    }

    public int getMaterialNo() {
        return mMaterialNo;
    }

    @Override
    public String toString() {
        return "Background{" +
                "mStatus='" + mStatus + '\'' +
                ", mBackResourceType='" + mBackResourceType + '\'' +
                ", mRgb=" + mRgb +
                ", mBackTransparent=" + mBackTransparent +
                ", mMaterialNo=" + mMaterialNo +
                ", mCornerRadius=" + mCornerRadius +
                ", mMaterial=" + mMaterial +
                '}';
    }
}
