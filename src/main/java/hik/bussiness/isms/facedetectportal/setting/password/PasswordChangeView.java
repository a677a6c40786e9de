/*
 * Compound layout that collects the old, new and repeated passwords, shows a live strength rating
 * for the new one and submits through the presenter. Text watchers on the new and repeat fields
 * flag unsupported characters and recompute the confirm button after each edit. Tapping confirm
 * runs validation, then the reset-flow and same-password checks, then shows a loading dialog and
 * calls the presenter. The presenter must be set before submit. On success the view clears
 * notifications and login state, opens the login screen and asks the framework to kill all
 * activities.
 */
package hik.bussiness.isms.facedetectportal.setting.password;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.bussiness.isms.facedetectportal.login.LoginActivity;
import hik.bussiness.isms.facedetectportal.widget.PasswordLevelView;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.LoadingDialogUtils;
import hik.common.isms.upmservice.util.PasswordUtils;
import hik.hui.edittext.HuiExtendEditText;
import hik.hui.edittext.widget.HuiEditText;

/**
 * 修改密码的布局
 */
public class PasswordChangeView extends LinearLayout implements PasswordChangeContractView {

	private Button confirmButton;
	private HuiEditText oldPasswordEdit;
	private HuiEditText newPasswordEdit;
	private HuiEditText repeatPasswordEdit;
	private PasswordLevelView levelView;
	private TextView levelNameText;
	/**
	 * Hint that becomes visible once a non-empty modify id is set.
	 */
	private View firstChangeTip;
	private String userName;
	/**
	 * Empty by default. A non-empty value marks the reset flow and is passed to the presenter
	 * unchanged.
	 */
	private String modifyId = "";
	/**
	 * Expected old password from the intent. It is compared with the typed one only in the reset
	 * flow.
	 */
	private String oldPassword = "";
	/**
	 * Trimmed inputs captured by validateInput and read by submit, so they are only current right
	 * after validation.
	 */
	private String inputOldPassword;
	private String inputNewPassword;
	private PasswordChangePresenterContract presenter;
	/**
	 * Backs isActive. It is set true in initViews, true again on attach and false on detach.
	 */
	private boolean attached;

	/**
	 * All three constructors end in initViews, so inflation and listeners are set up whichever
	 * constructor the layout inflater uses.
	 */
	public PasswordChangeView(Context context) {
		super(context);
		initViews();
	}

