package hik.common.hi.core.function.version.distribution;

/**
 * Version delegate for apps handed out through the mobile distribution platform (not through an
 * app store).
 */
public class HiMobileDistributionPlatformDelegate {

    public HiMobileDistributionPlatformDelegate() {
    }
}
