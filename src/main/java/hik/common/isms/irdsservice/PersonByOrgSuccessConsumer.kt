/*
 * Passes a successful paged person-by-org result to the callback, asserting with !! that it is
 * non-null.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.functions.Consumer

internal class PersonByOrgSuccessConsumer(private val callback: IrdsCallback<PersonList>) :
    Consumer<PersonList> {
    override fun accept(t: PersonList?) {
        callback.onSuccess(t!!)
    }
}
