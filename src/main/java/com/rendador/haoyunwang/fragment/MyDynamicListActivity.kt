/*
 * Shows the signed-in user's own articles as a paged list. The list reloads when pulled down and
 * appends when pulled up. initData posts the stored token, the current page and six rows per page.
 * Its callback clears the list when page is 1, appends the result, advances page and then shows
 * either the list, the no-data view or the error page. Refresh, the retry button and an
 * ArticlePublishEvent with isRefresh set all reset page to 1 before calling initData. Load-more
 * calls it with whatever page the last success left. Tapping a row opens that article's detail
 * screen.
 */
package com.rendador.haoyunwang.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.industry_information.IndustryInformationDetailActivity
import com.rendador.haoyunwang.activity.industry_information.IndustryInformationPublishActivity
import com.rendador.haoyunwang.adapter.IndustryInformationListAdapter
import com.rendador.haoyunwang.bean.ArticlePublishEvent
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.IndustryInformationEntity
import com.rendador.haoyunwang.utils.SpUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import kotlinx.android.synthetic.main.activity_my_dynamic_list.*
import okhttp3.Call
import org.greenrobot.eventbus.Subscribe

class MyDynamicListActivity : BaseActivity() {
    /**
     * The adapter holds this same list, so rows added or removed here appear once
     * notifyDataSetChanged is called.
     */
    private val dataList = ArrayList<IndustryInformationEntity>()
    private val industryInformationListAdapter = IndustryInformationListAdapter(dataList)
    /**
     * Next page to request. It starts at 1 and only onSuccess advances it, so a failed load-more
     * asks for the same page again.
     */
    private var page = 1

    override fun refresh() {

    }

    companion object {
        fun start(context: Activity?) {
            // A null activity does nothing because of the safe call.
            context?.startActivity(Intent(context, MyDynamicListActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_dynamic_list
    }


    override fun initData() {
        val map = HashMap<String, String>()
        val token = SpUtils.getInstance().getString("token", "")
        map["token"] = token
        map["page"]=page.toString()
        map["rows"]="6"
        val type = object : TypeToken<BaseDataBean<List<IndustryInformationEntity>>>() {

        }.type
        (OkHttpUtils.post().url("https://www.api.example/index.php/Api/User/myarticle").params(map).build()).execute(object :
            BaseCallBack<List<IndustryInformationEntity>>(type, this@MyDynamicListActivity, page == 1) {
            // A network error hides both the list and the no-data view in favour of the error
            // page. It also finishes refresh and load-more so whichever spinner is running stops.
            override fun onError(call: Call, e: Exception) {
                smart_refresh.visibility = View.GONE
                ll_no_data.visibility = View.GONE
                error_page.visibility = View.VISIBLE
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
            }

            override fun onSuccess(response: BaseDataBean<List<IndustryInformationEntity>>?) {
                error_page.visibility = View.GONE
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
                // Page 1 marks a fresh load, so old rows are dropped. Example: after three pages
                // page is 4. A refresh sets it to 1, clears the list, adds up to six rows and
                // leaves page at 2.
                if (page == 1) {
                    dataList.clear()
                }
                // A null response or result adds nothing, yet page still advances below.
                response?.result?.let {
                    dataList.addAll(it)
                }
                page++
                industryInformationListAdapter.notifyDataSetChanged()
                // This checks the whole list, not just this page, so an empty later page keeps the
                // list on screen.
                if (dataList.isEmpty()) {
                    smart_refresh.visibility = View.GONE
                    ll_no_data.visibility = View.VISIBLE
                } else {
                    smart_refresh.visibility = View.VISIBLE
                    ll_no_data.visibility = View.GONE
                }
            }

            // A failed response hides the list and shows the no-data view whatever page was
            // requested.
            override fun onFiled(response: BaseDataBean<List<IndustryInformationEntity>>?) {
                smart_refresh.visibility = View.GONE
                ll_no_data.visibility = View.VISIBLE
                error_page.visibility = View.GONE
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
            }

        })
    }


    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // This reuses page, which the previous onSuccess already advanced.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }

        })

        tv_publish.setOnClickListener {
            IndustryInformationPublishActivity.start(this@MyDynamicListActivity, "1")
        }
        //重新访问
        tv_revisit.setOnClickListener {
            // The error page is hidden at once. onError shows it again if the retry also fails.
            page=1
            initData()
            error_page.visibility = View.GONE
        }
    }

    override fun initView() {
        setPageTitle("我的动态")
        //初始化recyclerView
        recycle_view.layoutManager = LinearLayoutManager(this@MyDynamicListActivity)
        recycle_view.adapter = industryInformationListAdapter
        industryInformationListAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as IndustryInformationEntity
            // The item is cast from the adapter, and its article_id is passed to the detail screen
            // together with true.
            IndustryInformationDetailActivity.start(this@MyDynamicListActivity, item.article_id, true)
        }
    }

    override fun onClick(v: View?, id: Int) {
        // Only the back icon is handled here, and it closes the screen.
        if (v?.id == R.id.iv_back) {
            finish()
        }

    }


    /**
     * Runs for each posted ArticlePublishEvent once this object is registered. When isRefresh is
     * set, it reloads from page 1 so the list matches the server again.
     */
    @Subscribe
    fun onReceiverEvent(event: ArticlePublishEvent) {
        if (event.isRefresh) {
            page = 1
            initData()
        }
    }

}
