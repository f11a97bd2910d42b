/*
 * Confirms a fixed 5.00 payment for a goods item's contact number: it shows the amount, requires
 * the user to tick an agreement image, and then forwards goodsId, price and carOwnerPhone to
 * ContactNumPayActivity. The isAgree flag, flipped by the image, gates the confirm button. Tapping
 * the statement text fetches the agreement HTML, unescapes a few entities and opens it in
 * WebActivity. The extras passed to start are read back from this activity's intent only when
 * confirming.
 */
package com.rendador.haoyunwang.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.roundview.RoundTextView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import okhttp3.Call

class ContactNumPayConfirmActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, goodsId: String?, carOwnerPhone: String?) {
            val intent = Intent(context, ContactNumPayConfirmActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("carOwnerPhone", carOwnerPhone)
            context?.startActivity(intent)
        }
    }

    /**
     * Starts false, so confirm is refused until the statement image has been tapped an odd number
     * of times.
     */
    var isAgree = false

    override fun getLayoutRes() = R.layout.activity_contact_num_pay_confirm

    override fun initData() {
    }

    override fun initView() {
        setPageTitle("请支付")
        // The same amount string is shown twice, with 28f and 24f given as the size for its "¥"
        // part.
        SpanUtil.setTextSizeSpanTwo(this, findViewById(R.id.tv_amount), "¥5.00", "¥", 28f)
        SpanUtil.setTextSizeSpanTwo(this, findViewById(R.id.tv_total_amount), "¥5.00", "¥", 24f)
        findViewById<ImageView>(R.id.iv_statement).setOnClickListener {
            // The drawable is chosen from the old value before it is flipped, so after each tap
            // the image matches the new isAgree.
            if (isAgree) {
                (findViewById<ImageView>(R.id.iv_statement)).setBackgroundResource(R.drawable.normal_icon_grab_years) //未选中
            } else {
                (findViewById<ImageView>(R.id.iv_statement)).setBackgroundResource(R.drawable.press_icon_grab_years) //已选中
            }
            isAgree = !isAgree
        }
        findViewById<TextView>(R.id.tv_statement).setOnClickListener {
            getAgreement() //支付须知
        }
    }

    override fun initListener() {
        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            if (!isAgree) {
                ToastUtils.showShort("请阅读并同意《乐途二手叉车支付须知》")
                return@setOnClickListener
            }
            // The price sent on is the same literal as the displayed amount; finish removes this
            // screen, so going back from payment skips it.
            val payIntent = Intent(this, ContactNumPayActivity::class.java)
            payIntent.putExtra("goodsId", intent.getStringExtra("goodsId"))
            payIntent.putExtra("price", "5.00")
            payIntent.putExtra("carOwnerPhone", intent.getStringExtra("carOwnerPhone"))
            startActivity(payIntent)
            finish()
        }
    }

    override fun onClick(v: View?, index: Int) {
        when (v?.id) {
            R.id.tv_title_back -> finish()
        }
    }

    override fun refresh() {
    }

    /**
     * 获取支付须知
     */
    private fun getAgreement() {
        OkHttpUtils.get()
            .url("http://www.forklift-trade.example/index.php/Api/index/allagreement?id=49585")
            .build()
            .execute(object : StringCallback() {
                // A failed request opens nothing and shows no message.
                override fun onError(call: Call, e: Exception, id: Int) {
                }

                override fun onResponse(response: String, id: Int) {
                    var response = response
                    // Replacements run in this order: &lt;, &gt;, &quot;, then &amp;nbsp; to a
                    // space; any other entity is left as it is.
                    response = response.replace("&lt;", "<") //将&lt;  实体编码 替换成便签  <
                    response = response.replace("&gt;", ">")
                    response = response.replace("&quot;", "\"") //引号 "
                    response = response.replace("&amp;nbsp;", " ") //空格
                    val intent = Intent(this@ContactNumPayConfirmActivity, WebActivity::class.java)
                    intent.putExtra("html", response)
                    intent.putExtra("title", "乐途二手叉车支付须知")
                    startActivity(intent)
                }
            })
    }

}
