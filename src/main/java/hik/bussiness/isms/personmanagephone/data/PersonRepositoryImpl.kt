/*
 * Implements PersonRepository on top of ServiceHelper. Organization and person queries go to an
 * IrdsSearchService created on first use, and face upload goes to a FaceDetectDataSource obtained
 * the same way. Search history goes to SearchHistoryStore, keyed by the current user index code
 * and platform address. getFacePicture first resolves the "isfd" web address, then builds a
 * versioned picture URL, and finally hands the caller a GlideUrl carrying the client token header
 * on the main thread.
 */
package hik.bussiness.isms.personmanagephone.data

import android.text.TextUtils
import android.util.Base64
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils
import hik.common.isms.corewrapper.ErrorConsumer
import hik.common.isms.corewrapper.network.ServiceHelper
import hik.common.isms.facedetect.remote.FaceDetectCallback
import hik.common.isms.facedetect.remote.FaceDetectDataSource
import hik.common.isms.facedetect.remote.FaceDetectDataSources
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.IrdsSearchService
import hik.common.isms.irdsservice.ServiceLocator
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.MessageFormat

class PersonRepositoryImpl : ServiceHelper(), PersonRepository {
    /**
     * Created on first access and reused for this repository's lifetime; Kotlin's default lazy is
     * synchronized, so concurrent first calls build it once.
     */
    private val lazyOrgService: IrdsSearchService by lazy {
        ServiceLocator.create()
    }

    private val lazyFaceService: FaceDetectDataSource by lazy {
        FaceDetectDataSources.getDataSource()
    }

    private fun getFaceService(): FaceDetectDataSource {
        return lazyFaceService
    }

    private fun getOrgService(): IrdsSearchService {
        return lazyOrgService
    }

    private fun getISFDObservable(): Single<String> {
        return getWebUrl("isfd", "isfd")
    }

    /**
     * An empty address or picture URL yields "". The address is joined to the path with no
     * separator, so it must already end with a slash.
     */
    private fun formatFacePictureUrl(address: String, pictureUrl: String, personId: String): String {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(pictureUrl)) {
            return ""
        }
        val curVersion = getCachedVersion("isfd")
        if (VersionCompareUtils.compareVersion(curVersion, "1.4.100") >= 0) {
            val formatUrl: String = Base64.encodeToString(pictureUrl.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
            return MessageFormat.format("{0}api/personService/v2/showPersonFacePicture?picUrl={1}&personId={2}", address, formatUrl, personId)
        } else {
            return MessageFormat.format("{0}api/personService/v1/showPersonFacePicture?picUrl={1}&personId={2}", address, pictureUrl, personId)
        }
    }

    override fun getRootOrgs(callback: IrdsCallback<OrgList>): Disposable {
        return getOrgService().getAllOrgs(callback)
    }

    override fun getChildOrgs(parentOrgCode: String, pageNo: Int, callback: IrdsCallback<OrgList>): Disposable {
        // Pages hold a fixed 50 entries; the same size is used for child persons.
        return getOrgService().searchOrgsPaged(parentOrgCode, pageNo, 50, callback)
    }

    override fun getChildPersons(parentOrgCode: String, pageNo: Int, callback: IrdsCallback<PersonList>): Disposable {
        return getOrgService().searchPersonsPaged(parentOrgCode, pageNo, 50, callback)
    }

    override fun getFacePicture(picUrl: String, personId: String, callback: IrdsCallback<GlideUrl>): Disposable {
        return getISFDObservable()
            .map {
                // Runs on whatever thread getWebUrl emits on; only the subscribers below are moved
                // to the main thread.
                formatFacePictureUrl(it, picUrl, personId)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { str ->
                    val builder = LazyHeaders.Builder()
                    // With no client token, the request still sends a Token header with an empty
                    // value.
                    val clientToken = getClientToken() ?: ""
                    builder.addHeader("Token", clientToken)
                    callback.onSuccess(GlideUrl(str, builder.build()))
                },
                object : ErrorConsumer<Throwable>() {
                    override fun accept(throwable: Throwable) {
                        // exception is read only after super.accept has handled the throwable,
                        // so keep this order.
                        super.accept(throwable)
                        // Failures reach the caller as the error code and message that
                        // ErrorConsumer recorded, with "unknown error" when the message is null.
                        callback.onError(exception.errorCode, exception.message ?: "unknown error")
                    }
                })
    }

    override fun searchOrgs(keyword: String, callback: IrdsCallback<OrgList>): Disposable {
        return getOrgService().searchOrgByKeyword(keyword, callback)
    }

    override fun searchPersons(keyword: String, callback: IrdsCallback<PersonList>): Disposable {
        return getOrgService().searchPersonByKeyword(keyword, callback)
    }

    override fun saveSearchKeyword(keyword: String) {
        // History is partitioned by user index code and platform address, so another account or
        // server sees a separate list.
        val userName = getUserIndexCode()
        val serAddress = getPlatformAddress()
        SearchHistoryStore.saveHistory(userName, serAddress, keyword)
    }

    override fun getSearchHistory(): List<PMSearchKey> {
        val userName = getUserIndexCode()
        val serAddress = getPlatformAddress()
        return SearchHistoryStore.queryHistory(userName, serAddress)
    }

    override fun clearSearchHistory() {
        val userName = getUserIndexCode()
        val serAddress = getPlatformAddress()
        SearchHistoryStore.clearHistory(userName, serAddress)
    }

    override fun uploadFacePicture(personId: String, facePicData: ByteArray, callback: FaceDetectCallback<String>) {
        // The second argument is always passed as an empty string here.
        getFaceService().uploadFacePicture(personId, "", facePicData, callback)
    }
}
