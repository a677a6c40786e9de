/*
 * Describes this module to the module framework: its name taken from Constants, its package as a
 * fixed string, and its menu entries.
 */
package hik.bussiness.isms.facedetectphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    public HiModuleInfo$$HiProxy(){}

    @Override
    public String getModuleName() {
        return Constants.MODULE_FACEDETECT_PHONE;
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.facedetectphone";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list is built on each call and holds one entry, which pairs the menu name with the
        // menu image key and passes an empty third argument.
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        menuProxyInfoList.add(new MenuProxyInfo(Constants.MENU_NAME_FACEDETECT_PHONE, Constants.MENU_IMAGE_FACEDETECT, ""));
        return menuProxyInfoList;
    }
}
