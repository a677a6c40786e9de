/*
 * Lists the device's JPEG and PNG images and vets one chosen picture as a face photo, publishing
 * both outcomes through LiveData. loadPictures queries the media store on an io thread, refills
 * the shared pictures list and posts it with a loading, loaded or failed state. detectFaceFromUrl
 * reads the file, runs the face SDK, then checks face count, eye distance, centring and quality in
 * turn, and posts a FaceDetectResult whose code names the first failing step. The picture bytes
 * are attached once the centring check passes, even if the quality check then fails. resetFaceSdk
 * and releaseFaceSdk call the SDK singleton's initFaceHandler and destroyFaceHandler around this
 * detection work.
 */
package hik.bussiness.isms.personmanagephone.face.select

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.provider.MediaStore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.FileIOUtils
import com.gxlog.GLog

import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.bussiness.isms.personmanagephone.data.bean.FaceDetectResult
import hik.bussiness.isms.personmanagephone.data.bean.PictureInfo
import hik.common.isms.corewrapper.ErrorConsumer
import hik.common.isms.facedetect.BitmapUtils
import hik.common.isms.facedetect.DetectionFaceSDK
import hik.common.isms.facedetect.data.bean.FaceInformation

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.math.pow
import kotlin.math.sqrt

class FaceSelectViewModel(dataRepository: PersonRepository) : ViewModel() {
    /**
     * The same list instance is reused by every load: it is cleared at the start of loadPictures
     * and then posted itself as the result.
     */
    private val pictures = ArrayList<PictureInfo>()
    /**
     * Projection for the media query; DATE_ADDED is the column later stored as the picture's
     * modified time.
     */
    private val imageColumns = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATE_ADDED
    )
    val pictureList = MutableLiveData<List<PictureInfo>?>()
    val networkState = MutableLiveData<NetworkState?>()
    val faceResult = MutableLiveData<FaceDetectResult?>()

    fun resetFaceSdk() {
        DetectionFaceSDK.getInstance().initFaceHandler()
    }

    fun releaseFaceSdk() {
        DetectionFaceSDK.getInstance().destroyFaceHandler()
    }

    @SuppressLint("CheckResult")
    fun loadPictures() {
        // Clearing and posting null first makes observers drop the old list before the new query
        // runs; setValue for the loading state means this method must be called on the main
        // thread.
        pictures.clear()
        pictureList.postValue(null)
        networkState.setValue(NetworkState.loading())
        Single.create<List<PictureInfo>> { it: SingleEmitter<List<PictureInfo>> ->
            val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val mResolver = Utils.getApp().contentResolver
            val cursor =
                mResolver.query(
                    imageUri, imageColumns,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    arrayOf("image/jpeg", "image/png"),
                    MediaStore.Images.Media.DATE_MODIFIED + " desc"
                )
            // A null cursor is reported as success with an empty list, not as an error.
            if (cursor == null) {
                it.onSuccess(pictures)
                return@create
            }
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                // Size is stored in kilobytes by integer division, for example 1,536,000 bytes
                // becomes 1500.
                val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024
                val name =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                val modified =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                pictures.add(
                    PictureInfo(
                        name,
                        path,
                        modified,
                        size
                    )
                )
            }
            cursor.close()
            it.onSuccess(pictures)
        }.subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                pictureList.postValue(it)
                networkState.postValue(NetworkState.loaded())
            }, object : ErrorConsumer<Throwable>() {
                override fun accept(throwable: Throwable) {
                    // super.accept runs first, and the failed state is then built from the base
                    // class's exception property.
                    super.accept(throwable)
                    val newState = NetworkState.failed(exception.message, exception.errorCode)
                    networkState.postValue(newState)
                }
            })
    }

    /**
     * Checks run in a fixed order and the first failure wins, so visibleScore 0.9 with poseYaw 35
     * returns -2 even if the pitch is also out of range; 1 means every check passed.
     */
    private fun checkFaceQuality(information: FaceInformation): Int {
        return when {
            information.visibleScore < 0.8f -> {
                GLog.e(
                    "FaceViewModel",
                    "detectFaceByHikLib fail ,face visible score is lower"
                )
                -7
            }
            information.poseYaw > 30 -> {
                GLog.e(
                    "FaceViewModel",
                    "detectFaceByHikLib fail ,face pose too right"
                )
                -2
            }
            information.poseYaw < -30 -> {
                GLog.e(
                    "FaceViewModel",
                    "detectFaceByHikLib fail ,face pose too left"
                )
                -3
            }
            information.posePitch > 25 -> {
                GLog.e(
                    "FaceViewModel",
                    "detectFaceByHikLib fail ,face pose too top"
                )
                -5
            }
            information.posePitch < -25F -> {
                GLog.e(
                    "FaceViewModel",
                    "detectFaceByHikLib fail ,face pose too bottom"
                )
                -4
            }
            information.landmarkConfidence < 0.8f -> {
                GLog.e(
                    "FaceViewModel",
                    "detectFaceByHikLib fail ,landmark config is lower"
                )
                -10
            }
            else -> {
                GLog.d(
                    "FaceViewModel",
                    "********************end detect face by HikLib success*******************"
                )
                1
            }
        }
    }

    /**
     * The returned Disposable is not tracked by this ViewModel, so the caller must dispose it.
     * Result codes: 2 no face, 3 eyes 50 px apart or less, 4 face off centre or scaling failed, 5
     * quality failed, 1 success, -1 error.
     */
    fun detectFaceFromUrl(url: String): Disposable {
        return Observable.create(ObservableOnSubscribe<FaceDetectResult?> {
            // An unreadable file becomes an empty array that is still handed to the detector.
            val urlBody: ByteArray = FileIOUtils.readFile2BytesByStream(url) ?: ByteArray(0)
            val data = DetectionFaceSDK.getInstance().detectFacesInImage(urlBody)
            var image = data.bitmap
            if (data.faceNumber <= 0) {
                image.recycle()
                it.onNext(FaceDetectResult(2, null))
            } else {
                // Only the first detected face is judged.
                val eyesDistance = data.faces[0].eyesDistance()
                if (eyesDistance <= 50) {
                    image.recycle()
                    it.onNext(FaceDetectResult(3, null))
                } else {
                    //scale down images wider than 480
                    var scaleSize: Float = 1.0f
                    // Wide images are shrunk to width 480: a 960x1280 bitmap gets ratio 0.5 and
                    // becomes 480x640.
                    if (image.width > 480) {
                        scaleSize = 480F / image.width
                        // scaleBitmap recycles the original; if it returns null, code 4 is emitted
                        // and the block ends early.
                        image = scaleBitmap(image, scaleSize) ?: run {
                            it.onNext(FaceDetectResult(4, null))
                            return@ObservableOnSubscribe
                        }
                    }
                    //check is in center
                    val midPointOfFirstFace = PointF()
                    data.faces[0].getMidPoint(midPointOfFirstFace)
                    // The midpoint is in the unscaled bitmap's coordinates, so it is multiplied by
                    // scaleSize. For midpoint (500,700) at 0.5 this gives (250,350) against the
                    // centre (240,320), so dx=10, dy=30 and the distance is 31, which passes.
                    val x = (midPointOfFirstFace.x * scaleSize - image.width / 2).toDouble()
                    val y = (midPointOfFirstFace.y * scaleSize - image.height / 2).toDouble()
                    val distance = sqrt(x.pow(2.0) + y.pow(2.0)).toInt()
                    if (distance > 50) {
                        image.recycle()
                        it.onNext(FaceDetectResult(4, null))
                    } else {
                        //check face quality
                        val information = FaceInformation()
                        // The second detection runs on the possibly scaled bitmap and fills
                        // information for the quality check.
                        var result = DetectionFaceSDK.getInstance().detectFace(image, information)
                        if (result == 1) {
                            result = checkFaceQuality(information)
                        }
                        // Every non-success code becomes 5, so the specific quality codes only
                        // reach the log.
                        if (result != 1) {
                            result = 5
                        }
                        image.recycle()
                        //check urlBody size
                        if (urlBody.size > 200 * 1024) {
                            val compressToSize =
                                BitmapUtils.compressToSize(urlBody, 200 * 1024)
                            it.onNext(FaceDetectResult(result, compressToSize))
                        } else {
                            it.onNext(FaceDetectResult(result, urlBody))
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
            .subscribe(Consumer<FaceDetectResult?> {
                // postValue is needed because this runs on an io thread.
                faceResult.postValue(it)
            }, object : ErrorConsumer<Throwable>() {
                override fun accept(throwable: Throwable) {
                    super.accept(throwable)
                    GLog.e(
                        "FaceViewModel",
                        "detectFaceByHikLib error : errorCode is ${exception.errorCode},errorMsg is ${exception.message}"
                    )
                    // Any thrown error is reported to observers as code -1 with no bytes.
                    faceResult.postValue(
                        FaceDetectResult(-1, null)
                    )
                }
            })
    }

    /**
     * Builds a copy scaled by ratio on both axes through a Matrix, recycles the source unless it
     * is already recycled, and returns null for a null source.
     */
    private fun scaleBitmap(origin: Bitmap?, ratio: Float): Bitmap? {
        if (origin == null) {
            return null
        }
        val width = origin.width
        val height = origin.height
        val matrix = Matrix()
        matrix.preScale(ratio, ratio)
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
        if (!origin.isRecycled) {
            origin.recycle()
        }
        return newBM
    }
}
