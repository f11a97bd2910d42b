package com.rendador.haoyunwang.activity.home

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.CitySelectActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.adapter.BargainPriceAdapter
import com.rendador.haoyunwang.base.ShareManger
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.ForkliftInfoSourceBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.MyUtils
import com.rendador.haoyunwang.utils.NumberUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_bargain_price_new.*

import okhttp3.Call

/**
 * 全国二手叉车列表（type "1"，二手叉车）/ 全国新叉车列表（type "2"，新叉车），可按城市、吨位筛选
 */
class BargainPriceNewActivity : BaseActivity() {

    companion object {
        fun start(context: Activity?, type: String?) {
            val intent = Intent(context, BargainPriceNewActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }
    }

    private var mType: String? = "1"
    private var page = 1
    private var city: String? = null
    private var loadId: String? = null
    private val dataList = ArrayList<ForkliftInfoSourceBean>()
    private val bargainPriceAdapter = BargainPriceAdapter(dataList)

    override fun getLayoutRes(): Int {
        return R.layout.activity_bargain_price_new
    }

    override fun initView() {
        mType = intent.getStringExtra("type")
        setPageTitle(if (mType == "1") "全国二手叉车列表" else "全国新叉车列表")
        tv_history.visibility = if (mType == "1") View.VISIBLE else View.GONE
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = bargainPriceAdapter
        bargainPriceAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ForkliftInfoSourceBean
            BargainPriceDetailNewActivity.start(this, mType, item.goods_id)
        }
        bargainPriceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ForkliftInfoSourceBean
            when (view.id) {
                R.id.tv_call -> {
                    if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                        ActivityUtil.start(this, LoginActivity2::class.java, false)
                        ToastUtils.showToast(this, "请先登录！")
                    } else {
                        contactCarOwner(item)
                    }
                }
                R.id.tv_relay -> {
                    val webUrl = if (mType == "1") "http://m.app-host.example/index.php/Home/Goods/carInfo/goods_id/" else "http://m.app-host.example/index.php/Home/Goods/newCarsinfo/goods_id/"
                    ShareManger(this).ShareWeb(item.zm_pic, "${item.pinpai}${item.dunwei}吨${item.factorytime}年${item.cart_type}-示例货运",
                        "更多货源尽在示例货运", webUrl + item.goods_id + ".html")
                }
                R.id.tv_server -> ActivityUtil.startkefu(this)
            }
        }
    }

    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getList(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(false)
            }
        })
        tv_city.setOnClickListener { CitySelectActivity.start(this) }
        tv_load.setOnClickListener { LoadSelectActivity.start(this) }
        tv_clear.setOnClickListener {
            city = null
            loadId = null
            tv_city.text = "城市"
            tv_load.text = "吨位"
            smart_refresh.autoRefresh()
        }
        tv_history.setOnClickListener { ActivityUtil.start(this, NewLookListActivity::class.java, false) }
        tv_publish.setOnClickListener {
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                ActivityUtil.start(this, LoginActivity2::class.java, false)
                ToastUtils.showToast(this, "请先登录！")
            } else {
                PublishBargainCarNewActivity.start(this, mType, null)
            }
        }
        tv_revisit.setOnClickListener { smart_refresh.autoRefresh() }
    }

    override fun initData() {
        getList()
    }

    /**
     * 二手叉车取 SpecialCart/specialCartListPub 的 result，新叉车取 SpecialCart/newcars 的 newcars
     */
    private fun getList(showLoading: Boolean = true) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["rows"] = "8"
        params["address"] = city ?: ""
        params["dunwei"] = loadId ?: ""
        val url = if (mType == "1") "https://www.app-host.example/index.php/Api/SpecialCart/specialCartListPub"
        else "https://www.app-host.example/index.php/Api/SpecialCart/newcars"
        val type = object : TypeToken<BaseDataBean<List<ForkliftInfoSourceBean>>>() {}.type
        OkHttpUtils.post().url(url).params(params).build()
            .execute(object : BaseCallBack<List<ForkliftInfoSourceBean>>(type, this, showLoading) {
                override fun onSuccess(response: BaseDataBean<List<ForkliftInfoSourceBean>>?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    error_page.visibility = View.GONE
                    if (page == 1) dataList.clear()
                    val list = (if (mType == "1") response?.result else response?.newcars) ?: emptyList()
                    list.forEach {
                        // 二手车价格为车价 chejia（元），列表按万显示
                        if (mType == "1" && it.money.isNullOrEmpty()) {
                            it.money = NumberUtils.toString(NumberUtils.div(NumberUtils.toString(it.chejia), 10000))
                        }
                    }
                    dataList.addAll(list)
                    page++
                    bargainPriceAdapter.notifyDataSetChanged()
                    showList()
                }

                override fun onFiled(response: BaseDataBean<List<ForkliftInfoSourceBean>>?) {
                    smart_refresh.finishRefresh()
                    if (page == 1) dataList.clear()
                    bargainPriceAdapter.notifyDataSetChanged()
                    smart_refresh.finishLoadMoreWithNoMoreData()
                    error_page.visibility = View.GONE
                    showList()
                }

                override fun onError(call: Call?, e: Exception?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    smart_refresh.visibility = View.GONE
                    ll_no_data.visibility = View.GONE
                    error_page.visibility = View.VISIBLE
                }
            })
    }

    private fun showList() {
        smart_refresh.visibility = if (dataList.isEmpty()) View.GONE else View.VISIBLE
        ll_no_data.visibility = if (dataList.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 扣除一次联系次数后拨打车主电话
     */
    private fun contactCarOwner(item: ForkliftInfoSourceBean) {
        val params = HashMap<String, String>()
        params["token"] = SpUtils.getInstance().getString("token", "")
        params["goods_id"] = item.goods_id ?: ""
        params["type"] = mType ?: "1"
        OkHttpUtils.post().url("https://www.app-host.example/index.php/Api/SpecialCart/reduce")
            .params(params).build()
            .execute(object : BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                override fun onSuccess(response: BaseDataBean<Any>?) {
                    MyUtils.call_phone(item.mobile, this@BargainPriceNewActivity)
                }

                override fun onFiled(response: BaseDataBean<Any>?) {
                    ToastUtils.showShort(response?.msg)
                }

                override fun onError(call: Call?, e: Exception?) {
                    ToastUtils.showShort("网络异常")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // 城市选择
            1003 -> {
                city = data?.getStringExtra("cityName")
                tv_city.text = city
            }
            // 吨位选择
            1008 -> {
                loadId = data?.getStringExtra("loadId")
                tv_load.text = data?.getStringExtra("loadName")
            }
        }
        // 详情页删除/修改、发布页发布成功（1001）后同样刷新列表
        smart_refresh.autoRefresh()
    }

    override fun onClick(v: View?, id: Int) {
        when (id) {
            R.id.img_back -> finish()
        }
    }

    override fun refresh() {
    }
}
