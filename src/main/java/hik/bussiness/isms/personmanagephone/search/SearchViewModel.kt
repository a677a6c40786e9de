/*
 * Runs a keyword search for organisations and persons side by side and exposes the results and
 * progress as LiveData. search(key) records the keyword, turns searchEnabled off, cancels any
 * requests still pending and starts both repository queries. Each query posts its own state and
 * list when it ends. searchEnabled merges the two states, so it turns back on only once both have
 * reported and neither is RUNNING. Search-history calls pass straight to the repository, and
 * onCleared disposes every request still held.
 */
package hik.bussiness.isms.personmanagephone.search

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.gxlog.GLog

import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.disposables.CompositeDisposable

class SearchViewModel(private val repository: PersonRepository) : ViewModel() {
    val keyword = MutableLiveData<String>()
    /**
     * Holds the Disposable of each running request; every search clears it and onCleared disposes
     * it.
     */
    private val disposables = CompositeDisposable()
    val orgNetworkState = MutableLiveData<NetworkState>()
    val orgList = MutableLiveData<OrgList>()
    val personNetworkState = MutableLiveData<NetworkState>()
    val personList = MutableLiveData<PersonList>()
    val searchEnabled = MediatorLiveData<Boolean>()

    init {
        // On the first state change the source is re-registered so that every later change refreshes searchEnabled
        searchEnabled.addSource(orgNetworkState) {
            searchEnabled.removeSource(orgNetworkState)
            searchEnabled.addSource(orgNetworkState) { updateSearchEnabled() }
        }
        searchEnabled.addSource(personNetworkState) {
            searchEnabled.removeSource(personNetworkState)
            searchEnabled.addSource(personNetworkState) { updateSearchEnabled() }
        }
    }

    /**
     * Example: org finished and person RUNNING gives false; both finished, by success or failure,
     * gives true; either state never set gives false.
     */
    private fun updateSearchEnabled() {
        val person = personNetworkState.value?.status
        val org = orgNetworkState.value?.status
        if (person != null && org != null) {
            searchEnabled.value = person != Status.RUNNING && org != Status.RUNNING
        } else {
            searchEnabled.value = false
        }
    }

    private fun searchOrgByKeyword(keyword: String) {
        orgNetworkState.postValue(NetworkState.loading())
        disposables.add(repository.searchOrgs(keyword, object : IrdsCallback<OrgList> {
            override fun onSuccess(result: OrgList) {
                orgList.postValue(result)
                orgNetworkState.postValue(NetworkState.loaded())
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                // Null replaces the earlier list, so a failed search does not leave the previous
                // keyword's results visible.
                orgList.postValue(null)
                orgNetworkState.postValue(NetworkState.failed(errorMsg, errorCode))
                GLog.e("SearchViewModel", "searchOrgByKeyword failed ,errorCode is :" + errorCode + "," + errorMsg)
            }
        }))

    }

    private fun searchPersonByKeyword(keyword: String) {
        personNetworkState.postValue(NetworkState.loading())
        disposables.add(repository.searchPersons(keyword, object : IrdsCallback<PersonList> {
            override fun onSuccess(result: PersonList) {
                personList.postValue(result)
                personNetworkState.postValue(NetworkState.loaded())
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                personList.postValue(null)
                personNetworkState.postValue(NetworkState.failed(errorMsg, errorCode))
                GLog.e("SearchViewModel", "searchPersonByKeyword failed ,errorCode is :" + errorCode + "," + errorMsg)
            }
        }))

    }

    fun clearSearchHistory() {
        repository.clearSearchHistory()
    }

    fun getSearchHistory(): List<PMSearchKey> {
        return repository.getSearchHistory()
    }

    fun addSearchKey(keyword: String) {
        repository.saveSearchKeyword(keyword)
    }

    fun search(key: String) {
        // An empty key changes nothing and starts no request; a key of only spaces is not empty
        // and is searched.
        if (key.isEmpty()) {
            return
        }
        keyword.value = key
        // Turned off at once, before either new request posts its state.
        searchEnabled.value = false
        // Disposes the previous keyword's requests so their late callbacks cannot overwrite the
        // new results; clear() keeps the container usable, unlike dispose() in onCleared.
        disposables.clear()
        searchOrgByKeyword(key)
        searchPersonByKeyword(key)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
