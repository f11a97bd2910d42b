/*
 * Shows a single-choice list of factory years fetched from the server and returns the picked year
 * to the calling activity. `start` launches the screen for a result. `initData` posts a request
 * with empty parameters. On success it rewrites each year entry and hands the list to the adapter
 * that `initView` attached to the RecyclerView. Tapping a row puts that row's id into the result
 * under "yearId" and closes the screen.
 */
package com.rendador.haoyunwang.activity.home

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.CommonFilterSelectAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.CommonSelectBean
import com.rendador.haoyunwang.bean.ForkliftAttrBean
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_choose_year_new.*

import okhttp3.Call

/**
 * description :选择年限
 */
class ChooseYearNewActivity : BaseActivity() {

    /**
     * Created with no data and filled only when the request succeeds, so the list stays empty
     * until then and also after either failure callback.
     */
    private val selectAdapter = CommonFilterSelectAdapter(null)

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, ChooseYearNewActivity::class.java)
            // The caller reads the chosen year by matching request code 1006 in its result
            // handling; with a null context nothing is started.
            context?.startActivityForResult(intent, 1006)
        }
    }

    override fun initData() {

        val type: Type = object : TypeToken<BaseDataBean<ForkliftAttrBean>>() {}.type
        OkHttpUtils.post().url("https://www.forklift-market.example/index.php/Api/Long/LongParam")
            .params(emptyMap())
            .build()
            .execute(object : BaseCallBack<ForkliftAttrBean>(type) {

                override fun onSuccess(response: BaseDataBean<ForkliftAttrBean>?) {
                    val data = response?.data
                    // the raw year becomes the id, the shown name gets the unit suffix
                    data?.yearList?.forEach {
                        // A name of 2015 gives id 2015 and the shown name 2015年. The id must be
                        // copied before the suffix is appended, or the suffix would end up in the
                        // id too.
                        it.id = it.name
                        it.name += "年"
                    }
                    selectAdapter.setNewData(data?.yearList)
                }

                override fun onFiled(response: BaseDataBean<ForkliftAttrBean>?) {
                }

                override fun onError(call: Call, e: Exception) {
                }
            })


    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_choose_year_new
    }

    override fun initView() {
        setPageTitle("选择出厂年限")


        rcy_year.layoutManager = LinearLayoutManager(this)
        selectAdapter.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        rcy_year.adapter = selectAdapter

        selectAdapter.setOnItemClickListener { adapter, view, position ->

            val item = adapter.getItem(position) as CommonSelectBean
            val intent = Intent()
            // The id is returned, not the shown name, so the caller receives the bare year without
            // the suffix.
            intent.putExtra("yearId", item.id)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initListener() {

    }

    override fun onClick(v: View?, typ: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun refresh() {

    }
}
