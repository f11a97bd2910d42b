/*
 * Single-choice screen reused for tonnage, attachment and operation selection; the type extra set
 * by `start` decides which. For type 0, `initData` fetches attribute data from the server and
 * shows the tonnage list with a suffix added to each name. For any other type it shows the
 * CommonSelectBean list the caller passed in the intent. Tapping a row returns that row's id and
 * name under "loadId" and "loadName", then finishes the activity.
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

import kotlinx.android.synthetic.main.activity_load_select.*

import okhttp3.Call

class LoadSelectActivity : BaseActivity() {

    private val selectAdapter = CommonFilterSelectAdapter(null)
    /**
     * `initView` sets this from the intent, and `initData` relies on it already being set when it
     * picks between server data and the passed list.
     */
    private var type: Int = 0


    companion object {
        /**
         * With the default arguments the screen fetches tonnage from the server. Callers passing
         * any other type need to supply `loadList`, and they receive the result under request code
         * 1008.
         */
        fun start(context: Activity?, type: Int = 0, loadList: java.util.ArrayList<CommonSelectBean>? = null) {
            val intent = Intent(context, LoadSelectActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("loadList", loadList)

            context?.startActivityForResult(intent, 1008)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_load_select
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        // Type 1 and any unlisted value fall back to the tonnage title. `initData` still fetches
        // only for type 0, so those types show the passed list under that title.
        setPageTitle(when (type) {
            0 -> "吨位选择"
            2 -> "属具选择"
            3 -> "作业选择"
            else -> "吨位选择"
        })
        rcy_load.layoutManager = LinearLayoutManager(this)
        selectAdapter.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        rcy_load.adapter = selectAdapter

        selectAdapter.setOnItemClickListener { adapter, view, position ->

            val item = adapter.getItem(position) as CommonSelectBean
            val intent = Intent()
            intent.putExtra("loadId", item.id)
            intent.putExtra("loadName", item.name)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        // type 0 loads the tonnage list from the server, other types use the list passed in
        if (type == 0) {

            // This local `type` shadows the field inside the branch. It is the Gson Type of the
            // wrapped response, not the screen mode.
            val type: Type = object : TypeToken<BaseDataBean<ForkliftAttrBean>>() {}.type
            OkHttpUtils.post().url("https://www.forklift-market.example/index.php/Api/Long/LongParam")
                .params(emptyMap())
                .build()
                .execute(object : BaseCallBack<ForkliftAttrBean>(type) {

                    override fun onSuccess(response: BaseDataBean<ForkliftAttrBean>?) {
                        val data = response?.data
                        data?.dunwei?.forEach {
                            // A name of 3 gives id 3 and the shown name 3吨, so "loadId" carries
                            // the bare number and "loadName" carries the suffixed text.
                            it.id = it.name
                            it.name += "吨"
                        }
                        selectAdapter.setNewData(data?.dunwei)
                    }

                    override fun onFiled(response: BaseDataBean<ForkliftAttrBean>?) {
                    }

                    override fun onError(call: Call, e: Exception) {
                    }
                })
        } else {
            // Entries from the caller are shown as they are, without the id copy or suffix applied
            // to the server list.
            val loadList =
                intent.getSerializableExtra("loadList") as java.util.ArrayList<CommonSelectBean>?

            selectAdapter.setNewData(loadList)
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
