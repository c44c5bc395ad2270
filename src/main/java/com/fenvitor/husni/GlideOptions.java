/*
 * Narrows the return type of RequestOptions builder methods to GlideOptions, so chained calls keep
 * this subtype and its overrides. Each method delegates to the parent and casts the result. The
 * cast holds only when the parent hands back an object of this class, either itself or a copy.
 * GlideRequests relies on this by turning any plain options into a GlideOptions before storing
 * them.
 */
package com.fenvitor.husni;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    public GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    public GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    /**
     * Ignores the parent's return value and returns this object, so the caller gets back the
     * instance it locked rather than whatever the parent returned.
     */
    public GlideOptions lock() {
        super.lock();
        return this;
    }

    public GlideOptions error(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    public GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * The type parameter Y ties the value to the option's type, so a mismatched pair fails to
     * compile rather than failing when the image loads.
     */
    public <Y> GlideOptions set(Option<Y> option, Y y) {
        return (GlideOptions) super.set(option, y);
    }

    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    public GlideOptions useAnimationPool(boolean use) {
        return (GlideOptions) super.useAnimationPool(use);
    }

    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    public GlideOptions apply(BaseRequestOptions<?> baseRequestOptions) {
        return (GlideOptions) super.apply(baseRequestOptions);
    }

    /**
     * Narrows the copy's type to GlideOptions, so callers can keep chaining without their own
     * cast.
     */
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
