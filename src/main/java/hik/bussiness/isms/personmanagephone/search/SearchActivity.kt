/*
 * Drives a search screen with three mutually exclusive states: a tag cloud of past keywords, a
 * tabbed pager of organisation and person results, and an empty-state text view. A keyword is
 * searched either from the keyboard's search action or by tapping a history tag, and both paths
 * call the view model's search while a progress dialog is shown. Results come back through the
 * view model's searchEnabled flag, which rebuilds the result tabs and dismisses the dialog. Setup
 * in onCreate must finish before onAttachedToWindow calls showHistory, because showHistory uses
 * both viewModel and tagAdapter.
 */
package hik.bussiness.isms.personmanagephone.search

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.KeyboardUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.personmanagephone.PersonManageInjector
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.Status
import hik.bussiness.isms.personmanagephone.data.bean.PMSearchKey
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.ProgressDialogUtils
import java.text.MessageFormat
import kotlinx.android.synthetic.main.pmphone_activity_search.*
import kotlinx.android.synthetic.main.pmphone_view_search_history.view.*

class SearchActivity : BaseActivity(), View.OnClickListener {

    private lateinit var viewModel: SearchViewModel

    // Backing list for tagAdapter; showHistory refills it in place and then notifies the adapter.
    private val searchHistory = ArrayList<PMSearchKey>()

    private lateinit var tagAdapter: TagAdapter<PMSearchKey>

    // Holds at most two pages, an organisation tab and a person tab, filled by updateSearchTabs.
    private val fragments = ArrayList<Fragment>(2)

