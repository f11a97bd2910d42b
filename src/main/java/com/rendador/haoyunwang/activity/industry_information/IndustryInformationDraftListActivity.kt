/*
 * Shows the locally stored industry-information drafts and lets the user reopen or delete them.
 * initData reads the drafts from SpEntityUtil into dataList, which backs the adapter, and switches
 * between the list and the empty view. A tap hands the draft's createTime to
 * IndustryInformationPublishActivity and closes this screen. A long press asks for confirmation,
 * removes the draft from dataList, writes the shortened list back and reloads through initData.
 */
package com.rendador.haoyunwang.activity.industry_information

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.IndustryInformationDraftAdapter
import com.rendador.haoyunwang.bean.IndustryInformationDraftEntity
import com.rendador.haoyunwang.utils.SpEntityUtil
import com.rendador.haoyunwang.view.ShowDialog

import kotlinx.android.synthetic.main.activity_industry_information_draft_list.*

class IndustryInformationDraftListActivity : BaseActivity() {
    // Cleared and refilled in place by initData and never reassigned, since the adapter below is
    // built from this same list.
    private val dataList = ArrayList<IndustryInformationDraftEntity>()
    private val industryInformationDraftAdapter = IndustryInformationDraftAdapter(dataList)
    override fun onClick(v: View?, position: Int) {
        when (v?.id) {
            R.id.back -> {
                finish()
            }
        }
    }

    override fun initData() {
        val list = SpEntityUtil.getIndustryInformationDraftList()
        dataList.clear()
        dataList.addAll(list)
        // An empty stored list shows ll_no_data instead of the RecyclerView; dataList has already
        // been cleared and refilled either way.
        if (list.isNullOrEmpty()) {
            recycle_view.visibility = View.GONE
            ll_no_data.visibility = View.VISIBLE
        } else {
            recycle_view.visibility = View.VISIBLE
            ll_no_data.visibility = View.GONE
        }
        industryInformationDraftAdapter.notifyDataSetChanged()

    }

    override fun initView() {
        setPageTitle("草稿箱")
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = industryInformationDraftAdapter

        industryInformationDraftAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as IndustryInformationDraftEntity
            // The draft's createTime is passed as its key, together with the mode string "2"; this
            // list screen is then closed rather than left under the editor.
            IndustryInformationPublishActivity.start(this@IndustryInformationDraftListActivity, "2", entity.createTime)
            finish()
        }

        industryInformationDraftAdapter.setOnItemLongClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as IndustryInformationDraftEntity
            showDeleteDialog(entity)
            // Returning true consumes the long press so the item click does not also fire.
            true
        }
    }

    private fun showDeleteDialog(entity: IndustryInformationDraftEntity) {
        ShowDialog(R.layout.dialog_delete_car).show6(this, "删除后无法恢复", object : ShowDialog.OnBottomClickListener {
            override fun positive() {
                // drafts are identified by their creation time
                dataList.iterator().let { list ->
                    list.forEach {
                        // Every draft sharing the chosen createTime is removed, so entries with
                        // the same time are deleted together; removing through the iterator keeps
                        // the loop valid while deleting.
                        if (it.createTime == entity.createTime) {
                            list.remove()
                        }
                    }
                }
                // Saving first and then calling initData reloads the list from storage, so the
                // screen shows what was actually stored.
                SpEntityUtil.setIndustryInformationDraftList(dataList)
                initData()
            }

            override fun negative() {
            }

        })
    }

    override fun initListener() {
    }

    override fun refresh() {
    }

    override fun getLayoutRes() = R.layout.activity_industry_information_draft_list

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, IndustryInformationDraftListActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
