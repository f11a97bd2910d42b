/*
 * Shows one brand's page: a horizontal bar of brands, the brand's name and logo, two horizontal
 * filter lists, and vertical lists of its models and of listings for sale. The brand name arrives
 * as the Intent extra "name". initView binds every list to its adapter, and initData loads the
 * brand bar once and makes the first getBrandInfo call. Each brand pick or filter toggle changes
 * name or a filter adapter's selectId, then calls getBrandInfo again. That call sends those three
 * values and replaces the filters and both lists from the reply, after which showLists refreshes
 * the lists, the model count and the empty hints.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.home.BargainPriceNewActivity
import com.rendador.haoyunwang.adapter.CarAttrSelectAdapter
import com.rendador.haoyunwang.adapter.ForkliftHorizontalTwoAdapter
import com.rendador.haoyunwang.adapter.ForkliftInfoParamsAdapter
import com.rendador.haoyunwang.adapter.ForkliftInfoSourceAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.CommonSelectBean
import com.rendador.haoyunwang.bean.ForkliftInfoBean
import com.rendador.haoyunwang.bean.ForkliftInfoParamsBean
import com.rendador.haoyunwang.bean.ForkliftInfoSourceBean
import com.rendador.haoyunwang.bean.NewForkliftBrandEntityListBean
import com.rendador.haoyunwang.bean.NewForkliftHeadBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_forklift_info.*

import okhttp3.Call

/**
 * 新车品牌页：品牌切换栏（热门品牌）、品牌信息、动力类型和车系筛选、该品牌的车系列表和在售车源。
 */
@SuppressLint("SetTextI18n")
class ForkliftInfoActivity : BaseActivity() {

    companion object {
        /**
         * Puts the brand under the extra "name", which initView reads back as the page's starting
         * brand.
         */
        fun start(context: Context?, name: String?) {
            val intent = Intent(context, ForkliftInfoActivity::class.java)
            intent.putExtra("name", name)
            context?.startActivity(intent)
        }
    }

    /** 当前品牌名 */
    private var name: String? = null

    /**
     * The brand bar's selectId holds the current brand name, while the two filter adapters'
     * selectId holds the chosen entry's name, or null for no filter; getBrandInfo sends these as
     * cartype and set.
     */
    private val brandAdapter = ForkliftHorizontalTwoAdapter(null)
    private val typeAdapter = CarAttrSelectAdapter(null)
    private val setAdapter = CarAttrSelectAdapter(null)
    /**
     * modelList and sourceList are handed to their adapters here and are then cleared and refilled
     * in place by getBrandInfo, with showLists notifying the adapters afterwards.
     */
    private val modelList = ArrayList<ForkliftInfoParamsBean>()
    private val modelAdapter = ForkliftInfoParamsAdapter(modelList)
    private val sourceList = ArrayList<ForkliftInfoSourceBean>()
    private val sourceAdapter = ForkliftInfoSourceAdapter(sourceList)

    override fun getLayoutRes(): Int {
        return R.layout.activity_forklift_info
    }

    override fun refresh() {
    }

    override fun initView() {
        name = intent.getStringExtra("name")
        setPageTitle(name)
        // Set before the brand bar has any data, so the bar's selection already matches the page's
        // brand when initData fills it.
        brandAdapter.selectId = name

        rcy_brand.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcy_brand.adapter = brandAdapter
        rcy_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcy_type.adapter = typeAdapter
        rcy_set.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcy_set.adapter = setAdapter
        rcy_models.layoutManager = LinearLayoutManager(this)
        rcy_models.adapter = modelAdapter
        rcy_source.layoutManager = LinearLayoutManager(this)
        rcy_source.adapter = sourceAdapter
    }

