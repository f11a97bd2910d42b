/*
 * Shows a paged list of industry-information articles fetched from the server, with
 * pull-to-refresh, load-more, a retry button and a publish button. initData posts the current page
 * number with six rows per page. On success it clears dataList for page 1 or appends otherwise,
 * then advances page; failures switch to the error or no-data view. Pull-to-refresh, retry, an
 * ArticlePublishEvent with isRefresh, and RESULT_OK for request 1001 all reset page to 1 before
 * calling initData, while load-more keeps the current page.
 */
package com.rendador.haoyunwang.activity.industry_information

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.adapter.IndustryInformationListAdapter
import com.rendador.haoyunwang.bean.ArticlePublishEvent
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.IndustryInformationEntity
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_industry_information_list.*

import okhttp3.Call

import org.greenrobot.eventbus.Subscribe

class IndustryInformationListActivity : BaseActivity() {
    private val dataList = ArrayList<IndustryInformationEntity>()
    private val industryInformationListAdapter = IndustryInformationListAdapter(dataList)


    override fun getLayoutRes(): Int = R.layout.activity_industry_information_list

    override fun onClick(v: View?, position: Int) {
        when (v?.id) {
            R.id.back -> {
                finish()
            }
        }
    }

    /**
     * Called by EventBus for each ArticlePublishEvent; only events with isRefresh set restart from
     * page 1, and others are ignored.
     */
    @Subscribe
    fun onReceiverEvent(event: ArticlePublishEvent) {
        if (event.isRefresh) {
            page = 1
            initData()
        }

    }

    override fun initData() {
        val map = HashMap<String, String>()
        // page is read when the request is built, so callers that want a fresh list must set it to
        // 1 before calling.
        map["page"] = page.toString()
        map["rows"] = "6"
        val type =
            object : TypeToken<BaseDataBean<List<IndustryInformationEntity>>>() {
            }.type
        val call = OkHttpUtils.post()
            .url("https://www.api-host.example/index.php/Api/Driver/information")
            .params(map)
            .build()
        call.execute(object : BaseCallBack<List<IndustryInformationEntity>>(type, this, page == 1) {
            // A request failure hides both the list and the no-data view and shows error_page,
            // whose tv_revisit button retries from page 1.
            override fun onError(call: Call, e: Exception) {
                smart_refresh.visibility = View.GONE
                ll_no_data.visibility = View.GONE
                error_page.visibility = View.VISIBLE
                // Both finish calls are made because the request may have come from either a
                // pull-to-refresh or a load-more gesture.
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
            }

            // Unlike onError, this path shows ll_no_data rather than error_page, and the list
            // stays hidden even if earlier pages were loaded.
            override fun onFiled(response: BaseDataBean<List<IndustryInformationEntity>>?) {
                smart_refresh.visibility = View.GONE
                ll_no_data.visibility = View.VISIBLE
                error_page.visibility = View.GONE
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
            }

            override fun onSuccess(response: BaseDataBean<List<IndustryInformationEntity>>?) {
                error_page.visibility = View.GONE
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
                // Page 1 replaces the list and later pages append. For example, a first success
                // with 6 items leaves page at 2; a load-more then appends the next batch and
                // leaves page at 3.
                if (page == 1) {
                    dataList.clear()
                }
                response?.result?.let { dataList.addAll(it) }
                // page advances even when result is null or empty, so the next load-more asks for
                // the following page.
                page++
                industryInformationListAdapter.notifyDataSetChanged()
                if (dataList.isEmpty()) {
                    smart_refresh.visibility = View.GONE
                    ll_no_data.visibility = View.VISIBLE
                } else {
                    smart_refresh.visibility = View.VISIBLE
                    ll_no_data.visibility = View.GONE
                }
            }

        })


    }

    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }
        })
        tv_publish.setOnClickListener {
            // Login is judged only by the stored isLogin flag, which defaults to false when unset;
            // a logged-out user is sent to LoginActivity2 and the publish screen is not opened.
            if (!(SpUtils.getInstance().getBoolean("isLogin", false))) {
                ActivityUtil.start(this, LoginActivity2::class.java, false)
                ToastUtils.showToast(this, "请先登录！")
            } else {
                IndustryInformationPublishActivity.start(this@IndustryInformationListActivity, "1")
            }
        }
        tv_revisit.setOnClickListener {
            page = 1
            initData()
            // error_page is hidden right after the request starts; the callback then picks the
            // list, no-data or error view.
            error_page.visibility = View.GONE
        }
    }

    override fun initView() {
        setPageTitle("行业资讯")
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = industryInformationListAdapter

        industryInformationListAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as IndustryInformationEntity
            IndustryInformationDetailActivity.start(this@IndustryInformationListActivity, entity.article_id, false)
        }
    }

    override fun refresh() {
    }

    /**
     * The next page to request, starting at 1; it is reset to 1 for a full reload and incremented
     * only in onSuccess.
     */
    private var page = 1

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, IndustryInformationListActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK triggers a full reload from page 1; other results
        // leave the list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            page = 1
            initData()
        }
    }
}
