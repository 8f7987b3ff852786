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
     * Each short-named override delegates to a named final method, and that method calls the
     * superclass version and casts the result to GlideRequestOptions. The named methods must call
     * super, never this. Otherwise an override and its named method call each other without end.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(boolean isAllowedToUseAnyResourceCacheDecodedForRemainderRequest) {
        // This delegates to skipMemoryCache, which calls super.a(boolean).
        return this.skipMemoryCache(isAllowedToUseAnyResourceCacheDecodedForRemainderRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@DrawableRes int placeholderResourceId) {
        return this.placeholder(placeholderResourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(boolean isAllowedToUseAnyResourceCacheDecodedForRemainderRequest) {
        // This routes to dontAnimate(boolean), which calls super.b(boolean).
        return this.dontAnimate(isAllowedToUseAnyResourceCacheDecodedForRemainderRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull com.bumptech.glide.load.g format) {
        return this.encodeFormat(format);
    }

    @CheckResult
    @Override
    public RequestOptions a() {
        // copy() calls super.a(), so this override must never be reached from copy().
        return this.copy();
    }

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

    @Override
    @CheckResult
    @NonNull
    public RequestOptions d() {
        return this.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions e() {
        return this.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions f() {
        return this.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull Transformation transformation) {
        return this.transform(transformation);
    }

    @CheckResult
    @Override
    public Object clone() {
        // Cloning goes through copy(), so clone() and a() produce results the same way.
        return this.copy();
    }

    @NonNull
    @Override
    public RequestOptions g() {
        return this.circleCrop();
    }

    @NonNull
    @Override
    public RequestOptions h() {
        return this.optionalCenterCrop();
    }

    /**
     * sizeMultiplier is annotated to the range 0.0 to 1.0.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0)
            float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(
            boolean isAllowedToUseAnyResourceCacheDecodedForRemainderRequest) {
        // This must stay super.a. this.a(boolean) is overridden above to call back into this
        // method.
        return (GlideRequestOptions) super.a(isAllowedToUseAnyResourceCacheDecodedForRemainderRequest);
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

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontAnimate(
            boolean isAllowedToUseAnyResourceCacheDecodedForRemainderRequest) {
        return (GlideRequestOptions) super.b(isAllowedToUseAnyResourceCacheDecodedForRemainderRequest);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions encodeFormat(@NonNull com.bumptech.glide.load.g format) {
        return (GlideRequestOptions) super.b(format);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.a();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions setOption(@NonNull Option<T> option,
            @NonNull T value) {
        // super.set is required here because this.set delegates back to setOption.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        // super.decode is required here because this.decode delegates back to resourceClass.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.d();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.e();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.f();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.g();
    }

    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.h();
    }
}
