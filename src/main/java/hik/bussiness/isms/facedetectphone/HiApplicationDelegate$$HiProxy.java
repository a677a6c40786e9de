/*
 * Gives the module framework, through getCanonicalName, the fixed fully qualified name of this
 * module's application delegate class.
 */
package hik.bussiness.isms.facedetectphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    public HiApplicationDelegate$$HiProxy() {
    }

    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.facedetectphone.framework.ApplicationDelegate";
    }
}
