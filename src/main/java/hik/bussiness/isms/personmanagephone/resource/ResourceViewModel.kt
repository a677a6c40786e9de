package hik.bussiness.isms.personmanagephone.resource

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p

import com.gxlog.GLog

import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.bussiness.isms.personmanagephone.data.TargetNetworkState
import hik.common.isms.irdsservice.IrdsCallback
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList

import io.reactivex.disposables.CompositeDisposable

/**
 * Each state is tagged with the parent index it was loaded for, so an observer can tell which
 * request a state belongs to.
 */
class ResourceViewModel(dataRepository: PersonRepository) : ViewModel() {
    private val repository = dataRepository
    private var currentParentIndex = ""
    val orgList = p<OrgList?>()
    val personList = p<PersonList?>()
    val resourceState = p<TargetNetworkState?>()
    private val disposables = CompositeDisposable()
    /**
     * The person list is cleared before the request. The result is stamped with the requested
     * index.
     */
    private fun loadPersons(parentIndex: String, page: Int) {
        resourceState.k(TargetNetworkState(NetworkState.c(), parentIndex))
        personList.k(null)
        val disposable = repository.getChildPersons(parentIndex, page, object : IrdsCallback<PersonList> {
            override fun onSuccess(result: PersonList) {
                result.parentOrgIndexCode = parentIndex
                personList.k(result)
                resourceState.k(TargetNetworkState(NetworkState.b(), parentIndex))
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val newState = NetworkState.a(errorMessage, errorCode)
                resourceState.k(TargetNetworkState(newState, parentIndex))
                GLog.e("ResourceViewModel", "getPersonByParent failed ,errorCode is :$errorCode,$errorMessage")
            }
        })
        disposables.add(disposable)
    }

    /**
     * The root has no parent index. Its result is stamped with "", the same empty index that
     * loadByIndex treats as root.
     */
    private fun loadRootOrgs() {
        resourceState.k(TargetNetworkState(NetworkState.c()))
        orgList.k(null)
        val disposable = repository.getRootOrgs(object : IrdsCallback<OrgList> {
            override fun onSuccess(result: OrgList) {
                result.parentOrgIndexCode = ""
                orgList.k(result)
                resourceState.k(TargetNetworkState(NetworkState.b()))
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val newState = NetworkState.a(errorMessage, errorCode)
                resourceState.k(TargetNetworkState(newState))
                GLog.e("ResourceViewModel", "getRootOrg failed ,errorCode is :$errorCode,$errorMessage")
            }
        })
        disposables.add(disposable)
    }

    /**
     * Public and called separately from loadByIndex. It does not change currentParentIndex.
     */
    fun loadOrgsByParent(parentRegionIndex: String, page: Int) {
        resourceState.k(TargetNetworkState(NetworkState.c(), parentRegionIndex))
        orgList.k(null)
        val disposable = repository.getChildOrgs(parentRegionIndex, page, object : IrdsCallback<OrgList> {
            override fun onSuccess(result: OrgList) {
                result.parentOrgIndexCode = parentRegionIndex
                orgList.k(result)
                resourceState.k(TargetNetworkState(NetworkState.b(), parentRegionIndex))
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                val newState = NetworkState.a(errorMessage, errorCode)
                resourceState.k(TargetNetworkState(newState, parentRegionIndex))
                GLog.e("ResourceViewModel", "getOrgByParent failed ,errorCode is :$errorCode,$errorMessage")
            }
        })
        disposables.add(disposable)
    }

    fun refreshByParent(parentOrgIndexCode: String) {
        if (currentParentIndex != parentOrgIndexCode) {
            currentParentIndex = parentOrgIndexCode
        }
        // Disposes in-flight requests before reloading, so callbacks for the previous parent don't
        // arrive after this load starts. clear() leaves the CompositeDisposable usable, unlike
        // dispose().
        disposables.clear()
        loadByIndex(parentOrgIndexCode, 1)
    }

    /**
     * An empty index loads root orgs and ignores page. Any other index loads that org's persons,
     * not its child orgs.
     */
    fun loadByIndex(orgIndex: String, page: Int) {
        currentParentIndex = orgIndex
        if (orgIndex.isEmpty()) {
            loadRootOrgs()
        } else {
            loadPersons(orgIndex, page)
        }
    }
}
