/*
 * Binds contact-history rows, each showing when contact was made, the avatar and nickname, a
 * one-line description, an optional price, the address and time, and a grid of up to four photos.
 * Tapping a photo opens a full-image screen at that index. The call, relay and server buttons are
 * reported through the adapter's child-click listener, and a null bean leaves the row unbound.
 */
package com.rendador.haoyunwang.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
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

class ContactRecordAdapter(data: MutableList<ForkliftInfoSourceBean>?) : BaseQuickAdapter<ForkliftInfoSourceBean, BaseViewHolder>(R.layout.item_contact_record,data)  {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: ForkliftInfoSourceBean?) {

        if(bean != null){
            val tvContactTime = helper.getView<TextView>(R.id.tv_contact_time)
            val icAvatar = helper.getView<RoundedImageView>(R.id.ic_avatar)
            val tvNickName = helper.getView<TextView>(R.id.tv_nick_name)
            val tvDescription = helper.getView<TextView>(R.id.tv_description)
            val tvPrice = helper.getView<TextView>(R.id.tv_price)
            val ivDefaultImg = helper.getView<ImageView>(R.id.iv_default_img)
            val rcyImg = helper.getView<RecyclerView>(R.id.rcy_img)
            val tvAddress = helper.getView<TextView>(R.id.tv_address)
            val tvTime = helper.getView<TextView>(R.id.tv_time)

            tvContactTime.text = "${bean.time} 已联系该车主"
            tvNickName.text = bean.nickname
            // Joins pinpai, cart_type, dunwei, factorytime and description into one line, with 吨
            // after dunwei.
            tvDescription.text = "${bean.pinpai}${bean.cart_type}，${bean.dunwei}吨，${bean.factorytime}，${bean.description}"

            Glide.with(mContext).load(bean.head_pic).into(icAvatar)

            // Type "1" rows hide the price; any other type shows money formatted by
            // NumberUtils.toStringDecimal with a 万 suffix.
            if(bean.type == "1"){
                tvPrice.isGone = true
            }else{
                tvPrice.isVisible = true
                tvPrice.text = "¥${NumberUtils.toStringDecimal(bean.money)}万"
            }

            // Collects the photos in the fixed order zm_pic, cm_pic, nb_pic, czt_pic and skips
            // null or empty ones, so the list holds zero to four paths and the tap index follows
            // this order.
            val list = arrayListOf<String>()
            if(!bean.zm_pic.isNullOrEmpty()){
                list.add(bean.zm_pic ?: "")
            }
            if(!bean.cm_pic.isNullOrEmpty()){
                list.add(bean.cm_pic ?: "")
            }
            if(!bean.nb_pic.isNullOrEmpty()){
                list.add(bean.nb_pic ?: "")
            }
            if(!bean.czt_pic.isNullOrEmpty()){
                list.add(bean.czt_pic ?: "")
            }

            if(list.isEmpty()){
                ivDefaultImg.isVisible = true
                rcyImg.isGone = true
            }else{
                ivDefaultImg.isGone = true
                rcyImg.isVisible = true

                // A new adapter and layout manager are set on every bind, so a recycled row never
                // shows the previous bean's photos.
                val adapter = ImageAdapter(list)

                rcyImg.layoutManager = GridLayoutManager(mContext,4)

                val space = DensityUtil.dp2px(8f)
                val decoration = SpacesItemDecoration(4, space, false)
                // Removes the decoration that a recycled row may already carry before adding the
                // new one, so spacing is not doubled when the row is rebound.
                if (rcyImg.itemDecorationCount != 0) {
                    val itemDecorationAt = rcyImg.getItemDecorationAt(0)
                    rcyImg.removeItemDecoration(itemDecorationAt)
                }
                if (rcyImg.itemDecorationCount == 0) {
                    rcyImg.addItemDecoration(decoration)
                }

                rcyImg.adapter = adapter

                // Passes each touch on the photo grid to the row view as well and returns false,
                // so the grid still handles the touch itself.
                rcyImg.setOnTouchListener { v, event ->
                    helper.itemView?.onTouchEvent(event)
                    return@setOnTouchListener false
                }

                // list is captured for each bind, so the viewer gets this row's photos as "paths"
                // and the tapped index i as "position".
                adapter.setOnItemClickListener { _, _, i ->
                    val intent = Intent(mContext,TaskBigImgActivity::class.java)
                    intent.putStringArrayListExtra("paths",list)
                    intent.putExtra("position",i)
                    mContext.startActivity(intent)
                }
            }

            tvAddress.text = bean.address
            tvTime.text = bean.add_time

            helper.addOnClickListener(R.id.tv_call)
            helper.addOnClickListener(R.id.tv_relay)
            helper.addOnClickListener(R.id.tv_server)
        }
    }

}
