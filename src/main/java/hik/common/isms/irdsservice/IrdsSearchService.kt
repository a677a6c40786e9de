package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.disposables.Disposable

interface IrdsSearchService {
    /**
     * The paged variants read page pageNo (counted from 1) of pageSize results under the given
     * organisation: its sub-organisations, or its persons. The returned Disposable cancels the
     * request.
     */
    fun searchOrgsPaged(parentOrgCode: String, pageNo: Int, pageSize: Int, callback: IrdsCallback<OrgList>): Disposable
    fun searchPersonsPaged(orgIndexCode: String, pageNo: Int, pageSize: Int, callback: IrdsCallback<PersonList>): Disposable

    /**
     * 搜索组织通过关键字
     *
     * @param keyword 查找的关键字
     * @param callback
     */
    fun searchOrgByKeyword(keyword: String, callback: IrdsCallback<OrgList>): Disposable

    /**
     * 搜索人通过关键字
     *
     * @param keyword 查找的关键字
     * @param callback
     */
    fun searchPersonByKeyword(keyword: String, callback: IrdsCallback<PersonList>): Disposable


    /**
     * 获取组织列表
     * @param callback
     */
    fun getAllOrgs(callback: IrdsCallback<OrgList>): Disposable
}
