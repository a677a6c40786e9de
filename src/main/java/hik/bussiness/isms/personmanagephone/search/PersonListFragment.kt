/*
 * Shows the person results of a search held in the SearchViewModel of the hosting SearchActivity.
 * onCreateView builds the list, reads the view model's current result and state once, and
 * registers for EventBus events. Tapping a row opens the person's photo screen if the person has a
 * picture, or offers face capture or picture selection if not. The tapped row's index is kept in
 * selectedPosition, so that a later UploadSuccessEvent can put the new picture URL on that row and
 * redraw only that row.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gxlog.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.data.bean.UploadSuccessEvent
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.bussiness.isms.personmanagephone.getFirstPicUri
import hik.bussiness.isms.personmanagephone.hasPicUri
import hik.bussiness.isms.personmanagephone.showPhotoSourceSheet
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.ProgressDialogUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PersonPhoto
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 人员列表
 */
class PersonListFragment : BaseFragment() {

    private lateinit var adapter: PersonSearchAdapter

    private lateinit var viewModel: SearchViewModel

    private lateinit var rootView: View

    /**
     * -1 means no row has been tapped yet. Each item click sets it, and handleFaceUploadSuccess
     * uses it to find the row to update.
     */
    private var selectedPosition: Int = -1

    companion object {
        fun newInstance(): PersonListFragment {
            return PersonListFragment()
        }
    }

    /**
     * 录入人脸
     */
    private fun startFaceGather(personId: String, personName: String, orgIndexCode: String) {
        val intent = Intent(activity!!, FaceGatherActivity::class.java)
        val simplePersonData = SimplePersonData(personId, personName, orgIndexCode)
        // This is the same extra key used by every launch in this class. Here the bean carries no
        // photo URI.
        intent.putExtra("isms_pm_person_data_bean", simplePersonData)
        startActivity(intent)
    }

    private fun startPictureSelect(personId: String, personName: String, orgIndexCode: String) {
        val intent = Intent(activity!!, PictureSelectActivity::class.java)
        val simplePersonData = SimplePersonData(personId, personName, orgIndexCode)
        intent.putExtra("isms_pm_person_data_bean", simplePersonData)
        startActivity(intent)
    }

