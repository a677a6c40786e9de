/*
 * Wraps AndPermission to request one runtime permission and report the outcome to a
 * PermissionCallback. Both the denied and the granted handlers check the real grant state again
 * with hasPermissions, so onPermissionGranted is called only when the permission is actually held.
 * After a denial that leaves it unheld, a settings dialog appears only if the user chose never to
 * be asked again. A reported grant that is not really held calls onLocationDisabled instead.
 */
package hik.bussiness.isms.facedetectphone.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.facedetectphone.R;

import java.util.List;

/**
 * 权限请求工具
 *
 */
public class PermissionRequester {

    private static final String TAG = PermissionRequester.class.getSimpleName();
    /**
     * Both are set once in the constructor and used later by the asynchronous handlers. The
     * callback must be non-null by the time a result arrives.
     */
    private PermissionCallback callback = null;
    private Activity activity = null;

    /**
     * 构造权限请求工具
     *
     * @param cb       权限回调接口
     * @param activity 当前Activity上下文
     */
    public PermissionRequester(Activity activity, PermissionCallback cb) {
        this.activity = activity;
        this.callback = cb;
    }

    /**
     * 请求指定的权限
     *
     * @param permission 权限字符串
     */
    public void requestPermission(final String permission) {
        AndPermission.with(this.activity)
                .runtime()
                .permission(permission)
                // 1.1 拒绝权限, 若已被永久拒绝则提示并打开应用设置
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //判断对应的权限是否已经授权
                        boolean hasPermission = AndPermission.hasPermissions(PermissionRequester.this.activity, permission);
                        if (hasPermission) {
                            PermissionRequester.this.callback.onPermissionGranted();
                        } else {
                            //如果判断权限是否已经授权没有通过
                            //看是不是因为权限被拒绝了
                            boolean alwaysDeniedPermission = AndPermission.hasAlwaysDeniedPermission(PermissionRequester.this.activity, permission);
                            //判断权限是否被拒绝,就是是不是用户选择了"拒绝"+"不再询问"
                            if (alwaysDeniedPermission) {
                                showSettingsDialog();
                            }
                        }
                    }
                })
                // 1.2 授权权限, 回调到界面
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        // 注意这里不一定已经真的获得了这个权限,　可能只是我们按确定了, 但是系统权限还没许可
                        // 判断真正的权限
                        boolean result = AndPermission.hasPermissions(PermissionRequester.this.activity, permission);
                        if (result) {
                            PermissionRequester.this.callback.onPermissionGranted();
                        } else {
                            Log.e(TAG, "虽然您打开了权限，但实际您没有 " + "位置权限");
                            // Any permission requested through this class reports an ungranted
                            // result through onLocationDisabled.
                            PermissionRequester.this.callback.onLocationDisabled();
                        }
                    }
                }).start();

    }

    private void showSettingsDialog() {
        // Because the dialog cannot be cancelled from outside, it closes only through its two
        // buttons. The negative button just closes it without calling back.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.isms_facedetectphone_permission_friendly_hint)
                .setMessage(R.string.isms_facedetectphone_permission_no_need)
                .setPositiveButton(R.string.isms_facedetectphone_permission_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.isms_facedetectphone_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void openAppSettings() {
        // Opens AndPermission's settings screen for this app, passing request code 1.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(1);
    }

    /**
     * 请求权限回调接口
     */
    public interface PermissionCallback {
        /**
         * 权限被赋予时回调
         */
        void onPermissionGranted();

        /**
         * 权限实际未获得时回调
         */
        void onLocationDisabled();
    }
}
