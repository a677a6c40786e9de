/*
 * Passes a successful root org result to the callback, asserting with !! that it is non-null.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.OrgList

import io.reactivex.functions.Consumer

internal class RootOrgSuccessConsumer(private val callback: IrdsCallback<OrgList>) :
    Consumer<OrgList> {
    override fun accept(t: OrgList?) {
        callback.onSuccess(t!!)
    }
}
