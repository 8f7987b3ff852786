/*
 * Glide target that puts a loaded drawable into a FrameLayout's background instead of an
 * ImageView, so the layout's children are still drawn on top of the image.
 */
package com.lanrivio.window.image;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class FrameLayoutTarget extends CustomViewTarget<FrameLayout, Drawable> {
    private FrameLayout layout;

    public FrameLayoutTarget(@NonNull FrameLayout view) {
        super(view);
        layout = view;
    }

    /**
     * Both onResourceCleared and onLoadFailed ignore the drawable passed in and only clear the
     * background to transparent.
     */
    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        layout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        layout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The transition argument is not used, so the new background appears at once with no
        // animation; setBackground replaces any earlier drawable or color.
        layout.setBackground(resource);
    }

}
