/*
 * Gson bean for a menu list: the names under the list key and a separate total. The total is read
 * as sent and is not checked against the list's size; an absent list stays null.
 */
package hik.common.isms.upmservice.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 平台级菜单信息
 */
@Keep
public class PlatformMenusList {

    @SerializedName("list")
    private List<String> mMenus;
    @SerializedName("total")
    private int mTotal;

    public List<String> getMenus() {
        return mMenus;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setMenus(List<String> mMenus) {
        this.mMenus = mMenus;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

}
