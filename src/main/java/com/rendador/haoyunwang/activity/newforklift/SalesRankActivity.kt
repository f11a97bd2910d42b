/*
 * Shows a sales ranking filtered by year, with a horizontal row of years above the ranked list.
 * initData posts the year adapter's current selectId as the year. The reply, a BaseDataBean
 * wrapping SalesRankBean, sets selectId to default_year and refills both the year row and the
 * list. Tapping a year stores it as selectId, redraws the row and calls initData, so each request
 * sends whatever year was set last.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.SalesRankAdapter
import com.rendador.haoyunwang.adapter.YearSelectAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.SalesRankBean
import com.rendador.haoyunwang.bean.SalesRankYearBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import okhttp3.Call

/**
 * 销量榜
 */
class SalesRankActivity : BaseActivity() {
    private val yearSelectAdapter: YearSelectAdapter by lazy { YearSelectAdapter(null) }
    private val salesRankAdapter: SalesRankAdapter by lazy { SalesRankAdapter(null) }

    override fun initData() {
        val params = HashMap<String, String>()
        // Before any reply selectId is null, so the first request sends an empty string. After a
        // year is tapped, that year's value is sent instead.
        params["year"] = yearSelectAdapter.selectId ?: ""
        val call = OkHttpUtils.post()
                .url("https://www.forklift-market.example/index.php/Api/SpecialCart/getlist")
                .params(params).build()

        call.execute(object : BaseCallBack<SalesRankBean>(object : TypeToken<BaseDataBean<SalesRankBean>>() {}.type, this, true) {
            override fun onSuccess(response: BaseDataBean<SalesRankBean>?) {
                val data = response?.data
                // This replaces the year just tapped with the default_year the reply carries. If
                // that is null, selectId becomes null and the next request sends an empty year.
                yearSelectAdapter.selectId = data?.default_year
                yearSelectAdapter.setNewData(data?.year)
                salesRankAdapter.setNewData(data?.list)
            }

            override fun onError(call: Call?, e: Exception?) {}

            override fun onFiled(response: BaseDataBean<SalesRankBean>?) {
            }

        })
    }

    override fun initView() {
        setPageTitle("销量榜")
        findViewById<RecyclerView>(R.id.rcy_year).run {
            layoutManager = LinearLayoutManager(this@SalesRankActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = yearSelectAdapter
        }
        yearSelectAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SalesRankYearBean
            yearSelectAdapter.selectId = item.year
            // Rebinds every year item so the row reflects the new selectId before the request
            // returns.
            yearSelectAdapter.notifyDataSetChanged()
            initData()
        }
        findViewById<RecyclerView>(R.id.rcy_sales_rank).run {
            layoutManager = LinearLayoutManager(this@SalesRankActivity)
            adapter = salesRankAdapter
        }
    }
    override fun initListener() {
    }

    override fun refresh() {
    }

    override fun onClick(v: View?, type: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_sales_rank
    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, SalesRankActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
