/*
 * Shows a forklift item (image, title and price taken from intent extras) and lets the user rate
 * it on four rating bars with a free-text note. On load, initData posts the goods id and the
 * stored token to fetch any existing evaluation. If the returned evaluation has a non-empty id, it
 * fills the bars and note and locks the form. Tapping submit runs validation in initView, then
 * saveEvaluate posts the ratings. On success, initData runs again so the form locks to the saved
 * evaluation, and RESULT_OK is set for the caller that opened the page through start.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.ForkliftEvaluateBean
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.activity_forklift_add_evaluate.*

import okhttp3.Call

class ForkliftAddEvaluateActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_forklift_add_evaluate
    }

    override fun initData() {
        val hashMap = hashMapOf<String, String>()
        // A missing goodsId extra sends an empty goods_id instead of dropping the key;
        // saveEvaluate reads the same extra the same way.
        hashMap["goods_id"] = intent.getStringExtra("goodsId") ?: ""
        // When no token is stored, the request carries "-1".
        hashMap["token"] = SpUtils.getInstance().getString("token", "-1")
        val request = OkHttpUtils.post().url("https://www.forklift-app.example/index.php/Api/SpecialCart/getevaluate").params(hashMap).build()
        request.execute(object :
            BaseCallBack<ForkliftEvaluateBean>(object : TypeToken<BaseDataBean<ForkliftEvaluateBean>>() {}.type, false) {
            override fun onSuccess(response: BaseDataBean<ForkliftEvaluateBean>?) {
                val data = response?.data
                // An existing evaluation is shown read-only
                if (!data?.id.isNullOrEmpty()) {
                    // A missing field leaves the bar at 0; setIsIndicator(true) then stops the
                    // user from changing it.
                    r_bar_one.rating = data?.performance?.toFloat() ?: 0f
                    r_bar_one.setIsIndicator(true)
                    r_bar_two.rating = data?.feel?.toFloat() ?: 0f
                    r_bar_two.setIsIndicator(true)
                    r_bar_three.rating = data?.cost?.toFloat() ?: 0f
                    r_bar_three.setIsIndicator(true)
                    r_bar_four.rating = data?.overall?.toFloat() ?: 0f
                    r_bar_four.setIsIndicator(true)
                    et_note.setText(data?.content)
                    et_note.isEnabled = false
                    // Disabling submit keeps a saved evaluation from being posted a second time.
                    tv_submit.isEnabled = false
                    tv_submit.text = "已评价"
                    tv_submit.setRvBackgroundColor(ContextCompat.getColor(this@ForkliftAddEvaluateActivity, R.color.color_a3))
                }
            }

            override fun onError(call: Call?, e: java.lang.Exception?) {}

            override fun onFiled(response: BaseDataBean<ForkliftEvaluateBean>?) {}
        })
    }

    override fun refresh() {}

    override fun initListener() {}

    override fun onClick(v: View?, vId: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun initView() {
        setPageTitle("评价")
        val imgUrl = intent.getStringExtra("imgUrl")
        Glide.with(this).load(imgUrl).into(iv_img)
        tv_name.text = intent.getStringExtra("title")
        tv_price.text = intent.getStringExtra("price")
        tv_submit.setOnClickListener {
            // The checks run in order and stop at the first bar still at 0, so with bars two and
            // four both empty only the second bar's message is shown.
            if (r_bar_one.rating == 0f) {
                ToastUtils.show("整车性能评分不能为空")
                return@setOnClickListener
            }
            if (r_bar_two.rating == 0f) {
                ToastUtils.show("使用感受评分不能为空")
                return@setOnClickListener
            }
            if (r_bar_three.rating == 0f) {
                ToastUtils.show("节能费用评分不能为空")
                return@setOnClickListener
            }
            if (r_bar_four.rating == 0f) {
                ToastUtils.show("总体感受评分不能为空")
                return@setOnClickListener
            }
            saveEvaluate()
        }
    }


    private fun saveEvaluate() {
        val hashMap = hashMapOf<String, String>()
        hashMap["token"] = SpUtils.getInstance().getString("token", "-1")
        hashMap["goods_id"] = intent.getStringExtra("goodsId") ?: ""
        // Ratings are sent as Float text, so 4 stars goes out as "4.0" and 3.5 as "3.5".
        hashMap["performance"] = r_bar_one.rating.toString()
        hashMap["feel"] = r_bar_two.rating.toString()
        hashMap["cost"] = r_bar_three.rating.toString()
        hashMap["overall"] = r_bar_four.rating.toString()
        // The note is not validated and may be sent empty.
        hashMap["content"] = et_note.text.toString()
        val request = OkHttpUtils.post().url("https://www.forklift-app.example/index.php/Api/SpecialCart/addevaluate").params(hashMap).build()
        request.execute(object : BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type, this, true) {
            override fun onSuccess(response: BaseDataBean<Any>?) {
                ToastUtils.showShort("发表成功")
                // The evaluation is fetched again so the just-saved one comes back with an id and
                // the form switches to read-only.
                initData()
                // The caller receives RESULT_OK for request code 1001 once this page finishes.
                setResult(Activity.RESULT_OK)
            }

            override fun onError(call: Call?, e: java.lang.Exception?) {}

            override fun onFiled(response: BaseDataBean<Any>?) {}
        })
    }

    companion object {
        /**
         * Every argument is nullable; with a null context nothing is started.
         */
        fun start(context: Activity?, goodsId: String?, imgUrl: String?, title: String?, price: String?) {
            val intent = Intent(context, ForkliftAddEvaluateActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("imgUrl", imgUrl)
            intent.putExtra("title", title)
            intent.putExtra("price", price)
            context?.startActivityForResult(intent, 1001)
        }
    }
}
