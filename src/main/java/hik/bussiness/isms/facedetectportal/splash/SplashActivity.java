/*
 * Runs the launch screen: it shows the privacy agreement on first use, gets storage permission,
 * sets up logging, holds the splash for at least 2 s, and then either logs in automatically or
 * routes to the login or welcome screen. Control passes from onCreate to showAgreementDialog
 * (while still required), then checkStoragePermission, startSplashDelay and tryAutoLogin. From
 * there it goes either to SplashPresenter, whose answer returns through onLoginResult, or straight
 * to navigateAfterSplash. startTime is shared by both timers that enforce the minimum display
 * time, and the resumed flag backs isActive, which the presenter checks before delivering results.
 */
package hik.bussiness.isms.facedetectportal.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;
import com.yanzhenjie.permission.AndPermission;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.bussiness.isms.facedetectportal.main.MainActivity;
import hik.bussiness.isms.facedetectportal.setting.AboutWebActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.BaseActivity;
import hik.hui.dialog.ModalDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements PermissionHelper.PermissionCallback, SplashView {
    private PermissionHelper permissionHelper;
    /**
     * Holds the most recently started timer. navigateAfterSplash replaces the startSplashDelay
     * timer, which has already fired by then, so onDestroy only ever needs to cancel this one.
     */
    private Disposable disposable = null;
    /**
     * Set in onCreate before the agreement dialog or permission request appears, so time spent in
     * those dialogs counts toward the 2 s minimum.
     */
    private long startTime;
    /**
     * True between onResume and onPause. isActive returns it, so presenter callbacks that arrive
     * while the screen is paused are dropped.
     */
    private boolean resumed;
    private SplashPresenter presenter;

    @Override
    public boolean isActive() {
        return resumed;
    }

    private void tryAutoLogin() {
        String ticket = PortalInfoCache.getInstance().getAutoLoginTicket();
        String platformUser = PortalInfoCache.getInstance().getUserName();
        boolean isPhoneLogin = PortalInfoCache.getInstance().isPhoneLoginType();
        // Auto-login needs both a stored ticket and a user name. If either is empty, the splash
        // goes straight to normal navigation; otherwise the presenter answers through
        // onLoginResult.
        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(platformUser)) {
            /*
             * 提供自动登录方法
             */
            if(isPhoneLogin){
                presenter.login(platformUser, ticket);//手机号登录走应用登录
            }else{
                presenter.autoLogin(platformUser, ticket);//其他登录走自动登录
            }
            GLog.d("SplashActivity", "go to autoLogin");
        } else {
            navigateAfterSplash();
        }
    }


    /**
     * Opens the main screen after a successful login, passing whether the person management menu
     * should appear, and finishes the splash so that Back does not return to it.
     */
    private void startMainActivity(boolean showPersonManageMenu) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("portal_show_person_manage_menu", showPersonManageMenu);
        startActivity(intent);
        overridePendingTransition(R.anim.isms_facedetectportal_anim_zoom_in, R.anim.isms_facedetectportal_anim_zoom_out);
        finish();
    }

    private void navigateAfterSplash() {
        // 闪屏至少显示2s
        long endTime = System.currentTimeMillis();
        long offset = endTime - startTime;
        // The remaining wait is 2000 ms minus the time since startTime, never negative: 500 ms
        // elapsed gives 1500 ms, and 2500 ms gives 0. When this is reached from the
        // startSplashDelay timer, the 2 s have already passed, so the delay is 0.
        long delay = offset > 2000 ? 0 : 2000 - offset;
        disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A saved server address and port lead to LoginActivity. If either is
                        // missing, the user goes to WelcomeActivity to bind a platform or gather
                        // offline.
                        if (!TextUtils.isEmpty(PortalInfoCache.getInstance().getServerAddress())
                                && !TextUtils.isEmpty(PortalInfoCache.getInstance().getServerPort())) {
                            GLog.d("SplashActivity", "go to LoginActivity");
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.isms_facedetectportal_anim_zoom_in, R.anim.isms_facedetectportal_anim_zoom_out);
                            finish();
                        } else {
                            GLog.d("SplashActivity", "go to WelcomeActivity");
                            Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // 页面切换动画
                            overridePendingTransition(R.anim.isms_facedetectportal_anim_zoom_in, R.anim.isms_facedetectportal_anim_zoom_out);
                            finish();
                        }
                    }
                });
    }

    /**
     * 全屏设置，隐藏窗口所有装饰
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setFullScreen() {
        // These flags hide the navigation bar and let content draw behind the system bars.
        // IMMERSIVE keeps the bar hidden until the user swipes in from the edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    private void initLogger() {
        // Logs go to an ismslog folder under the app's external files directory. This runs only
        // from startSplashDelay, so it always follows the storage permission step.
        GLog.getInstance()
                .init(HiFrameworkApplication.getInstance(), getExternalFilesDir(null) + File.separator + "ismslog");
        GLog.getInstance().initWriteLogger("", true);
        GLog.getInstance().startCrashMonitoring();
        // Console output is enabled only in debuggable builds, while file logging and crash
        // monitoring run in every build.
        GLog.getInstance().enableConsoleLogger(AppUtils.isAppDebug());
    }

    private void checkStoragePermission() {
        // If the permission is already held, the splash continues. Otherwise the helper is created
        // once and reused, and the PermissionCallback methods below carry the flow on.
        if (!AndPermission.hasPermissions(SplashActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (permissionHelper == null) {
                permissionHelper = new PermissionHelper(this, this);
            }
            permissionHelper.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            startSplashDelay();
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    private void showAgreementDialog() {
        // The agreement text is built as hint one, then a clickable EULA link, then "and", then a
        // clickable privacy policy link, then hint two. Each link opens AboutWebActivity, with
        // about_web_mode 0 for the EULA and 1 for the privacy policy.
        SpannableStringBuilder agreementHint = new SpannableStringBuilder(getString(R.string.isms_facedetectportal_agreement_hint_one));

        SpannableStringBuilder eulaString = new SpannableStringBuilder(getString(R.string.isms_facedetectportal_about_eula));
        eulaString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, AboutWebActivity.class);
                intent.putExtra("about_web_mode", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in the link colour without an underline, and the transparent
                // highlight set further down removes the background shown on press.
                ds.setColor(getResources().getColor(R.color.hui_link));
                ds.setUnderlineText(false);
            }
        }, 0, eulaString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementHint.append(eulaString);

        agreementHint.append(getString(R.string.isms_facedetectportal_and));

        SpannableStringBuilder privacyString = new SpannableStringBuilder(getString(R.string.isms_facedetectportal_privacy_policy));
        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, AboutWebActivity.class);
                intent.putExtra("about_web_mode", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.hui_link));
                ds.setUnderlineText(false);
            }
        }, 0, privacyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementHint.append(privacyString);
        agreementHint.append(getString(R.string.isms_facedetectportal_agreement_hint_two));

        TextView textView = new TextView(this);
        textView.setPadding(SizeUtils.dp2px(16.0F), SizeUtils.dp2px(8.0F), SizeUtils.dp2px(16.0F), 0);
        textView.setTextSize(14);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(agreementHint);
        textView.setGravity(Gravity.CENTER);
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setTextColor(getResources().getColor(R.color.hui_neutral_2));
        ModalDialog.Builder builder = new ModalDialog.Builder(SplashActivity.this);
        builder.setTitle(getString(R.string.isms_facedetectportal_service_agreement_privacy_policy));
        builder.setCustomView(textView);
        builder.setItems(getString(R.string.isms_facedetectportal_disagree),
                getString(R.string.isms_facedetectportal_agree_continue));
        final ModalDialog dialog = builder.create();
        dialog.show();
        // The listeners are attached after show(). The first one exits the whole app; the second
        // records acceptance and continues to the permission check.
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.exitApp();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                /*
                 * 标注已阅读隐私协议
                 */
                PortalInfoCache.getInstance().setShowPrivateDialog(false);
                // Both flags are saved so that the next launch skips this dialog, because onCreate
                // tests isShowPrivateDialog.
                PortalInfoCache.getInstance().setAllowPrivate(true);

                checkStoragePermission();
            }
        });
    }

    private void startSplashDelay() {
        // Logger初始化
        initLogger();

        long endTime = System.currentTimeMillis();
        long offset = endTime - startTime;
        // 闪屏至少显示2s
        long delay = offset > 2000 ? 0 : 2000 - offset;

        // Uses the same 2 s minimum as navigateAfterSplash, measured from startTime. The result is
        // delivered on the main thread because tryAutoLogin can start activities.
        disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        /**
                         * 尝试进行自动登录
                         */
                        tryAutoLogin();
                    }
                });
    }

    /* PermissionHelper.PermissionCallback */
    @Override
    public void onPermissionGranted() {
        startSplashDelay();
    }

    @Override
    public void onPermissionRetry() {
        // The library reported a grant, but the permission is still not held, so the same request
        // is made again.
        permissionHelper.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionExit() {
        // A denial that is not permanent, or choosing exit in the settings dialog, closes the
        // splash.
        finish();
    }

    @Override
    public void setPresenter(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginResult(String errorMessage, boolean success, boolean showPersonManageMenu) {
        // On failure the presenter has already cleared the stored ticket. The splash falls back to
        // the login or welcome screen and shows the error text if there is any.
        if(success){
            startMainActivity(showPersonManageMenu);
            GLog.d("SplashActivity", "auto login success");
        }else{
            navigateAfterSplash();
            if(!TextUtils.isEmpty(errorMessage)){
                ToastUtils.showLong(errorMessage);
            }
        }
    }

    /* Activity lifecycle */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the settings page opened by PermissionHelper. The permission is checked again
        // on return, which can show the settings dialog once more.
        if (requestCode == 1) {
            checkStoragePermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 应用内启动不需要重走闪屏
         */
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        /*新建Presenter，并绑定view*/
        new SplashPresenterImpl(this);

        /**
         * 综合安防平台地址默认赋值
         */
        String platformIP = BindPlatformInfoCache.getInstance().getServerAddress();
        String platformPort = BindPlatformInfoCache.getInstance().getServerPort();
        // A non-empty bound platform address replaces the portal's address, and the port is copied
        // with it even if empty. An empty address leaves both portal values unchanged.
        if(!TextUtils.isEmpty(platformIP)){
            PortalInfoCache.getInstance().setServerAddress(platformIP);
            PortalInfoCache.getInstance().setServerPort(platformPort);
        }

        setFullScreen();
        startTime = System.currentTimeMillis();

        // 检查隐私协议是否已经阅读过
        if (PortalInfoCache.getInstance().isShowPrivateDialog()) {
            showAgreementDialog();
        } else {
            checkStoragePermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timer so that it cannot start another screen or a login after the
        // activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
}
