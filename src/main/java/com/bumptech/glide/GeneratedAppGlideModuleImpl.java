/*
 * Passes each of Glide's configuration hooks straight to one GlideModuleConfig, created together
 * with this object, so options, registered components and the manifest-parsing choice are all
 * decided there.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.quadania.bigbang.app.hey.e.GlideModuleConfig;
import com.quadania.bigbang.app.hey.e.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's GlideModuleConfig with Glide, which looks this class up by name, and makes
 * Glide.with hand out GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once with this object and used by every forwarding method below.
     */
    private final GlideModuleConfig appGlideModule = new GlideModuleConfig();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call. It keeps no state and only forwards its three arguments to
        // the GlideRequests constructor.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
                return new GlideRequests(glide, lifecycle, treeNode);
            }
        };
    }
}
