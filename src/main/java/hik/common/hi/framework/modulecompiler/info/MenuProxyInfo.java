package hik.common.hi.framework.modulecompiler.info;

/** One menu entry a module declares: its key, its image name and a parent key ("" for none). */
public class MenuProxyInfo {
    private final String menuKey;
    private final String menuImage;
    private final String parentMenuKey;

    public MenuProxyInfo(String menuKey, String menuImage, String parentMenuKey) {
        this.menuKey = menuKey;
        this.menuImage = menuImage;
        this.parentMenuKey = parentMenuKey;
    }

    public String getMenuKey() {
        return menuKey;
    }
}
