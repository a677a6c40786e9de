/*
 * Declares the five POST endpoints of the organisation and person service as a Retrofit interface.
 * Every call sends the session token in a "token" header and returns its payload wrapped in
 * ApiResponse. Keyword searches take typed request objects, while the other queries take a
 * prebuilt RequestBody that the caller serialises. The org-info query and both searches return
 * Call for the caller to execute, and the sub-organisation and person-list queries return Single,
 * which needs an RxJava call adapter registered with Retrofit.
 */
package hik.common.isms.irdsservice

import okhttp3.RequestBody

import hik.common.isms.corewrapper.network.ApiResponse
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.body.SearchOrgReq
import hik.common.isms.irdsservice.body.SearchPersonReq

import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface IrdsOrgPersonApi {

    /**
     * Answers with an array of OrgBean rather than an OrgList.
     */
    @POST("service/rs/v2/org/orgIndexCode/orgInfo")
    fun queryOrgInfo(@Header("token") token: String, @Body body: RequestBody): Call<ApiResponse<Array<OrgBean>>>

    @POST("service/rs/v2/org/advance/orgList")
    fun searchOrgs(@Header("token") token: String, @Body body: SearchOrgReq): Call<ApiResponse<OrgList>>

    @POST("service/rs/v2/person/advance/personList")
    fun searchPersons(@Header("token") token: String, @Body body: SearchPersonReq): Call<ApiResponse<PersonList>>

    @POST("service/rs/v2/org/parentOrgIndexCode/subOrgList")
    fun querySubOrgs(@Header("token") token: String, @Body body: RequestBody): Single<ApiResponse<OrgList>>

    @POST("service/rs/v2/person/orgIndexCode/personList")
    fun queryPersonList(@Header("token") token: String, @Body body: RequestBody): Single<ApiResponse<PersonList>>
}
