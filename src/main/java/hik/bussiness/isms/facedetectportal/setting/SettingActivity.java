/*
 * Settings screen that shows the cached user details and build version, and opens the privacy
 * policy, the agreement, password change or logout. Its layout depends on the login type in
 * PortalInfoCache: phone logins show the phone number and hide password change, and account logins
 * do the reverse. When SettingPresenterImpl is built in onCreate it registers itself through
 * setPresenter and immediately pushes user info back through showUserInfo, so the text views must
 * be found first. Logout asks the presenter to sign out on the server, then clears local state and
 * restarts at the login screen without waiting for the server.
 */
package hik.bussiness.isms.facedetectportal.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.bussiness.isms.facedetectportal.setting.password.PasswordChangeActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.BaseActivity;
import hik.hui.dialog.ModalDialog;

/**
 * <p>
 * 功能: 设置界面，可注销或查看关于。
 * </p>
 */
public class SettingActivity extends BaseActivity implements SettingView,
    View.OnClickListener {
    /**
     * Set by SettingPresenterImpl's constructor through setPresenter; only the logout confirmation
     * uses it.
     */
    private SettingPresenter presenter;
    private TextView userNameView;
    private TextView phoneNumView;
    private TextView buildNameView;

    /**
     * 弹出注销对话框。
     */
    private void showLogoutDialog() {
        final ModalDialog.Builder builder = new ModalDialog.Builder(this);
        builder.setTitle(getString(R.string.isms_facedetectportal_logout_prompt));
        builder.setContent(getString(R.string.isms_facedetectportal_logout_tip));
        builder.setButtonTexts(getString(R.string.isms_facedetectportal_cancel),
            getString(R.string.isms_facedetectportal_confirm));
        final ModalDialog dialog = builder.build();
        // The first listener is for the cancel button and the second for the confirm button,
        // matching the order of setButtonTexts.
        dialog.setOnButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingPresenterImpl ignores the result of the server logout, so the local
                // logout proceeds whether or not the request succeeds.
                presenter.logout();
                logoutAndGoToLogin();
            }
        });
        dialog.showDialog();
    }

    /**
     * 跳转登录页面，关闭此 activity
     */
    public void logoutAndGoToLogin() {
        // Cached login state is cleared before LoginActivity starts.
        PortalInfoCache.getInstance().clearLoginInfo();
        // 启动到Login页面
        Intent intent = new Intent(this, LoginActivity.class);
        // LoginActivity is started before killAllActivity, the same order PortalReceiver uses when
        // showing its logout notice.
        startActivity(intent);
        // kill所有的activity
        HiFrameworkApplication.getInstance().killAllActivity();
    }

    @Override public void setPresenter(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 设置点击事件，返回、注销、修改密码和关于。
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each clickable id has its own branch; any other id does nothing.
        if (id == R.id.setting_arrow_back_button) {
            finish();
        } else if (id == R.id.isms_facedetetportal_logout) {
            showLogoutDialog();
        } else if (id == R.id.privacy_text) {
            Intent privacyPage = new Intent(this, AboutWebActivity.class);
            // Mode 1 opens the privacy page in AboutWebActivity; mode 0 opens the agreement.
            privacyPage.putExtra("about_web_mode", 1);
            startActivity(privacyPage);
        } else if (id == R.id.agreement_text) {
            Intent agreementPage = new Intent(this, AboutWebActivity.class);
            agreementPage.putExtra("about_web_mode", 0);
            startActivity(agreementPage);
        } else if (id == R.id.isms_facedetectportal_setting_change_pwd) {
            Intent pwdChangePage = new Intent(this, PasswordChangeActivity.class);
            startActivity(pwdChangePage);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isms_facedetectportal_activity_setting);
        findViewById(R.id.setting_arrow_back_button).setOnClickListener(this);
        userNameView =
            findViewById(R.id.isms_facedetectportal_setting_user_name_content);
        TextView tvUserName =
            findViewById(R.id.isms_facedetectportal_setting_user_name);
        phoneNumView =
            findViewById(R.id.isms_facedetectportal_setting_phone_num_content);
        TextView tvPhoneNum = findViewById(R.id.isms_facedetectportal_setting_phone_num);
        buildNameView =
            findViewById(R.id.isms_facedetectportal_build_name_view);
        TextView changePwd =
            findViewById(R.id.isms_facedetectportal_setting_change_pwd);
        changePwd.setOnClickListener(this);
        findViewById(R.id.isms_facedetetportal_logout).setOnClickListener(this);
        // 关于
        findViewById(R.id.privacy_text).setOnClickListener(this);
        findViewById(R.id.agreement_text).setOnClickListener(this);
        if (PortalInfoCache.getInstance().isPhoneLoginType()) {
            tvUserName.setText(R.string.isms_facedetectportal_setting_user_name);
            // 手机号登录类型展示手机号，不可修改密码
            tvPhoneNum.setVisibility(View.VISIBLE);
            phoneNumView.setVisibility(View.VISIBLE);
            changePwd.setVisibility(View.GONE);
        } else {
            tvUserName.setText(R.string.isms_facedetectportal_user_name);
            tvPhoneNum.setVisibility(View.GONE);
            phoneNumView.setVisibility(View.GONE);
            changePwd.setVisibility(View.VISIBLE);
        }
        // Created last because its constructor calls setPresenter and loadUserInfo writes into
        // userNameView and phoneNumView. The local variable holds the same object that
        // setPresenter stored in the field.
        SettingPresenterImpl presenter = new SettingPresenterImpl(this);
        presenter.loadUserInfo();
    }

    @Override @SuppressLint("StringFormatInvalid")
    public void showUserInfo(String userNumStr, String phoneNumStr) {
        // phoneNumView is filled even for account logins, where it stays hidden.
        userNameView.setText(userNumStr);
        phoneNumView.setText(phoneNumStr);
        int versionCode = AppUtils.getAppVersionCode();
        String versionName = AppUtils.getAppVersionName();
        // The build string resource receives the version name and then the version code as format
        // arguments.
        buildNameView.setText(String.format(getString(R.string.isms_facedetectportal_build_name),
            versionName, versionCode));
    }
}
