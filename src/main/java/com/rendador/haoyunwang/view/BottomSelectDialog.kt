/*
 * Shows a list of choices docked at the bottom of the screen. The caller passes the options and
 * the selected id, registers a Listener, then calls show. show builds the list, marks the selected
 * id through the adapter, and reports the tapped position before dismissing. Cancel dismisses
 * without any callback.
 */
package com.rendador.haoyunwang.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.adapter.CommonFilterSelectAdapter
import com.rendador.haoyunwang.bean.CommonSelectBean

class BottomSelectDialog(
    context: Context,
    var dataList: ArrayList<CommonSelectBean>,
    var selectId: String?
) : AlertDialog(context, R.style.Dialog) {

    private var mListener: Listener? = null

    interface Listener {
        fun onSelect(index: Int)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun show() {
        // The content is inflated and bound only after super.show(), so every call to show builds
        // a fresh view. Changes to dataList or selectId therefore take effect on the next show.
        super.show()
        val view = layoutInflater.inflate(R.layout.dialog_list_select, null)
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        val adapter = CommonFilterSelectAdapter(dataList)
        adapter.selectId = selectId
        rv.adapter = adapter
        // position indexes dataList directly, because the adapter is built from that same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            mListener?.onSelect(position)
            dismiss()
        }

        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        setContentView(view)

        val window = window
        window?.setGravity(Gravity.BOTTOM)
        // 超过5项时限制高度为6个条目高度
        val height = if (dataList.size > 5) DensityUtil.dp2px(48f) * 6 else WindowManager.LayoutParams.WRAP_CONTENT
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

    }
}
