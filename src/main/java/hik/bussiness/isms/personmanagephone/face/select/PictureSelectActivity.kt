/*
 * Shows the device's pictures in a four-column grid and lets the user pick one to run face
 * detection on before moving to the face result screen. Setup is split across lifecycle calls:
 * onCreate builds the title bar and grid, then onAttachedToWindow subscribes to the view model,
 * resets the face SDK and loads pictures once storage read permission is held. Tapping a picture
 * shows a loading overlay and starts detection, and the faceResult observer routes the outcome to
 * showDetectResult. The timer and detection subscriptions are kept in fields so onDestroy can
 * dispose them before the face SDK is released.
 */
package hik.bussiness.isms.personmanagephone.face.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.jude.easyrecyclerview.decoration.SpaceDecoration
import com.yanzhenjie.permission.AndPermission
import hik.bussiness.isms.personmanagephone.PersonManageInjector
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.FaceDetectResult
import hik.bussiness.isms.personmanagephone.data.bean.PictureInfo
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.face.gather.FaceResultActivity
import hik.common.isms.basic.base.BaseActivity
import hik.hui.dialog.ModalDialog
import hik.hui.toast.HuiToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.pmphone_activity_picture_select.*
import java.util.concurrent.TimeUnit

class PictureSelectActivity : BaseActivity() {
    private lateinit var selectAdapter : PictureSelectAdapter
    /**
     * Time at which the loading overlay was last shown, in epoch milliseconds; showDetectResult
     * uses it to work out how much of the minimum display time is left.
     */
    private var lastLoadStartTime : Long = 0
    private var timerDisposable : Disposable? = null
    private var detectDisposable : Disposable? = null

    private val viewModel : FaceSelectViewModel by lazy {
        ViewModelProviders.of(this, PersonManageInjector.createViewModelFactory())
                .get(FaceSelectViewModel::class.java)
    }

    private val personData : SimplePersonData by lazy {
        // The cast is not null-safe, so if the extra is missing it throws on first access, which
        // here is only in openFaceResult.
        intent.getParcelableExtra<Parcelable>("isms_pm_person_data_bean") as SimplePersonData
    }

    private fun initTitleBar() {
        title_bar.setTitleTextStr(getString(R.string.pmphone_select_picture))
        title_bar.setLeftViewOnClickListener(View.OnClickListener { finish() })

        // The empty view starts in its loading state and stays visible until the picture list or a
        // failed network state replaces it.
        recycler_empty_view.visibility = View.VISIBLE
        recycler_empty_view.showLoading()
        // Tapping the error text retries the load and puts the spinner back.
        recycler_empty_view.setErrorTextClickListener(View.OnClickListener {
            viewModel.loadPictures()
            recycler_empty_view.showLoading()
        })
    }

    private fun initRecyclerView() {
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        // Each cell click sends its PictureInfo straight into submitPicture.
        selectAdapter = PictureSelectAdapter(this) {
            submitPicture(it)
        }
        recycler_view.adapter = selectAdapter

        // The 1dp spacing matches the 3dp that the adapter subtracts from the screen width for the
        // three gaps between four columns.
        val decoration = SpaceDecoration(SizeUtils.dp2px(1f))
        decoration.setPaddingHeaderFooter(true)
        decoration.setPaddingEdgeSide(false)
        recycler_view.addItemDecoration(decoration)
    }

