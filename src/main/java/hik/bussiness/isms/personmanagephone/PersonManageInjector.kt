/*
 * Each call builds a new PersonRepositoryImpl or PMViewModelFactory. Nothing is cached, so every
 * caller gets its own instance.
 */
package hik.bussiness.isms.personmanagephone

import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.bussiness.isms.personmanagephone.data.PersonRepositoryImpl

object PersonManageInjector {
    fun createRepository(): PersonRepository {
        return PersonRepositoryImpl()
    }

    fun createViewModelFactory(): PMViewModelFactory {
        return PMViewModelFactory()
    }
}
