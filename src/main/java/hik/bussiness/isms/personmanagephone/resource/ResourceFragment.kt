/*
 * Browses an organization tree as a stack of card pages: each ResourceListView in the ViewPager
 * shows one org, and a bottom path bar lists names at matching indices. Clicking an org drops
 * every page after the selected one, appends a page for it and asks the ResourceViewModel to load
 * it. LiveData results are routed back to the page whose parentOrgIndexCode matches. When the
 * arguments carry an org path, its pages are built up front and each is loaded on first selection.
 * Person clicks open a photo viewer or a photo source sheet, and EventBus upload events refresh a
 * shown photo.
 */
package hik.bussiness.isms.personmanagephone.resource

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.gxlog.GLog

import hik.bussiness.isms.personmanagephone.PersonManageInjector
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.bean.SimplePersonData
import hik.bussiness.isms.personmanagephone.data.bean.UploadSuccessEvent
import hik.bussiness.isms.personmanagephone.detail.PersonPhotoActivity
import hik.bussiness.isms.personmanagephone.face.gather.FaceGatherActivity
import hik.bussiness.isms.personmanagephone.face.select.PictureSelectActivity
import hik.bussiness.isms.personmanagephone.getFirstPicUri
import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView
import hik.bussiness.isms.personmanagephone.search.SearchActivity
import hik.bussiness.isms.personmanagephone.showPhotoSourceSheet
import hik.common.isms.basic.base.BaseFragment
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView
import hik.common.isms.basic.widget.viewpager.CardPageTransformer
import hik.common.isms.basic.widget.viewpager.ViewPagerScroller
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.PersonBean

import kotlinx.android.synthetic.main.pmphone_fragment_resource.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own page listener so that page selection keeps currentView, the path bar and lazy
 * loading in step.
 */
class ResourceFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    private lateinit var viewModel: ResourceViewModel
    // 列表层level
    private val orgPathIndexList: ArrayList<String> by lazy {
        // Org codes from the arguments. This list is changed later: it gains a leading root entry
        // and loses each code once that page is loaded, so it also serves as the set of path pages
        // still to load.
        arguments?.getStringArrayList("isms_pm_org_path_index_list") ?: arrayListOf<String>()
    }
    // 列表内容viewList
    private lateinit var contentViewList: ArrayList<ResourceListView>
    // 转场动画
    private lateinit var pagerTransformer: CardPageTransformer
    /**
     * Path bar names. Index i names the org of contentViewList[i], and the root name is at 0, so
     * both lists are grown and trimmed together.
     */
    private lateinit var pathRegionNameList: ArrayList<String>
    private lateinit var contentAdapter: ResourceListPagerAdapter
    /**
     * Page that receives view model results first; it is set to the selected page or to the page
     * just added.
     */
    private lateinit var currentView: ResourceListView

    companion object {
        @JvmStatic
        fun newInstance(): ResourceFragment = ResourceFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.pmphone_fragment_resource,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before initContentPager, because every ResourceListView is
        // built with it.
        viewModel = ViewModelProviders.of(
            this,
            PersonManageInjector.createViewModelFactory()
        ).get(ResourceViewModel::class.java)
        initSearchViews()
        initContentPager()
        // initRegionPath adds the root name before initPathFromArgs adds the argument names, which
        // keeps name index 0 aligned with the root page.
        initRegionPath()
        // Observers are attached before initPathFromArgs starts any load, so the first results
        // already have a page to reach.
        observeViewModel()
        initPathFromArgs()
        EventBus.getDefault().register(this)
    }

    private fun initPathFromArgs() {
        val regionList = arguments?.getStringArrayList("isms_pm_org_path_name_list") ?: arrayListOf()

        // Both argument lists are required; if either is empty, only the root page is shown and
        // loaded.
        if (orgPathIndexList.isNotEmpty() && regionList.isNotEmpty()) {
            search_layout.visibility = View.GONE
            // Argument pages are appended after the root page and none is loaded here.
            // syncPathSelection loads each one when it is first selected.
            orgPathIndexList.forEachIndexed { index, orgIndexCode ->
                val listView = ResourceListView(
                    requireContext(),
                    orgIndexCode,
                    ::handleOrgClick,
                    ::handlePersonClick,
                    ::refreshCurrentPage,
                    viewModel
                )
                contentViewList.add(listView)
                // 最后一页作为当前页
                if (index == orgPathIndexList.size - 1) {
                    currentView = listView
                }
            }
            regionList.forEach {
                addPathName(it)
            }
            // 多加一个根节点
            orgPathIndexList.add(0, "")
            // After the insert, orgPathIndexList lines up with the pages: index list [A, B]
            // becomes [root, A, B] against pages [root, A, B], so selecting the root page also
            // loads the root org once.
            region_name_bottom_recycler.adapter?.notifyDataSetChanged()
            contentAdapter.notifyDataSetChanged()
            // Example: with two argument orgs the pages are [root, A, B], and index 2, the deepest
            // org, is selected.
            content_viewPager.currentItem = contentViewList.size - 1
            // 重置前一页的变换
            if (content_viewPager.currentItem > 0) {
                val chilLView = contentViewList[content_viewPager.currentItem - 1]
                pagerTransformer.transformPage(chilLView, 0f)
            }
            return
        }

        viewModel.loadByIndex("", 1)
    }

    private fun initSearchViews() {
        val clickListener = View.OnClickListener {
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    SearchActivity::class.java
                )
            )
        }
        search_text.setOnClickListener(clickListener)
        more_image.setOnClickListener(MoreClickListener)
    }

    private fun initContentPager() {

        content_viewPager.addOnPageChangeListener(this)
        // Keeps up to five pages attached on each side of the selected one, so the stacked cards
        // of a moderately deep path are not recreated.
        content_viewPager.offscreenPageLimit = 5
        pagerTransformer = CardPageTransformer.getBuilder()
            .setScalePercent(98)
            .setBackgroundColor(Color.TRANSPARENT)
            .setScalePercent(97)
            .setHorizontalOffset(SizeUtils.dp2px(16f))
            .setVerticalOffset(SizeUtils.dp2px(25f))
            .create()

        content_viewPager.setPageTransformer(false, pagerTransformer)
        // Page switches use a fixed scroll duration of 200 instead of the pager's default speed.
        val mv = ViewPagerScroller(requireContext())
        mv.setScrollDuration(200)
        mv.attachTo(content_viewPager)
        // The root page is created first and stays at index 0, because trimPagesTo never removes
        // index 0.
        contentViewList = arrayListOf(
            ResourceListView(
                requireContext(),
                "",
                ::handleOrgClick,
                ::handlePersonClick,
                ::refreshCurrentPage,
                viewModel
            )
        )
        contentAdapter = ResourceListPagerAdapter(contentViewList)
        content_viewPager.adapter = contentAdapter

        currentView = contentViewList[0]
    }

    private fun handlePersonClick(personData: PersonBean, clickPhoto: Boolean) {
        // Missing person fields become empty strings before they go into SimplePersonData.
        val personId = personData.personId ?: ""
        val personName = personData.personName ?: ""
        val parentOrgIndexCode = personData.orgIndexCode ?: ""

        // A photo click opens the viewer with the person's first picture. Any other click offers a
        // sheet to capture a face or pick a picture.
        if (clickPhoto) {
            val firstPhotoUri = getFirstPicUri(personData)
            startActivity(
                Intent(
                    requireActivity(),
                    PersonPhotoActivity::class.java
                ).putExtra(
                    "isms_pm_person_data_bean",
                    SimplePersonData(
                        personId,
                        personName,
                        parentOrgIndexCode,
                        firstPhotoUri
                    )
                )
            )
        } else {
            showPhotoSourceSheet(
                requireActivity(),
                {
                    startFaceGather(
                        personId,
                        personName,
                        parentOrgIndexCode
                    )
                },
                {
                    startPictureSelect(
                        personId,
                        personName,
                        parentOrgIndexCode
                    )
                }
            )
        }
    }

    /**
     * Both capture paths pass the same SimplePersonData, without a photo URI.
     */
    private fun startFaceGather(personId: String, personName: String, parentOrgIndexCode: String) {
        startActivity(
            Intent(
                requireActivity(),
                FaceGatherActivity::class.java
            ).putExtra(
                "isms_pm_person_data_bean",
                SimplePersonData(
                    personId,
                    personName,
                    parentOrgIndexCode
                )
            )
        )
    }

    private fun startPictureSelect(personId: String, personName: String, parentOrgIndexCode: String) {
        startActivity(
            Intent(
                requireActivity(),
                PictureSelectActivity::class.java
            ).putExtra(
                "isms_pm_person_data_bean",
                SimplePersonData(
                    personId,
                    personName,
                    parentOrgIndexCode
                )
            )
        )
    }

    private fun initRegionPath() {
        pathRegionNameList = ArrayList()
        region_name_bottom_recycler.setRecyclerViewAdapterData(pathRegionNameList)
        region_name_bottom_recycler.setOnItemSelectedListener(object :
            PathRecyclerView.OnItemSelectedListener {
            // 点击某个 regionName 之后 viewPager 中选中某个 page
            override fun onItemSelected(position: Int) {
                content_viewPager.currentItem = position
            }
        })
        // The root name goes in at index 0 to match the root page created in initContentPager.
        val pathRoot = resources.getString(R.string.pmphone_region_root_name)
        pushRegionName(pathRoot)
    }

    private fun handleOrgClick(orgBean: OrgBean) {
        // 切断其他支路
        trimPagesTo(content_viewPager.currentItem)
        // Example: pages [root, A, B] with A selected and org C clicked become [root, A], then
        // [root, A, C], with C selected at index 2.
        val listView = ResourceListView(
            requireContext(),
            orgBean.orgIndexCode ?: "",
            ::handleOrgClick,
            ::handlePersonClick,
            ::refreshCurrentPage,
            viewModel
        )
        // currentView is set before the load, so findViewByOrgIndex hands this page its results
        // without searching the list.
        currentView = listView
        contentViewList.add(listView)
        contentAdapter.notifyDataSetChanged()
        pushRegionName(orgBean.orgName ?: "")
        content_viewPager.currentItem = contentViewList.size - 1
        viewModel.loadByIndex(orgBean.orgIndexCode ?: "", 1)
        // 重置前一页的变换
        if (content_viewPager.currentItem > 0) {
            val chilLView = contentViewList[content_viewPager.currentItem - 1]
            pagerTransformer.transformPage(chilLView, 0f)
        }
    }

    /**
     * Called back by a ResourceListView. It drops every page after the selected one and restacks
     * the remaining cards.
     */
    private fun refreshCurrentPage() {
        // 切断自身支路
        trimPagesTo(content_viewPager.currentItem)
        updateCardTransform()
    }

    private fun pushRegionName(regionName: String) {
        addPathName(regionName)
        region_name_bottom_recycler.adapter?.notifyDataSetChanged()
    }

    /**
     * Adds without notifying, so callers that add several names notify the adapter only once.
     */
    private fun addPathName(regionName: String) {
        pathRegionNameList.add(regionName)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Keeps currentView on the selected page so that view model results for it skip the list
        // search.
        currentView = contentViewList[content_viewPager.currentItem]
        region_name_bottom_recycler.smoothScrollToPosition(position)
        // Selecting a page that came from the argument path may start its first load.
        syncPathSelection(currentView.parentOrgIndexCode)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Keeps only entries 0..position in both lists. Removing from the end keeps each index valid
     * after a removal; for example, size 4 and position 1 removes indices 3 and then 2. Negative
     * positions, and lists that are already short enough, are left untouched.
     */
    private fun trimPagesTo(position: Int) {
        if ((pathRegionNameList.size > position + 1) && (position > -1)) {
            for (i in pathRegionNameList.size - 1 downTo position + 1) {
                pathRegionNameList.removeAt(i)
            }
            region_name_bottom_recycler.adapter?.notifyDataSetChanged()
        }
        if ((contentViewList.size > position + 1) && (position > -1)) {
            for (i in contentViewList.size - 1 downTo position + 1) {
                contentViewList.removeAt(i)
            }
            contentAdapter.notifyDataSetChanged()
        }
    }

    private fun updateCardTransform() {
        val selectedPosition = content_viewPager.currentItem
        // 当前位置超出列表范围时不处理
        if (selectedPosition >= contentViewList.size) {
            return
        }

        val selectedView = contentViewList[selectedPosition]
        pagerTransformer.transformPage(selectedView, -0.0009999259f)

        if (selectedPosition < 0) {
            return
        }
        // 前面各层按与当前页的距离设置变换
        for (i in 0..selectedPosition) {
            val view = contentViewList[i]

            // Example: selected index 2 gives pages 0, 1 and 2 the positions -2, -1 and 0. Pages
            // after the selection are not transformed here.
            pagerTransformer.transformPage(view, (i - selectedPosition).toFloat())
        }
    }

    // 路径中尚未加载的组织，在选中时加载
    private fun syncPathSelection(parentOrgIndexCode: String?) {
        // A page without a parent code cannot be matched, so nothing is loaded.
        parentOrgIndexCode ?: return
        // The code is removed before loading. Later selections of the same page therefore do not
        // load it again.
        if (orgPathIndexList.isNotEmpty() && orgPathIndexList.contains(parentOrgIndexCode)) {
            orgPathIndexList.remove(parentOrgIndexCode)
            viewModel.loadByIndex(parentOrgIndexCode, 1)
        }
    }

    private fun findViewByOrgIndex(orgIndexCode: String): ResourceListView? {
        // Checks currentView first, then the first page with that code. Returns null when the page
        // has been trimmed away, and the caller then drops the result.
        return if (currentView.parentOrgIndexCode == orgIndexCode) {
            currentView
        } else {
            contentViewList.firstOrNull { it.parentOrgIndexCode == orgIndexCode }
        }
    }

    private fun observeViewModel() {
        // Each observer ignores null values and delivers to the page named by the result's org
        // code. Results for pages that no longer exist are discarded.
        viewModel.orgList.observe(this, Observer {
            it ?: return@Observer
            GLog.d("ResourceActivity", "orgList changed :${it.parentOrgIndexCode}")
            findViewByOrgIndex(it.parentOrgIndexCode)?.onOrgsLoaded(it)
        })
        viewModel.personList.observe(this, Observer {
            it ?: return@Observer
            GLog.d("ResourceActivity", "personList changed :${it.parentOrgIndexCode}")
            findViewByOrgIndex(it.parentOrgIndexCode)?.onPersonsLoaded(it)
        })
        viewModel.resourceState.observe(this, Observer {
            it ?: return@Observer
            GLog.d("ResourceActivity", "networkState changed :${it.parentIndexCode}")
            findViewByOrgIndex(it.parentIndexCode)?.onNetworkStateChanged(it.networkState)
        })
    }

    /**
     * Runs on the main thread because it updates views. Events with any empty field are ignored,
     * and only the first page for the person's org gets the new photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFaceUploadSuccess(event: UploadSuccessEvent) {
        if (event.personId.isEmpty() || event.facePictureUrl.isEmpty() || event.personOrgIndexCode.isEmpty()) {
            return
        }
        contentViewList.firstOrNull { org -> org.parentOrgIndexCode == event.personOrgIndexCode }
            ?.updatePersonPhoto(event.personId, event.facePictureUrl)
    }
}
