package com.rendador.haoyunwang.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.scwang.smartrefresh.layout.util.DensityUtil
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.utils.SpanUtil

/**
 * Hosts a dialog announcing a discount amount that cannot be cancelled. newInstance puts the
 * amount into the fragment arguments. onCreateView sets up a transparent window with 66dp side
 * padding and inflates the layout. initView renders the amount and wires the buttons. The get
 * button calls RightListener and then dismisses, while the close icon only dismisses.
 */
class DiscountInfoDialog : DialogFragment() {

    /**
     * Held in a plain field, so it must be set again if the fragment is recreated from saved
     * state.
     */
    private var rightListener: RightListener? = null

    interface RightListener {
        fun onClick()
    }

    fun setRightListener(listener: RightListener) {
        rightListener = listener
    }

    private fun initView(view: View) {
        // Blocks back presses and outside taps, leaving the get button and the close icon as the
        // only ways to dismiss.
        isCancelable = false
        val tvAmount = view.findViewById<TextView>(R.id.tv_amount)
        val tvGet = view.findViewById<TextView>(R.id.tv_get)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)

        // Builds the shown text by putting ¥ before the stored amount, so an amount of 20 becomes
        // ¥20. That text, the ¥ marker and 50f are all handed to SpanUtil.
        SpanUtil.setTextSizeSpanTwo(
            context,
            tvAmount,
            "¥" + arguments?.getString("discountAmount"),
            "¥", 50f
        )

        tvGet.setOnClickListener {
            rightListener?.onClick()
            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View? = null
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 66dp on each side is more than the 32dp ContactCarOwnerDialog uses, so this dialog
            // draws narrower on the same screen.
            val padding = DensityUtil.dp2px(66f)
            window.decorView.setPadding(padding, 0, padding, 0)
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        view = inflater.inflate(R.layout.dialog_discount_info, container)
        initView(view)
        return view
    }

    companion object {
        /**
         * Callers create the dialog here so the amount is in the arguments before they set the
         * listener and show it.
         */
        fun newInstance(discountAmount: String?): DiscountInfoDialog {
            val dialog = DiscountInfoDialog()
            val bundle = Bundle()
            bundle.putString("discountAmount", discountAmount)
            dialog.arguments = bundle
            return dialog
        }
    }

}
