/*
 * Gives the framework the fully qualified class name of this module's application delegate,
 * ApplicationDelegate, as a string.
 */
package hik.bussiness.isms.personmanagephone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.personmanagephone.framework.ApplicationDelegate";
    }
}
