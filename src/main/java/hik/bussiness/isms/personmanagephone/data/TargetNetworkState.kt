package hik.bussiness.isms.personmanagephone.data

/**
 * User target network state
 * @Param parentIndexCode 父节点id
 */
data class TargetNetworkState(
    val networkState: NetworkState,
    val parentIndexCode: String = ""
)
