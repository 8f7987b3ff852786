/*
 * Parses a window's picture display settings. The switch effect code is converted by
 * PlayItemParam.getSwitchEffect, and the scale type is kept both as the raw text and as an
 * ImageView.ScaleType.
 */
package com.lanrivio.entity.sdkxml.program.datasource;

import android.widget.ImageView;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.program.PlayItemParam;

public class PictureProperty extends BaseHandler {

    /**
     * Effect code kept when no PictureSwitchEffect element is parsed.
     */
    private int mPictureSwitchEffect = 12;
    private ImageView.ScaleType mPictureScaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Stays null unless a PictureScaleType element is parsed, while the enum field keeps its
     * FIT_XY default.
     */
    private String mPictureScaleTypeString;

    /**
     * Only the exact, case-sensitive texts fitCenter and centerCrop are mapped; any other text,
     * including null, gives FIT_XY, so for example "center" yields FIT_XY.
     */
    public static ImageView.ScaleType convertScaleType(String scaleTypeSring) {
        if ("fitCenter".equals(scaleTypeSring)) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if ("centerCrop".equals(scaleTypeSring)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else {
            return ImageView.ScaleType.FIT_XY;
        }
    }

    @Override
    public void characters(String parentPath, String qName, String data) {
        if ("PictureSwitchEffect".equals(qName)) {
            mPictureSwitchEffect = PlayItemParam.getSwitchEffect(data);
        } else if ("PictureScaleType".equals(qName)) {
            mPictureScaleTypeString = data;
            mPictureScaleType = convertScaleType(data);
        }
    }

    public ImageView.ScaleType getPictureScaleType() {
        return mPictureScaleType;
    }

    public int getPictureSwitchEffect() {
        return mPictureSwitchEffect;
    }

    public String getPictureScaleTypeString() {
        return mPictureScaleTypeString;
    }
}
