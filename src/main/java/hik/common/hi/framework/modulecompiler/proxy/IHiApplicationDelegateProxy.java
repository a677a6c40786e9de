package hik.common.hi.framework.modulecompiler.proxy;

/** Kept in each module package as {@code HiApplicationDelegate$$HiProxy}: names the module's delegate class. */
public interface IHiApplicationDelegateProxy {
    String getCanonicalName();
}
