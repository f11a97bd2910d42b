/*
 * Shows a paged list of one user's messages: order messages when the "mType" extra is 1 or
 * missing, system messages otherwise. initData posts the stored token, the type and the current
 * page to the allMsg endpoint and fills messageList, which the lazily built adapter renders; the
 * page counter is reset by refresh and advanced only after a successful load. Tapping an item
 * marks it read on the server, then opens the detail screen for result code 1001, and a successful
 * return reloads from page 1. Deleting asks for confirmation first and, on success, triggers a
 * pull-to-refresh.
 */
package com.rendador.haoyunwang.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.MyMessageDetailActivity
import com.rendador.haoyunwang.adapter.OrderMsgAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.MsgBean
import com.rendador.haoyunwang.bean.RResult
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.ShowDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.android.synthetic.main.activity_system_msg.*

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * Which of error_page, ll_no_data and smart_refresh is visible depends on the outcome of the last
 * initData callback.
 */
class SystemMsgActivity : BaseActivity(){
    override fun getLayoutRes(): Int {
        return R.layout.activity_system_msg
    }

    /**
     * The adapter is bound here, so messageList and the lazy adapter must be usable before any
     * data has arrived.
     */
    override fun initView() {
        setPageTitle(
                if (intent.getIntExtra("mType",1) == 1) "订单消息" else "系统消息"
        )
        val manager = LinearLayoutManager(this)
        rv.layoutManager = manager
        rv.adapter = adapter
    }

