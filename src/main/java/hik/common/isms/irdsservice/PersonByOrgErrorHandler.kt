/*
 * Handles errors from the paged person-by-org request, reading exception after super.accept(e)
 * runs. One error code is reported as success with an empty PersonList built from the requested
 * page number and size; every other error goes to onError.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.ErrorConsumer
import hik.common.isms.irdsservice.bean.PersonList

internal class PersonByOrgErrorHandler(
    private val callback: IrdsCallback<PersonList>,
    private val pageNum: Int,
    private val pageSize: Int
) : ErrorConsumer<Throwable>() {

    // error code 336641 is reported as an empty page instead of an error
    override fun accept(e: Throwable) {
        super.accept(e)
        if (exception!!.errorCode == 336641) {
            callback.onSuccess(PersonList(emptyList(), 0, pageNum, pageSize))
        } else {
            callback.onError(exception!!.errorCode, exception?.message ?: "unknown error")
        }
    }
}
