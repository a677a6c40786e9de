/*
 * Hosts a swipe-to-refresh, load-more list of the resources under one parent org code, asking
 * ResourceViewModel for pages and taking results through onPersonsLoaded, onOrgsLoaded and
 * onNetworkStateChanged. With a non-empty parent code, load-more calls loadByIndex while
 * shouldLoad is false, and calls loadOrgsByParent once person results show that all persons are
 * loaded. Both kinds of result are appended to one ResourceAdapter. With an empty parent code,
 * each org result replaces the list and load-more stops. A refresh resets the counters and sets
 * refreshing, so the next person result clears the list; a later SUCCESS or FAILED state ends the
 * refresh.
 */
package hik.bussiness.isms.personmanagephone.resource.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.resource.ResourceViewModel
import hik.common.isms.basic.utils.HuiThemeUtils
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonBean
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PersonPhoto
import hik.common.isms.irdsservice.bean.Resource
import kotlinx.android.synthetic.main.pmphone_view_resource_list.view.*

@SuppressLint("ViewConstructor")
class ResourceListView(
    context: Context,
    var parentOrgIndexCode: String?,
    private val onOrgClick: ((OrgBean) -> Unit)?,
    private val onPersonClick: ((PersonBean, Boolean) -> Unit)?,
    private val onListReset: (() -> Unit)?,
    private val viewModel: ResourceViewModel
) : FrameLayout(context), SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnMoreListener {

    // Set once every person of the current page chain has been loaded
    var shouldLoad = false
    // True from onRefresh until the next SUCCESS or FAILED state; while it is set, onPersonsLoaded
    // clears the list and a failure shows the full-screen error.
    private var refreshing = false

    // Both counters are pre-incremented in onMoreShow, so loadOrgsByParent gets pages 1, 2, … and
    // loadByIndex gets pages 2, 3, …
    private var page = 0
    private var orgPage = 1

    private val orgs = ArrayList<OrgBean>()
    private val persons = ArrayList<PersonBean>()

    private val adapter = ResourceAdapter(context) { resource, isUploadPic ->
        dispatchResourceClick(resource, isUploadPic)
    }

    init {
        View.inflate(context, R.layout.pmphone_view_resource_list, this)
        background = null
        with(recycler_view) {
            setLayoutManager(LinearLayoutManager(context))
            this@ResourceListView.adapter.setMore(R.layout.isms_item_load_more, this@ResourceListView)
            setAdapterWithProgress(this@ResourceListView.adapter)
            val dividerItemSize = resources.getDimensionPixelSize(R.dimen.isms_size_0_5dp)
            val itemDecoration = com.jude.easyrecyclerview.decoration.DividerDecoration(
                HuiThemeUtils.getNeutral12Color(),
                dividerItemSize,
                SizeUtils.dp2px(48f),
                0
            )
            // The divider is also drawn under the last row; dividers are 0.5dp high with offsets
            // of 48dp and 0.
            itemDecoration.setDrawLastItem(true)
            addItemDecoration(itemDecoration)
            setRefreshListener(this@ResourceListView)
            setRefreshingColorResources(
                R.color.pmphone_skin_swipe_refresh_green,
                R.color.pmphone_skin_swipe_refresh_yellow,
                R.color.pmphone_skin_swipe_refresh_blue
            )
        }
        // The progress indicator stays visible until the first SUCCESS or FAILED network state
        // hides it.
        recycler_progress.visibility = View.VISIBLE
    }

    // Appends a page, then returns whether the caller should run its own paging checks. With an
    // empty parent code, load-more is stopped and the empty state is updated here, and the method
    // returns false.
    private fun handleResources(data: List<Resource>): Boolean {
        adapter.addAll(data)
        if (parentOrgIndexCode.isNullOrEmpty()) {
            adapter.stopMore()
            if (adapter.getCount() == 0) {
                showEmptyView()
            } else {
                recycler_empty_view.visibility = View.GONE
            }
            return false
        } else {
            return true
        }
    }

    private fun dispatchResourceClick(resource: Resource, isUploadPic: Boolean) = when (resource) {
        is OrgBean -> onOrgClick?.invoke(resource)
        is PersonBean -> onPersonClick?.invoke(resource, isUploadPic)
        else -> Unit
    }

    // During a refresh, the whole list is replaced by the error view, whose retry text calls
    // onRefresh. Otherwise rows already shown are kept and only load-more stops, unless the list
    // is empty.
    private fun onLoadFailed() {
        ToastUtils.showShort(R.string.pmphone_load_data_failed)
        if (refreshing) {
            showEmptyError()
            refreshing = false
        } else {
            if (recycler_progress.visibility == View.VISIBLE) {
                recycler_progress.visibility = View.GONE
            }
            if (adapter.getCount() == 0) {
                showEmptyError()
            } else {
                adapter.stopMore()
                recycler_empty_view.visibility = View.GONE
            }
        }
    }

    // Ends a running refresh spinner and hides the initial progress indicator.
    private fun onLoadSucceeded() {
        if (refreshing) {
            recycler_view.setRefreshing(false)
            refreshing = false
        }
        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }
    }

    private fun showEmptyError() {
        recycler_view.setRefreshing(false)
        adapter.clear()

        recycler_empty_view.visibility = View.VISIBLE

        if (recycler_progress.visibility == View.VISIBLE) {
            recycler_progress.visibility = View.GONE
        }

        recycler_empty_view.showError()
        recycler_empty_view.setErrorTextClickListener { onRefresh() }
    }

    private fun showEmptyView() {
        recycler_empty_view.visibility = View.VISIBLE
        recycler_empty_view.showEmpty()
    }

    override fun onRefresh() {
        recycler_view.setRefreshing(true)
        refreshing = true
        // Resets the counters and the person/org switch so paging starts again from the first
        // person page.
        page = 0
        orgPage = 1
        shouldLoad = false
        viewModel.refreshByParent(parentOrgIndexCode.orEmpty())
    }

    // Runs from the adapter's load-more footer and directly from onPersonsLoaded. shouldLoad is
    // read before the request is made, so a call made right after it turns true asks for
    // organization page 1.
    override fun onMoreShow() {
        if (shouldLoad) {
            viewModel.loadOrgsByParent(parentOrgIndexCode.orEmpty(), ++page)
        } else {
            viewModel.loadByIndex(parentOrgIndexCode.orEmpty(), ++orgPage)
        }
    }

    override fun onMoreClick() {}

    fun onNetworkStateChanged(state: NetworkState?) {
        when (state?.status) {
            Status.SUCCESS -> onLoadSucceeded()
            Status.FAILED -> onLoadFailed()
            Status.RUNNING -> GLog.d("ResourceListView", "loading Resource by page")
            else -> Unit
        }
    }

    fun onOrgsLoaded(list: OrgList?) {
        if (list != null) {
            val newOrgs = list.list ?: emptyList()
            if (parentOrgIndexCode.isNullOrEmpty()) {
                adapter.clear()
                this@ResourceListView.orgs.clear()
            }
            this@ResourceListView.orgs.addAll(newOrgs)
            handleResources(newOrgs)

            // Example: a total of 30 with 30 orgs collected stops load-more. With an empty parent
            // code the orgs list is cleared before each page is added, so the total is compared
            // with that page alone.
            if (list.total <= this@ResourceListView.orgs.size) {
                adapter.stopMore()
            }

            if (adapter.getCount() == 0) {
                showEmptyView()
            } else {
                recycler_empty_view.visibility = View.GONE
            }
        }
    }

    fun onPersonsLoaded(personList: PersonList?) {
        // The reset happens only while refreshing is still true, so a refresh's person result must
        // arrive before its SUCCESS state clears the flag.
        if (refreshing) {
            onListReset?.invoke()
            adapter.clear()
            orgs.clear()
            persons.clear()
        }
        if (personList != null) {
            val newData = personList.list ?: emptyList()
            recycler_empty_view.visibility = View.GONE
            persons.addAll(newData)
            if (handleResources(newData)) {
                // Example: with a total of 25 and pages of 20, persons holds 25 after the second
                // page, so shouldLoad turns true and the next load-more asks for organizations. An
                // empty page also ends the person phase.
                if (personList.total <= persons.size || newData.isEmpty()) {
                    shouldLoad = true
                }

                // A zero total or an empty page starts the next request at once instead of waiting
                // for the footer. In both cases shouldLoad is already true, so the request is for
                // organizations.
                if (personList.total == 0 || newData.isEmpty()) {
                    onMoreShow()
                }
            }
        }
    }

    fun updatePersonPhoto(personId: String, picUrl: String) {
        // Only the first person with this id is updated, and its photo list becomes a single
        // entry. Rebinding that row hides its gather-status label if hasPicUri accepts the new
        // URL.
        persons.firstOrNull { personId == it.personId }?.also {
            it.personPhoto = arrayOf(
                PersonPhoto(
                    picUri = picUrl,
                    personId = personId
                )
            )
            adapter.notifyItemChanged(adapter.getPosition(it))
        }

    }
}
