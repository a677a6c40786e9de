/*
 * Shows a captured face picture and offers actions on it, depending on whether account info exists
 * when the view is created. With an account, confirm uploads the compressed bytes through the
 * presenter built in onCreateView, and recapture reopens the capture screen; without one, an
 * offline row offers recapture, share and save. Share, save and recapture each record a
 * pendingAction, check the permission they need, and either act at once or ask
 * PermissionRequester. Its grant callback and the return from the settings screen replay that
 * action. Saving and sharing both write the bitmap as a JPEG under DCIM/Camera on an IO thread,
 * then handle the result on the main thread.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.facedetectphone.Constants;
import hik.bussiness.isms.facedetectphone.R;
import hik.bussiness.isms.facedetectphone.permission.PermissionRequester;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.ActivityStack;
import hik.common.isms.basic.base.LazyFragment;
import hik.common.isms.basic.utils.ProgressDialogUtils;
import hik.common.isms.facedetect.BitmapUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 采集结果
 */
public class GatherFaceResultFragment extends LazyFragment implements View
        .OnClickListener, GatherFaceView, PermissionRequester.PermissionCallback {

    private static final String TAG = "GatherFaceResultFragment";

    // 图片传递Key
    private static final String KEY_GATHER_PICTURE_BYTE = "GATHER_PICTURE_BYTE";
    // 权限标志
    private static final String PERMISSION_SHARE = "picture_share";
    private static final String PERMISSION_SAVE = "picture_save";
    private static final String PERMISSION_GATHER_AGAIN = "gather_face_again";

    /**
     * True when account info exists at view creation. It picks the title, hides the help button,
     * and switches between the online pair (recapture, confirm) and the offline action row.
     */
    private boolean isAutoAuthMode = false;

    /**
     * Decoded from the compressed bytes in showPicture. savePictureToFile writes this bitmap, not
     * the raw bytes, so save and share fail with a toast when it is null.
     */
    private Bitmap bitmap;
    /**
     * Compressed copy of the argument bytes, sent by the confirm button. It stays null if no
     * picture was passed and is cleared in onDestroy.
     */
    private byte[] pictureBytes;
    /**
     * Built once per view creation from the app name and a yyyyMMddHHmmssSSS timestamp. Because
     * the name is fixed, repeated save or share taps on this page target the same file.
     */
    private String fileName;
    /**
     * Records which of the three actions waits on a permission, so grant callbacks and the
     * settings-screen result know what to resume. Each new request overwrites it.
     */
    private String pendingAction;

    /**
     * Created on the first request that lacks a permission, then reused by every later request and
     * by onLocationDisabled.
     */
    private PermissionRequester permissionHelper;
    /**
     * Filled by GatherFacePresenter's constructor through setPresenter; onClick still checks it
     * for null before confirming.
     */
    private FaceCaptureCallback presenter;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Account presence is sampled once, before initViews reads it, so a login change while the
        // page is open does not change the layout.
        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        isAutoAuthMode = accountInfo != null;
        fileName = AppUtils.getAppName(getActivity()) + "_" + TimeUtils.date2String(new Date(),
                new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA));
        // 创建Presenter
        new GatherFacePresenter(this);
        View view = inflater.inflate(R.layout.isms_facedetectphone_fragment_gather_result,
                container, false);
        initViews(view);
        rootView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pictureBytes = null;
    }

    @Override
    public void setPresenter(FaceCaptureCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {
        if (isActive) {
            // The presenter calls this with true before the upload and with false in either upload
            // callback.
            ProgressDialogUtils.showProgressDialogWithTip(getActivity(),
                    R.string.isms_facedetectphone_uploading);
        } else {
            ProgressDialogUtils.dismissProgressDialog();
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached. The presenter checks it before every UI call
        // so a detached fragment is left alone.
        return isAdded();
    }

    @Override
    public void onPermissionGranted() {
        // Resumes whichever action was waiting when PermissionRequester reports a grant; an unset
        // or unknown pendingAction does nothing.
        if (TextUtils.equals(pendingAction, PERMISSION_SHARE)) {
            shareImage();
        } else if (TextUtils.equals(pendingAction, PERMISSION_SAVE)) {
            saveToGallery();
        } else if (TextUtils.equals(pendingAction, PERMISSION_GATHER_AGAIN)) {
            openGatherFaceActivity();
        }
    }

    @Override
    public void onLocationDisabled() {
        // Asks again for storage when share or save is waiting, and for the camera when recapture
        // is waiting.
        if (TextUtils.equals(pendingAction, PERMISSION_SHARE) || TextUtils.equals(pendingAction,
                PERMISSION_SAVE)) {
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (TextUtils.equals(pendingAction,
                PERMISSION_GATHER_AGAIN)) {
            permissionHelper.requestPermission(Manifest.permission.CAMERA);
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Two specific error codes go out as a local broadcast carrying the code and message
        // instead of a toast; every other code shows the message as a short toast.
        if (errorCode == 61870124
                || errorCode == 61870104) {// 通知底部保活提示
            sendKeepFailedBroadcast(errorCode, msg);
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onRetry() {
        // Used as the upload-succeeded step: it shows a non-cancelable dialog, then after 2000 ms
        // closes it and finishes the activity with a result. rootView is set in onCreateView, so
        // this relies on the view having been created.
        final Dialog dialog = createToastDialog(getActivity(),
                R.string.isms_facedetectphone_upload_success);
        dialog.show();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                finishWithResult();
            }
        }, 2000);
    }

    /**
     * Builds a non-cancelable dialog with a transparent window background around the custom toast
     * layout; a stringId of 0 leaves the layout's own text.
     */
    private Dialog createToastDialog(Activity activity, int stringId) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout
                .isms_facedetectphone_toast_customer_view, null);
        TextView textView = dialogView.findViewById(R.id.customer_toast_tip);
        if (stringId != 0) {
            textView.setText(activity.getString(stringId));
        }
        Dialog toastDialog = new Dialog(activity, R.style.ISMSProgressDialogTheme);
        if (toastDialog.getWindow() != null) {
            toastDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        }
        toastDialog.setCancelable(false);
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT,
                ViewGroup
                        .LayoutParams.WRAP_CONTENT));
        return toastDialog;
    }

    private Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getActivity(), AppUtils.getAppPackageName
                    (getActivity()) + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 打开权限设置后的回调
        if (requestCode == 1) {
            // The pending action is run again through its request method, so the permission is
            // checked afresh rather than assumed granted.
            if (TextUtils.equals(pendingAction, PERMISSION_SHARE)) {
                requestSharePermission();
            } else if (TextUtils.equals(pendingAction, PERMISSION_SAVE)) {
                requestSavePermission();
            } else if (TextUtils.equals(pendingAction, PERMISSION_GATHER_AGAIN)) {
                requestCameraPermission();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.gather_result_confirm) {
            if (presenter != null) {
                // Passes the compressed bytes; the presenter drops null or empty data itself.
                presenter.onFaceCaptured(pictureBytes);
            }
        } else if (viewId == R.id.gather_result_recapture
                || viewId == R.id.gather_result_regather_offline) {
            requestCameraPermission();
        } else if (viewId == R.id.gather_result_share) {
            requestSharePermission();
        } else if (viewId == R.id.gather_result_save) {
            // 保存图片到相册
            requestSavePermission();
        } else if (viewId == R.id.fragment_head_back) {
            ActivityStack.getInstance().finishActivity(getActivity());
        }
    }

    /**
     * 返回结果并关闭页面
     */
    private void finishWithResult() {
        // Guarded because this runs from onRetry's delayed runnable, when the fragment may already
        // be detached.
        if (getActivity() != null) {
            Intent intent = new Intent();
            // The result intent carries no data, so the caller learns of success only from the
            // result code.
            getActivity().setResult(Constants.GATHER_PICTURE_RESULTCODE, intent);
            getActivity().finish();
        }
    }

    private void openGatherFaceActivity() {
        // Starts a new capture screen and finishes this one, so the old result page is not left on
        // the back stack; the slide animation is applied to this switch.
        Intent intent = new Intent(getActivity(), GatherFaceActivity.class);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim
                            .isms_facedetectphone_slide_left_in,
                    R.anim.isms_facedetectphone_slide_right_out);
            getActivity().finish();
        }
    }

    /**
     * Wires every click target to onClick and sets visibility from isAutoAuthMode.
     */
    private void initViews(View view) {
        view.findViewById(R.id.fragment_head_back).setOnClickListener(this);
        TextView curTitle = view.findViewById(R.id.fragment_head_title);
        curTitle.setText(isAutoAuthMode ? R.string.isms_facedetectphone_collection :
                R.string.isms_facedetectphone_local_gather);
        View helpView = view.findViewById(R.id.fragment_head_help);
        helpView.setVisibility(isAutoAuthMode ? View.GONE : View.VISIBLE);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGatherTipDialog();
            }
        });

        View reGatherLayout = view.findViewById(R.id.gather_result_recapture);
        // INVISIBLE rather than GONE, so hidden buttons keep their place in the layout.
        reGatherLayout.setVisibility(isAutoAuthMode ? View.VISIBLE : View.INVISIBLE);
        reGatherLayout.setOnClickListener(this);

        View confirmLayout = view.findViewById(R.id.gather_result_confirm);
        confirmLayout.setVisibility(isAutoAuthMode ? View.VISIBLE : View.INVISIBLE);
        confirmLayout.setOnClickListener(this);

        LinearLayout offlineActionLayout = view.findViewById(R.id
                .gather_result_offline_action_layout);
        offlineActionLayout.setVisibility(isAutoAuthMode ? View.INVISIBLE : View.VISIBLE);
        offlineActionLayout.findViewById(R.id.gather_result_regather_offline).setOnClickListener
                (this);
        offlineActionLayout.findViewById(R.id.gather_result_share).setOnClickListener(this);
        offlineActionLayout.findViewById(R.id.gather_result_save).setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.gather_result_img);
        // Runs last; it also fills pictureBytes and bitmap, which the buttons wired above depend
        // on.
        showPicture(imageView);
    }

    /**
     * The raw picture travels in the arguments. showPicture clears them after reading, so only the
     * first view creation finds the bytes; a later one shows no picture.
     */
    public static GatherFaceResultFragment newInstance(byte[] pictureBytes) {
        Bundle args = new Bundle();
        args.putByteArray(KEY_GATHER_PICTURE_BYTE, pictureBytes);
        GatherFaceResultFragment fragment = new GatherFaceResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All three request methods share one pattern: return if detached, record the pending action,
     * act at once if the permission is held, otherwise ask through the shared requester.
     */
    private void requestCameraPermission() {
        if (getActivity() == null) {
            return;
        }
        // Set before the check so that a grant arriving later through onPermissionGranted resumes
        // recapture.
        pendingAction = PERMISSION_GATHER_AGAIN;
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (AndPermission.hasPermissions(getActivity(), permissions)) {
            openGatherFaceActivity();
        } else {
            if (permissionHelper == null) {
                permissionHelper = new PermissionRequester(getActivity(), this);
            }
            permissionHelper.requestPermission(Manifest.permission.CAMERA);
        }
    }

    private void requestSavePermission() {
        if (getActivity() == null) {
            return;
        }
        // Save and share both need write storage; they differ only in the pending action and the
        // method that finally runs.
        pendingAction = PERMISSION_SAVE;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermissions(getActivity(), permissions)) {
            saveToGallery();
        } else {
            if (permissionHelper == null) {
                permissionHelper = new PermissionRequester(getActivity(), this);
            }
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void requestSharePermission() {
        if (getActivity() == null) {
            return;
        }
        pendingAction = PERMISSION_SHARE;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (AndPermission.hasPermissions(getActivity(), permissions)) {
            shareImage();
        } else {
            if (permissionHelper == null) {
                permissionHelper = new PermissionRequester(getActivity(), this);
            }
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 保存图片到本地
     *
     * @param fileName 保存的图片名字
     * @return 保存后的图片文件
     */
    @NonNull
    private Single<File> savePictureToFile(String fileName) {
        // 保存图片到 executeDir下
        File executeDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The directories are created when the Single is built, not when it is subscribed. mkdirs
        // results are only logged, so a failure shows up later as an exception from
        // FileOutputStream, which reaches the error consumer.
        if (!executeDir.exists()) {
            boolean mkdirs = executeDir.mkdirs();
            GLog.i(TAG, "mkdirs: " + mkdirs);
        }
        File dir = new File(executeDir, "Camera");
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            GLog.i(TAG, "mkdirs: " + mkdirs);
        }
        // A one-element array lets the subscribe callback swap the final reference for null after
        // a failed compress.
        final File[] saveFiles = {new File(dir.getAbsolutePath() + "/" + fileName + ".jpg")};

        return Single.create(new SingleOnSubscribe<File>() {
            @Override
            public void subscribe(SingleEmitter<File> e) throws Exception {
                // An existing file with this name is returned unchanged, so a second save or share
                // from the same page reuses the first write.
                if (saveFiles[0].exists()) {
                    e.onSuccess(saveFiles[0]);
                } else {
                    // Without a decoded bitmap nothing is written, and both callers end in their
                    // failure toast.
                    if (bitmap == null) {
                        e.onSuccess(null);
                        return;
                    }
                    FileOutputStream out = new FileOutputStream(saveFiles[0]);
                    boolean isSuccess;
                    try {
                        // 压缩图片
                        isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        // The stream is closed even if compress or flush throws; that exception
                        // still reaches the subscriber as an error.
                        out.close();
                    }
                    // A false return from compress deletes the partial file, so a later call does
                    // not treat it as finished.
                    if (!isSuccess) {
                        saveFiles[0].delete();
                        saveFiles[0] = null;
                    }
                    e.onSuccess(saveFiles[0]);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 保存图片到相册
     */
    @SuppressLint("CheckResult")
    private void saveToGallery() {
        // Writes the file off the main thread, turns it into a file URI, then on the main thread
        // asks the media scanner to index it and toasts the outcome. Write errors go to the second
        // consumer.
        savePictureToFile(fileName)
                .map(new Function<File, Uri>() {
                    @Override
                    public Uri apply(@NonNull File file) throws Exception {
                        return file != null ? Uri.fromFile(file) : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        if (uri != null) {
                            // 更新相册
                            HiFrameworkApplication.getInstance().sendBroadcast(new Intent(Intent
                                    .ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            ToastUtils.showLong(R.string.isms_facedetectphone_save_success);
                        } else {
                            GLog.e(TAG, "savePictureToPhoto() failed,uri is null.");
                            ToastUtils.showLong(R.string.isms_facedetectphone_save_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        GLog.e(TAG, "savePictureToPhoto() error:" + throwable.getMessage());
                        ToastUtils.showLong(R.string.isms_facedetectphone_save_failed);
                    }
                });
    }

    private void sendKeepFailedBroadcast(int code, String msg) {
        // Sends the code and message under fixed extra keys through LocalBroadcastManager, so only
        // receivers in this app process get it.
        Intent intent = new Intent("portal_show_keep_failed_notice");
        intent.putExtra("intent_key_keep_failed_errorcode", code);
        intent.putExtra("intent_key_keep_failed_errormsg", msg);
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).sendBroadcast(intent);
    }

    @SuppressLint("CheckResult")
    private void shareImage() {
        // Same write as saveToGallery, but getFileUri makes a URI another app can open before the
        // chooser is shown.
        savePictureToFile(fileName)
                .map(new Function<File, Uri>() {
                    @Override
                    public Uri apply(@NonNull File file) throws Exception {
                        return file != null ? getFileUri(file) : null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        if (uri != null) {
                            shareImage(uri);
                        } else {
                            GLog.e(TAG, "shareImage() failed,uri is null.");
                            ToastUtils.showLong(R.string.isms_facedetectphone_share_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        GLog.e(TAG, "shareImage() failed,error:" + throwable.getMessage());
                        ToastUtils.showLong(R.string.isms_facedetectphone_share_failed);
                    }
                });
    }

    private void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read-grant flag lets the receiving app open the FileProvider URI. The chooser is
        // shown only when at least one activity can handle the intent; otherwise a short toast
        // appears.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (!apps.isEmpty()) {
            startActivity(Intent.createChooser(intent, getString(R.string
                    .isms_facedetectphone_choose_to_share)));
        } else {
            ToastUtils.showShort(R.string.isms_facedetectphone_share_no_app);
        }
    }

    /**
     * 展示采集图片
     */
    private void showPicture(ImageView imageView) {
        // 获取图片
        byte[] pictureByte;
        // The arguments are cleared after reading. A missing bundle or byte array leaves the image
        // empty and pictureBytes and bitmap null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pictureByte = bundle.getByteArray(KEY_GATHER_PICTURE_BYTE);
            bundle.clear();
        } else {
            return;
        }
        if (pictureByte == null) {
            return;
        }
        // Passes a limit of 200 * 1024 = 204800 bytes to BitmapUtils.compressToSize. The returned
        // bytes are both uploaded and decoded for display and saving; the original array is not
        // kept.
        byte[] compressBytes = BitmapUtils.compressToSize(pictureByte, 200 * 1024);
        pictureBytes = compressBytes;
        bitmap = BitmapFactory.decodeByteArray(compressBytes, 0, compressBytes.length);
        imageView.setImageBitmap(bitmap);
    }

    /*********************************** 悬浮提示 start ***********************************************/

    private void showGatherTipDialog() {
        // Full-screen help dialog, reachable only in offline mode where the help button is
        // visible; its close button dismisses it. The window is resized after show().
        final Dialog dialog = new Dialog(getActivity(), R.style.ISMSFaceDetectPhoneDialogTheme);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                .isms_facedetectphone_dialog_gather_tip, null);
        contentView.findViewById(R.id.local_gather_tip_close).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /*********************************** 悬浮提示 end *************************************************/
}