    // Tab titles kept parallel to fragments, one title per page, in the same order.
    private val tabTitles = ArrayList<String>(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_search)
        setupSearchBar()
        setupResultPager()
        setupHistoryTags()
        setupViewModel()
    }

    // Shows stored history, or the empty-history state, on first display.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showHistory()
    }

    override fun onClick(v: View?) {
        // Clears the stored keywords and switches straight to the empty state without re-reading
        // history.
        if (v?.id == R.id.search_history_clear_button) {
            viewModel.clearSearchHistory()
            showEmptyHistory()
        }
    }

    private fun setupSearchBar() {

        //搜索键盘图标
        top_search_layout.setImeOptions(EditorInfo.IME_ACTION_SEARCH)

        //取消
        top_search_layout.setRightTextOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish();
            }
        })

        //文本变化监听
        top_search_layout.setTextWatcher(object :TextWatcher{
            // Clearing the input returns the screen to the history view.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || 0 == s.length) {
                    showHistory()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        //搜索
        top_search_layout.setEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled=false
                if (EditorInfo.IME_ACTION_SEARCH === actionId) {
                    // Input is trimmed, so a query of only spaces counts as empty.
                    var value = top_search_layout.editText.text.toString().trim()
                    // An empty query still returns true, which consumes the search key without
                    // starting a search.
                    if (TextUtils.isEmpty(value)) {
                        handled = true
                        return handled
                    }

                    // Shows the result area before results arrive; updateSearchTabs later switches
                    // to the no-data state if no tab qualifies.
                    history_group.visibility = View.GONE
                    search_group.visibility = View.VISIBLE
                    search_empty_view.visibility = View.GONE

                    KeyboardUtils.hideSoftInput(top_search_layout.editText);

                    ProgressDialogUtils.showProgressDialogCancelOnTouchOutside(this@SearchActivity, R.string.pmphone_searching_resource,false)
                    // Only typed searches are recorded; a search started from a history tag is not
                    // added again.
                    viewModel.addSearchKey(value)
                    viewModel.search(value)

                    handled = true

                }
                return handled
            }

        })
    }

    private fun setupHistoryTags() {
        history_group.visibility = View.VISIBLE
        search_history_clear_button.setOnClickListener(this)
        // Each tag view is inflated from the history item layout and shows the entry's keyword, or
        // no text when the entry is null.
        tagAdapter = object : TagAdapter<PMSearchKey>(searchHistory) {
            override fun getView(parent: FlowLayout?, position: Int, t: PMSearchKey?): View {
                var view =
                    View.inflate(this@SearchActivity, R.layout.pmphone_view_search_history, null)
                view.content_text.text = t?.keyword
                return view
            }
        }
        search_tag_layout.adapter = tagAdapter
        search_tag_layout.setOnTagClickListener(object :
            TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, tagId: Int, parent: FlowLayout?): Boolean {
                ProgressDialogUtils.showProgressDialogCancelOnTouchOutside(this@SearchActivity, R.string.pmphone_searching_resource,false)

                history_group.visibility = View.GONE
                search_group.visibility = View.VISIBLE
                search_empty_view.visibility = View.GONE

                // A null keyword becomes an empty string, so the search below still runs with "".
                var item = tagAdapter.getItem(tagId).keyword
                var keyword = if (null != item) item.toString() else ""

                // Puts the tapped keyword into the field with the cursor at its end, so it matches
                // what is being searched.
                top_search_layout.editText.setText(keyword)
                top_search_layout.editText.setSelection(keyword.length)
                top_search_layout.editText.isFocusableInTouchMode = true

                KeyboardUtils.hideSoftInput(top_search_layout.editText)

                viewModel.search(keyword)

                return true
            }
        })
    }

    // Binds the pager to the same fragments and tabTitles lists that updateSearchTabs later clears
    // and refills; the pager starts with no pages.
    private fun setupResultPager() {
        search_group.visibility = View.VISIBLE
        fragments.clear()

        var resultAdatper = FragmentTabAdapter(supportFragmentManager, fragments, tabTitles)
        search_viewpager.adapter = resultAdatper
        search_tablayout.setupWithViewPager(search_viewpager)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this, PersonManageInjector.createViewModelFactory())
            .get(SearchViewModel::class.java)


        // Tabs are rebuilt only when the flag is true; null or false values are ignored.
        viewModel.searchEnabled.observe(this, Observer {
            if (null != it && it) {
                updateSearchTabs()
            }
        })
    }

    private fun showHistory() {
        var history = viewModel.getSearchHistory()
        // A null or empty history shows the empty-history state instead of an empty tag cloud.
        if (null == history || history.isEmpty()) {
            showEmptyHistory()
            return
        }

        history_group.visibility = View.VISIBLE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.GONE
        searchHistory.clear()
        history?.let {
            searchHistory.addAll(it)
        }
        tagAdapter.notifyDataChanged()
    }

    private fun showEmptyHistory() {
        history_group.visibility = View.GONE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.VISIBLE
        search_empty_view.setText(R.string.pmphone_search_no_history)
        search_empty_view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.isms_default_no_data_md), null, null)
    }

    // 无数据
    private fun showNoData() {
        // Used when a finished search leaves no tab to show; it uses a different message and
        // drawable from the empty-history state.
        history_group.visibility = View.GONE
        search_group.visibility = View.GONE
        search_empty_view.visibility = View.VISIBLE
        search_empty_view.setText(R.string.isms_no_data)
        search_empty_view.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.isms_default_no_result_md), null, null)
    }

    /**
     * 更新搜索标签
     */
    private fun updateSearchTabs() {

        // Returns without changing tabs or dismissing the progress dialog while either network
        // state has no value yet.
        var personState = viewModel.personNetworkState.value?.status ?: return
        var orgState = viewModel.orgNetworkState.value?.status ?: return
        fragments.clear()
        tabTitles.clear()

        // A failed organisation search still gets a tab, with a count of 0; a successful one gets
        // a tab only if its list is non-empty. For example, 3 organisations and a failed person
        // search give an organisation tab with 3 and a person tab with 0.
        if (Status.FAILED == orgState) {
            fragments.add(OrgListFragment.newInstance())
            tabTitles.add(MessageFormat.format(getString(R.string.pmphone_search_org_tab),0))
        } else {
            var iOrg = viewModel.orgList.value
            if (null != iOrg && null != iOrg.list && iOrg.list!!.isNotEmpty()) {
                fragments.add(OrgListFragment.newInstance())
                tabTitles.add(
                    MessageFormat.format(
                        getString(R.string.pmphone_search_org_tab),
                        iOrg.list?.size ?: 0
                    )
                )
            }
        }

        // Uses the same rules as the organisation tab, so the person tab always comes second.
        if (Status.FAILED == personState) {
            fragments.add(PersonListFragment.newInstance())
            tabTitles.add(MessageFormat.format(getString(R.string.pmphone_search_person_tab),0))
        } else {
            var iPerson = viewModel.personList.value

            if (null != iPerson && null != iPerson.list && iPerson.list!!.isNotEmpty()) {
                fragments.add(PersonListFragment.newInstance())
                tabTitles.add(
                    MessageFormat.format(
                        getString(R.string.pmphone_search_person_tab),
                        iPerson.list?.size ?: 0
                    )
                )
            }
        }

        // Tells the pager that the shared lists changed, so it rebuilds its pages and titles.
        search_viewpager.adapter?.notifyDataSetChanged()

        // No tabs means both searches succeeded with empty or missing lists.
        if (fragments.isEmpty()) {
            showNoData()
        } else {
            history_group.visibility = View.GONE
            search_group.visibility = View.VISIBLE
            search_empty_view.visibility = View.GONE
        }

        // The dialog is closed here on every path that gets past the state checks, whether or not
        // any tabs were added.
        ProgressDialogUtils.dismissProgressDialog()
    }

}
