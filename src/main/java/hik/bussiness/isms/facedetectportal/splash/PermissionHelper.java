/*
 * Wraps a runtime-permission request made through AndPermission and turns its outcome into one of
 * three callbacks on the owning screen: granted, retry or exit. requestPermissions starts the
 * request, and both the granted and the denied handler check again that every requested permission
 * is now held before deciding. When a permission is reported as always denied, a dialog that
 * cannot be cancelled offers the system settings page, opened with request code 1, so the caller's
 * onActivityResult must check for that code and ask again. The exit button and a plain denial both
 * end in onPermissionExit.
 */
package hik.bussiness.isms.facedetectportal.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.facedetectportal.R;

import java.util.List;

public class PermissionHelper {
	private Activity activity;
	private PermissionCallback callback;

	public interface PermissionCallback {
		void onPermissionGranted();
		void onPermissionRetry();
		void onPermissionExit();
	}

	public PermissionHelper(Activity activity, PermissionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	private void openAppSettings() {
		// SplashActivity and WelcomeActivity both match request code 1 in onActivityResult and run
		// their permission check again after the user returns from settings.
		AndPermission.with(activity).runtime().setting().start(1);
	}

	private void showSettingDialog() {
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle(R.string.isms_facedetectportal_permission_friendly_hint)
				.setMessage(R.string.isms_facedetectportal_permission_no_need)
				.setPositiveButton(R.string.isms_facedetectportal_permission_set, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openAppSettings();
					}
				})
				.setNegativeButton(R.string.isms_facedetectportal_permission_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						callback.onPermissionExit();
					}
				})
				.show();
	}

	public void requestPermissions(final String... permissions) {
		AndPermission.with(activity).runtime().permission(permissions)
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						// The library can call onDenied even though every permission is now held,
						// so a full grant is still treated as granted here.
						if (AndPermission.hasPermissions(activity, permissions)) {
							callback.onPermissionGranted();
						} else {
							if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
								showSettingDialog();
							} else {
								callback.onPermissionExit();
							}
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						if (AndPermission.hasPermissions(activity, permissions)) {
							callback.onPermissionGranted();
						} else {
							callback.onPermissionRetry();
						}
					}
				})
				.start();
	}
}
