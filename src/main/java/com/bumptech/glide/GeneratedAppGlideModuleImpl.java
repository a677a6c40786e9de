/*
 * Sets Glide up at start through one instance of ISMSAppGlideModule, which supplies the builder
 * options and the manifest-parsing choice. Components are registered in two steps:
 * NetworkGlideModule first, then the app module, on the same registry. Every request manager the
 * retriever builds comes from the factory here, so each one is a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import hik.common.isms.corewrapper.glide.NetworkGlideModule;
import hik.isms.dolphin.facetectportal.GlideRequestManager;
import hik.isms.dolphin.facetectportal.ISMSAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The registration Glide looks up by this name at start (what its annotation processor writes for an app): the app's
 * ISMSAppGlideModule, the library module NetworkGlideModule, and GlideRequestManager as the request manager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance serves applyOptions, registerComponents and isManifestParsingEnabled, so all
     * three calls reach the same module object.
     */
    private final ISMSAppGlideModule appGlideModule = new ISMSAppGlideModule();

    /**
     * The context is not used; the app module field is created at construction.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // A new NetworkGlideModule is made on each call and runs before the app module, so the app
        // module's registrations are applied after its registrations.
        new NetworkGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered module is left out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory object is returned on each call; it ignores nothing it is given and passes
        // all four arguments on.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
