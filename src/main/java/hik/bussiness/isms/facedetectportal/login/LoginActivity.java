/*
 * Shows the portal login screen, passes user input to a LoginPresenter and receives results back
 * through the LoginView callbacks. Two modes share one layout. With enterpriseLoginMode true, the
 * phone number and SMS code group is shown and the verify button requests a code; otherwise the
 * username and password fields are shown and both buttons run doLogin. A graphic captcha lives in
 * a ViewStub that is inflated only when showCaptcha first needs it, so verifyCodeView and its
 * children stay null until then and each use checks for that. The screen also holds the EULA and
 * privacy links, an agreement checkbox stored in PortalInfoCache, and an offline gather entry
 * behind the camera permission.
 */
package hik.bussiness.isms.facedetectportal.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.business.isms.fdbindplatform.platform.PlatformInfoActivity;
import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.main.MainActivity;
import hik.bussiness.isms.facedetectportal.setting.AboutWebActivity;
import hik.bussiness.isms.facedetectportal.setting.password.PasswordChangeActivity;
import hik.bussiness.isms.facedetectportal.splash.PermissionHelper;
import hik.bussiness.isms.facedetectportal.widget.PortalClearEditText;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.utils.ProgressDialogUtils;
import hik.hui.dialog.ModalDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 登录界面
 **/

