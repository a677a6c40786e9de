/*
 * Hosts ResourceFragment as this screen's content and passes it the launching intent's extras
 * unchanged as its arguments. The title bar's left button closes the activity and its right button
 * opens SearchActivity. When the intent carries a non-empty org path index list, that right button
 * is hidden.
 */
package hik.bussiness.isms.personmanagephone.resource

import android.content.Intent
import android.os.Bundle
import android.view.View

import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.search.SearchActivity
import hik.common.isms.basic.base.BaseActivity

import kotlinx.android.synthetic.main.pmphone_activity_resource.*

//资源列表
class ResourceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pmphone_activity_resource)
        initTitleBar()
        // The fragment receives exactly the intent extras, so it reads the same keys the caller
        // put on the intent.
        val fragment = ResourceFragment.newInstance().apply {
            val extras = this@ResourceActivity.intent.extras
            this.arguments = extras
        }
        supportFragmentManager.beginTransaction().apply {
            // The fragment is added with replace under a fixed tag, so the container holds one
            // instance after each onCreate.
            replace(R.id.container, fragment, "ResourceFragment")
        }.commit()
    }

    private fun initTitleBar() {
        val pathIndexList = intent.getStringArrayListExtra("isms_pm_org_path_index_list")
        // A non-empty path index list hides the search entry, and a missing or empty one leaves it
        // visible.
        if (pathIndexList != null && pathIndexList.isNotEmpty()) {
            title_bar.setRightTextViewVisible(false)
        }
        title_bar.setTitleTextStr(getString(R.string.pmphone_resource_title))
        title_bar.setLeftViewOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        title_bar.setRightViewOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@ResourceActivity, SearchActivity::class.java)
                startActivity(intent)
            }

        })
    }

}
