/*
 * Runs the front-camera face capture. It waits for the SurfaceView's surface, builds one
 * FaceCamera whose preview is the screen width wide and 4/3 of that width high, and starts it on
 * the surface holder. The detector reports three things. Face rectangles are drawn in
 * DrawFaceRectView and hidden when there is no face. Pose codes are turned into tips on the
 * TextView through PoseTipRunnable. The final face image bytes are sent to
 * GatherFaceResultActivity, and then this activity finishes. surfaceReady links the surface
 * callbacks to onResume and onPause, so the camera starts once a surface exists and stops on
 * pause. Whether HiCoreServerClient holds an account decides the title and whether the help button
 * shows.
 */
package hik.bussiness.isms.facedetectphone.facedetect.gatherface;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.facedetectphone.R;
import hik.bussiness.isms.facedetectphone.widgets.DrawFaceRectView;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.basic.base.ActivityStack;
import hik.common.isms.basic.base.LazyFragment;
import hik.common.isms.facedetect.FaceCamera;
import hik.common.isms.facedetect.FaceNeedPoseType;
import hik.common.isms.facedetect.remote.CameraType;

import java.lang.ref.SoftReference;

/**
 * 采集人脸图片Fragment
 */
public class GatherFaceFragment extends LazyFragment implements
        FaceCamera.FaceDetectListener,
        SurfaceHolder.Callback,
        FaceCamera.PoseResultListener {

    private static final String TAG = GatherFaceFragment.class.getSimpleName();

    private SurfaceView surfaceView;
    private TextView tipTextView;
    private ImageView faceImageView;
    private DrawFaceRectView faceRectView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume uses it to choose between
     * starting detection at once and waiting for surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Built on the first startDetection call and reused across pause and resume. It is only
     * dropped in onDestroy.
     */
    private FaceCamera faceDetector;
    /**
     * Set in onCreateView, which runs before onViewCreated uses it for the title and help button.
     */
    private boolean hasAccount;

    /**
     * Last pose code passed to the tip task. It starts at 0, so a first reported pose of 0 is
     * ignored and the layout's initial tip text stays.
     */
    private int lastPose;
    /**
     * Created on the first pose change and then reused. It is kept as a field so a pending post
     * can be removed from the TextView.
     */
    private PoseTipRunnable poseTipTask;


    /**
     * 根据SurfaceHolder启动人脸摄像机
     *
     * @param surfaceHolder SurfaceView的Holder
     */
    private void startDetection(SurfaceHolder surfaceHolder) {

        // Without an attached activity the camera is not started.
        if (getActivity() == null) {
            return;
        }

        // View heights and the detector are set up only on the first call. Later calls from
        // onResume reuse the same FaceCamera and only restart the camera.
        if (faceDetector == null) {
            //调整预览相关视图高度
            adjustViewHeight(faceImageView);
            adjustViewHeight(faceRectView);
            adjustViewHeight(surfaceView);

            //构造人脸检测器
            FaceCamera.CameraConfigBuilder otherConfigBuilder
                    = new FaceCamera.CameraConfigBuilder();

            otherConfigBuilder.setTargetHeight(480);
            // The surface is W wide and 4/3·W high, where W is the screen width. For W = 1080 that is
            // 1080×1440, the same height adjustViewHeight gives the views.
            otherConfigBuilder.setSurfaceSize(ScreenUtils.getScreenWidth(),
                    (int) (ScreenUtils.getScreenWidth() * 4 / 3f));
            otherConfigBuilder.setFps(5);
            otherConfigBuilder.setHikLibEnabled(true);
            otherConfigBuilder.setEyeDistanceThreshold(100);
            otherConfigBuilder.setCenterTolerance(SizeUtils.dp2px(30));
            // The ROI offset is x = W/2 and y = 0.425 of the 4/3·W surface height. For W = 1080
            // that gives (540, 612).
            otherConfigBuilder.setRoiOffset(ScreenUtils.getScreenWidth() / 2,
                    (int) (ScreenUtils.getScreenWidth() * 4 / 3f * 0.425));

            faceDetector = otherConfigBuilder.build();
        }

        //检测到人脸时回调
        faceDetector.setFaceDetectListener(this);
        //检测过程中的姿态提示信息返回
        faceDetector.setPoseResultListener(this);
        try {
            faceDetector.startCamera(surfaceHolder, CameraType.FRONT);
        } catch (Exception e) {
            e.printStackTrace();
            // If the front camera cannot be started, the host activity is finished through
            // ActivityStack.
            ActivityStack.getInstance().finishActivity(getActivity());
        }
    }


    public static GatherFaceFragment newInstance() {
        return new GatherFaceFragment();
    }

    /**
     * Sets the view height to 4/3 of the screen width so it matches the surface size given to the detector.
     */
    private void adjustViewHeight(View view) {
        int screenW = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams surfaceViewLayoutParams = view.getLayoutParams();
        surfaceViewLayoutParams.height = (int) (screenW * 4 / 3f);
        view.setLayoutParams(surfaceViewLayoutParams);
    }

    private void showHelpDialog() {
        // Shows the gather-tip layout in a dialog whose close button dismisses it. The dialog is
        // reachable only when no account is present, because the help button is hidden otherwise.
        final Dialog dialog = new Dialog(getActivity(), R.style.ISMSFaceDetectPhoneDialogTheme);
        final View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.isms_facedetectphone_dialog_gather_tip, null);
        view.findViewById(R.id.local_gather_tip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // The window exists once show has run, and it is then sized to fill the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onFaceRect(RectF faceRectF) {
        // The box is made visible for each reported rectangle. onNoFace, onPause and onFaceImage
        // hide it again.
        this.faceRectView.setVisibility(View.VISIBLE);
        if (faceDetector != null) {
            faceRectView.setRect(faceRectF);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        hasAccount = HiCoreServerClient.getInstance().getAccountInfo() != null;
        return inflater.inflate(R.layout.isms_facedetectphone_fragment_collect_face, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != faceDetector) {
            faceDetector = null;
        }
        if (null != poseTipTask) {
            // Removes any pose tip still queued on the TextView so it does not run after the
            // fragment is destroyed.
            tipTextView.removeCallbacks(poseTipTask);
            poseTipTask = null;
        }
    }

    @Override
    public void onPause() {
        // Stops the camera and hides the box but keeps the detector, so the next startDetection
        // skips setup.
        if (faceDetector != null) {
            faceRectView.setVisibility(View.GONE);
            faceDetector.stopCamera();
        }
        // While the surface is not ready, the holder callback is removed here, and onResume adds
        // it back.
        if (!surfaceReady) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the surface survived the pause, the camera restarts directly. Otherwise start is
        // deferred to surfaceCreated.
        if (surfaceReady) {
            startDetection(this.surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置预览布局
        surfaceView = view.findViewById(R.id.surfaceView);
        tipTextView = view.findViewById(R.id.face_collection_txt1);
        faceRectView = view.findViewById(R.id.faceView);
        faceImageView = view.findViewById(R.id.face_img);

        view.findViewById(R.id.activity_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.getInstance().finishActivity(getActivity());
            }
        });

        ((TextView) view.findViewById(R.id.activity_head_title)).setText(
                hasAccount ? R.string.isms_facedetectphone_collection : R.string.isms_facedetectphone_local_gather
        );

        View viewById = view.findViewById(R.id.activity_head_help);
        viewById.setVisibility(hasAccount ? View.GONE : View.VISIBLE);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        // Keeps the screen on while this preview surface is shown.
        surfaceView.getHolder().setKeepScreenOn(true);
        // Detection starts from surfaceCreated once the surface exists, not from here.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onNoFace() {
        //没有人脸时需要把方框隐藏
        if (View.VISIBLE == faceRectView.getVisibility()) {
            faceRectView.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard starts detection only on the first create after each destroy, because
        // surfaceDestroyed clears surfaceReady.
        if (!surfaceReady) {
            surfaceReady = true;
            startDetection(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onFaceImage(byte[] pictureInfo) {

        faceRectView.setVisibility(View.GONE);
        GLog.v(TAG, "findFaceSuccess,and data.length = " + pictureInfo.length);

        // The bytes travel as the GATHER_PICTURE_BYTE extra that GatherFaceResultActivity reads.
        // This activity then finishes with a slide transition, so Back does not return to the
        // camera.
        Intent intent = new Intent(getActivity(), GatherFaceResultActivity.class);
        intent.putExtra("GATHER_PICTURE_BYTE", pictureInfo);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.isms_facedetectphone_slide_right_in, R.anim.isms_facedetectphone_slide_left_out);
            getActivity().finish();
        }
    }

    @Override
    public void onPoseResult(@FaceNeedPoseType int poseNeedPoseType) {
        // Repeated codes are dropped, so the tip text changes only when the pose changes.
        if (poseNeedPoseType == lastPose) {
            return;
        }
        lastPose = poseNeedPoseType;
        if (poseTipTask == null) {
            poseTipTask = new PoseTipRunnable(tipTextView);
        }
        poseTipTask.setPose(poseNeedPoseType);
        // Any queued post is removed before reposting. At most one tip is pending, and it carries
        // the latest pose.
        tipTextView.removeCallbacks(poseTipTask);
        tipTextView.post(poseTipTask);
    }

    /**
     * Static and holding the TextView only through a SoftReference, so a queued task keeps neither
     * the fragment nor a strong reference to the view. run does nothing if the view has been
     * collected.
     */
    private static class PoseTipRunnable implements Runnable {
        private final SoftReference<TextView> textRef;
        private
        @FaceNeedPoseType
        int pose;

        PoseTipRunnable(TextView v) {
            textRef = new SoftReference<>(v);
        }

        void setPose(@FaceNeedPoseType int pose) {
            this.pose = pose;
        }

        @Override
        public void run() {
            TextView textView = textRef.get();
            if (textView == null) {
                return;
            }
            // Codes 0 and 1 both show the default centre tip. A code not listed, for example -9,
            // falls to default and leaves the current text unchanged.
            switch (pose) {
                case 0:
                case 1:
                    textView.setText(R.string.isms_facedetectphone_default_center);
                    break;
                case -2:
                    textView.setText(R.string.isms_facedetectphone_left_bias);
                    break;

                case -3:
                    textView.setText(R.string.isms_facedetectphone_right_bias);
                    break;

                case -4:
                    textView.setText(R.string.isms_facedetectphone_top_bias);
                    break;

                case -5:
                    textView.setText(R.string.isms_facedetectphone_bottom_bias);
                    break;

                case -6:
                    textView.setText(R.string.isms_facedetectphone_need_near);
                    break;

                case -7:
                    textView.setText(R.string.isms_facedetectphone_need_visible);
                    break;

                case -8:
                    textView.setText(R.string.isms_facedetectphone_need_move_center);
                    break;

                case -1:
                    textView.setText(R.string.isms_facedetectphone_face_to_camera);
                    break;

                case -10:
                    textView.setText(R.string.isms_facedetectphone_need_enough_light);
                    break;

                default:
                    break;
            }

        }

    }
}