    override fun initListener() {

        // Both gestures go through initData; only refresh resets page, so a load-more requests the
        // next page and appends to the list.
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }

        })

        // Only taps on the delete icon inside an item start a deletion; other child views are
        // ignored.
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            if (view.id == R.id.iv_delete){
                    deleteMsg(position) // 删除系统消息
            }
        }

        adapter.setOnItemClickListener { quickAdapter, view, position ->
            read_msg(position) // 阅读系统消息
        }

        // Retry from the error page reloads from page 1 and stops any refresh or load-more
        // animation still running, without waiting for the response.
        tv_revisit.setOnClickListener {
            page = 1; initData(); smart_refresh.finishRefresh(); smart_refresh.finishLoadMore() // 重新访问数据接口
        }

    }

    // 设置消息为已读
    private fun read_msg(position: Int) {
        // Guards against a tap on a position that no longer exists after the list shrank.
        if (messageList.size <= position) return
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("读取中...")
        progressDialog.show()
        val map = mutableMapOf<String, String>()
        map["token"] = SpUtils.getInstance().getString("token", "")
        map["user_id"] = SpUtils.getInstance().getString("user_id", "")
        map["msg_id"] = messageList[position].msg_id.toString()
        OkHttpUtils.post().url("https://api.example/index.php/Api/User/reMsg")
                .params(map).build().execute(object : StringCallback() {
                    override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                        progressDialog.dismiss()
                        ToastUtils.showShort("网络异常")
                    }

                    // The list is checked again because a refresh may have cleared or replaced
                    // messageList while the request was in flight.
                    override fun onResponse(response: String, id: Int) {
                        progressDialog.dismiss()
                        if (messageList.size <= position) return
                        val intent = Intent(this@SystemMsgActivity, MyMessageDetailActivity::class.java) // 跳转到系统消息详情
                        intent.putExtra("content", messageList[position].content)
                        intent.putExtra("msg_type", messageList[position].order_type)
                        intent.putExtra("push_time", messageList[position].public_time)
                        intent.putExtra("msg_id", messageList[position].msg_id)
                        intent.putExtra("temp_id", messageList[position].order_id)
                        // The whole message is also sent as JSON, alongside the separate fields,
                        // so the detail screen can read any field.
                        intent.putExtra("data", gson.toJson(messageList[position]))
                        // The plain string event is posted before the detail screen opens, for any
                        // EventBus subscriber that tracks read messages.
                        EventBus.getDefault().post("read_sys_msg")
                        // Request code 1001 is matched in onActivityResult to reload the list when
                        // the detail screen returns RESULT_OK.
                        startActivityForResult(intent, 1001)
                    }
                })
    }

    // 删除系统消息
    private fun deleteMsg(position: Int) {
        ShowDialog(R.layout.dialog_delete_msg).show2(this@SystemMsgActivity, "确定", "取消", object : ShowDialog.OnBottomClickListener {
            override fun positive() {
                // The position is checked only after the user confirms, since the list may have
                // changed while the dialog was open.
                if (messageList.size <= position) return
                val map = mutableMapOf<String, String>()
                map["token"] = SpUtils.getInstance().getString("token", "")
                map["user_id"] = SpUtils.getInstance().getString("user_id", "")
                map["msg_id"] = messageList[position].msg_id
                OkHttpUtils.post().url("https://api.example/index.php/Api/User/delMsg")
                        .params(map).build().execute(object : StringCallback() {
                            override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                                ToastUtils.showShort("网络异常")
                            }

                            override fun onResponse(response: String, id: Int) {
                                MyLog.e("bobo", "删除系统消息返回-$response") // 删除消息返回，刷新重新加载消息列表
                                try {
                                    val result = JSON.parseObject(response, RResult::class.java)
                                    // A status of 1 counts as success; any other status only shows
                                    // the server's message and leaves the list as it is.
                                    if (result.status == 1) {
                                        ToastUtils.showShort(result.msg)
                                        // Starting a refresh instead of removing the row locally
                                        // reloads from page 1, so the page counter stays
                                        // consistent with the server.
                                        smart_refresh.autoRefresh() // 重新加载消息
                                    } else {
                                        ToastUtils.showShort(result.msg)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        })
            }

            override fun negative() {
            }

        })
    }

    override fun refresh() {
    }

    companion object{
        /**
         * A null context is allowed; the intent is built but nothing starts.
         */
        fun start(context: Activity?, mType: Int) {
            val intent = Intent(context, SystemMsgActivity::class.java)
            intent.putExtra("mType", mType)
            context?.startActivity(intent)
        }
    }

    /**
     * Shared with the adapter, so every change to it must be followed by a notify call, as
     * onSuccess does.
     */
    var messageList = ArrayList<MsgBean.ResultBean.ResBean>()
    private val adapter by lazy { OrderMsgAdapter(messageList) }
    /**
     * Next page to request; 1 means the next successful load replaces the list instead of
     * appending.
     */
    private var page = 1

    override fun initData() {
        val map = mutableMapOf<String, String>()
        map["token"] = SpUtils.getInstance().getString("token", "")
        // The same extra that picks the title also picks which messages the server returns.
        map["type"] = intent.getIntExtra("mType",1).toString()
        map["page"] = page.toString()
        // Six rows per page: after page 1 succeeds with 6 items, page becomes 2 and the next
        // load-more appends items 7 to 12.
        map["rows"] = "6"
        OkHttpUtils.post().url("https://api.example/index.php/Api/User/allMsg").params(map).build()
                .execute(object : BaseCallBack<MsgBean.ResultBean>(object : TypeToken<BaseDataBean<MsgBean.ResultBean>>() {}.type) {

                    // A network failure shows only the error page and hides both the list and the
                    // empty view.
                    override fun onError(call: Call?, e: java.lang.Exception?) {
                        ToastUtils.showShort("网络异常")
                        smart_refresh.finishRefresh()
                        smart_refresh.finishLoadMore()
                        error_page.visibility = View.VISIBLE
                        ll_no_data.visibility = View.GONE
                        smart_refresh.visibility = View.GONE
                    }

                    // The onFiled path shows the empty view regardless of what messageList already
                    // holds.
                    override fun onFiled(response: BaseDataBean<MsgBean.ResultBean>?) {
                        smart_refresh.finishLoadMore()
                        smart_refresh.finishRefresh()
                        error_page.visibility = View.GONE
                        ll_no_data.visibility = View.VISIBLE
                        smart_refresh.visibility = View.GONE
                    }

                    override fun onSuccess(response: BaseDataBean<MsgBean.ResultBean>?) {
                        response?.result?.let {
                            smart_refresh.visibility = View.VISIBLE
                            ll_no_data.visibility = View.GONE
                            // On page 1 the old items are dropped, so a refresh replaces the list
                            // instead of duplicating it.
                            if (page == 1) {
                                messageList.clear()
                            }
                            it.res?.let { it1 -> messageList.addAll(it1) }
                            adapter.notifyDataSetChanged()
                            // Incremented only when a result arrived, so after an error the next
                            // load asks for the same page again.
                            page ++ // 累加页数
                            smart_refresh.finishRefresh()
                            smart_refresh.finishLoadMore()
                        }
                        error_page.visibility = View.GONE
                        // Visibility is decided from the accumulated list, so an empty later page
                        // still keeps earlier items shown.
                        if (messageList.isNullOrEmpty()) {
                            smart_refresh.visibility = View.GONE
                            ll_no_data.visibility = View.VISIBLE
                        } else {
                            smart_refresh.visibility = View.VISIBLE
                            ll_no_data.visibility = View.GONE
                        }
                    }

                })
    }

    /**
     * Only the back layout is handled, and it closes the screen.
     */
    override fun onClick(v: View?, position: Int) {
        when (v?.id) {
            R.id.left_back_layout->{finish()}
        }
    }
    /**
     * Load-more and refresh are re-enabled before the refresh starts so that both gestures work
     * again after the reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1001){ // 详情页返回成功后刷新列表
            smart_refresh.setEnableLoadMore(true)
            smart_refresh.setEnableRefresh(true)
            // Resetting page here makes the reload start from page 1 even before onRefresh runs.
            page = 1
            smart_refresh.autoRefresh(50,100,2.0f)
        }
    }
}
