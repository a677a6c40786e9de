/*
 * Passes a successful keyword org search result straight to the callback's onSuccess.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.OrgList

import io.reactivex.functions.Consumer

internal class OrgSearchSuccessConsumer(private val callback: IrdsCallback<OrgList>) :
    Consumer<OrgList> {
    override fun accept(list: OrgList) {
        callback.onSuccess(list)
    }
}
