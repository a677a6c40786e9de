/*
 * Describes the facedetectportal module to the framework: its module name, its package, and one
 * menu entry keyed facedetectportal_login with its image resource name and an empty third field.
 * Each call builds a new list.
 */
package hik.bussiness.isms.facedetectportal;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> items = new ArrayList<>();
        items.add(new MenuProxyInfo("facedetectportal_login", "isms_facedetectportal_login_menu_img",""));
        return items;
    }

    public String getModuleName() {
        return "b-isms-facedetectportal";
    }

    public String getModulePackage() {
        return "hik.bussiness.isms.facedetectportal";
    }
}
