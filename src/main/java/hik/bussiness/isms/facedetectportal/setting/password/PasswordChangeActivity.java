/*
 * Hosts the password change screen. It sets the layout, binds a presenter to the embedded view and
 * forwards the modify id and the old password from the launching intent. A non-empty modify id
 * switches the screen into reset mode.
 */
package hik.bussiness.isms.facedetectportal.setting.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import hik.bussiness.isms.facedetectportal.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * 修改密码的Activity
 */
public class PasswordChangeActivity extends BaseActivity {

	private IsmsCommonTitleBar titleBar;

	private void initTitleBar() {
		titleBar = findViewById(R.id.password_change_title_layout);
		titleBar.setTitleTextStr(getString(R.string.isms_facedetectportal_change_password));
		// The title bar's left control only closes the screen, without submitting anything.
		titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.isms_facedetectportal_activity_change_password);
		initTitleBar();
		PasswordChangeView view = findViewById(R.id.password_change_view);
		// The presenter registers itself on the view through setPresenter in its constructor, so
		// no field keeps it here.
		new PasswordChangePresenter(view);
		Intent intent = getIntent();
		if (intent != null) {
			String modifyId = intent.getStringExtra("portal_pwd_modify_id");
			String oldPsd = intent.getStringExtra("portal_old_pwd");
			// Either extra is null when the intent lacks it, and the view receives that value as
			// it is.
			view.setModifyId(modifyId);
			view.setOldPassword(oldPsd);
			// A modify id marks the reset flow, so the title changes and the left text is hidden.
			if (!TextUtils.isEmpty(modifyId)) {
				titleBar.setTitleTextStr(getString(R.string.isms_facedetectportal_reset_password));
				titleBar.setLeftTextViewVisible(false);
			}
		}
	}
}
