/*
 * Shows the signed-in user's face picture, or a prompt to capture one when none exists.
 * onCreateView restores saved account data into HiCoreServerClient, then builds
 * FaceDetectDetailPresenter, which hands itself back through setPresenter. onResume and each
 * switch to visible call load, and the presenter answers through setLoadingIndicator,
 * showFaceImage and showError. Both capture controls pass a one-second tap filter and a camera
 * permission check before GatherFaceActivity opens. onSaveInstanceState copies the current account
 * into an AccountInfo so that a recreated fragment can restore it.
 */
package hik.bussiness.isms.facedetectphone.ui.detail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import android.graphics.drawable.Drawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.facedetectphone.Constants;
import hik.bussiness.isms.facedetectphone.R;
import hik.bussiness.isms.facedetectphone.data.bean.AccountInfo;
import hik.bussiness.isms.facedetectphone.facedetect.gatherface.GatherFaceActivity;
import hik.bussiness.isms.facedetectphone.permission.PermissionRequester;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.basic.base.LazyFragment;
import hik.common.isms.basic.utils.ProgressDialogUtils;

/**
 * 人脸图片展示
 */

public class FaceDetectDetailFragment extends LazyFragment implements PermissionRequester.PermissionCallback, View.OnClickListener, DetailView {

    private DetailPresenter presenter;
    private PermissionRequester permissionHelper;
    private RelativeLayout faceLayout;
    private RelativeLayout faceInfoLayout;
    private ImageView faceInfoImg;

    /**保存上次触发时间，用于判断是否双击*/
    private long lastClickTime;
    /**
     * 用来区分快速点击的方法
     *
     * @return true:是快速点击,false:不是快速点击
     */
    private boolean isDoubleClick() {
        // Taps closer than 1000 ms apart count as repeats: with one tap at 5000 ms and the next at
        // 5600 ms the gap is 600, so the second call returns true. lastClickTime starts at 0, so
        // the first tap is never a repeat. It is updated on every call, so a run of taps each
        // under a second apart stays suppressed.
        long time = System.currentTimeMillis();
        long halfm = 1000L;
        long timeD = time - lastClickTime;
        boolean doubleClick = timeD < halfm;

        lastClickTime = time;
        return doubleClick;
    }

    /**
     * faceLayout is the no-picture prompt and faceInfoLayout the picture panel, which
     * showFaceImage toggles; both clickable views route to onClick.
     */
    private void initViews(View root) {
        faceLayout =  root.findViewById(R.id.intent_face_layout);
        root.findViewById(R.id.intent_face_button).setOnClickListener(this);

        faceInfoLayout = root.findViewById(R.id.face_info_layout);
        root.findViewById(R.id.face_again_txt).setOnClickListener(this);

        faceInfoImg = root.findViewById(R.id.face_info_img);

    }

    private void startGather() {
        Intent intent = new Intent(getActivity(), GatherFaceActivity.class);
        // The capture result returns to onActivityResult under request code 101.
        startActivityForResult(intent, Constants.GATHER_PICTURE_REQUESCODE);
    }

    public FaceDetectDetailFragment() {}
    public static FaceDetectDetailFragment newInstance() {
        return new FaceDetectDetailFragment();
    }


    private void checkCameraPermission() {
        // Without an attached activity neither the permission check nor the launch can run, so the
        // call is dropped.
        if (getActivity() == null) {
            return;
        }
        if (AndPermission.hasPermissions(getActivity(), new String[]{Manifest.permission.CAMERA})) {
            startGather();
        } else {
            // The requester is created the first time it is needed and then reused, and
            // onLocationDisabled asks again through the same instance.
            if (permissionHelper == null) {
                permissionHelper = new PermissionRequester(getActivity(), this);
            }
            permissionHelper.requestPermission(Manifest.permission.CAMERA);
        }
    }

    private void broadcastKeepFailed(int code, String msg) {
        Intent intent = new Intent(Constants.SHOW_KEEP_FAILED_NOTICE_BROADCAST);
        intent.putExtra(Constants.INTENT_KEY_KEEP_FAILED_ERRORCODE, code);
        intent.putExtra(Constants.INTENT_KEY_KEEP_FAILED_ERRORMSG, msg);

        // Sent through LocalBroadcastManager on the application context, so only receivers
        // registered with that manager in this process get the code and message.
        LocalBroadcastManager.getInstance(HiFrameworkApplication.getInstance()).sendBroadcast(intent);

    }

    /**
     * 为了刷新图片
     */
    private void notifyPresenterVisible(boolean isVisible) {
        if (isVisible) {
            // The presenter is null until onCreateView has built it, so early visibility changes
            // do nothing, and becoming hidden never triggers a load.
            if (presenter != null) {
                presenter.load();
            }
        }
    }