	public PasswordChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PasswordChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Enables confirm only when both the new and repeat fields hold at least 4 characters after
	 * trimming. For example, "abcd" with "ab" keeps it disabled. Whether the two match is checked
	 * later in validateInput.
	 */
	private void updateButtonState() {
		String newpswd = newPasswordEdit.getText().toString().trim();
		String repeatPswd = repeatPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(newpswd) || TextUtils.isEmpty(repeatPswd)) {
			confirmButton.setEnabled(false);
		} else if (newpswd.length() >= 4 && repeatPswd.length() >= 4) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(R.color.isms_skin_common_bg);
		// Inflates the child layout into this view itself, so the findViewById calls below search
		// that layout.
		inflate(getContext(), R.layout.isms_facedetectportal_view_change_password, this);
		// The user name is read once here for strength scoring; setUserName can replace it later.
		userName = PortalInfoCache.getInstance().getUserName();
		firstChangeTip = findViewById(R.id.firstChangeTip);
		// Each HuiExtendEditText wraps the inner HuiEditText that is actually read and watched.
		oldPasswordEdit = ((HuiExtendEditText) findViewById(R.id.edt_pswd_origin)).getEditText();
		// Combining the text class with the password variation masks the typed characters.
		oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		//新密码
		newPasswordEdit = ((HuiExtendEditText) findViewById(R.id.edt_pswd_new)).getEditText();
		newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		levelView = findViewById(R.id.level_pswd);
		levelNameText = findViewById(R.id.txt_level_pswd_name);
		//新密码确认
		repeatPasswordEdit = ((HuiExtendEditText) findViewById(R.id.edt_pswd_new_repeat)).getEditText();
		repeatPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		confirmButton = findViewById(R.id.confirmButton);
		confirmButton.setEnabled(false);//确认按钮初始为不可用
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An unsupported character overrides any strength score and forces the dangerous
				// level while the error is shown.
				if (PasswordUtils.containsUnsupportedChar(s.toString())) {
					newPasswordEdit.setError(ISMSUtils.getString(R.string.isms_facedetectportal_pwd_contain_unsupported_char));
					newPasswordEdit.requestFocus();
					//含不支持的字符时显示强度为危险
					levelView.setLevel(PasswordLevelView.Level.DANGEROUS);
				} else {
					newPasswordEdit.setError(null);
					// Empty input clears both the bar and its label instead of scoring an empty
					// string.
					if (TextUtils.isEmpty(s)) {
						//密码框删空时，清空强度显示
						levelView.setLevel(null);
						levelNameText.setText("");
					} else {
						showPasswordLevel(userName, s.toString());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button state is recomputed after every edit of either field.
				updateButtonState();
			}
		});

		repeatPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (PasswordUtils.containsUnsupportedChar(s.toString())) {//密码输入不合法
					repeatPasswordEdit.setError(ISMSUtils.getString(R.string.isms_facedetectportal_pwd_contain_unsupported_char));
				} else {
					repeatPasswordEdit.setError(null);
				}
				repeatPasswordEdit.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButtonState();
			}
		});

		attached = true;
	}

	/**
	 * Skips scoring when either argument is null. Otherwise it maps the numeric strength to a
	 * level and sets the bar to it. It then makes the label visible if needed and shows the string
	 * resource that the level holds.
	 */
	private void showPasswordLevel(String userName, String pswd) {
		if (userName != null && pswd != null) {
			int strength = PasswordUtils.checkPasswordLevel(userName, pswd);
			PasswordLevelView.Level level = levelFromResult(strength);
			levelView.setLevel(level);
			if (levelNameText.getVisibility() != VISIBLE) {
				levelNameText.setVisibility(VISIBLE);
			}
			levelNameText.setText(getResources().getString(level.mLevelStringId));
		}
	}

	/**
	 * Maps 0 to dangerous, 1 to low, 2 to mid and 3 to high. Any other value, such as -1 or 4,
	 * falls back to low.
	 */
	private PasswordLevelView.Level levelFromResult(int result) {
		if (result == 0) {
			return PasswordLevelView.Level.DANGEROUS;
		}
		if (result == 3) {
			return PasswordLevelView.Level.HIGH;
		}
		if (result == 2) {
			return PasswordLevelView.Level.MID;
		}
		if (result == 1) {
			return PasswordLevelView.Level.LOW;
		}
		return PasswordLevelView.Level.LOW;
	}

	/**
	 * 校验输入
	 */
	private boolean validateInput() {
		// Keeps the trimmed inputs in fields so that submit can compare and send them after this
		// returns true.
		inputOldPassword = oldPasswordEdit.getText().toString().trim();
		inputNewPassword = newPasswordEdit.getText().toString().trim();
		String inputRepeatNewPassword = repeatPasswordEdit.getText().toString().trim();
		// Checks run in order and stop at the first failure, each with its own message: empty old
		// or new, empty repeat, mismatch, and finally a bar level of zero.
		if (inputOldPassword.isEmpty() || inputNewPassword.isEmpty()) {//不能为空
			showError(getResources().getString(R.string.isms_facedetectportal_change_pswd_not_input));
			return false;
		}
		//确认密码不能为空
		if (inputRepeatNewPassword.isEmpty()) {
			showError(getResources().getString(R.string.isms_facedetectportal_change_pswd_change_new_repeat));
			return false;
		}
		//新密码和确认密码要一样
		if (!inputNewPassword.equals(inputRepeatNewPassword)) {
			showError(getResources().getString(R.string.isms_facedetectportal_change_pswd_new_pswd_not_same));
			return false;
		}
		if (levelView.getCurrentLevel() == 0) {
			showError(getResources().getString(R.string.isms_facedetectportal_new_password_unsafe));
			return false;
		}
		return true;
	}

	@Override
	public boolean isActive() {
		// The presenter checks this flag before touching the view from its callbacks.
		return attached;
	}

	@Override
	public void showError(String msg) {
		// Every error also dismisses the loading dialog, which ends the busy state after a failed
		// submit. An empty message only dismisses the dialog.
		setLoadingIndicator(false);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtils.showShort(msg);
		}
	}

	public String getUserName() {
		return userName;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dismisses any loading dialog when the view leaves the window. Clearing the flag makes
		// later presenter callbacks skip this view.
		setLoadingIndicator(false);
		attached = false;
	}

	/**
	 * 加载中
	 */
	public void setLoadingIndicator(boolean active) {
		//修改密码加载中
		if (active) {
			// The dialog is shown on the activity that hosts this view, with the changing-password
			// message.
			LoadingDialogUtils.show(ISMSUtils.getActivity(this), R.string.isms_facedetectportal_changing_password);
		} else {
			LoadingDialogUtils.dismiss();
		}
	}

	/**
	 * A non-empty id reveals the first-change tip; a null or empty id leaves the tip's visibility
	 * untouched.
	 */
	public void setModifyId(String modifyId) {
		this.modifyId = modifyId;
		if (!TextUtils.isEmpty(modifyId)) {
			firstChangeTip.setVisibility(VISIBLE);
		}
	}

	/**
	 * Null is accepted. In the reset flow a null expected password never equals the typed one,
	 * which validateInput has made non-empty, so submit reports a wrong old password.
	 */
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Validation runs first because it fills inputOldPassword and inputNewPassword. The reset flow
	 * then checks the typed old password against the expected one, and old and new must differ.
	 * Only after that do the loading dialog and the presenter call happen. For example, "abc1"
	 * typed as both old and new stops at the same-password message.
	 */
	public void submit() {
		if (!validateInput()) {
			return;
		}
		if (!TextUtils.isEmpty(modifyId) && !TextUtils.equals(oldPassword, inputOldPassword)) {
			showError(getResources().getString(R.string.isms_facedetectportal_old_password_wrong));
			return;
		}
		if (TextUtils.equals(inputOldPassword, inputNewPassword)) {//新旧密码不能一样
			showError(getResources().getString(R.string.isms_facedetectportal_change_pswd_old_new_same));
			return;
		}
		setLoadingIndicator(true);
		// Requires setPresenter to have run; constructing the presenter in the activity does that.
		presenter.changePassword(inputOldPassword, inputNewPassword, modifyId);
	}

	@Override
	public void onChangeSuccess() {
		GLog.d("PasswordChangeView", "change password success");
		// The notification manager comes from the application context. If it is unavailable, the
		// method returns before any of the steps below.
		NotificationManager nmManager = (NotificationManager) Utils.getApp()
		                                                           .getSystemService(Context.NOTIFICATION_SERVICE);
		if (nmManager == null) {
			return;
		}
		//修改密码成功后所有的通知都会被清空
		nmManager.cancelAll();
		setLoadingIndicator(false);
		ToastUtils.showLong(R.string.isms_facedetectportal_change_password_success);
		// Starts the login screen from the hosting activity. It then clears the cached auto-login
		// ticket and the login-success flag and calls killAllActivity on the framework
		// application.
		Intent intent = new Intent(getContext(), LoginActivity.class);
		//修改密码成功，跳入登录界面
		ISMSUtils.getActivity(this).startActivity(intent);
		PortalInfoCache.getInstance().clearAutoLoginTicket();
		PortalInfoCache.getInstance().setLoginSuccess(false);
		//杀死所有的activity
		HiFrameworkApplication.getInstance().killAllActivity();
	}

	@Override
	public void setPresenter(PasswordChangePresenterContract presenter) {
		// Called from the presenter's constructor; submit relies on this field being set.
		this.presenter = presenter;
	}
}
