/*
 * RequestOptions subclass that overrides the builder methods this program uses so each returns
 * GlideRequestOptions, letting chained calls keep the subtype. Every override calls the superclass
 * method and casts its result. The casts hold as long as the superclass returns this object or a
 * copy made by Object.clone, either of which keeps this runtime class. set, decode and clone route
 * through the named methods setOption, resourceClass and copy.
 */
package com.lanrivio.window.image;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods return {@link GlideRequestOptions}.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * set and decode delegate to named final methods, which call the superclass version and cast
     * the result to GlideRequestOptions. The named methods must call super, never this. Otherwise
     * an override and its named method call each other without end.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        return this.setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class resourceClass) {
        return this.resourceClass(resourceClass);
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // clone goes through copy, and copy must call super.clone rather than clone; otherwise the
        // two would call each other until the stack overflows.
        return this.copy();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0)
            float sizeMultiplier) {
        // The annotation limits sizeMultiplier to 0.0 through 1.0; for example, 0.5 asks for half
        // of the target size.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(
            boolean skip) {
        // true makes the request bypass the memory cache; the disk cache is set separately by
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(
            boolean flag) {
        // With true, the load is served only from cache and fails instead of fetching the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        // Fixes the decoded size at width by height pixels instead of the target's measured size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions setOption(@NonNull Option<T> option,
            @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        // centerCrop fills the target and crops the overflow; centerInside and fitCenter below
        // keep the whole image inside it, and centerInside never scales up while fitCenter may.
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull RequestOptions options) {
        // Merges the given options into this one; GlideRequestBuilder and GlideRequests use it to
        // turn a plain RequestOptions into this type without losing its settings.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        // Unlike centerCrop, the optional form is skipped for resource types that have no
        // registered transformation instead of failing the load.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
}