    override fun initListener() {
        // Tapping the brand that is already current returns early, so no reload is made.
        brandAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as NewForkliftBrandEntityListBean
            if (bean.name == name) return@setOnItemClickListener
            // 换品牌后筛选条件作废
            name = bean.name
            setPageTitle(name)
            brandAdapter.selectId = name
            brandAdapter.notifyDataSetChanged()
            // Filter values belong to the old brand's choices, so both are cleared before the
            // reload; otherwise the old cartype and set would be sent with the new brand.
            typeAdapter.selectId = null
            setAdapter.selectId = null
            getBrandInfo()
        }
        // 再点一次已选中的条件即取消
        typeAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            // A toggle: with selectId "A", tapping "A" gives null (no filter) and tapping "B"
            // gives "B"; either way the page reloads.
            typeAdapter.selectId = if (typeAdapter.selectId == item.name) null else item.name
            typeAdapter.notifyDataSetChanged()
            getBrandInfo()
        }
        setAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            setAdapter.selectId = if (setAdapter.selectId == item.name) null else item.name
            setAdapter.notifyDataSetChanged()
            getBrandInfo()
        }
        modelAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ForkliftInfoParamsBean
            ForkliftDetailActivity.start(this, item.goods_id)
        }
        sourceAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ForkliftInfoSourceBean
            // The item's type and goods_id choose which detail is opened.
            BargainPriceDetailNewActivity.start(this, item.type, item.goods_id)
        }
        sourceAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ForkliftInfoSourceBean
            when (view.id) {
                // 打电话、转发在详情页里完成（clickType 1 拨打电话，2 转发）
                R.id.tv_call -> BargainPriceDetailNewActivity.start(this, item.type, item.goods_id, "1")
                R.id.tv_relay -> BargainPriceDetailNewActivity.start(this, item.type, item.goods_id, "2")
                // These two children open pages of their own rather than the detail.
                R.id.tv_server -> ActivityUtil.startkefu(this)
                R.id.tv_more -> BargainPriceNewActivity.start(this, item.type)
            }
        }
    }

    override fun initData() {
        // 品牌切换栏用新车首页的热门品牌
        val type = object : TypeToken<BaseDataBean<NewForkliftHeadBean>>() {}.type
        // Runs next to getBrandInfo with no order between the two replies; errors and failures are
        // ignored, leaving the bar empty.
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/SpecialCart/getnewcon")
            .params(emptyMap()).build().execute(object : BaseCallBack<NewForkliftHeadBean>(type) {
                override fun onSuccess(response: BaseDataBean<NewForkliftHeadBean>?) {
                    val brands = ArrayList<NewForkliftBrandEntityListBean>()
                    // When p5 is absent, brands stays empty, and the check below then leaves only
                    // the current brand in the bar.
                    response?.data?.p5?.let { brands.addAll(it) }
                    // 从销量榜等入口进来的品牌可能不在热门品牌里，放在最前面
                    if (brands.none { it.name == name }) {
                        val current = NewForkliftBrandEntityListBean()
                        current.name = name
                        brands.add(0, current)
                    }
                    brandAdapter.setNewData(brands)
                }

                override fun onError(call: Call, e: Exception) {
                }

                override fun onFiled(response: BaseDataBean<NewForkliftHeadBean>?) {
                }
            })
        getBrandInfo()
    }

    private fun getBrandInfo() {
        // A null brand or filter is sent as an empty string, and keywords, dunwei and money are
        // always empty.
        val params: MutableMap<String, String> = HashMap()
        params["pinpai"] = name ?: ""
        params["keywords"] = ""
        params["cartype"] = typeAdapter.selectId ?: ""
        params["set"] = setAdapter.selectId ?: ""
        params["dunwei"] = ""
        params["money"] = ""
        // Fixed at the first page: only that page's models and listings are ever shown.
        params["page"] = "1"
        val type = object : TypeToken<BaseDataBean<ForkliftInfoBean>>() {}.type
        OkHttpUtils.post().url("https://www.app.example/index.php/Api/SpecialCart/getnewpinpai").params(params).build()
            .execute(object : BaseCallBack<ForkliftInfoBean>(type, this, true) {
                override fun onSuccess(response: BaseDataBean<ForkliftInfoBean>?) {
                    val data = response?.data
                    // Falls back to the page's own name when the reply has no brand data.
                    tv_brand_name.text = data?.pinpai?.name ?: name
                    Glide.with(this@ForkliftInfoActivity).load(data?.pinpai?.pinpai_img).into(iv_brand_logo)
                    typeAdapter.setNewData(data?.type)
                    setAdapter.setNewData(data?.set)
                    // Each list is cleared before it is filled, so a reply replaces the rows
                    // instead of appending, and a missing list leaves it empty.
                    modelList.clear()
                    data?.brandnew?.let { modelList.addAll(it) }
                    sourceList.clear()
                    data?.new?.let { sourceList.addAll(it) }
                    showLists()
                }

                // Only a toast: the lists and filters from the previous reply stay on screen.
                override fun onError(call: Call, e: Exception) {
                    ToastUtils.showToast(this@ForkliftInfoActivity, "网络异常")
                }

                // A failed reply empties both lists and resets the header to the name, but the
                // filter rows keep their earlier entries.
                override fun onFiled(response: BaseDataBean<ForkliftInfoBean>?) {
                    tv_brand_name.text = name
                    modelList.clear()
                    sourceList.clear()
                    showLists()
                }
            })
    }

    private fun showLists() {
        modelAdapter.notifyDataSetChanged()
        sourceAdapter.notifyDataSetChanged()
        // Example: three models give "共3款车系"; each empty hint shows only while its list has no
        // rows.
        tv_model_count.text = "共${modelList.size}款车系"
        tv_no_model.visibility = if (modelList.isEmpty()) View.VISIBLE else View.GONE
        tv_no_source.visibility = if (sourceList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?, id: Int) {
        when (id) {
            R.id.img_back -> finish()
        }
    }
}
