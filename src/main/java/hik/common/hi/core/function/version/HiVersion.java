package hik.common.hi.core.function.version;

import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

/**
 * The app's version service; the delegate set here says where new versions of the app are
 * distributed from.
 */
public final class HiVersion {
    private static final HiVersion INSTANCE = new HiVersion();
    private HiMobileDistributionPlatformDelegate versionDelegate;

    private HiVersion() {
    }

    public static HiVersion getInstance() {
        return INSTANCE;
    }

    public void setVersionDelegate(HiMobileDistributionPlatformDelegate versionDelegate) {
        this.versionDelegate = versionDelegate;
    }
}
