/*
 * Reports, as a fixed string, the fully qualified name of the facedetectportal module's
 * application delegate.
 */
package hik.bussiness.isms.facedetectportal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    public String getCanonicalName() {
        return "hik.bussiness.isms.facedetectportal.framework.ApplicationDelegate";
    }
}
