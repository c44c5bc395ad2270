package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.fenvitor.husni.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, which Glide finds by this name; it makes Glide build its request
 * managers as GlideRequests, so GlideApp.with can cast them.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Glide passes a Context when it builds this module; nothing is kept from it.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other Glide module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each request manager is built as GlideRequests, so a cast of what Glide returns to that
        // type holds.
        return GlideRequests::new;
    }
}
