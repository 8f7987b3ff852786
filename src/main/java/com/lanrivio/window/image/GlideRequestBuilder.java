/*
 * RequestBuilder subclass whose overrides return GlideRequestBuilder, so a chain of calls keeps
 * the typed placeholder, encodeFormat and transform setters in reach. GlideRequests.as creates the
 * instances, and those three setters switch the builder's options over to GlideRequestOptions
 * while changing the builder in place.
 */
package com.lanrivio.window.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request builder that keeps its options as {@link GlideRequestOptions}.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 * @see GlideRequests
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are made within this package, as GlideRequests.as does.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The three typed setters work the same way. They reuse the current options when
     * getMutableOptions() is already a GlideRequestOptions; otherwise they apply requestOptions onto
     * a fresh GlideRequestOptions first. The result is assigned to requestOptions and this builder is returned, so the change happens in
     * place.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int placeholderId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(placeholderId);
        } else {
            // Copying the current options first keeps earlier settings; for example, an override
            // size set before placeholder still applies after the switch.
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(placeholderId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).encodeFormat(format);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).encodeFormat(format);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> apply(@NonNull RequestOptions options) {
        // The cast holds only while the superclass returns this same builder, since that object is
        // a GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object o) {
        // Each load overload only narrows the return type; the model, including null, goes to the
        // superclass unchanged.
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds only if the superclass builds the copy with Object.clone, which keeps the
        // runtime class GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
