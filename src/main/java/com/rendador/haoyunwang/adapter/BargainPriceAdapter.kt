/*
 * Fills one item_bargain_price row per listing: name and avatar, a description joined from several
 * fields, a price, an address and an add time. Up to four picture paths go into a nested
 * four-column grid, and a placeholder image shows when there are none. Tapping a picture opens
 * TaskBigImgActivity at that picture's index. The call, relay and server views are reported as
 * child clicks to whoever owns the adapter.
 */
package com.rendador.haoyunwang.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.TaskBigImgActivity
import com.rendador.haoyunwang.bean.ForkliftInfoSourceBean
import com.rendador.haoyunwang.utils.NumberUtils
import com.rendador.haoyunwang.view.SpacesItemDecoration

class BargainPriceAdapter(data: MutableList<ForkliftInfoSourceBean>?) : BaseQuickAdapter<ForkliftInfoSourceBean, BaseViewHolder>(R.layout.item_bargain_price, data) {

    override fun convert(helper: BaseViewHolder, item: ForkliftInfoSourceBean?) {
        if (item == null) return
        val ivHead = helper.getView<RoundedImageView>(R.id.ic_avatar)
        val tvName = helper.getView<TextView>(R.id.tv_nickname)
        val tvDesc = helper.getView<TextView>(R.id.tv_description)
        val tvMoney = helper.getView<TextView>(R.id.tv_money)
        val ivBg = helper.getView<ImageView>(R.id.iv_default_img)
        val rcyImg = helper.getView<RecyclerView>(R.id.rcy_img)
        val tvAddress = helper.getView<TextView>(R.id.tv_address)
        val tvAddTime = helper.getView<TextView>(R.id.tv_add_time)
        tvName.text = item.nickname
        // pinpai and cart_type are joined directly, then full-width commas separate the other
        // parts, and "吨" follows dunwei; under Kotlin string concatenation a null field appears as
        // "null".
        tvDesc.text = item.pinpai + item.cart_type + "，" + item.dunwei + "吨，" + item.factorytime + "，" + item.description
        Glide.with(mContext).load(item.head_pic).into(ivHead)
        tvMoney.text = "¥${NumberUtils.toStringDecimal(item.money)}万"

        // Paths are gathered in the fixed order zm_pic, cm_pic, nb_pic, czt_pic, skipping null or
        // empty ones, so the list holds zero to four entries and its indices match the grid
        // positions.
        val imagePaths = ArrayList<String>()
        if (!item.zm_pic.isNullOrEmpty())
            imagePaths.add(item.zm_pic ?: "")
        if (!item.cm_pic.isNullOrEmpty())
            imagePaths.add(item.cm_pic ?: "")
        if (!item.nb_pic.isNullOrEmpty())
            imagePaths.add(item.nb_pic ?: "")
        if (!item.czt_pic.isNullOrEmpty())
            imagePaths.add(item.czt_pic ?: "")

        if (imagePaths.isEmpty()) {
            ivBg.visibility = View.VISIBLE
            rcyImg.visibility = View.GONE
        } else {
            ivBg.visibility = View.GONE
            rcyImg.visibility = View.VISIBLE

            val adapter = ImageAdapter(imagePaths)
            rcyImg.layoutManager = GridLayoutManager(mContext, 4)

            // Rows are recycled, so a decoration left from an earlier bind is removed before this
            // one is added; without that, spacing would pile up on every rebind.
            val itemDecoration = SpacesItemDecoration(4, DensityUtil.dp2px(8f), false)
            if (rcyImg.itemDecorationCount != 0)
                rcyImg.removeItemDecoration(rcyImg.getItemDecorationAt(0))
            if (rcyImg.itemDecorationCount == 0)
                rcyImg.addItemDecoration(itemDecoration)

            rcyImg.adapter = adapter

            // Touches on the picture grid are also passed to the row's itemView so the row still
            // reacts, and returning false lets the grid handle them too.
            rcyImg.setOnTouchListener { v, event ->
                helper.itemView?.onTouchEvent(event)
                false
            }
            // A new image adapter is made on every bind, so this listener uses this row's
            // imagePaths, and position is the index of the tapped picture in that list.
            adapter.setOnItemClickListener { adapter, view, position ->
                val i = Intent(mContext, TaskBigImgActivity::class.java)
                i.putStringArrayListExtra("paths", imagePaths)
                i.putExtra("position", position)
                mContext.startActivity(i)
            }
        }

        tvAddress.text = item.address
        tvAddTime.text = item.add_time
        // These three ids go to the adapter's child-click listener and are not handled here.
        helper.addOnClickListener(R.id.tv_call)
        helper.addOnClickListener(R.id.tv_relay)
        helper.addOnClickListener(R.id.tv_server)
    }
}
