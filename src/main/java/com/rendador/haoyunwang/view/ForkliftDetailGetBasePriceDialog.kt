/*
 * Shows a bottom-anchored dialog that displays a forklift SKU's image, title, tonnage and starting
 * price, and collects a phone number that is handed back through a listener. The caller builds it
 * with the SKU data, optionally registers a Listener with setListener, then calls show(), which
 * builds the whole view each time it runs. Tapping the button with an empty phone field only shows
 * a toast; otherwise the number goes to the listener and the dialog closes.
 */
package com.rendador.haoyunwang.view

import android.content.Context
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
import com.bumptech.glide.Glide
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.ForkliftInfoDetailSkuBean
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.roundview.RoundTextView

class ForkliftDetailGetBasePriceDialog(context: Context,
    var title: String?, var imageUrl: String?,
    var item: ForkliftInfoDetailSkuBean) :
        AlertDialog(context, R.style.Dialog) {


    /**
     * Optional callback; when it is null a valid submit still dismisses the dialog, but the number
     * goes nowhere.
     */
    private var mListener: Listener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    interface Listener {
        fun onFinish(phone: String?)
    }

    fun setListener(mListener: Listener) {
        this.mListener = mListener
    }

    /**
     * super.show() runs first so the dialog window exists before setContentView and the window
     * settings below; every call inflates a new view and attaches new click handlers.
     */
    override fun show() {
        super.show()
        val view = layoutInflater.inflate(R.layout.dialog_forklift_detail_get_base_price, null)
        val ivImage = view.findViewById<ImageView>(R.id.iv_image)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvTonnage = view.findViewById<TextView>(R.id.tv_tonnage)
        val tvPrice = view.findViewById<TextView>(R.id.tv_normal_price)
        val etPhoneNum = view.findViewById<EditText>(R.id.et_phone_num)
        val rtvGetBasePrice = view.findViewById<RoundTextView>(R.id.rtv_get_base_price)

        // A null or empty URL skips Glide, leaving the image view as the layout defines it.
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(context).load(imageUrl).into(ivImage)
        }
        tvTitle.text = title
        // With dunwei 3 and money 8 these read "3吨" and "8万起"; the values are shown as they are,
        // with no formatting.
        tvTonnage.text = "${item.dunwei}吨"
        tvPrice.text = "${item.money}万起"
        // Pre-fills the number saved under "phonenumber", or an empty field if none is stored.
        etPhoneNum.setText(SpUtils.getInstance().getString("phonenumber", ""))

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        rtvGetBasePrice.setOnClickListener {
            // Only emptiness is checked, so any non-empty text, digits or not, is passed on.
            if (etPhoneNum.text.isNullOrEmpty()) {
                ToastUtils.showToast(context, "请输入您的手机号码")
                return@setOnClickListener
            }
            mListener?.onFinish(etPhoneNum.text.toString())
            dismiss()
        }

        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // AlertDialog can mark its window as not needing the input method; clearing the flag lets
        // the soft keyboard open for the phone field.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

}
