/*
 * Supplies this module's view models to ViewModelProvider. create tests the requested class
 * against five view model types in a fixed order and builds the first match with a fresh
 * repository from PersonManageInjector. Each view model therefore owns its own repository
 * instance, and an unmatched class throws IllegalArgumentException.
 */
package hik.bussiness.isms.personmanagephone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoViewModel
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherViewModel
import hik.bussiness.isms.personmanagephone.face.select.FaceSelectViewModel
import hik.bussiness.isms.personmanagephone.resource.ResourceViewModel
import hik.bussiness.isms.personmanagephone.search.SearchViewModel

class PMViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches when modelClass is a supertype of the listed class, so a
        // request for ViewModel itself would get a ResourceViewModel, the first match in order.
        if(modelClass.isAssignableFrom(ResourceViewModel::class.java)) {
            return ResourceViewModel(PersonManageInjector.createRepository()) as T
        }

        if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            return SearchViewModel(PersonManageInjector.createRepository()) as T
        }

        if (modelClass.isAssignableFrom(PersonPhotoViewModel::class.java)) {
            return PersonPhotoViewModel(PersonManageInjector.createRepository()) as T
        }

        if (modelClass.isAssignableFrom(FaceSelectViewModel::class.java)) {
            return FaceSelectViewModel(PersonManageInjector.createRepository()) as T
        }

        if (modelClass.isAssignableFrom(FaceGatherViewModel::class.java)) {
            return FaceGatherViewModel(PersonManageInjector.createRepository()) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }


}
