/*
 * Shows the organization results of a search screen, reading them and the request state from a
 * SearchViewModel shared with SearchActivity. onCreateView inflates the layout and sets up the
 * list and adapter, then reads the view model's current org list and network state once. New
 * results replace the adapter contents. An empty result or a failed request hides the list and
 * shows the empty or error view. Tapping a row opens ResourceActivity with the org's path split
 * into index and name lists, and the error view's retry runs the search again with the stored
 * keyword.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gxlog.GLog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.NetworkState
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.resource.ResourceActivity
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.utils.HuiThemeUtils
import hik.common.isms.basic.utils.ProgressDialogUtils
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.irdsservice.bean.OrgList

class OrgListFragment : BaseFragment() {

    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter: OrgAdapter
    private lateinit var rootView: View

    private var viewCache: HashMap<Any, Any>? = null

    private fun updateOrgList(orgList: OrgList) {
        // A zero total and a null or empty list both count as empty. In that case the adapter
        // keeps its old items, and the list is only hidden.
        if (orgList.total == 0 || orgList.list.isNullOrEmpty()) {
            showEmptyState()
        } else {
            adapter.clear()
            // The keyword is set before addAll, so rows bound from the new items highlight the
            // current search text.
            adapter.keyword = viewModel.keyword.value ?: ""
            adapter.addAll(orgList.list)
            var emptyView = rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text)
            emptyView.visibility = View.GONE
            var orgListView = rootView.findViewById<EasyRecyclerView>(R.id.org_list)
            orgListView.visibility = View.VISIBLE
        }
    }

    private fun setupRecyclerView() {
        var emptyView = rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text)
        emptyView.visibility = View.GONE

        rootView.findViewById<EasyRecyclerView>(R.id.org_list).setLayoutManager(LinearLayoutManager(context))
        // context!! needs the fragment to be attached, which it is when this runs from
        // onCreateView.
        adapter = OrgAdapter(context!!)
        rootView.findViewById<EasyRecyclerView>(R.id.org_list).adapter = adapter

        // divider: line color, 1px height, 16dp left padding, no right padding, no line after the last item
        var divider = HuiThemeUtils.getNeutral12Color().run {
            com.jude.easyrecyclerview.decoration.DividerDecoration(
                this,
                1,
                com.blankj.utilcode.util.SizeUtils.dp2px(16f),
                0
            ).apply {
                setDrawLastItem(false)
            }
        }
        rootView.findViewById<EasyRecyclerView>(R.id.org_list).addItemDecoration(divider)

        rootView.findViewById<EasyRecyclerView>(R.id.org_list).setRefreshingColorResources(
            R.color.pmphone_skin_swipe_refresh_green,
            R.color.pmphone_skin_swipe_refresh_yellow,
            R.color.pmphone_skin_swipe_refresh_blue)

        // Pull-to-refresh is turned off, so the refresh colors set above take effect only if it is
        // enabled elsewhere.
        val swipeRefreshEanble = false
        rootView.findViewById<EasyRecyclerView>(R.id.org_list).swipeToRefresh.isEnabled = swipeRefreshEanble

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val data = adapter.getItem(position)
                // Rows missing either the index path or the name path do nothing when tapped.
                if (data.orgPath.isNullOrEmpty() || data.orgPathName.isNullOrEmpty()) {
                    return
                }
                // orgPath is split on "@" and orgPathName on "/". Empty segments from leading or
                // trailing separators are dropped, so "Root/Branch/" gives [Root, Branch].
                val indexList = data.orgPath!!.split("@").filter { it.length > 0 }
                val nameList = data.orgPathName!!.split("/").filter { it.length > 0 }
                val intent = Intent(this@OrgListFragment.activity, ResourceActivity::class.java).apply {
                    // The lists are copied into ArrayList, which is Serializable, so putExtra can
                    // carry them.
                    putExtra("isms_pm_org_path_name_list", ArrayList(nameList))
                    putExtra("isms_pm_org_path_index_list", ArrayList(indexList))
                }
                this@OrgListFragment.startActivity(intent)
            }
        })
    }

    private fun observeViewModel() {
        // The view model is scoped to the activity, so this fragment gets the same SearchViewModel
        // instance the activity uses. The host must be a SearchActivity for the cast to succeed.
        viewModel = ViewModelProviders.of(activity!! as SearchActivity).get(SearchViewModel::class.java)
        // Null values are skipped, so before any search the view stays as set up, with the empty
        // view hidden.
        viewModel.orgList.value?.run(::updateOrgList)
        viewModel.orgNetworkState.value?.run(::handleNetworkState)
    }

    private fun showErrorState() {
        var error = rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text)
        error.visibility = View.VISIBLE
        var orgListView = rootView.findViewById<EasyRecyclerView>(R.id.org_list)
        orgListView.visibility = View.GONE

        error.setErrorTextClickListener {
            // Retry shows a progress dialog and searches again with the stored keyword, or with ""
            // when none is set.
            ProgressDialogUtils.showProgressDialogCancelOnTouchOutside(activity, R.string.pmphone_searching_resource, false)
            viewModel.search(viewModel.keyword.value ?: "")
        }
        error.showError()
    }

    private fun showEmptyState() {
        var empty = rootView.findViewById<ISMSEmptyView>(R.id.org_empty_text)
        empty.visibility = View.VISIBLE
        var orgListView = rootView.findViewById<EasyRecyclerView>(R.id.org_list)
        orgListView.visibility = View.GONE

        empty.showEmpty()
    }

    private fun handleNetworkState(networkState: NetworkState) {
        // Only FAILED changes the UI. RUNNING and SUCCESS only log, and other states are ignored.
        when (networkState.status) {
            Status.RUNNING -> GLog.d(LOG_TAG, "now is getting OrgSearch result...")
            Status.SUCCESS -> GLog.d(LOG_TAG, "get OrgSearch result success")
            Status.FAILED -> showErrorState()
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.pmphone_fragment_org_list, container, false)

        // setupRecyclerView must run first, because observeViewModel may call updateOrgList, which
        // uses adapter and rootView.
        setupRecyclerView()
        observeViewModel()
        return rootView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    companion object {
        private const val LOG_TAG = "OrgListFragment"

        fun newInstance(): OrgListFragment {
            return OrgListFragment()
        }
    }
}
