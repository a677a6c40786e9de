/*
 * Fetches a person's face picture URL through PersonRepository and exposes it, along with a
 * loading, loaded or failed state, as LiveData. Each request marks loading and clears the old
 * result; then the callback sets loaded plus the URL, or failed with the message and code.
 */
package hik.bussiness.isms.personmanagephone.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.load.model.GlideUrl
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.common.isms.irdsservice.IrdsCallback

class PersonPhotoViewModel(
    private val dataRepository: PersonRepository
) : ViewModel() {
    val resultLiveData = MutableLiveData<GlideUrl>()
    val stateLiveData = MutableLiveData<NetworkState>()

    private fun requestPersonPhoto(picUrl: String, personId: String) {
        // The callbacks use setValue, which must run on the main thread, so the repository has to
        // call back there.
        stateLiveData.postValue(NetworkState.loading())
        resultLiveData.value = null
        dataRepository.getFacePicture(picUrl, personId, object : IrdsCallback<GlideUrl> {
            override fun onSuccess(result: GlideUrl) {
                stateLiveData.value = NetworkState.loaded()
                resultLiveData.value = result
            }

            override fun onError(code: Int, errorMsg: String) {
                stateLiveData.value = NetworkState.failed(errorMsg, code)
            }
        })
    }

    /**
     * Example: an empty personId returns without touching either LiveData, so observers see no
     * change.
     */
    fun submitIfValid(picUrl: String, personId: String) {
        if (personId.isNotEmpty() && picUrl.isNotEmpty()) {
            requestPersonPhoto(picUrl, personId)
        }
    }

}
