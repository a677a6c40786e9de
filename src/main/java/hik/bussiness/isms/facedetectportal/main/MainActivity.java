/*
 * Home screen shown after login; it picks one menu fragment from the shared login state and hosts
 * it in main_frame_layout. A phone login opens the face-detection menu with the settings button
 * visible. An account login opens person management when the launching intent's
 * "portal_show_person_manage_menu" extra is true, and otherwise inflates a placeholder view.
 * Settings open either from the button or from a String event on EventBus, which is registered in
 * onCreate and unregistered in onDestroy. A second back press within two seconds ends the app.
 */
package hik.bussiness.isms.facedetectportal.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.setting.SettingActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.ProgressDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面，展示首页。
 */

public class MainActivity extends BaseActivity {

    private ViewStub noMenuStub;
    private View noMenuView;
    private View settingButton;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always just shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Hosted fragment, kept so onActivityResult can forward results to it; it stays null when the
     * menu fragment lookup fails.
     */
    private Fragment currentFragment = null;

    /**
     * 初始化控件。
     */
    private void initViews() {
        noMenuStub = findViewById(R.id.main_no_menu_stub);
        settingButton = findViewById(R.id.main_setting_button);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 展示人脸检测平台。
     */
    private void showFacePhoneMenu() {
        currentFragment = HiMenuManager.getInstance().getMenuFragment("facedetectphone_detail");
        // A missing fragment only logs the error and leaves the frame empty.
        if (currentFragment == null) {
            GLog.e("MainActivity", "MainActivity get facedetect_phone's fragment fail,you "
                + "should check it");
            return;
        }
        settingButton.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_frame_layout, currentFragment);
        transaction.commit();
    }

    /**
     * 展示无菜单视图。
     */
    private void showNoMenuView() {
        // ViewStub.inflate works only once, so after the first call the inflated view is kept and
        // simply made visible again.
        if (noMenuView != null && noMenuView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (noMenuView != null && noMenuView.getVisibility() != View.VISIBLE) {
            noMenuView.setVisibility(View.VISIBLE);
        } else {
            noMenuView = noMenuStub.inflate();
            noMenuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示人员管理菜单。
     */
    private void showPersonManageMenu(boolean showPersonManage) {
        // The progress dialog is dismissed on every path, including the early return, which would
        // otherwise skip the call at the end.
        if (showPersonManage) {
            currentFragment =
                HiMenuManager.getInstance().getMenuFragment("personmanagephone_home");
            if (currentFragment == null) {
                GLog.e("MainActivity", "MainActivity get personManagePhone's fragment "
                    + "fail,you should check it");
                showNoMenuView();
                ProgressDialogUtils.dismissProgressDialog();
                return;
            }
            // The settings button is hidden here, but settings can still be opened through the
            // "personmanage_more_set_click" event handled below.
            settingButton.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame_layout, currentFragment);
            transaction.commit();
        } else {
            showNoMenuView();
        }
        ProgressDialogUtils.dismissProgressDialog();
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread; any action other
     * than "personmanage_more_set_click" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMoreIconClickEvent(String action) {
        if (!TextUtils.equals("personmanage_more_set_click", action)) {
            return;
        }
        Intent intent = new Intent(this, SettingActivity.class);
        this.startActivity(intent);
    }

    /**
     * 将页面返回结果转给当前的fragment。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment == null) {
            return;
        }
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击两次返回键退出软件。
     */
    @Override
    public void onBackPressed() {
        // Example: presses at 10000 and 11500 ms are 1500 apart, not over 2000, so the app exits;
        // presses at 10000 and 12500 are 2500 apart, so the hint shows again and the timer
        // restarts.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000L) {
            ToastUtils.showShort(R.string.isms_facedetectportal_portal_click_more_to_exit);
            lastBackPressTime = currentTime;
            return;
        }
        // Closes all framework-tracked activities, then kills this process.
        HiFrameworkApplication.getInstance().killAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        GLog.d("MainActivity", "press back twice and exit app");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isms_facedetectportal_activity_main);
        EventBus.getDefault().register(this);
        initViews();
        boolean showPersonManage = getIntent().getBooleanExtra(
            "portal_show_person_manage_menu", false);
        // The phone login type takes priority over the intent extra; the extra only matters for
        // account logins.
        if (PortalInfoCache.getInstance().isPhoneLoginType()) {
            showFacePhoneMenu();
        } else {
            showPersonManageMenu(showPersonManage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
