/*
 * Wraps an AndPermission runtime request and turns its result into the three PermissionCallback
 * methods. A granted result is checked again against the camera permission in particular. A denial
 * ends in one of two ways: a granted callback if the permissions turn out to be held, or a dialog
 * that cannot be dismissed and that leads to the app settings screen or to onPermissionExit.
 */
package hik.business.isms.fdbindplatform;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionHelper {
  private PermissionCallback callback;
  private Activity activity;

  public PermissionHelper(Activity activity, PermissionCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * 打开应用详情界面
   */
  private void openAppSettings() {
    // Request code 1 equals BindPlatformActivity.REQUEST_SETTING, which is how that activity runs
    // its camera check again once the user returns from settings.
    AndPermission.with(activity)
        .runtime()
        .setting()
        .start(1);
  }

  /**
   * 显示权限设置提示框
   */
  private void showSettingsDialog() {
    // setCancelable(false) means back or an outside tap cannot close it, so the user has to choose
    // settings or exit.
    new AlertDialog.Builder(activity).setCancelable(false).setTitle(R.string.isms_fdbindplatform_permission_friendly_hint)
        .setMessage(
        R.string.isms_fdbindplatform_permission_no_need)
        .setPositiveButton(R.string.isms_fdbindplatform_permission_set, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
          }
        }).setNegativeButton(R.string.isms_fdbindplatform_permission_exit, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        callback.onPermissionExit();
      }
    }).show();
  }

  /**
   * 请求权限
   *
   * @param params 权限
   */
  public void requestPermissions(String... params) {
    AndPermission.with(activity).runtime()
        .permission(params)
        .onDenied(new Action<List<String>>() {
          @Override
          public void onAction(List<String> data) {
            // If every requested permission is held even though the denied callback fired, the
            // caller is told it was granted.
            if (AndPermission.hasPermissions(activity, params)) {
              callback.onPermissionGranted();
              return;
            }
            final boolean hasAlwaysDeniedPermission = AndPermission.hasAlwaysDeniedPermission(activity, params);
            // Only a permanent denial shows the settings dialog. A plain denial returns without
            // calling any callback.
            if (hasAlwaysDeniedPermission) {
              showSettingsDialog();
              return;
            }
          }
        }).onGranted(new Action<List<String>>() {
      @Override
      public void onAction(List<String> permissions) {
        // The check is for CAMERA, whichever permissions were passed in params.
        final boolean hasCameraPermission = AndPermission.hasPermissions(activity,
            new String[]{Manifest.permission.CAMERA});
        if (hasCameraPermission) {
          callback.onPermissionGranted();
        } else {
          callback.onPermissionDenied();
        }
      }
    }).start();
  }

  public interface PermissionCallback {
    /**
     * 获取到权限
     */
    void onPermissionGranted();

    /**
     * 拒绝权限
     */
    void onPermissionDenied();

    /**
     * 退出权限请求
     */
    void onPermissionExit();

  }
}
