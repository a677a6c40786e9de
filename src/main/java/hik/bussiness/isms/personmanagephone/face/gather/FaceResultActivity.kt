/*
 * Shows a captured or selected face photo and uploads it for the person passed in the intent.
 * Tapping upload calls the view model. The state observer shows a loading overlay while running.
 * On success it publishes an EventBus event and closes this screen along with the screens that led
 * here. On failure it shows the error and hides the overlay after 1.5 seconds. The photo is sized
 * and drawn once the window is attached.
 */
package hik.bussiness.isms.personmanagephone.face.gather

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import hik.bussiness.isms.personmanagephone.PMErrorDescriber
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.data.bean.UploadSuccessEvent
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.bussiness.isms.personmanagephone.PersonManageInjector
import hik.common.isms.basic.base.ActivityStack
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.facedetect.BitmapUtils
import hik.hui.toast.HuiToast
import kotlinx.android.synthetic.main.pmphone_activity_face_result.*
import org.greenrobot.eventbus.EventBus

/**
 * 已采集照片上传界面
 *
 */
class FaceResultActivity : BaseActivity() {

    private val viewModel by lazy {
        ViewModelProviders.of(this, PersonManageInjector.createViewModelFactory()).get(FaceGatherViewModel::class.java)
    }
    private val personData by lazy {
        // The activity needs this extra, because the non-null cast throws when the property is
        // first read without it.
        intent.getParcelableExtra("isms_pm_person_data_bean") as SimplePersonData
    }
    private val personId by lazy {
        personData.personId
    }
    private val pictureData by lazy {
        // Null face data becomes an empty array, which gives no bitmap in showPersonPhoto.
        personData.facePicData ?: ByteArray(0)
    }
    private val isPicFromDcim by lazy {
        personData.picFromDCIM
    }

    private fun setupViews() {
        title_bar.setTitleTextStr(personData.personName)
        title_bar.setLeftViewOnClickListener { finish() }
        upload_text.setOnClickListener {
            viewModel.uploadPicture(personId, pictureData)
        }
    }

    private fun observeUploadState() {
        viewModel.networkState.observe(this, Observer<NetworkState> {
            // Any status other than these three is ignored.
            when (it.status) {
                Status.RUNNING -> {
                    loading_layout.visibility = View.VISIBLE
                    loading_view.showLoading(getString(R.string.pmphone_uploading))
                }
                Status.SUCCESS -> {
                    loading_layout.visibility = View.GONE
                    HuiToast.show(this, R.mipmap.hui_toast_success, getString(R.string.pmphone_upload_success))
                    // The event goes out before navigation, while the view model's result is still
                    // readable.
                    publishUploadEvent()
                    navigateNext()
                }
                Status.FAILED -> {
                    // A missing code becomes -1 and a missing message an empty string before the
                    // error is turned into display text.
                    val showMsg = PMErrorDescriber.describeError(it.code?.toInt() ?: -1, it.msg ?: "")
                    loading_view.showError(showMsg)
                    // The error stays visible for 1.5 seconds before the overlay is hidden.
                    loading_layout.postDelayed({
                        loading_layout.visibility = View.GONE
                    }, 1500)
                }
                else -> {
                }
            }
        })
    }

    private fun navigateNext() {
        // The screen that supplied the picture is closed: the selection screen for gallery
        // pictures, the capture screen otherwise. The photo screen and this activity are closed
        // after it.
        if (isPicFromDcim) {
            ActivityStack.getInstance().finishActivity(PictureSelectActivity::class.java)
        } else {
            ActivityStack.getInstance().finishActivity(FaceGatherActivity::class.java)
        }
        ActivityStack.getInstance().finishActivity(PersonPhotoActivity::class.java)
        finish()
    }

    private fun publishUploadEvent() {
        val uploadEvent = UploadSuccessEvent()
        uploadEvent.personId = personId
        // The view model's result string is used as the picture URL, or an empty string if there
        // is none.
        uploadEvent.facePictureUrl = viewModel.personIdResult.value ?: ""
        uploadEvent.personOrgIndexCode = personData.personOrgIndexCode
        EventBus.getDefault().post(uploadEvent)
    }

    private fun showPersonPhoto() {
        var sourceData = pictureData
        if (!isPicFromDcim) {
            // Only captured pictures are compressed, to a 200 * 1024 byte target, and only for
            // display. The upload still sends the original pictureData, and gallery pictures are
            // decoded as they are.
            sourceData = BitmapUtils.compressToSize(pictureData, 200 * 1024)
        }
        val bitmap = BitmapFactory.decodeByteArray(sourceData, 0, sourceData.size)
        // decodeByteArray returns null for empty or undecodable data, and the image view is then
        // left unchanged.
        if (bitmap != null) {
            person_photo_image.setImageBitmap(bitmap)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Photo height is 4/3 of the screen width minus 56dp, truncated by integer division. For
        // example, 1080 and 168 give 912 * 4 / 3 = 1216.
        val layoutHeight = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56F)) * 4 / 3
        person_photo_image.layoutParams.height = layoutHeight
        showPersonPhoto()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_face_result)
        setupViews()
        // The observer is bound to this activity's lifecycle, so state changes are delivered only
        // while the activity is active.
        observeUploadState()
    }
}
