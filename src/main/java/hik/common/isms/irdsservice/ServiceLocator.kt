/*
 * A factory that returns a new IrdsServiceImpl as the IrdsSearchService on each create() call.
 */
package hik.common.isms.irdsservice

class ServiceLocator {

    companion object Factory {
        fun create(): IrdsSearchService {
            return IrdsServiceImpl()
        }
    }
}
