/*
 * Data access for browsing organizations and persons, loading face pictures, keeping search
 * history and uploading faces. Network methods report through callbacks and return a Disposable
 * that the caller can dispose to stop the request. The history methods take no callback.
 * uploadFacePicture returns nothing and reports only through its FaceDetectCallback.
 */
package hik.bussiness.isms.personmanagephone.data

import com.bumptech.glide.load.model.GlideUrl
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import hik.common.isms.facedetect.remote.FaceDetectCallback
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import io.reactivex.disposables.Disposable

interface PersonRepository {
    fun getRootOrgs(callback: IrdsCallback<OrgList>): Disposable

    fun getChildOrgs(parentOrgCode: String, pageNo: Int, callback: IrdsCallback<OrgList>): Disposable

    fun getChildPersons(parentOrgCode: String, pageNo: Int, callback: IrdsCallback<PersonList>): Disposable

    fun getFacePicture(picUrl: String, personId: String, callback: IrdsCallback<GlideUrl>): Disposable

    fun searchOrgs(keyword: String, callback: IrdsCallback<OrgList>): Disposable

    fun searchPersons(keyword: String, callback: IrdsCallback<PersonList>): Disposable

    fun saveSearchKeyword(keyword: String)

    fun getSearchHistory(): List<PMSearchKey>

    fun clearSearchHistory()

    fun uploadFacePicture(
        personId: String,
        facePicData: ByteArray,
        callback: FaceDetectCallback<String>
    )
}
