package hik.isms.dolphin.facetectportal;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Its only override, isManifestParsingEnabled, always answers false.
 */
public class ISMSAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
