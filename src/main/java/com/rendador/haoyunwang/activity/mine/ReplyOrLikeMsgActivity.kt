/*
 * Shows a paged list of message entries fetched from the server for the stored token and for a
 * type passed in through the intent. start() puts the type in the intent, and initView reads it to
 * pick the page title and to configure the adapter over the shared messageList. initData posts the
 * token, type and page number, then appends each successful result to messageList and advances
 * page. Pull-to-refresh and the retry view reset page to 1 before requesting again, while
 * load-more requests the current page. Each callback switches which of the list, the empty view
 * and the error page is visible.
 */
package com.rendador.haoyunwang.activity.mine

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
import com.rendador.haoyunwang.activity.newforklift.AllCommentActivity
import com.rendador.haoyunwang.adapter.ReplyOrLikeMsgAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.MessageListBean
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_reply_or_like_msg.*

import okhttp3.Call

class ReplyOrLikeMsgActivity : BaseActivity() {
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    var messageList = ArrayList<MessageListBean>()
    private val adapter: ReplyOrLikeMsgAdapter by lazy { ReplyOrLikeMsgAdapter(messageList) }
    /**
     * Next page to request. For example, after two successful loads it is 3, and refresh or retry
     * sets it back to 1.
     */
    var page = 1
    /**
     * The default of 3 matches the fallback used when the intent extra is missing.
     */
    var mType = 3

    override fun getLayoutRes(): Int {
        return R.layout.activity_reply_or_like_msg
    }

    override fun refresh() {

    }

    override fun initData() {
        val map: MutableMap<String, String> = HashMap()
        val token = SpUtils.getInstance().getString("token", "")
        map["token"] = token
        map["type"] = mType.toString()
        map["page"] = page.toString()
        // The type token covers the whole BaseDataBean envelope, so the list arrives as
        // response.data.
        OkHttpUtils.post().url("https://www.shop.example/index.php/Api/User/getmsginfo").params(map).build().execute(object : BaseCallBack<List<MessageListBean>>(object : TypeToken<BaseDataBean<List<MessageListBean>>>() {
        }.type) {
            override fun onError(call: Call?, e: Exception?) {
                ToastUtils.showShort("网络异常")
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
                error_page.visibility= View.VISIBLE
                ll_no_data.visibility=View.GONE
                smart_refresh.visibility= View.GONE
            }

            override fun onSuccess(response: BaseDataBean<List<MessageListBean>>?) {
                val data = response?.data
                if (data != null) {
                    smart_refresh.visibility= View.VISIBLE
                    ll_no_data.visibility=View.GONE
                    // Page 1 means a fresh load, so older items are dropped. Later pages are
                    // appended to what is already shown.
                    if (page == 1) {
                        messageList.clear()
                    }
                    messageList.addAll(data)
                    adapter.notifyDataSetChanged()
                    // Page advances only when data is non-null, so a reply without data makes the
                    // next load ask for the same page again.
                    page++
                }
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
                error_page.visibility= View.GONE
                // Visibility is chosen from the accumulated list rather than this response, so an
                // empty later page still leaves earlier items on screen.
                if (messageList.isEmpty()){
                    smart_refresh.visibility= View.GONE
                    ll_no_data.visibility=View.VISIBLE
                }else{
                    smart_refresh.visibility= View.VISIBLE
                    ll_no_data.visibility=View.GONE
                }
            }

            // A non-success reply shows the empty view, not the error page, and hides the list
            // even if it already holds items.
            override fun onFiled(response: BaseDataBean<List<MessageListBean>>?) {
                smart_refresh.finishLoadMore()
                smart_refresh.finishRefresh()
                error_page.visibility= View.GONE
                ll_no_data.visibility= View.VISIBLE
                smart_refresh.visibility= View.GONE
            }
        })
    }

    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Page is not reset here, because after each success it already points past the last
            // loaded page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }
        })

        tv_revisit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                page=1
                initData()
                smart_refresh.finishRefresh()
                smart_refresh.finishLoadMore()
            }
        })
    }

    override fun initView() {
        mType = intent.getIntExtra("mType", 3)
        // Type 3 gets the "回复" title and every other value gets "点赞".
        setPageTitle(if (mType == 3) "回复" else "点赞")
        val layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        adapter.mType = mType
        rv.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as MessageListBean
            // Only msg_type 3 or 4 and 5 or 6 open a detail screen, each with the item's id. Any
            // other value does nothing on click.
            if (bean.msg_type == "3" || bean.msg_type == "4") {
                AllCommentActivity.start(this@ReplyOrLikeMsgActivity, bean.id)
            } else if (bean.msg_type == "5" || bean.msg_type == "6") {
                IndustryInformationDetailActivity.start(this@ReplyOrLikeMsgActivity, bean.id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Only a RESULT_OK result with request code 1002 re-enables refresh and load-more.
                // autoRefresh then starts a refresh, which fires onRefresh and reloads from page
                // 1.
                1002 -> {
                    smart_refresh.setEnableLoadMore(true)
                    smart_refresh.setEnableRefresh(true)
                    page = 1
                    smart_refresh.autoRefresh(50, 100, 2f)
                }
            }
        }
    }

    override fun onClick(v: View?, i: Int) {
        when (v?.id) {
            R.id.tv_comment -> {
                finish()
            }
        }
    }

    companion object {
        /**
         * If context is null, the safe call skips startActivity and nothing is opened.
         */
        fun start(context: Activity?, mType: Int) {
            val intent = Intent(context, ReplyOrLikeMsgActivity::class.java)
            intent.putExtra("mType", mType)
            context?.startActivity(intent)
        }
    }
}
