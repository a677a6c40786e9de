/*
 * Runs a camera face-capture screen for one person. It reads a SimplePersonData from the launching
 * intent, waits until camera permission is granted and a SurfaceHolder is ready, then starts
 * FaceCamera with a portrait 3:4 preview. Detection callbacks show or hide a face rectangle, and
 * pose codes become tip text posted to the UI thread. A captured face image is stored in the
 * person data and handed to FaceResultActivity. Three flags coordinate start-up: cameraPermitted,
 * surfaceReady and cameraStartPending.
 */
package hik.bussiness.isms.personmanagephone.face.gather

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.view.SurfaceHolder
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.gxlog.GLog
import com.yanzhenjie.permission.AndPermission
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.facedetect.FaceCamera
import hik.common.isms.facedetect.FaceNeedPoseType
import hik.common.isms.facedetect.remote.CameraType
import hik.hui.dialog.ModalDialog
import kotlinx.android.synthetic.main.pmphone_activity_face_gather.*
import java.lang.ref.SoftReference

class FaceGatherActivity : BaseActivity(), SurfaceHolder.Callback, FaceCamera.FaceDetectListener,
        FaceCamera.PoseResultListener {

    /**
     * Last pose code shown; it starts at 0, so an initial pose result of 0 posts no tip update.
     */
    private var currentTipCode: Int = 0
    private var tipUpdater: TipTextUpdater? = null
    private val personData: SimplePersonData by lazy {
        // The cast throws if the extra is absent or of another type, so the launcher must supply
        // this key.
        intent.getParcelableExtra<Parcelable>("isms_pm_person_data_bean") as SimplePersonData
    }
    private val personName by lazy { personData.personName }
    private val personId by lazy { personData.personId }
    private var cameraFacing = CameraType.BACK
    private var surfaceReady = false
    private var cameraPermitted = false
    /**
     * True while the camera should be (re)started; cleared only after startCamera succeeds and set
     * again in onPause.
     */
    private var cameraStartPending = true
    private val screenWidth = ScreenUtils.getScreenWidth()

    /**
     * Built on first use; for a 1080 px wide screen the surface is 1080x1440 and the ROI offset is
     * (540, 612), i.e. horizontal centre and 0.425 of the height.
     */
    private val faceDetector by lazy {
        val wm = this@FaceGatherActivity.windowManager
        val display = wm.defaultDisplay
        val rotation = display.rotation
        FaceCamera.CameraConfigBuilder().run {
            setTargetHeight(480)
            setSurfaceSize(screenWidth, (screenWidth * 4 / 3f).toInt())
            setFps(5)
            setHikLibEnabled(true)
            setEyeDistanceThreshold(100)
            setCenterTolerance(SizeUtils.dp2px(30f))
            setRoiOffset(screenWidth / 2, (screenWidth * 4 / 3f * 0.425).toInt())
            setDisplayRotation(rotation)
            build()
        }
    }

    /**
     * Holds the TextView through a SoftReference so a posted runnable does not keep it strongly
     * reachable; codes not matched below leave the text unchanged.
     */
    private class TipTextUpdater(textView: TextView) : Runnable {
        private val textRef: SoftReference<TextView> = SoftReference(textView)
        private var tipCode: Int = 0

        fun setTipCode(tipCode: Int) {
            this.tipCode = tipCode
        }

        override fun run() {
            textRef.get()?.apply {
                when (tipCode) {
                    -4 -> setText(R.string.pmphone_top_bias)
                    -5 -> {
                        setText(R.string.pmphone_bottom_bias)
                    }
                    -2 -> setText(R.string.pmphone_left_bias)
                    -10 -> setText(R.string.pmphone_need_enough_light)
                    -8 -> {
                        setText(R.string.pmphone_need_move_center)
                    }
                    -6 -> setText(R.string.pmphone_need_near)
                    -7 -> setText(R.string.pmphone_need_visible)
                    -3 -> setText(R.string.pmphone_right_bias)
                    // Codes 0 and 1 share the default centred prompt.
                    0,
                    1 -> setText(R.string.pmphone_default_center)
                    -1 -> setText(R.string.pmphone_gather_top_tips)
                }
            }
        }
    }

    override fun onFaceRect(faceRectF: RectF) {
        face_rect_view.visibility = View.VISIBLE
        face_rect_view.setFaceRect(faceRectF)
    }

    /**
     * Stretches the preview, background and face overlay to the same 4:3 height the detector's
     * surface size assumes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adjustViewHeights()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_face_gather)

        initViews()

        // With permission already present, the camera starts once surfaceCreated fires; otherwise
        // the grant path later calls resumeDetection.
        if (AndPermission.hasPermissions(this, "android.permission.CAMERA")) {
            cameraPermitted = true
        } else {
            cameraPermitted = false
            requestCameraPermission()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops any tip runnable still queued on the view so it cannot run after destruction.
        if (tipUpdater != null) top_tip_text.removeCallbacks(tipUpdater)
        tipUpdater = null
    }

    override fun onNoFace() {
        if (face_rect_view.visibility == View.VISIBLE) {
            face_rect_view.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        face_rect_view.visibility = View.GONE
        // Stopping here and marking the start as pending makes the next onResume reopen the
        // camera.
        faceDetector.stopCamera()
        cameraStartPending = true
        // Only unregisters when no surface exists; resumeDetection registers the callback again in
        // that case.
        if (!surfaceReady) {
            surface_view.holder.removeCallback(this)
            surfaceReady = false
        }
    }

    override fun onResume() {
        super.onResume()
        resumeDetection()
    }

    /**
     * If the surface survived the pause, surfaceCreated will not fire again, so detection starts
     * directly; otherwise registering the callback lets surfaceCreated start it.
     */
    private fun resumeDetection() {
        if (cameraPermitted && cameraStartPending) {
            if (surfaceReady) {
                startDetection(surface_view.holder)
            } else {
                surface_view.holder.addCallback(this)
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Guards against starting the camera twice for one surface.
        if (!surfaceReady) {
            surfaceReady = true
            startDetection(holder)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        // Forces the next resume to wait for a new surface before starting.
        surfaceReady = false
    }

    /**
     * Marks the picture as camera-captured and puts the bytes into the same person object before
     * forwarding it; the camera keeps running until onPause.
     */
    override fun onFaceImage(data: ByteArray) {
        face_rect_view.visibility = View.GONE
        GLog.v("FaceGatherActivity", "findFaceSuccess,and data.length = ${data.size}")
        val intent = Intent(this, FaceResultActivity::class.java)
        personData.apply {
            picFromDCIM = false
            facePicData = data
        }
        intent.putExtra("isms_pm_person_data_bean", personData)
        startActivity(intent)
    }

    override fun onPoseResult(@FaceNeedPoseType poseType: Int) {
        // Repeated identical codes are ignored to avoid redundant posts.
        if (poseType == currentTipCode) return
        currentTipCode = poseType
        if (tipUpdater == null) tipUpdater = TipTextUpdater(top_tip_text)
        tipUpdater?.setTipCode(poseType)
        // The updater is shared, so removing before posting leaves at most one pending run, which
        // shows the newest code.
        top_tip_text.removeCallbacks(tipUpdater)
        top_tip_text.post(tipUpdater)
    }

    private fun adjustViewHeights() {
        surface_view.layoutParams.height = (screenWidth * 4 / 3f).toInt()
        face_bg_image.layoutParams.height = (screenWidth * 4 / 3f).toInt()
        face_rect_view.layoutParams.height = (screenWidth * 4 / 3f).toInt()
    }

    private fun initViews() {
        title_bar.setTitleTextStr(personName)
        title_bar.setOnClickListener {
            finish()
        }


        surface_view.holder.setKeepScreenOn(true)
        surface_view.holder.addCallback(this)
        // The facing flag flips only after switchCamera succeeds, so a later startCamera reopens
        // the same side; any failure closes the screen.
        switch_camera_image.setOnClickListener {
            try {
                faceDetector.switchCamera()
                if (cameraFacing == CameraType.BACK) {
                    cameraFacing = CameraType.FRONT
                } else if (cameraFacing == CameraType.FRONT) {
                    cameraFacing = CameraType.BACK
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startDetection(holder: SurfaceHolder?) {
        // A surface can arrive before permission; in that case nothing starts until the grant path
        // calls resumeDetection.
        if (!cameraPermitted) return
        faceDetector.setFaceDetectListener(this)
        faceDetector.setPoseResultListener(this)
        try {
            faceDetector.startCamera(holder, cameraFacing)
            // Reached only when startCamera did not throw; a failure finishes the activity
            // instead.
            cameraStartPending = false
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

    }

    /**
     * Both callbacks recheck the real permission state; the request repeats until it is granted or
     * permanently denied, and the latter shows the exit/settings dialog.
     */
    private fun requestCameraPermission() {
        AndPermission.with(this).runtime().permission("android.permission.CAMERA")
                .onGranted {
                    if (AndPermission.hasPermissions(this, "android.permission.CAMERA")) {
                        cameraPermitted = true
                        resumeDetection()
                    } else {
                        requestCameraPermission()
                    }
                }
                .onDenied {
                    if (AndPermission.hasPermissions(this, "android.permission.CAMERA")) {
                        cameraPermitted = true
                        resumeDetection()
                    } else {
                        if (AndPermission.hasAlwaysDeniedPermission(this, it)) {
                            showNoCameraDialog(this)
                        } else {
                            requestCameraPermission()
                        }
                    }
                }
                .start()
    }

    @SuppressLint("InflateParams")
    private fun showNoCameraDialog(context: Context) {
        val modalDialog = ModalDialog.Builder(context).run {
            setTitle(getString(R.string.pmphone_permission_no_camera_hint))
            setMessage(getString(R.string.pmphone_permission_no_need))
            setItems(getString(R.string.pmphone_permission_exit),
                    getString(R.string.pmphone_permission_set))
            create()
        }
        modalDialog.show()
        modalDialog.setButtonClickListeners(View.OnClickListener {
            modalDialog.dismiss()
            finish()
        }, View.OnClickListener {
            modalDialog.dismiss()
            AndPermission.with(this).runtime().setting().start(102)
        })
    }

    /**
     * onResume runs after this returns, so setting the flag is enough for resumeDetection to start
     * the camera; still missing permission triggers another request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            102 -> {
                if (AndPermission.hasPermissions(this, "android.permission.CAMERA")) {
                    cameraPermitted = true
                } else {
                    requestCameraPermission()
                }
            }
        }
    }
}
