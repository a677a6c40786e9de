/*
 * Describes the module to the framework: its name, its package, and a single menu entry. The
 * entry's key and image names match the ApplicationDelegate annotation, and the key is the one
 * PersonManageMenuDelegate handles.
 */
package hik.bussiness.isms.personmanagephone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuProxyInfos = new ArrayList<>();
        menuProxyInfos.add(new MenuProxyInfo("personmanagephone_home", "personmanagephone_home_img", ""));
        return menuProxyInfos;
    }

    @Override
    public String getModuleName() {
        return "personmanagephone";
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.personmanagephone";
    }
}