    private fun setupRecyclerView() {
        // The empty view stays hidden until a result or an error decides what to show.
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).visibility = View.GONE
        rootView.findViewById<EasyRecyclerView>(R.id.person_list)
            .setLayoutManager(LinearLayoutManager(context))
        // context!! throws if the fragment is not attached, so this must run from onCreateView or
        // later.
        adapter = PersonSearchAdapter(context!!)
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).adapter = adapter
        //item分割线
        val divider = com.jude.easyrecyclerview.decoration.DividerDecoration(
            ContextCompat.getColor(context!!, R.color.hui_neutral_12), 1, com.blankj.utilcode.util.SizeUtils.dp2px(16f), 0
        ).apply { setDrawLastItem(false) }
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).addItemDecoration(divider)
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).setRefreshingColorResources(
            R.color.pmphone_skin_swipe_refresh_green, R.color.pmphone_skin_swipe_refresh_yellow,
            R.color.pmphone_skin_swipe_refresh_blue
        )
        // Pull-to-refresh is turned off, so the list changes only through showPersonList and the
        // upload event.
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).swipeToRefresh.isEnabled = false
        adapter.setOnItemClickListener(PersonItemClickListener())
    }

    private fun observeViewModel() {
        // The view model is scoped to the activity, so this fragment shares one instance with its
        // host. The cast throws if the host is not a SearchActivity.
        viewModel = ViewModelProviders.of(activity!! as SearchActivity).get(SearchViewModel::class.java)
        //当前搜索结果列表
        viewModel.personList.value?.let { showPersonList(it) }

        //当前搜索结果状态
        viewModel.personNetworkState.value?.let { handleSearchState(it) }
    }

    private fun showPersonList(personList: PersonList) {
        // A null list and an empty list both show the empty state. The adapter is not cleared in
        // that case, so its old rows stay behind the hidden list.
        if ((personList.list == null) || (personList.list!!.isEmpty())) {
            showEmptyState()
            return
        }
        adapter.run {
            // Clearing first makes a new result replace the rows instead of being added to them.
            // searchKey is set before addAll so the rows are bound with the current keyword for
            // highlighting.
            this.clear()
            searchKey = viewModel.keyword.value ?: ""
            addAll(personList.list)
        }
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).visibility = View.GONE
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).visibility = View.VISIBLE
    }

    private fun showEmptyState() {
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).visibility = View.GONE
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).showEmpty()
    }

    private fun showEmptyError() {
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).visibility = View.VISIBLE
        rootView.findViewById<EasyRecyclerView>(R.id.person_list).visibility = View.GONE
        //点击错误提示后重新搜索
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).setErrorTextClickListener {
            // A progress dialog is shown before the retry. The retry reuses the stored keyword, or
            // an empty string if none is stored.
            ProgressDialogUtils.showProgressDialogCancelOnTouchOutside(
                activity,
                R.string.pmphone_searching_resource,
                false
            )
            viewModel.search(viewModel.keyword.value ?: "")
        }
        rootView.findViewById<ISMSEmptyView>(R.id.person_empty_text).showError()

    }

    private fun handleSearchState(networkState: NetworkState) {
        // Only FAILED changes the UI. RUNNING and SUCCESS just log, and the list itself is filled
        // by showPersonList.
        when (networkState.status) {
            Status.RUNNING -> GLog.d("PersonListFragment", "now is getting PersonSearch result...")
            Status.SUCCESS -> GLog.d("PersonListFragment", "get PersonSearch result success")
            Status.FAILED -> showEmptyError()
        }
    }

    /**
     * item点击事件
     */
    inner class PersonItemClickListener : com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // The index is saved before any screen opens, so the upload event can still find this
            // row once capture or selection finishes.
            selectedPosition = position
            adapter.getItem(position).let {
                // Null fields are turned into empty strings before they are put into
                // SimplePersonData.
                val personId = it.personId ?: ""
                val personName = it.personName ?: ""
                val orgIndexCode = it.orgIndexCode ?: ""
                //已有照片
                if (hasPicUri(it.personPhoto)) {
                    // Only the first picture's URI is passed to the photo screen.
                    val personPhotoUri = getFirstPicUri(it)
                    val intent = Intent(activity, PersonPhotoActivity::class.java)
                    intent.putExtra(
                        "isms_pm_person_data_bean",
                        SimplePersonData(
                            personId,
                            personName,
                            orgIndexCode,
                            personPhotoUri
                        )
                    )
                    startActivity(intent)
                } else {//无照片
                    // The first callback starts face capture and the second starts picture
                    // selection. Both reuse the fields read above.
                    showPhotoSourceSheet(activity!!,
                        { startFaceGather(personId, personName, orgIndexCode) },
                        { startPictureSelect(personId, personName, orgIndexCode) })
                }
            }
        }
    }

    /**
     * 上传图片成功，返回刷新该页面的指定的item
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFaceUploadSuccess(successEvent: UploadSuccessEvent) {
        // An event with an empty person id or an empty picture URL is ignored.
        if (successEvent.personId.isEmpty() || successEvent.facePictureUrl.isEmpty()) {
            return
        }
        if (selectedPosition == -1) {
            return
        }
        // The position is checked against adapter.getCount() and the personId is compared. An event for
        // another person, or a stale position, leaves the list unchanged.
        if(selectedPosition < adapter.getCount()) {
            val person = adapter.getItem(selectedPosition)
            if(person.personId == successEvent.personId) {
                //用新图片uri更新该人员的照片
                val personPhotoArray = arrayOf(
                    PersonPhoto(null,
                        successEvent.facePictureUrl,null,person.personId)
                )
                person.personPhoto = personPhotoArray
                adapter.notifyItemChanged(selectedPosition)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.pmphone_fragment_person_list, container, false)
        setupRecyclerView()
        observeViewModel()
        // Registration happens here and unregistration happens in onDestroy, so the fragment
        // receives upload events as long as it lives, not only while its view exists.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