    @Override
    public void setPresenter(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onPermissionGranted() {
        startGather();
    }

    @Override
    public void onLocationDisabled() {
        permissionHelper.requestPermission(android.Manifest.permission.CAMERA);
    }

    @Override
    public void showError(int code, String message) {
        // These two codes are not toasted but broadcast, so that a registered receiver shows the
        // notice; any other error with an empty message shows nothing.
        if (code == 61870124 || code == 61870104) {
            // 广播通知展示失败提示
            broadcastKeepFailed(code, message);
        } else {
            if (!TextUtils.isEmpty(message)) {
                // 展示toast
                ToastUtils.showShort(message);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        notifyPresenterVisible(isVisible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reruns the camera permission check; results under other codes get no
        // handling here beyond the superclass.
        if (requestCode == 1) {
            checkCameraPermission();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 快速点击时不做操作
        if ((id == R.id.intent_face_button || id == R.id.face_again_txt) && !isDoubleClick()) {
            checkCameraPermission();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The account restore must run before the presenter is created, because its constructor
        // reads personId and accountName from HiCoreServerClient only once.
        if (savedInstanceState != null) {
            AccountInfo info = savedInstanceState.getParcelable(Constants.BUNDLE_KEY_ACCOUNT_INFO);
            if (info != null) {
                HiAccount hiAccount = new HiAccount();
                hiAccount.setAccountName(info.getAccountName());
                hiAccount.setCasAddress(info.getCasAddress());
                hiAccount.setCoreAddress(info.getCoreAddress());
                hiAccount.setCTGT(info.getCTGT());
                hiAccount.setMultiRouteId(info.getMultiRouteId());
                hiAccount.setPersonId(info.getPersonId());
                hiAccount.setPersonName(info.getPersonName());
                hiAccount.setPlatformAddress(info.getPlatformAddress());
                hiAccount.setUserIndexCode(info.getUserIndexCode());

                HiCoreServerClient.getInstance().setAccountInfo(hiAccount);
            }
        }

        // No reference is kept here; the presenter stores itself in this fragment through
        // setPresenter.
        new FaceDetectDetailPresenter(this);
        View root = inflater.inflate(R.layout.isms_facedetectphone_fragment_facedetect_detail, container, false);
        initViews(root);

        return root;
    }

    @Override
    public void onDestroy() {
        // Glide.with needs an attached fragment, and clearing cancels any pending request and
        // releases the image held by faceInfoImg.
        if (getActivity() != null) {
            Glide.with(this).clear(faceInfoImg);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads on every resume, so the picture is refreshed after returning from
        // GatherFaceActivity.
        notifyPresenterVisible(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is stored when no account is signed in, and onCreateView then skips the restore.
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();

        if (hiAccount != null) {
            AccountInfo info = new AccountInfo();
            info.setAccountName(hiAccount.getAccountName());
            info.setCasAddress(hiAccount.getCasAddress());
            info.setCoreAddress(hiAccount.getCoreAddress());
            info.setCTGT(hiAccount.getCTGT());
            info.setMultiRouteId(hiAccount.getMultiRouteId());
            info.setPersonId(hiAccount.getPersonId());
            info.setPersonName(hiAccount.getPersonName());
            info.setPlatformAddress(hiAccount.getPlatformAddress());
            info.setUserIndexCode(hiAccount.getUserIndexCode());
            outState.putParcelable(Constants.BUNDLE_KEY_ACCOUNT_INFO, info);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            ProgressDialogUtils.showProgressDialogWithTip(getActivity(), R.string.isms_facedetectphone_loading);
        } else {
            ProgressDialogUtils.dismissProgressDialog();
        }
    }

    @Override
    public void showFaceImage(GlideUrl glideUrl) {
        if (glideUrl == null) {
            // 未找到图片
            faceLayout.setVisibility(View.VISIBLE);
            faceInfoLayout.setVisibility(View.GONE);

        } else {
            // 展示图片
            faceLayout.setVisibility(View.GONE);
            faceInfoLayout.setVisibility(View.VISIBLE);

            // The request is sized to faceInfoImg's current width and height and shows the error
            // drawable if loading fails.
            RequestBuilder<Drawable> req = Glide.with(this)
                    .load(glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(faceInfoImg.getWidth(), faceInfoImg.getHeight())
                    .dontTransform()
                    .error(R.drawable.isms_facedetectphone_icon_load_face_error)
                    .fitCenter();
            req.into(faceInfoImg);
        }
    }
}
