package hik.common.hi.framework.modulecompiler.proxy;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import java.util.List;

/** Kept in each module package as {@code HiModuleInfo$$HiProxy}: the module's name and menu entries. */
public interface IHiModuleInfoProxy {
    List<MenuProxyInfo> getMenuProxyInfoList();

    String getModuleName();

    String getModulePackage();
}
