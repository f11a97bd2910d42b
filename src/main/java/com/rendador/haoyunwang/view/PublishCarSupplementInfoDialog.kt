/*
 * Shows a bottom-anchored dialog that asks for an expected selling price and requires the user to
 * accept a trading agreement before the price is passed to a listener. The agreement tick is
 * tracked in an instance flag that the tick icon toggles, and the agreement text is fetched over
 * HTTP and opened in WebActivity. show() builds the view, wires the handlers, and then focuses the
 * price field and raises the keyboard. A valid submit calls Listener.onFinish with the raw text
 * and dismisses.
 */
package com.rendador.haoyunwang.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.WebActivity
import com.rendador.haoyunwang.utils.SearchInfoUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

class PublishCarSupplementInfoDialog(context: Context) : AlertDialog(context, R.style.Dialog) {

    /**
     * Starts false and changes only when the tick icon is tapped; submit is blocked while it is
     * false.
     */
    private var isAgree = false

    private var mListener: Listener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    interface Listener {
        fun onFinish(price: String?)
    }

    fun setListener(mListener: Listener) {
        this.mListener = mListener
    }

    override fun show() {
        super.show()
        val view = layoutInflater.inflate(R.layout.dialog_publish_car_supplement_info, null)
        val etExpectedSellingPrice = view.findViewById<EditText>(R.id.et_expected_selling_price)
        val ivAgree = view.findViewById<ImageView>(R.id.iv_agree)
        val tvAgreement = view.findViewById<TextView>(R.id.tv_agreement)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The icon is picked from the value before the flip, so the first tap sets the pressed
        // icon and makes isAgree true.
        ivAgree.setOnClickListener {
            if (isAgree) {
                ivAgree.setBackgroundResource(R.drawable.normal_icon_grab_years)
            } else {
                ivAgree.setBackgroundResource(R.drawable.press_icon_grab_years)
            }
            isAgree = !isAgree
        }
        tvAgreement.setOnClickListener {
            getAgreement()
        }
        tvSubmit.setOnClickListener {
            // The price is checked before the agreement, so an empty price shows its toast even
            // when the agreement is also unaccepted.
            if (etExpectedSellingPrice.text.isNullOrEmpty()) {
                ToastUtils.showToast(context, "请输入您期望出售的价格")
                return@setOnClickListener
            }
            if (!isAgree) {
                ToastUtils.showShort("请阅读并同意《示例网二手叉车直卖交易细则》")
                return@setOnClickListener
            }
            // The price text is passed unparsed, so the listener gets exactly what was typed.
            mListener?.onFinish(etExpectedSellingPrice.text.toString())
            dismiss()
        }
        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        // Focus is requested after setContentView and after the input-method flag is cleared, so
        // the field is attached and the keyboard is allowed to appear.
        etExpectedSellingPrice.requestFocus()
        SearchInfoUtils.showSystemKeyBoard(context, etExpectedSellingPrice)
    }


    /**
     * Fetches the agreement asynchronously; each tap on the agreement text starts a new request
     * and, on success, opens a new WebActivity.
     */
    private fun getAgreement() {
        val url: String = "http://shop.example/index.php/Api/index/allagreement?id=11113"
        OkHttpUtils.get()
            .url(url)
            .build()
            .execute(object : StringCallback() {
                // Failures are ignored, so a failed request leaves the user with no feedback.
                override fun onError(call: Call, e: Exception, id: Int) {}
                override fun onResponse(response: String, id: Int) {
                    var html = response
                    // Turns escaped entities back into markup, for example "&lt;p&gt;" becoming
                    // "<p>".
                    html = html.replace("&lt;", "<")
                    html = html.replace("&gt;", ">")
                    html = html.replace("&quot;", "\"")
                    // Only the doubly escaped "&amp;nbsp;" becomes a space; any other "&amp;"
                    // sequence stays as it is.
                    html = html.replace("&amp;nbsp;", " ")
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("html", html)
                    intent.putExtra("title", "示例网二手叉车直卖交易细则")
                    context.startActivity(intent)
                }
            })
    }
}
