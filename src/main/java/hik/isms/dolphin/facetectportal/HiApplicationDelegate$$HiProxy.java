/*
 * Returns AppDelegate's fully qualified class name as a plain string, with no compile-time link to
 * the class.
 */
package hik.isms.dolphin.facetectportal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.isms.dolphin.facetectportal.AppDelegate";
    }
}
