/*
 * Uploads a person's face picture through the repository and reports progress through LiveData.
 * Each call first posts a loading state and clears the result. On success it posts the returned
 * string and then a loaded state. On error it posts a failed state.
 */
package hik.bussiness.isms.personmanagephone.face.gather

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.PersonRepository
import hik.common.isms.corewrapper.ApiException
import hik.common.isms.facedetect.remote.FaceDetectCallback

class FaceGatherViewModel(private val dataRepository: PersonRepository) : ViewModel() {

    val networkState: MutableLiveData<NetworkState>
        get() {
            return networkStateLiveData
        }

    val personIdResult = MutableLiveData<String?>()

    private val networkStateLiveData = MutableLiveData<NetworkState>()

    fun uploadPicture(personId: String, pictureData: ByteArray) {
        networkStateLiveData.postValue(NetworkState.loading())
        // The old result is cleared so that an earlier upload's value can't be read as this
        // upload's result.
        personIdResult.postValue(null)
        dataRepository.uploadFacePicture(personId, pictureData, object : FaceDetectCallback<String> {
            override fun onSuccess(result: String) {
                // This is posted before the loaded state, so an observer that reacts to success
                // can already read the result.
                personIdResult.postValue(result)
                networkStateLiveData.postValue(NetworkState.loaded())
            }

            override fun onError(exception: ApiException) {
                // A missing message becomes an empty string, and the error code is passed on
                // unchanged.
                networkStateLiveData.postValue(NetworkState.failed(exception.message?:"", exception.errorCode))
            }

        })
    }
}
