/*
 * Shows a paged list of forklifts filtered by keyword, car type, tonnage and price, with a row of
 * removable chips for the active filters. initData loads the three filter chip lists from one
 * endpoint and starts the first list query. getAllForkliftList reads each filter adapter's
 * selectId and priceValue, then posts them with the shared page counter. Every filter change sets
 * page to 1 before querying, so the success handler replaces the list instead of appending.
 * setSelectList rebuilds the chip row from the three selections; the chip click and clear handlers
 * undo selections and then query again.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.CarAttrSelectAdapter
import com.rendador.haoyunwang.adapter.ForkliftInfoParamsAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.CommonSelectBean
import com.rendador.haoyunwang.bean.ForkliftInfoBean
import com.rendador.haoyunwang.bean.ForkliftInfoParamsBean
import com.rendador.haoyunwang.bean.NewForkliftHeadBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_forklift_all.*

import okhttp3.Call

@SuppressLint("SetTextI18n")
class ForkliftAllActivity : BaseActivity() {

    private val carTypeAdapter by lazy { CarAttrSelectAdapter(null) }
    private val carLoadAdapter by lazy { CarAttrSelectAdapter(null) }
    private val carPriceAdapter by lazy { CarAttrSelectAdapter(null) }
    private val carAttrSelectAdapter by lazy { CarAttrSelectAdapter(null) }

    companion object {

        /**
         * Each argument is put into the Intent under its own name; carPriceValue is optional and
         * defaults to null. initView reads these extras to preset the search text, the car type
         * and the price.
         */
        fun start(context: Activity?, keyWord: String?,carTypeId: String?,carPrice:String?,carPriceValue:String?=null) {
            val intent = Intent(context, ForkliftAllActivity::class.java)
            intent.putExtra("keyWord", keyWord)
            intent.putExtra("carTypeId", carTypeId)
            intent.putExtra("carPrice", carPrice)
            intent.putExtra("carPriceValue", carPriceValue)
            context?.startActivity(intent)
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_forklift_all
    }

    override fun refresh() {
    }

    /**
     * Price value sent as the money parameter, kept apart from carPriceAdapter.selectId, which
     * holds the shown label; the two are set and cleared together.
     */
    private var priceValue: String? = null

    private var dataList = ArrayList<ForkliftInfoParamsBean>()

    private var forkliftInfoParamsAdapter = ForkliftInfoParamsAdapter(dataList)

    /**
     * Next page to request; 1 means the result replaces dataList, and each successful response
     * advances it by one.
     */
    private var page = 1


    override fun initData() {
        val type = object : TypeToken<BaseDataBean<NewForkliftHeadBean>>() {}.type
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/SpecialCart/getnewcon")
            .params(emptyMap()).build().execute(object : BaseCallBack<NewForkliftHeadBean>(type) {
                override fun onSuccess(response: BaseDataBean<NewForkliftHeadBean>?) {
                    // let is called without the safe-call operator, so this block also runs when
                    // data is null; each use goes through it?, and the catch-all price entry is
                    // still appended.
                    response?.data.let {
                        carTypeAdapter.setNewData(it?.cart_type)
                        it?.dunwei?.forEach {
                            // id keeps the bare number and name gets the tonne suffix, e.g. "3"
                            // becomes id "3" and name "3吨"; the load filter stores id, and the
                            // chip row and chip removal add the suffix back.
                            it.id = it.name
                            it.name = it.name + "吨"
                        }
                        carLoadAdapter.setNewData(it?.dunwei)
                        it?.money?.let {
                            // Price entries are appended to the adapter's existing data instead of
                            // replacing it, and the catch-all entry always goes last.
                            carPriceAdapter.data.addAll(it)
                        }
                        carPriceAdapter.data.add(CommonSelectBean("", "不限"))
                        carPriceAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(call: Call, e: Exception) {
                }

                override fun onFiled(response: BaseDataBean<NewForkliftHeadBean>?) {
                }

            })
        getAllForkliftList()
    }


    /**
     * cancel is passed to BaseCallBack along with this activity; pull-to-refresh and load-more
     * pass false, and every other trigger uses the default true.
     */
    private fun getAllForkliftList(cancel: Boolean = true) {
        val params: MutableMap<String, String> = HashMap()
        params["keywords"] = et_search.text.toString()
        params["cartype"] = carTypeAdapter.selectId ?: ""
        params["dunwei"] = carLoadAdapter.selectId ?: ""
        // When the selected price label equals the catch-all entry's label "不限", money is sent
        // empty; otherwise the stored priceValue is sent, or empty if none is set.
        params["money"] = if (carPriceAdapter.selectId == "不限") "" else priceValue ?: ""
        params["page"] = page.toString()
        val type = object : TypeToken<BaseDataBean<ForkliftInfoBean>>() {}.type
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/SpecialCart/getnewpinpai").params(params).build()
            .execute(object : BaseCallBack<ForkliftInfoBean>(type, this, cancel) {
                override fun onSuccess(response: BaseDataBean<ForkliftInfoBean>?) {
                    error_page.visibility = View.GONE
                    // Both finish calls run on every outcome, so the refresh header or load-more
                    // footer stops whichever one started the request.
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    // A page-1 request replaces the list, and later pages append to it.
                    if (page == 1) dataList.clear()
                    response?.data?.brandnew?.let { dataList.addAll(it) }
                    // The page is advanced only on success, so a failed load-more asks for the
                    // same page again. After the first load, page is 2.
                    page++
                    forkliftInfoParamsAdapter.notifyDataSetChanged()
                    // An empty accumulated list, not an empty page, switches to the no-data view,
                    // so a later page that returns nothing keeps the rows already shown.
                    if (dataList.isEmpty()) {
                        smart_refresh.visibility = View.GONE
                        ll_no_data.visibility = View.VISIBLE
                    } else {
                        smart_refresh.visibility = View.VISIBLE
                        ll_no_data.visibility = View.GONE
                    }
                    setAttr()
                }

                // Network or parse errors show the error page, whose retry button is tv_revisit,
                // and hide both the list and the no-data view.
                override fun onError(call: Call, e: Exception) {
                    smart_refresh.visibility = View.GONE
                    ll_no_data.visibility = View.GONE
                    error_page.visibility = View.VISIBLE
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    setAttr()
                }

                // A failed response shows the no-data view rather than the error page.
                override fun onFiled(response: BaseDataBean<ForkliftInfoBean>?) {
                    smart_refresh.visibility = View.GONE
                    ll_no_data.visibility = View.VISIBLE
                    error_page.visibility = View.GONE
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    setAttr()
                }

            })
    }


    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Refresh restarts from page 1, so the success handler clears the old rows.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getAllForkliftList(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more keeps the current page, which the last success already advanced.
                getAllForkliftList(false)
            }
        })
        tv_revisit.setOnClickListener {
            // page is reset before initData, whose own fetch is the one list request of this click.
            page = 1
            initData()
            // The error page is hidden straight away; initData's list request shows it again if it
            // fails.
            error_page.visibility = View.GONE
        }

    }

    override fun initView() {
        setPageTitle("所有叉车")


        // A keyword passed to start fills the search box, so the first query sent by initData
        // includes it.
        et_search.setText(intent.getStringExtra("keyWord"))


        et_search.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    page = 1
                    getAllForkliftList()
                    return@setOnEditorActionListener true
                }
            }
            false
        }

        tv_search.setOnClickListener {
            page = 1
            getAllForkliftList()
        }

        rcy_car_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Preselects the car type from the Intent; car type matches by item name, which is why the
        // click handler below stores item.name.
        carTypeAdapter.selectId = intent.getStringExtra("carTypeId")
        rcy_car_type.adapter = carTypeAdapter
        carTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            // The car type filter stores the item's name, while the tonnage filter stores id, and
            // the price filter stores name plus priceValue.
            carTypeAdapter.selectId = item.name
            carTypeAdapter.notifyDataSetChanged()
            page = 1
            getAllForkliftList()
            setSelectList()
        }

        rcy_car_load.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcy_car_load.adapter = carLoadAdapter
        carLoadAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            carLoadAdapter.selectId = item.id
            carLoadAdapter.notifyDataSetChanged()
            page = 1
            getAllForkliftList()
            setSelectList()
        }


        rcy_car_price.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The price label and its value are both preset from the Intent, so a price chosen on the
        // previous screen applies to the first query.
        priceValue = intent.getStringExtra("carPriceValue")
        carPriceAdapter.selectId = intent.getStringExtra("carPrice")
        rcy_car_price.adapter = carPriceAdapter
        carPriceAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            carPriceAdapter.selectId = item.name
            carPriceAdapter.notifyDataSetChanged()
            priceValue = item.value
            page = 1
            getAllForkliftList()
            setSelectList()
        }


        //底部选择车型属性列表
        rcy_select.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // showDelete is set only on this adapter, so the same chip adapter class draws removable
        // chips in the summary row.
        carAttrSelectAdapter.showDelete = true
        rcy_select.adapter = carAttrSelectAdapter
        carAttrSelectAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            // The chip's label is compared against each selection to find which filter it came
            // from. The tonnage chip carries the "吨" suffix, so its comparison adds the suffix to
            // the stored id.
            if (item.name == carTypeAdapter.selectId) {
                carTypeAdapter.selectId = null
                carTypeAdapter.notifyDataSetChanged()
            }
            if (item.name == carLoadAdapter.selectId + "吨") {
                carLoadAdapter.selectId = null
                carLoadAdapter.notifyDataSetChanged()
            }
            if (item.name == carPriceAdapter.selectId) {
                carPriceAdapter.selectId = null
                carPriceAdapter.notifyDataSetChanged()

                priceValue = null
            }
            // The clicked chip is removed locally instead of rebuilding the row through
            // setSelectList.
            carAttrSelectAdapter.data.removeAt(position)
            carAttrSelectAdapter.notifyDataSetChanged()
            page = 1
            getAllForkliftList()
        }


        // Each non-empty filter is reset, and the list is requested again only if at least one was
        // set, so clearing with nothing selected sends no request.
        tv_clear.setOnClickListener {
            var hasSelected = false
            if (!carTypeAdapter.selectId.isNullOrEmpty()) {
                carTypeAdapter.selectId = null
                carTypeAdapter.notifyDataSetChanged()
                hasSelected = true
            }
            if (!carLoadAdapter.selectId.isNullOrEmpty()) {
                carLoadAdapter.selectId = null
                carLoadAdapter.notifyDataSetChanged()
                hasSelected = true
            }
            if (!carPriceAdapter.selectId.isNullOrEmpty()) {
                carPriceAdapter.selectId = null
                carPriceAdapter.notifyDataSetChanged()
                priceValue = null
                hasSelected = true
            }

            if (hasSelected) {
                setSelectList()
                page = 1
                getAllForkliftList()
            }
        }




        //数据列表
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = forkliftInfoParamsAdapter
        forkliftInfoParamsAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ForkliftInfoParamsBean
            ForkliftDetailActivity.start(this, item.goods_id)
        }
        // Builds the chip row from any selections preset by the Intent.
        setSelectList()
    }

    private fun setAttr() {
        // The count is the number of rows held by the adapter, which grows with each loaded page;
        // it is not a total from the server.
        tv_car_count.text = "共${forkliftInfoParamsAdapter.data.size}款车系符合条件"
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a result with request code 1001 comes back as OK, this screen closes as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            finish()
        }
    }

    override fun onClick(v: View?, position: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * The chips are built in a fixed order: type, tonnage, then price. The tonnage chip gets the
     * "吨" suffix because carLoadAdapter.selectId holds the bare number, e.g. "3" becomes "3吨".
     */
    private fun setSelectList() {
        val selectList = ArrayList<CommonSelectBean>()
        if (!carTypeAdapter.selectId.isNullOrEmpty()) {
            val commonSelectBean = CommonSelectBean("", carTypeAdapter.selectId)
            selectList.add(commonSelectBean)
        }
        if (!carLoadAdapter.selectId.isNullOrEmpty()) {
            val commonSelectBean = CommonSelectBean("", carLoadAdapter.selectId + "吨")
            selectList.add(commonSelectBean)
        }
        if (!carPriceAdapter.selectId.isNullOrEmpty()) {
            val commonSelectBean = CommonSelectBean("", carPriceAdapter.selectId)
            selectList.add(commonSelectBean)
        }
        carAttrSelectAdapter.setNewData(selectList)
    }
}
