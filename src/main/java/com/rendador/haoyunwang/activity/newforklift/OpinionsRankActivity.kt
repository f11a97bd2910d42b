/*
 * Shows a ranked list of OpinionsRankBean items. initData posts an empty parameter map to the
 * getscore endpoint, and BaseCallBack parses the reply as a BaseDataBean wrapping a list, whose
 * data goes into the lazily built adapter. initView binds that adapter to the RecyclerView and
 * opens ForkliftDetailActivity with the tapped item's goods_id. A result of RESULT_OK with request
 * code 1001 reloads the list by calling initData again.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.OpinionsRankAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.OpinionsRankBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import okhttp3.Call

/**
 * 口碑榜
 */
class OpinionsRankActivity : BaseActivity() {
    /**
     * Created on first use with no data. The same instance is bound in initView and refilled by
     * each onSuccess, so both paths share this one adapter.
     */
    private val opinionsRankAdapter: OpinionsRankAdapter by lazy { OpinionsRankAdapter(null) }
    override fun initData() {


        val params = HashMap<String, String>()

        val call = OkHttpUtils.post()
                .url("https://www.forklift-market.example/index.php/Api/SpecialCart/getscore")
                .params(params).build()

        call.execute(object :BaseCallBack<List<OpinionsRankBean>>(object : TypeToken<BaseDataBean<List<OpinionsRankBean>>>() {}.type,this,true){
            override fun onSuccess(response: BaseDataBean<List<OpinionsRankBean>>?) {
                // With a null response the safe call yields null, which is passed to setNewData
                // unchanged.
                val data = response?.data
                opinionsRankAdapter.setNewData(data)
            }

            override fun onError(call: Call?, e: Exception?) {}

            override fun onFiled(response: BaseDataBean<List<OpinionsRankBean>>?) {
            }

        })

    }

    override fun initView() {
        setPageTitle("口碑榜")
        findViewById<RecyclerView>(R.id.rcy_opinions_rank).run {
            layoutManager = LinearLayoutManager(this@OpinionsRankActivity)
            adapter = opinionsRankAdapter
        }

        opinionsRankAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OpinionsRankBean
            ForkliftDetailActivity.start(this,item.goods_id)
        }
    }

    override fun initListener() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must match; any other result leaves the current list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            initData()
        }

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

    override fun getLayoutRes(): Int = R.layout.activity_opinions_rank
    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, OpinionsRankActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
