/*
 * Loads one level of the organisation tree from PersonRepository and publishes the result through
 * LiveData. An empty index loads the root orgs and a non-empty one loads that org's persons, while
 * loadOrgsByParent fetches child orgs directly. Each load first posts a loading state and a null
 * list, then a loaded or failed TargetNetworkState tagged with the requested parent index. Every
 * request's disposable is collected, and refreshByParent and onCleared dispose them all.
 */
package hik.bussiness.isms.personmanagephone.resource

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.gxlog.GLog

import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.bussiness.isms.personmanagephone.data.TargetNetworkState
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.disposables.CompositeDisposable

class ResourceViewModel(dataRepository: PersonRepository) : ViewModel() {
    private val repository = dataRepository
    /**
     * Holds the last index passed to loadByIndex or refreshByParent.
     */
    private var currentParentIndex = ""
    val orgList = MutableLiveData<OrgList?>()
    val personList = MutableLiveData<PersonList?>()
    val resourceState = MutableLiveData<TargetNetworkState?>()
    private val disposables = CompositeDisposable()
    private fun loadPersons(parentIndex: String, page: Int) {
        resourceState.postValue(TargetNetworkState(NetworkState.loading(), parentIndex))
        personList.postValue(null)
        val disposable = repository.getChildPersons(parentIndex, page, object : IrdsCallback<PersonList> {
            override fun onSuccess(result: PersonList) {
                // Stamping the parent index lets observers match a result to the org it was
                // requested for.
                result.parentOrgIndexCode = parentIndex
                personList.postValue(result)
                resourceState.postValue(TargetNetworkState(NetworkState.loaded(), parentIndex))
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val newState = NetworkState.failed(errorMessage, errorCode)
                resourceState.postValue(TargetNetworkState(newState, parentIndex))
                GLog.e("ResourceViewModel", "getPersonByParent failed ,errorCode is :$errorCode,$errorMessage")
            }
        })
        disposables.add(disposable)
    }

    private fun loadRootOrgs() {
        // Root loads post states without a parent index, and the root result is stamped with an
        // empty index.
        resourceState.postValue(TargetNetworkState(NetworkState.loading()))
        orgList.postValue(null)
        val disposable = repository.getRootOrgs(object : IrdsCallback<OrgList> {
            override fun onSuccess(result: OrgList) {
                result.parentOrgIndexCode = ""
                orgList.postValue(result)
                resourceState.postValue(TargetNetworkState(NetworkState.loaded()))
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val newState = NetworkState.failed(errorMessage, errorCode)
                resourceState.postValue(TargetNetworkState(newState))
                GLog.e("ResourceViewModel", "getRootOrg failed ,errorCode is :$errorCode,$errorMessage")
            }
        })
        disposables.add(disposable)
    }

    fun loadOrgsByParent(parentRegionIndex: String, page: Int) {
        resourceState.postValue(TargetNetworkState(NetworkState.loading(), parentRegionIndex))
        orgList.postValue(null)
        // Same pattern as loadPersons, but it posts child orgs into orgList under
        // parentRegionIndex.
        val disposable = repository.getChildOrgs(parentRegionIndex, page, object : IrdsCallback<OrgList> {
            override fun onSuccess(result: OrgList) {
                result.parentOrgIndexCode = parentRegionIndex
                orgList.postValue(result)
                resourceState.postValue(TargetNetworkState(NetworkState.loaded(), parentRegionIndex))
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val newState = NetworkState.failed(errorMessage, errorCode)
                resourceState.postValue(TargetNetworkState(newState, parentRegionIndex))
                GLog.e("ResourceViewModel", "getOrgByParent failed ,errorCode is :$errorCode,$errorMessage")
            }
        })
        disposables.add(disposable)
    }

    fun refreshByParent(parentOrgIndexCode: String) {
        if (currentParentIndex != parentOrgIndexCode) {
            currentParentIndex = parentOrgIndexCode
        }
        // Disposing the pending requests before reloading page 1 cancels earlier loads, so stale
        // results are not posted on top of the refresh.
        disposables.clear()
        loadByIndex(parentOrgIndexCode, 1)
    }

    /**
     * An empty index ignores page and loads the root orgs; any other index loads that page of
     * persons.
     */
    fun loadByIndex(orgIndex: String, page: Int) {
        currentParentIndex = orgIndex
        if (orgIndex.isEmpty()) {
            loadRootOrgs()
        } else {
            loadPersons(orgIndex, page)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every outstanding repository request when the ViewModel is destroyed.
        disposables.clear()
    }
}
