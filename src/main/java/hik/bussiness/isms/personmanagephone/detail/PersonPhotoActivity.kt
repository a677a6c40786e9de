/*
 * Shows one person's face photo sized to the screen and lets the user replace it. The person bean
 * arrives in the launching intent. Observers are registered in onCreate. Once the window is
 * attached, the view is sized and PersonPhotoViewModel is asked for the picture; a returned URL is
 * loaded by Glide, and a failed state swaps in a default image. The retake text opens a source
 * sheet that forwards the same bean to either the face capture screen or the picture picker.
 */
package hik.bussiness.isms.personmanagephone.detail

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import hik.bussiness.isms.personmanagephone.PersonManageInjector
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.bussiness.isms.personmanagephone.showPhotoSourceSheet
import hik.common.isms.basic.base.BaseActivity
import kotlinx.android.synthetic.main.pmphone_activity_person_photo.*

class PersonPhotoActivity : BaseActivity() {
    // Read lazily on first use; the cast throws if the extra is absent or is not a
    // SimplePersonData.
    private val personData by lazy {
        this.intent.getParcelableExtra<Parcelable>("isms_pm_person_data_bean") as SimplePersonData
    }
    private val personName by lazy { personData.personName }
    private val personPicUrl by lazy { personData.personPicUrl }
    private val personId by lazy { personData.personId }
    // The injector's factory supplies the repository, and ViewModelProviders returns the same
    // instance across configuration changes.
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            PersonManageInjector.createViewModelFactory()
        ).get(PersonPhotoViewModel::class.java)
    }
    // Captured when the activity object is constructed, so it holds the width at that moment.
    private val screenWidth = ScreenUtils.getScreenWidth()

    // Forwards the same bean under the key this activity read it from, so the picker sees the same
    // person.
    private fun openPictureSelect() {
        startActivity(Intent(this, PictureSelectActivity::class.java).apply {
            putExtra(
                "isms_pm_person_data_bean",
                personData
            )
        })
    }

    // Forwards the bean the same way as openPictureSelect, for camera capture.
    private fun openFaceGather() {
        startActivity(Intent(this, FaceGatherActivity::class.java).apply {
            putExtra(
                "isms_pm_person_data_bean",
                personData
            )
        })
    }

    private fun setupTitleBar() {
        title_bar.setTitleTextStr(personName)
        title_bar.setLeftViewOnClickListener { this.finish() }
    }

    private fun observeLiveData() {
        viewModel.resultLiveData.observe(this, Observer {
            // The view model sets null before each request, and that null is skipped here, so the
            // previous image stays visible until a new URL arrives.
            it?.let { bitmap ->
                val options = RequestOptions()
                    .override(person_photo_image.width, person_photo_image.height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform()
                    .placeholder(R.drawable.pmphone_img_placeholder_white_md)
                    .error(R.drawable.pmphone_default_no_pic_white_md)

                // Loading into the same view cancels any earlier Glide request still pending for
                // it.
                com.bumptech.glide.Glide
                    .with(this)
                    .load(bitmap)
                    .apply(options)
                    .listener(object :
                        RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: com.bumptech.glide.load.engine.GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The error drawable is shown centred at its natural size rather than
                            // stretched; returning false lets Glide still apply it.
                            this@PersonPhotoActivity.person_photo_image.scaleType =
                                ImageView.ScaleType.CENTER
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: com.bumptech.glide.load.DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A real photo is stretched to fill the fixed 4:3 box; returning false
                            // lets Glide set the drawable itself.
                            this@PersonPhotoActivity.person_photo_image.scaleType =
                                ImageView.ScaleType.FIT_XY
                            return false
                        }
                    })
                    .into(person_photo_image)
            }
        })
        // Covers repository failures, where no URL exists and Glide is never called.
        viewModel.stateLiveData.observe(this, Observer {
            if (it != null && it.status == Status.FAILED) {
                person_photo_image.scaleType = ImageView.ScaleType.CENTER
                person_photo_image.setImageResource(R.drawable.pmphone_default_no_pic_white_md)
            }
        })
    }


    // Runs after onCreate has inflated the layout. Example: a 1080px-wide screen at density 3
    // gives 56dp = 168px, so (1080 - 168) * 4 / 3 = 1216px. Multiplying before dividing keeps the
    // integer result exact here.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Photo height is 4/3 of the screen width minus 56dp
        val height = (screenWidth - SizeUtils
            .dp2px(56f)) * 4 / 3
        person_photo_image.layoutParams.height = height
        // Each attach submits again; if the URL or id is empty, nothing is requested.
        viewModel.submitIfValid(personPicUrl, personId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_person_photo)
        setupTitleBar()
        observeLiveData()
        // The sheet offers a camera capture or a system picture pick.
        detaction_again_text.setOnClickListener {
            showPhotoSourceSheet(
                activity = this,
                onTakePhoto = this::openFaceGather,
                onSelectFromSystem = this::openPictureSelect
            )
        }
    }
}
