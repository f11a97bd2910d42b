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

/**
 * Hosts a confirmation dialog that shows a contact number and cannot be cancelled. newInstance
 * stores the number in the fragment arguments. onCreateView sets up the window and inflates the
 * layout, and initView reads the number back and wires the buttons. Only confirm calls the
 * Listener before dismissing, while close and cancel just dismiss. The listener lives in a plain
 * field, so it must be set again whenever the system recreates the fragment.
 */
class ContactCarOwnerDialog : DialogFragment() {

    private var mListener: Listener? = null

    interface Listener {
        fun onConfirm()
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    private fun initView(view: View) {
        // Back presses and taps outside the dialog do not close it, so the three buttons below are
        // the only way out.
        isCancelable = false
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvNum = view.findViewById<TextView>(R.id.tv_num)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        // Reads the key written by newInstance, and a null number leaves the text empty.
        tvNum.text = arguments?.getString("contactNum")

        ivClose.setOnClickListener {
            dismiss()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        tvConfirm.setOnClickListener {
            mListener?.onConfirm()
            dismiss()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View? = null
        // The window is set up before the view is inflated. The transparent background lets the
        // layout draw its own shape. The 32dp decor padding on each side narrows the MATCH_PARENT
        // width so the dialog keeps a margin from the screen edges.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val padding = DensityUtil.dp2px(32f)
            window.decorView.setPadding(padding, 0, padding, 0)
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        view = inflater.inflate(R.layout.dialog_contact_car_owner, container)
        initView(view)
        return view
    }

    companion object {
        /**
         * Create the dialog through this method rather than the constructor, so the number sits in
         * arguments, which are kept when the fragment is recreated.
         */
        fun newInstance(contactNum: String?): ContactCarOwnerDialog {
            val dialog = ContactCarOwnerDialog()
            val bundle = Bundle()
            bundle.putString("contactNum", contactNum)
            dialog.arguments = bundle
            return dialog
        }
    }

}
