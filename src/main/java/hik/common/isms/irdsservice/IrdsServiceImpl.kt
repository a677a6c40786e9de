/*
 * Runs org and person searches over a Retrofit API whose base address comes from getIrdsAddress,
 * so every request is a Single chain that starts with that lookup. The plain methods return
 * Singles that unwrap each ApiResponse and turn a failure into an ApiException. The overridden
 * callback methods subscribe to those Singles, move delivery to the Android main thread, and pass
 * results to small consumer and handler classes. Keyword org search adds a second request that
 * turns each org's "@"-separated code path into a readable name path.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.ApiException
import hik.common.isms.corewrapper.network.ApiResponse
import hik.common.isms.corewrapper.network.ServiceHelper
import hik.common.isms.corewrapper.net.RetrofitManager
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.body.ExpressionBean
import hik.common.isms.irdsservice.body.SearchOrgReq
import hik.common.isms.irdsservice.body.SearchPersonReq

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class IrdsServiceImpl : ServiceHelper(), IrdsSearchService {

    /**
     * Forwards the data when the response is ok, and otherwise its code and message; only
     * searchOrgsPaged uses it, because it receives the raw ApiResponse.
     */
    private fun <T> dispatchResult(callback: IrdsCallback<T>, apiResponse: ApiResponse<T>) {
        if (apiResponse.isOk) {
            callback.onSuccess(apiResponse.data)
        } else {
            callback.onError(apiResponse.codeValue, apiResponse.msg)
        }
    }

    /**
     * Builds a new API proxy for the given base address on every call.
     */
    private fun createService(address: String): IrdsOrgPersonApi {
        return RetrofitManager.getInstance().createService(IrdsOrgPersonApi::class.java, address)
    }

    private fun getIrdsAddress(): Single<String> {
        return getWebUrl("irds", "irds")
    }

    // Looks up the names of all org codes in pathMap and builds each org's path name from them
    private fun resolveOrgPathNames(pathMap: HashMap<String, String>, orgList: OrgList, orgs: List<OrgBean>): Single<OrgList> {
        // This runs inside map, so the org info request uses a blocking execute() on the thread
        // the chain runs on, and anything it throws becomes an error of the returned Single.
        return getIrdsAddress().map {
            val body = HashMap<String, Any>()
            body["orgIndexCodes"] = pathMap.keys.toTypedArray()
            val apiService = createService(it)
            val orgInfoResponse = apiService.queryOrgInfo(
                getClientToken(), RetrofitManager.createRequestBody(body)
            ).execute()
            // HTTP-level failures, and after them non-ok results caught by unwrapResponseData,
            // both end the chain with an ApiException.
            val orgInfoApiResponse = ApiResponse.parseResponse(orgInfoResponse)
            if (orgInfoApiResponse.isHttpError) {
                throw ApiException(orgInfoApiResponse.codeValue, orgInfoApiResponse.msg)
            }

            val orgInfoList = unwrapResponseData(orgInfoApiResponse)
            // With no org info, the list comes back unchanged and no orgPathName is set.
            if (orgInfoList.isNullOrEmpty()) {
                return@map orgList
            }

            // Overwrites the empty placeholders the caller put in; a bean without a code is stored
            // under the empty key.
            for (orgBean in orgInfoList) {
                pathMap[orgBean.orgIndexCode ?: ""] = orgBean.orgName ?: ""
            }

            // One builder is reused and cleared for each org. Example: orgPath "@A@B@" with A
            // named "HQ" and B named "Sales" gives "HQ/Sales/". A code the server did not return
            // keeps its empty placeholder, giving "/Sales/". A null orgPath gives "".
            val pathName = StringBuilder()
            orgs.forEach {
                pathName.clear()
                it.orgPath?.let { s ->
                    s.split("@").filter { it.isNotEmpty() }.forEach { name ->
                        pathName.append(pathMap[name])
                        pathName.append("/")
                    }
                }
                it.orgPathName = pathName.toString()
            }
            // When searchOrgByKeyword calls this, orgs is the same list as orgList.list, so this
            // stores back the beans just updated.
            orgList.list = orgs
            orgList
        }
    }

    /**
     * Turns a non-ok response into an ApiException so it reaches the subscriber's error handler;
     * otherwise returns data as is.
     */
    private fun <T> unwrapResponseData(apiResponse: ApiResponse<T>): T {
        if (!apiResponse.isOk) {
            throw ApiException(apiResponse.codeValue, apiResponse.msg)
        }
        return apiResponse.data
    }

    fun getPersonByOrg(orgIndexCode: String, pageNum: Int, pageSize: Int): Single<PersonList> {
        // flatMap runs the person list request after the address lookup, and the map below turns a
        // non-ok response into an error.
        return getIrdsAddress().flatMap {
            val body = HashMap<String, Any>()
            body["userId"] = getUserIndexCode()
            body["orgIndexCode"] = orgIndexCode
            body["pageNo"] = pageNum
            body["pageSize"] = pageSize
            createService(it).queryPersonList(
                getClientToken(), RetrofitManager.createRequestBody(body)
            )
        }.map {
            unwrapResponseData(it)
        }
    }

    fun getRootOrg(): Single<OrgList> {
        return getIrdsAddress().flatMap {
            val body = HashMap<String, Any>()
            body["userId"] = getUserIndexCode()
            // Asks for one fixed page, page 1 with size 50, so at most 50 orgs come back.
            body["parentOrgIndexCode"] = "-1"
            body["pageNo"] = 1
            body["pageSize"] = 50
            createService(it).querySubOrgs(
                getClientToken(), RetrofitManager.createRequestBody(body)
            )
        }.map {
            unwrapResponseData(it)
        }
    }

    fun searchOrgByKeyword(keyword: String): Single<OrgList> {
        return getIrdsAddress().map {
            // Asks for a fixed page 1 of size 100, with a single status filter expression.
            val body = SearchOrgReq(
                getUserIndexCode(), keyword, 1, 100, arrayListOf(
                    ExpressionBean(
                        "status", 0, arrayOf("0")
                    )
                )
            )
            val orgListResponse =
                createService(it).searchOrgs(getClientToken(), body).execute()
            val orgListResp = ApiResponse.parseResponse(orgListResponse)
            if (orgListResp.isHttpError) {
                throw ApiException(orgListResp.codeValue, orgListResp.msg)
            }
            unwrapResponseData(orgListResp)
        }.flatMap {
            val list = it.list
            // Returns early when nothing matched, which skips the second request for names.
            if (it.total == 0 || list.isNullOrEmpty()) {
                return@flatMap Single.just(it)
            }
            // The HashMap keeps each distinct code once across all paths. For example, paths
            // "@A@B@" and "@A@C@" give keys A, B and C, which are resolved in one request.
            val pathMap = HashMap<String, String>()
            for (orgBean in list) {
                orgBean.orgPath?.split("@")?.filter { it.isNotEmpty() }?.forEach {
                    pathMap[it] = ""
                }
            }
            resolveOrgPathNames(pathMap, it, list)
        }
    }

    fun searchPersonByKeyword(keyword: String): Single<PersonList> {
        // Uses the same blocking request and error handling as the org keyword search, without the
        // path-name step.
        return getIrdsAddress().map {
            val body = SearchPersonReq(
                getUserIndexCode(), keyword, 1, 100, arrayListOf(
                    ExpressionBean(
                        "status", 0, arrayOf("0")
                    )
                )
            )
            val personListResponse =
                createService(it).searchPersons(getClientToken(), body).execute()
            val personListResp = ApiResponse.parseResponse(personListResponse)
            if (personListResp.isHttpError) {
                throw ApiException(personListResp.codeValue, personListResp.msg)
            }
            unwrapResponseData(personListResp)
        }
    }

    override fun searchOrgByKeyword(keyword: String, callback: IrdsCallback<OrgList>): Disposable {
        // Delivers results on the Android main thread; disposing the returned Disposable stops the
        // callbacks.
        return searchOrgByKeyword(keyword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OrgSearchSuccessConsumer(
                    callback
                ), OrgSearchErrorHandler(callback)
            )
    }

    override fun searchPersonByKeyword(
        keyword: String, callback: IrdsCallback<PersonList>
    ): Disposable {
        return searchPersonByKeyword(keyword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PersonSearchSuccessConsumer(
                    callback
                ), PersonSearchErrorHandler(callback)
            )
    }

    override fun getAllOrgs(callback: IrdsCallback<OrgList>): Disposable {
        // Returns only the single page that getRootOrg asks for.
        return getRootOrg().observeOn(AndroidSchedulers.mainThread()).subscribe(
            RootOrgSuccessConsumer(
                callback
            ),
            RootOrgErrorHandler(callback)
        )
    }

    override fun searchPersonsPaged(
        orgIndexCode: String, pageNo: Int, pageSize: Int, callback: IrdsCallback<PersonList>
    ): Disposable {
        // The page number and size also go to the error handler, so it can report an empty page
        // that matches the request.
        return getPersonByOrg(
            orgIndexCode,
            pageNo,
            pageSize
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
            PersonByOrgSuccessConsumer(
                callback
            ), PersonByOrgErrorHandler(callback, pageNo, pageSize)
        )
    }

    override fun searchOrgsPaged(
        parentOrgCode: String, pageNo: Int, pageSize: Int, callback: IrdsCallback<OrgList>
    ): Disposable {
        // Unlike the other callback methods, this applies no observeOn, so the callback runs on
        // the thread that emits the response. Non-ok responses go through dispatchResult, and
        // thrown errors go through ChildOrgErrorHandler.
        return getIrdsAddress().flatMap {
            val body = HashMap<String, Any>()
            body["userId"] = getUserIndexCode()
            body["parentOrgIndexCode"] = parentOrgCode
            body["pageNo"] = pageNo
            body["pageSize"] = pageSize
            createService(it).querySubOrgs(
                getClientToken(), RetrofitManager.createRequestBody(body)
            )
        }.subscribe({
            dispatchResult(callback, it)
        }, ChildOrgErrorHandler(callback))
    }
}