    /**
     * This runs after onCreate, so selectAdapter is already set when the observers first deliver
     * data, and the observers are registered before loadPictures is called.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeViewModel()
        viewModel.resetFaceSdk()
        if (!AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            requestStoragePermission()
        } else {
            viewModel.loadPictures()
        }
    }

    private fun observeViewModel() {
        viewModel.pictureList.observe(this, Observer<List<PictureInfo>?> {
            it?.let {
                // addAll appends to what the adapter already holds, so the empty check below looks
                // at the total count, not just this batch.
                selectAdapter.addAll(it)
                if (selectAdapter.getCount() == 0) {
                    recycler_empty_view.visibility = View.VISIBLE
                    recycler_empty_view.showEmpty()
                } else {
                    recycler_empty_view.visibility = View.GONE
                }
            }
        })
        viewModel.networkState.observe(this, Observer<NetworkState?> {
            if (it?.status == Status.FAILED) {
                recycler_empty_view.visibility = View.VISIBLE
                recycler_empty_view.showError()
            }
        })
        viewModel.faceResult.observe(this, Observer<FaceDetectResult?> {
            // A result of 1 takes the success path with the face bytes, and any other value takes
            // the failure path, with the result value reused as the tip code.
            if (it.result == 1) {
                showDetectResult(2, it.faceByte, 1)
            } else {
                showDetectResult(1, null, it.result)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_picture_select)
        initTitleBar()
        initRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
        detectDisposable?.dispose()
        // The face SDK reset in onAttachedToWindow is released here after both subscriptions are
        // disposed.
        viewModel.releaseFaceSdk()
    }

    private fun requestStoragePermission() {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.READ_EXTERNAL_STORAGE")
            .onGranted {
                viewModel.loadPictures()
            }
            .onDenied {
                // A denial callback can still arrive while the permission is held, so it is
                // checked again before giving up.
                if (AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    viewModel.loadPictures()
                } else {
                    // When the user has chosen never to be asked again, only the settings screen
                    // can grant it, so a dialog offers that; otherwise the screen closes.
                    if (AndPermission.hasAlwaysDeniedPermission(this, it)) {
                        showPermissionDialog(this)
                    } else {
                        finish()
                    }
                }
            }
            .start()
    }

    private fun getTipText(code : Int) : String {
        // Codes 1 to 4 each map to their own string, and any other code, including SDK results
        // that are not 1 to 4, gets the reselect tip.
        return when(code) {
            1 -> {
                getString(R.string.pmphone_picture_quality_ok_tips)
            }
            2 -> {
                getString(R.string.pmphone_picture_detect_no_face)
            }
            3 -> {
                getString(R.string.pmphone_picture_detect_eye_distance_error)
            }
            4 -> {
                getString(R.string.pmphone_picture_detect_face_not_center)
            }
            else -> {
                getString(R.string.pmphone_picture_reselect_tips)
            }
        }
    }

    private fun showLoading() {
        lastLoadStartTime = System.currentTimeMillis()
        loading_layout.visibility = View.VISIBLE
        loading_view.showLoading(getString(R.string.pmphone_picture_quality_check_tips))
    }

    // Keeps the loading view up for at least one second before showing the result
    private fun showDetectResult(resultCode : Int, faceBytes : ByteArray?, tipCode : Int) {
        val currentTime = System.currentTimeMillis()
        // For example, a result arriving 300 ms after showLoading waits 700 ms more, and one
        // arriving after 1200 ms is shown at once.
        var delayMillis = if (currentTime - lastLoadStartTime > 1000) 0L else 1000L - (currentTime - lastLoadStartTime)
        timerDisposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Result code 1 shows the tip as an error, and code 2 closes the overlay,
                    // toasts success and opens the result screen; other codes do nothing.
                    when (resultCode) {
                        1 -> {
                            loading_view.showError(getTipText(tipCode))
                            // The error text stays readable for 1500 ms before the overlay is
                            // hidden.
                            loading_layout.postDelayed({
                                loading_layout.visibility = View.GONE
                            }, 1500)
                        }
                        2 -> {
                            loading_layout.visibility = View.GONE
                            HuiToast.show(this, R.mipmap.hui_toast_success, getTipText(tipCode))
                            openFaceResult(faceBytes)
                        }
                    }
                })
    }

    private fun submitPicture(info : PictureInfo) {
        showLoading()
        val picUrl = info.picUrl
        if (!picUrl.isNullOrEmpty()) {
            // The subscription is kept so onDestroy can dispose it if the screen closes during
            // detection.
            detectDisposable = viewModel.detectFaceFromUrl(picUrl)
        } else {
            // A picture with no URL goes down the failure path with tip code 2, the
            // pmphone_picture_detect_no_face string.
            showDetectResult(1, null, 2)
        }
    }

    private fun openFaceResult(facePicData : ByteArray?) {
        // Null face bytes open nothing, so the overlay is already gone and the user stays on the
        // grid.
        facePicData?.let {
            val intent = Intent(this, FaceResultActivity::class.java)
            // The lazily read person object is changed in place and then sent to
            // FaceResultActivity under the same extra key this screen was started with.
            personData.picFromDCIM = true
            personData.facePicData = it
            intent.putExtra("isms_pm_person_data_bean", personData)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 101 is the request code used when opening the permission settings screen in
            // showPermissionDialog; on return the permission is checked again and, if still
            // missing, requested once more.
            101 -> {
                if (AndPermission.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    viewModel.loadPictures()
                } else {
                    requestStoragePermission()
                }
            }
        }
    }

    private fun showPermissionDialog(context: Context) {
        val builder = ModalDialog.Builder(context)
        builder.setTitle(getString(R.string.pmphone_permission_no_storage_hint))
        builder.setMessage(this@PictureSelectActivity.getString(R.string.pmphone_permission_no_need))
        builder.setItems(getString(R.string.pmphone_permission_exit), getString(R.string.pmphone_permission_set))
        val modalDialog = builder.create()
        modalDialog.show()
        // The first button exits the screen, and the second opens the app's permission settings
        // for a result.
        modalDialog.setButtonClickListeners(View.OnClickListener {
            modalDialog.dismiss()
            finish()
        }, View.OnClickListener {
            modalDialog.dismiss()
            AndPermission.with(this).runtime().setting().start(101)
        })
    }
}
