package com.lanrivio.window.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    /**
     * Returns the {@link GlideRequests} for the given context.
     *
     * @param ctx the context hosting this request
     */
    @NonNull
    public static GlideRequests getGlide(@NonNull Context ctx) {
        // The cast throws ClassCastException when the returned manager is not a GlideRequests.
        return (GlideRequests) Glide.with(ctx);
    }

}