public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener,
        PortalClearEditText.FocusChangeListener, PermissionHelper.PermissionCallback {
    //----------------ViewStub----------------
    private ViewStub verifyCodeViewStub;

    //----------------Controller View---------
    //hint(个人、企业)
    private TextView userTypeChange;
    //跳转离线采集
    private View offlineGatherView;
    /**
     * Divider shown together with the offline gather entry; both are visible only while
     * enterpriseLoginMode is true.
     */
    private View divider1;
    //个人用户名
    private PortalClearEditText userNameEdit;
    //个人密码
    private PortalClearEditText passwordEdit;
    //个人密码显示隐藏
    private ImageView pwdChangeImage;
    //用户图标
    private ImageView userIcon;
    //验证码视图
    private View verifyCodeView;
    /**
     * Captcha input and image belong to the inflated stub and stay null until showVerifyCodeView
     * inflates it for the first time.
     */
    private PortalClearEditText verifyCodeEdit;
    private ImageView verifyCodeImage;

    //手机号
    private PortalClearEditText phoneNumEdit;
    //手机验证码
    private PortalClearEditText verifyNumEdit;
    //发送验证码按钮
    private Button verifyNumButton;

    //分割线
    private View lineView2;
    //手机号登录组布局
    private Group individualGroup;

    //---------------Model View--------------
    //界面是否处于活动状态
    private boolean active;
    //记录加载提示语资源
    private int loadingMessageResId;
    //动画
    private Animation rotateAnimation;
    //验证码
    private String verifyCode;
    //为true的情况下表示使用手机号登录，为false的情况下表示使用用户名登录
    private boolean enterpriseLoginMode = true;
    /**
     * Holds the countdown subscription so onDestroy can dispose it and stop updates to a destroyed
     * view.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    //为true时密码以密文显示，默认密文
    private boolean passwordVisible = true;
    //协议是否选中
    private boolean agreementChecked = false;
    //手机号
    private String phoneNum;
    //代理者
    private LoginPresenter presenter;
    /**
     * Created lazily on the first camera check made without permission, then reused by
     * onPermissionRetry.
     */
    private PermissionHelper permissionHelper;

    /**
     * 切换密码明文、密文显示
     **/
    private void updatePasswordVisibility() {
        // Despite its name, passwordVisible true means masked: it selects the invisible icon and
        // PasswordTransformationMethod, which is the default state.
        if (passwordVisible) {
            pwdChangeImage.setImageResource(R.drawable.isms_ic_common_invisible_white_24);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pwdChangeImage.setImageResource(R.drawable.isms_common_visible_white_24);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // After switching, the cursor is set to the length of the trimmed text, and only when that
        // text is not empty.
        String pwd = passwordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(pwd)) {
            passwordEdit.setSelection(pwd.length());
        }
    }

    /**
     * 更新登录模式，切换用户个人与企业界面
     **/
    private void updateLoginModeView() {
        // Each switch clears the fields of the mode being shown, so input never carries over.
        // Phone mode also hides the captcha, so a later password login starts again without one.
        if (enterpriseLoginMode) {
            individualGroup.setVisibility(View.VISIBLE);
            phoneNumEdit.getText().clear();
            verifyNumEdit.getText().clear();
            userNameEdit.setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
            pwdChangeImage.setVisibility(View.GONE);
            hideVerifyCodeView();
            userTypeChange.setText(R.string.isms_facedetectportal_enterprise_users_login);
            divider1.setVisibility(View.VISIBLE);
            offlineGatherView.setVisibility(View.VISIBLE);
        } else {
            individualGroup.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            offlineGatherView.setVisibility(View.GONE);
            userNameEdit.getText().clear();
            passwordEdit.getText().clear();
            userNameEdit.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.VISIBLE);
            pwdChangeImage.setVisibility(View.VISIBLE);
            userTypeChange.setText(R.string.isms_facedetectportal_individual_users_login);
        }
    }

    /**
     * Called from showCaptchaError. It drops any captcha state, then shows a dialog whose confirm
     * choice opens the password change screen with the password currently typed.
     */
    private void showVerifyCodeErrorDialog(String tip, final String verifyCode) {
        // The captcha view exists only after stub inflation; clearing and hiding it means the next
        // password login is sent without a captcha.
        if (verifyCodeView != null) {
            verifyCodeEdit.setText("");
            verifyCodeView.setVisibility(View.GONE);
        }
        final ModalDialog.Builder builder = new ModalDialog.Builder(this);
        builder.setTitle(tip);
        builder.setMessage(getString(R.string.isms_facedetectportal_error_first_login_content));
        builder.setItems(getString(R.string.isms_facedetectportal_cancel),
                getString(R.string.isms_facedetectportal_confirm));
        final ModalDialog dialog = builder.create();
        dialog.show();
        // Listeners are set after show(). The first one only closes the progress dialog and this
        // dialog; the second one leads to PasswordChangeActivity.
        dialog.setButtonClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingIndicator(false);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String username = userNameEdit.getText().toString().trim();
                // The username is stored in PortalInfoCache before leaving. The typed password is
                // passed as the old password and then cleared from the field, and the verifyCode
                // argument, the modifyId from showCaptchaError, goes under portal_pwd_modify_id.
                PortalInfoCache.getInstance().setUserName(username);
                setLoadingIndicator(false);

                //-----将当前填写的密码传过去
                String pwd = passwordEdit.getText().toString();
                passwordEdit.setText("");
                Intent oldPwdIntent = new Intent(LoginActivity.this, PasswordChangeActivity.class);
                oldPwdIntent.putExtra("portal_pwd_modify_id", verifyCode);
                oldPwdIntent.putExtra("portal_old_pwd", pwd);
                LoginActivity.this.startActivity(oldPwdIntent);
            }
        });
    }

    /**
     * 检查个人用户输入是否符合规范
     **/
    private boolean checkInput(boolean checkVerifyCode) {
        // phoneNum is stored even when a later check fails; callers send it to the presenter only
        // after a true result.
        phoneNum = phoneNumEdit.getText().toString().trim();

        // The agreement is checked first, so with the box unchecked the user only gets a toast and
        // no field errors are shown.
        if (!agreementChecked) {
            ToastUtils.showShort(R.string.isms_facedetectportal_please_allow_aggrement);
            return false;
        }

        if (TextUtils.isEmpty(phoneNum)) {
            phoneNumEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_phone_num_empty));
            phoneNumEdit.requestFocus();
            return false;
        }

        // An empty number and a malformed number get different messages; RegexUtils.isMobileExact
        // decides the format.
        if (!RegexUtils.isMobileExact(phoneNum)) {
            phoneNumEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_invalid_phone_num));
            phoneNumEdit.requestFocus();
            return false;
        }

        // Only the login button passes true, because requesting an SMS code needs just a valid
        // phone number. The trimmed code is kept in the verifyCode field for loginByPhone.
        if (checkVerifyCode) {
            verifyCode = verifyNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                verifyNumEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_verify_num_empty));
                verifyNumEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * 用户登录
     **/
    private void doLogin() {
        // Old errors are cleared before the checks run again, so only the first failing field
        // shows an error.
        userNameEdit.setError(null);
        passwordEdit.setError(null);

        //1 Get input account and password.
        String userName = userNameEdit.getText().toString().trim();
        // Unlike the username, the password is not trimmed, so spaces count toward its length.
        String pswd = passwordEdit.getText().toString();

        //2 Check the correctness of user name and password.
        if (TextUtils.isEmpty(userName)) {
            userNameEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_name_empty));
            userNameEdit.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(pswd)) {
            passwordEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_password_empty));
            passwordEdit.requestFocus();
            return;
        }

        // Passwords of 4 or fewer characters are rejected here: "abcd" fails and "abcde" goes on
        // to the next checks.
        if (pswd.length() <= 4) {
            passwordEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_error_invalid_password));
            passwordEdit.requestFocus();
            return;
        }

        //3.1 Verify code stays empty when the verify code view is not shown.
        String verifyCode = "";

        //3.2 Check the input verify code.
        if ((verifyCodeView != null) && (verifyCodeView.getVisibility() == View.VISIBLE)) {
            // The local verifyCode shadows the field. It is filled only while the captcha view is
            // visible, so a hidden or never-inflated captcha leaves it empty.
            verifyCode = verifyCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                verifyCodeEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_verify_code_empty));
                verifyCodeEdit.requestFocus();
                return;
            }

            // if it is not an empty string then it must be 4 long.
            if (verifyCode.length() != 4) {
                // A code that is not empty must be exactly 4 characters long, so "123" and "12345"
                // are both stopped here before any request.
                verifyCodeEdit.setError(getResources().getString(R.string.isms_facedetectportal_login_error_invalid_verify_code));
                verifyCodeEdit.requestFocus();
                return;
            }
        }

        //4 Show progress dialog.
        loadingMessageResId = R.string.isms_facedetectportal_is_login;
        // The message id is set first, so the progress dialog shows the login text.
        setLoadingIndicator(true);

        //5 Call Presenter to do login request.
        if (TextUtils.isEmpty(verifyCode)) {
            // An empty code selects plain login; a checked code selects loginWithVerifyCode.
            presenter.login(userName, pswd);
        } else {
            presenter.loginWithVerifyCode(userName, pswd, verifyCode);
        }
    }

    /**
     * 隐藏验证码组件
     **/
    private void hideVerifyCodeView() {
        // There is nothing to hide before the stub has been inflated.
        if (verifyCodeView == null) {
            return;
        }
        verifyCodeView.setVisibility(View.GONE);
    }

    /**
     * 初始化个人用户登录视图
     **/
    private void initIndividualViews() {
        //2.1 Get individual username and password EditText view.
        userNameEdit = findViewById(R.id.user_name_edit);
        passwordEdit = findViewById(R.id.password_edit);

        pwdChangeImage = findViewById(R.id.pwd_change_image);
        pwdChangeImage.setOnClickListener(this);

        //2.2 Get verify code view stub.
        verifyCodeViewStub = findViewById(R.id.verify_code_view_stub);

        userTypeChange = findViewById(R.id.userTypeChange);
        userTypeChange.setOnClickListener(this);

        divider1 = findViewById(R.id.divider1);
        // updateLoginModeView uses phoneNumEdit, verifyNumEdit, individualGroup and
        // offlineGatherView, so initViews must find all of these before it calls this method.
        updateLoginModeView();
        updatePasswordVisibility();
    }

    /**
     * 初始化视图
     **/
    private void initViews() {
        //2.2 Get gather local.
        offlineGatherView = findViewById(R.id.offline_gather_view);
        offlineGatherView.setOnClickListener(this);
        // Any touch on the form hides the keyboard; returning false lets the form handle the touch
        // as usual.
        findViewById(R.id.login_form).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(LoginActivity.this);
                return false;
            }
        });

        userIcon = findViewById(R.id.login_user_icon_bg);
        // userIcon has to be assigned before the animation starts, because the animation listener
        // and rotateRunnable both use it.
        startRotateAnimation();

        TextView platformName = findViewById(R.id.login_platform_name);
        phoneNumEdit = findViewById(R.id.phone_num_edit);
        verifyNumEdit = findViewById(R.id.verify_num_edit);
        verifyNumEdit.setBottomLineVisible(false);
        lineView2 = findViewById(R.id.line_view2);
        verifyNumButton = findViewById(R.id.verify_num_text);
        findViewById(R.id.login_in_button).setOnClickListener(this);

        platformName.setOnClickListener(this);
        verifyNumButton.setOnClickListener(this);
        verifyNumEdit.setCustomerFocusChangeListener(this);

        // individualGroup and the phone fields must exist before initIndividualViews runs, because
        // its updateLoginModeView touches them.
        individualGroup = findViewById(R.id.individualGroup);
        //2.2 Init personal screen.
        initIndividualViews();
        initAgreement();

        // Built with this view and asked to fill the saved account; this local variable does not
        // write the presenter field, which is set only by setPresenter.
        LoginPresenterImpl presenter = new LoginPresenterImpl(this);
        presenter.fillSavedAccount();
    }

    private void startOfflineGather() {
        // Starts the gather feature by its menu key through HiMenuManager.
        HiMenuManager.getInstance().startMenuActivity(LoginActivity.this, "facedetectphone_gather");
    }

    private void checkCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        // Without camera permission, the helper requests it and the flow goes on in
        // onPermissionGranted; with permission, gather starts at once.
        if (!AndPermission.hasPermissions(this, new String[]{permission})) {
            if (permissionHelper == null) {
                permissionHelper = new PermissionHelper(this, this);
            }
            permissionHelper.requestPermissions(permission);
        } else {
            startOfflineGather();
        }
    }

    private void initAgreement() {
        // The agreement text is built as hint, then the EULA link, then the word for and, then the
        // privacy link; each link span covers the whole piece it was set on.
        SpannableStringBuilder agreementTextBuilder = new SpannableStringBuilder(getString(R.string.isms_facedetectportal_login_agreement_hint));
        SpannableStringBuilder eulaTextBuilder = new SpannableStringBuilder(getString(R.string.isms_facedetectportal_about_eula));

        eulaTextBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, AboutWebActivity.class);
                // The EULA span passes about_web_mode 0 and the privacy span passes 1 to the same
                // AboutWebActivity.
                intent.putExtra("about_web_mode", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links are drawn in the hui_link colour without an underline.
                ds.setColor(getResources().getColor(R.color.hui_link));
                ds.setUnderlineText(false);
            }
        }, 0, eulaTextBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextBuilder.append(eulaTextBuilder);

        agreementTextBuilder.append(getString(R.string.isms_facedetectportal_and));
        SpannableStringBuilder privacyPolicyBuilder = new SpannableStringBuilder(getString(R.string.isms_facedetectportal_privacy_policy));
        privacyPolicyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, AboutWebActivity.class);
                intent.putExtra("about_web_mode", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.hui_link));
                ds.setUnderlineText(false);
            }
        }, 0, privacyPolicyBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextBuilder.append(privacyPolicyBuilder);

        TextView agreementTextView = findViewById(R.id.loginAgreementText);
        agreementTextView.setText(agreementTextBuilder);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight hides the background shown on a tapped link.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // The box starts from the value stored in PortalInfoCache, and each change is written back
        // there as well as into agreementChecked, which checkInput reads.
        agreementChecked = PortalInfoCache.getInstance().isAllowPrivate();
        CheckBox agreeCheckBox = findViewById(R.id.agreeCheckBox);
        agreeCheckBox.setChecked(agreementChecked);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PortalInfoCache.getInstance().setAllowPrivate(isChecked);
                agreementChecked = isChecked;
            }
        });
    }

    private void startCountdown() {
        // Emits every second, starting at once. Mapped to 60 - t and limited to 61 items, it
        // yields 60, 59, down to 0. Ticks above 0 show the label with the seconds left, so t=15
        // shows (45). The final 0 restores the plain label and enables the button again. It is
        // added to disposables so onDestroy can stop it.
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@NonNull Long time) throws Exception {
                        return 60 - time.intValue();
                    }
                })
                .take(61L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void accept(@NonNull Integer time) throws Exception {
                        if (time > 0) {
                            verifyNumButton.setText(String.format(
                                    "%s(%d)",
                                    getResources().getString(R.string.isms_facedetectportal_login_refresh_request_verify),
                                    time));
                        } else {
                            verifyNumButton.setText(getResources().getString(R.string.isms_facedetectportal_login_refresh_request_verify));
                            verifyNumButton.setEnabled(true);
                        }
                    }
                }));
    }

    private void showVerifyCodeView() {
        //1 If it is already be visible then return.
        if ((verifyCodeView != null) && (verifyCodeView.getVisibility() == View.VISIBLE)) {
            return;
        }

        //2 If verify code view already exist then set it visible.
        if ((verifyCodeView != null) && (verifyCodeView.getVisibility() == View.GONE)) {
            verifyCodeView.setVisibility(View.VISIBLE);
            verifyCodeEdit.setText("");
            return;
        }

        //3 Inflate the view stub.
        verifyCodeView = verifyCodeViewStub.inflate();

        //4 Get verifyCode component.
        verifyCodeEdit = verifyCodeView.findViewById(R.id.verify_code_edit);
        verifyCodeImage = verifyCodeView.findViewById(R.id.verify_code_image);

        verifyCodeImage.setOnClickListener(this);
    }


    /**
     * 用户图标旋转动画
     **/
    private void startRotateAnimation() {
        // The animation is loaded once, and the same instance is reused for every restart.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.isms_facedetectportal_anim_rotate);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end schedules a restart 750 ms later, so the icon keeps rotating with a
                // pause between turns; onDestroy removes this runnable to end the loop.
                userIcon.postDelayed(rotateRunnable, 750);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        userIcon.startAnimation(rotateAnimation);
    }

    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            userIcon.startAnimation(rotateAnimation);
        }
    };

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // 0 is the field's default and means no message has been chosen yet, so the login text is
        // used.
        if (loadingMessageResId <= 0) {
            loadingMessageResId = R.string.isms_facedetectportal_is_login;
        }
        if (active) {
            ProgressDialogUtils.showProgressDialogWithTip(this, loadingMessageResId);
        } else {
            ProgressDialogUtils.dismissProgressDialog();
        }
    }

    @Override
    public void showPersonManageEntry(boolean showStatus) {
        //1 Open the main activity.
        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
        // MainActivity is started with CLEAR_TOP, and finish() below then removes this login
        // screen.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("portal_show_person_manage_menu", showStatus);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.isms_facedetectportal_anim_zoom_in, R.anim.isms_facedetectportal_anim_zoom_out);
        finish();
    }

    @Override
    public void showLoginResult(boolean success) {
        // Drives the SMS code button: on success the button stays disabled while the 60 second
        // countdown runs; on failure it is enabled again right away.
        if (success) {
            verifyNumButton.setEnabled(false);
            startCountdown();
        } else {
            verifyNumButton.setEnabled(true);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void fillAccount(String account) {
        // The saved account goes into the phone number field, not the username field.
        phoneNumEdit.setText(account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 repeats the camera check, and gather starts if the permission is now
            // held.
            case 1:
                checkCameraPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch returns, so only one action runs per click.
        int id = v.getId();

        // platform name
        if (id == R.id.login_platform_name) {
            Intent intent = new Intent(LoginActivity.this, PlatformInfoActivity.class);
            // The platform screen gets type 2 and the cached address, and the cached port goes
            // under platform_bind_type.
            intent.putExtra("platform_type", 2);
            intent.putExtra("platform_bind_ip",
                    PortalInfoCache.getInstance().getServerAddress());
            intent.putExtra("platform_bind_type",
                    PortalInfoCache.getInstance().getServerPort());
            startActivity(intent);
            return;
        }

        // getting verify number text
        if (R.id.verify_num_text == id) {
            // In phone mode only the number is checked. The button is disabled before the request
            // and enabled again by showLoginResult(false) or by the end of the countdown.
            if (enterpriseLoginMode) {
                if (checkInput(false)) {
                    loadingMessageResId = R.string.isms_facedetectportal_is_get_verify_num;

                    verifyNumEdit.requestFocus();
                    verifyNumButton.setEnabled(false);
                    presenter.requestVerifyCode(phoneNum);
                }
            } else {
                // In password mode this button also runs doLogin.
                doLogin();
            }
            return;
        }

        // login in button
        if (R.id.login_in_button == id) {
            if (enterpriseLoginMode) {
                if (checkInput(true)) {
                    loadingMessageResId = R.string.isms_facedetectportal_is_login;

                    // checkInput(true) has just set phoneNum and the verifyCode field that are
                    // sent here.
                    presenter.loginByPhone(phoneNum, verifyCode);
                }
            } else {
                doLogin();
            }
            return;
        }

        // gather local button
        if (R.id.offline_gather_view == id) {
            checkCameraPermission();
            return;
        }

        // change user type
        if (R.id.userTypeChange == id) {
            // Toggling clears the fields of the newly shown mode through updateLoginModeView.
            enterpriseLoginMode = !enterpriseLoginMode;
            updateLoginModeView();
            return;
        }

        // change password visibility
        if (R.id.pwd_change_image == id) {
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            return;
        }

        // refresh verify code
        if (R.id.verify_code_image == id) {
            // Asks for a new captcha for the username currently typed.
            presenter.refreshVerifyCode(userNameEdit.getText().toString().trim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // active stays true from creation until onDestroy, and isActive reports it.
        active = true;

        //-----将平台地址信息保存到cache当中
        String platformAddr = BindPlatformInfoCache.getInstance().getServerAddress();
        String port = BindPlatformInfoCache.getInstance().getServerPort();

        // Address and port are copied from the bind cache only when an address exists; otherwise
        // PortalInfoCache keeps the values it already had.
        if (!TextUtils.isEmpty(platformAddr)) {
            PortalInfoCache.getInstance().setServerAddress(platformAddr);
            PortalInfoCache.getInstance().setServerPort(port);
        }
        setContentView(R.layout.isms_facedetectportal_activity_login);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so isActive already reports false while teardown runs.
        active = false;
        //3 Dispose the occupied resource
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }

        //4 Clear the rotate animation.
        userIcon.removeCallbacks(rotateRunnable);
        // Removing the pending runnable stops the 750 ms restart loop, and clearAnimation stops
        // any turn still running.
        userIcon.clearAnimation();
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only the SMS code field is handled here: its separator line is brighter while the field
        // has focus.
        if (view.getId() == R.id.verify_num_edit) {
            if (focused) {
                lineView2.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.isms_facedetectportal_white_alpha80));
            } else {
                lineView2.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.isms_facedetectportal_white_alpha20));
            }
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPermissionGranted() {
        // Gather starts as soon as the camera permission is granted.
        startOfflineGather();
    }

    @Override
    public void onPermissionRetry() {
        String permission = Manifest.permission.CAMERA;
        // Reuses the helper created in checkCameraPermission.
        permissionHelper.requestPermissions(permission);
    }

    @Override
    public void onPermissionExit() {
    }

    @Override
    public void showCaptcha(Bitmap bitmap) {
        // The progress dialog is closed first. showVerifyCodeView runs before the bitmap is set,
        // so verifyCodeImage exists by then.
        setLoadingIndicator(false);
        showVerifyCodeView();
        verifyCodeImage.setImageBitmap(bitmap);
    }

    @Override
    public void showCaptchaError(String message, String modifyId) {
        // modifyId reaches the dialog as its verifyCode parameter and is passed on to
        // PasswordChangeActivity.
        showVerifyCodeErrorDialog(message, modifyId);
    }
}
