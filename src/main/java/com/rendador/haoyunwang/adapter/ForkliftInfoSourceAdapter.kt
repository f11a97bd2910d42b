/*
 * Binds one forklift listing per row: nickname, optional description, avatar, price with a ¥
 * prefix, address and time. Up to four picture URLs are gathered into a list that drives a nested
 * four-column image grid, or a default image shows when there are none. Tapping a grid cell opens
 * TaskBigImgActivity with the whole list and the tapped index, while the grid passes its touches
 * to the row view. The button ids are registered so the owner's item-child click listener handles
 * them.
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
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.view.SpacesItemDecoration

class ForkliftInfoSourceAdapter(datas: MutableList<ForkliftInfoSourceBean>?) :
    BaseQuickAdapter<ForkliftInfoSourceBean, BaseViewHolder>(R.layout.item_forklift_info_source, datas) {

    override fun convert(helper: BaseViewHolder, item: ForkliftInfoSourceBean?) {
        // A null item returns before any view is touched, so the recycled row keeps whatever it
        // showed last.
        if (item == null) return
        val ivAvatar: RoundedImageView = helper.getView(R.id.ic_avatar)
        val tvName: TextView = helper.getView(R.id.tv_name)
        val tvDescription: TextView = helper.getView(R.id.tv_description)
        val tvPrice: TextView = helper.getView(R.id.tv_price)
        val ivDefaultImg: ImageView = helper.getView(R.id.iv_default_img)
        val rcyImg: RecyclerView = helper.getView(R.id.rcy_img)
        val tvAddress: TextView = helper.getView(R.id.tv_address)
        val tvTime: TextView = helper.getView(R.id.tv_time)
        val tvMore: TextView = helper.getView(R.id.tv_more)
        tvName.setText(item.nickname)
        // An empty or null description collapses the view with GONE so it takes no space; the
        // VISIBLE branch is needed because a recycled row may have been hidden.
        if (item.description.isNullOrEmpty()){
            tvDescription.visibility = View.GONE
        } else {
            tvDescription.visibility = View.VISIBLE
            tvDescription.setText(item.description)
        }

        Glide.with(mContext).load(item.head_pic).into(ivAvatar)
        SpanUtil.setTextSizeSpan(mContext, tvPrice, "¥${item.money}万", "¥", 14f)
        // Pictures are added in the fixed order zm_pic, cm_pic, nb_pic, czt_pic, skipping null or
        // empty ones; if cm_pic is empty and the other three are set, the list holds three URLs
        // and index 1 is nb_pic.
        val imgList = ArrayList<String>()
        if (!item.zm_pic.isNullOrEmpty()) {
            imgList.add(item.zm_pic?:"")
        }
        if (!item.cm_pic.isNullOrEmpty()) {
            imgList.add(item.cm_pic?:"")
        }
        if (!item.nb_pic.isNullOrEmpty()) {
            imgList.add(item.nb_pic?:"")
        }
        if (!item.czt_pic.isNullOrEmpty()) {
            imgList.add(item.czt_pic?:"")
        }
        if (imgList.isEmpty()) {
            ivDefaultImg.visibility = View.VISIBLE
            rcyImg.visibility = View.GONE
        } else {
            ivDefaultImg.visibility = View.GONE
            rcyImg.visibility = View.VISIBLE
            val folkliftInfoImgAdapter = ImageAdapter(imgList)
            rcyImg.layoutManager = GridLayoutManager(mContext, 4)
            //四周边界和列与列之间的间隙
            val spacesItemDecoration = SpacesItemDecoration(4, DensityUtil.dp2px(8f), false)
            //先移除再添加
            if (rcyImg.itemDecorationCount != 0) {
                // Rows are recycled with the same RecyclerView, so without removing the earlier
                // decoration the spacing would stack each time the row is bound.
                val decorationAt = rcyImg.getItemDecorationAt(0)
                rcyImg.removeItemDecoration(decorationAt)
            }
            if (rcyImg.itemDecorationCount == 0)
                rcyImg.addItemDecoration(spacesItemDecoration)
            rcyImg.adapter = folkliftInfoImgAdapter
            // Returning false lets the grid keep handling its own scrolls and cell clicks after
            // the same event is passed to the row view.
            rcyImg.setOnTouchListener { v, event ->
                helper.itemView?.onTouchEvent(event)
                return@setOnTouchListener false
            }
            folkliftInfoImgAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(mContext, TaskBigImgActivity::class.java)
                intent.putStringArrayListExtra("paths", imgList)
                intent.putExtra("position", position)
                mContext.startActivity(intent)
            }
        }
        tvAddress.setText(item.address)
        tvTime.setText(item.add_time)
        // "More" is shown only on the last item
        tvMore.visibility = if (helper.layoutPosition == data.size - 1) View.VISIBLE else View.GONE

        // These ids are only registered here; what each tap does is decided by the
        // OnItemChildClickListener the owner sets on this adapter.
        helper.addOnClickListener(R.id.tv_more)
        helper.addOnClickListener(R.id.tv_call)
        helper.addOnClickListener(R.id.tv_relay)
        helper.addOnClickListener(R.id.tv_server)
    }
}
