/*
 * Lists the user's rental posts in a fragment with pull-to-refresh and load-more, asking for eight
 * per page. createView inflates the layout, registers with EventBus, binds the adapter and stores
 * smartRefresh. initListener attaches to that same smartRefresh, so it only takes effect once
 * createView has run. initData posts the token and page. Each callback finishes both spinners and
 * then shows either the list or the rl_no_data placeholder, which it looks up through the
 * fragment's view every time. A RentCarChangeEvent with isRefresh reloads from page 1, and the
 * EventBus registration ends in onDestroy.
 */
package com.rendador.haoyunwang.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.home.HotRentDetailActivity
import com.rendador.haoyunwang.adapter.RentSourceAdapter
import com.rendador.haoyunwang.base.MyBaseFragment
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.RentCarChangeEvent
import com.rendador.haoyunwang.bean.SelectRentNewBean
import com.rendador.haoyunwang.utils.SpUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RentSourceFragment : MyBaseFragment() {
    /**
     * This stays null until createView runs, which is why every use goes through a safe call.
     */
    private var smartRefresh: SmartRefreshLayout? = null
    /**
     * This list is shared with the adapter by reference, so it must only change on the main
     * thread, followed by notifyDataSetChanged.
     */
    private val dataList = ArrayList<SelectRentNewBean>()
    private val rentSourceAdapter = RentSourceAdapter(dataList)
    /**
     * Next page to request. Only onSuccess advances it, and refreshes and events reset it to 1.
     */
    private var page = 1
    override fun initView(view: View?) {

    }

    // Inflates the list layout, registers for events and wires up the list
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.fragment_rent_source, null)
        EventBus.getDefault().register(this)
        smartRefresh = view?.findViewById(R.id.smart_refresh)
        view?.findViewById<RecyclerView>(R.id.recycle_view)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.recycle_view)?.adapter = rentSourceAdapter
        rentSourceAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SelectRentNewBean
            // Opens the tapped post's detail screen with its sale_id, null and true.
            HotRentDetailActivity.start(activity, item.sale_id, null, true)
        }
        return view
    }

    override fun initData() {
        val map = HashMap<String, String>()
        val token = SpUtils.getInstance().getString("token", "")
        map["token"] = token
        map["page"] = page.toString()
        // Asks for eight rows per page, sent under the key row.
        map["row"] = "8"
        val type = object : TypeToken<BaseDataBean<List<SelectRentNewBean>>>() {

        }.type
        (OkHttpUtils.post().url("https://www.api.example/index.php/Api/User/rent").params(map).build()).execute(object :
                BaseCallBack<List<SelectRentNewBean>>(type, context, page == 1) {

            // The placeholder appears only when nothing is loaded yet. After a failed load-more,
            // the rows already shown stay visible.
            override fun onError(call: Call, e: Exception) {
                smartRefresh?.finishRefresh()
                smartRefresh?.finishLoadMore()
                if (dataList.isEmpty()) smartRefresh?.visibility = View.GONE
                // The view may already have been destroyed when the callback arrives.
                if (dataList.isEmpty()) this@RentSourceFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility = View.VISIBLE
            }

            override fun onFiled(response: BaseDataBean<List<SelectRentNewBean>>?) {
                smartRefresh?.finishRefresh()
                smartRefresh?.finishLoadMore()
                // No data for page one (a refresh) shows the placeholder; a later page keeps the list.
                if (page == 1) smartRefresh?.visibility = View.GONE
                if (page == 1) this@RentSourceFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility = View.VISIBLE
            }

            override fun onSuccess(response: BaseDataBean<List<SelectRentNewBean>>?) {
                smartRefresh?.finishRefresh()
                smartRefresh?.finishLoadMore()
                // Example: after two pages page is 3. A refresh sets page to 1, this clears the
                // list, up to eight new rows are added and page becomes 2.
                if (page == 1) dataList.clear()
                response?.result?.let {
                    dataList.addAll(it)
                }
                // Page advances even when the result is null or empty, so the next load-more asks
                // for the following page.
                page++
                rentSourceAdapter.notifyDataSetChanged()
                // This checks the total list rather than this page's result, so an empty later
                // page keeps earlier rows shown.
                if (dataList.isEmpty()) {
                    smartRefresh?.visibility = View.GONE
                    this@RentSourceFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility = View.VISIBLE
                } else {
                    smartRefresh?.visibility = View.VISIBLE
                    this@RentSourceFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility = View.GONE
                }
            }
        })
    }

    override fun initListener() {
        // If smartRefresh is still null here, the safe call skips the listener, and neither pull
        // gesture will load data.
        smartRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more sends the page already advanced by the last success.
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts from the first page, so onSuccess replaces the list instead of
                // appending to it.
                page = 1
                initData()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription ends only here, so an event arriving after onDestroyView can still call
        // initData. Its callbacks then reach the placeholder through view?, which is null once the
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the reload and its list changes start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiverEvent(event: RentCarChangeEvent) {
        // Events without isRefresh set are ignored, and the current page and rows stay as they
        // are.
        if (event.isRefresh) {
            page = 1
            initData()
        }
    }
}
