/*
 * Binds forklift listings for a home screen list with the same row flow as
 * ForkliftInfoSourceAdapter: avatar, name, a composed description, price, up to four pictures in a
 * four-column grid or a default image, then address and time. The price comes from chejia rather
 * than money, and the description line is built from several fields and always shown. Taps on the
 * call, relay and server children reach the owner's item-child click listener; this row has no
 * more link.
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

class HomeCarSourceAdapter(datas: MutableList<ForkliftInfoSourceBean>?) :
    BaseQuickAdapter<ForkliftInfoSourceBean, BaseViewHolder>(R.layout.item_home_car_source, datas) {

    var mType: String? = null

    override fun convert(helper: BaseViewHolder, bean: ForkliftInfoSourceBean?) {
        // Null rows return early and keep their previously bound content.
        if (bean == null) return
        val ivAvatar: RoundedImageView = helper.getView(R.id.ic_avatar)
        val tvName: TextView = helper.getView(R.id.tv_name)
        val tvDescription: TextView = helper.getView(R.id.tv_description)
        val tvPrice: TextView = helper.getView(R.id.tv_price)
        val ivDefaultImg: ImageView = helper.getView(R.id.iv_default_img)
        val rcyImg: RecyclerView = helper.getView(R.id.rcy_img)
        val tvAddress: TextView = helper.getView(R.id.tv_address)
        val tvTime: TextView = helper.getView(R.id.tv_time)

        tvName.text = bean.nickname
        // pinpai, cart_type, dunwei with the 吨 suffix, factorytime and description are joined into
        // one line, so unlike the other adapter this view is never hidden.
        tvDescription.text = "${bean.pinpai}${bean.cart_type}，${bean.dunwei}吨，${bean.factorytime}，${bean.description}"

        Glide.with(mContext).load(bean.head_pic).into(ivAvatar)
        // chejia is converted to a number by NumberUtils and divided by 10000 before formatting
        // and the 万 suffix; a chejia of 125000 gives 12.5 before formatting.
        tvPrice.text = "¥" + NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toString(bean.chejia),10000)) + "万"
        val imgList = ArrayList<String>()
        // Cell order follows zm_pic, cm_pic, nb_pic, czt_pic with empty ones skipped, so the
        // position sent to TaskBigImgActivity indexes this filtered list.
        if (!bean.zm_pic.isNullOrEmpty()) {
            imgList.add(bean.zm_pic?:"")
        }
        if (!bean.cm_pic.isNullOrEmpty()) {
            imgList.add(bean.cm_pic?:"")
        }
        if (!bean.nb_pic.isNullOrEmpty()) {
            imgList.add(bean.nb_pic?:"")
        }
        if (!bean.czt_pic.isNullOrEmpty()) {
            imgList.add(bean.czt_pic?:"")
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
                // Removing the earlier decoration keeps the spacing from stacking each time a
                // recycled row is rebound.
                val decorationAt = rcyImg.getItemDecorationAt(0)
                rcyImg.removeItemDecoration(decorationAt)
            }
            if (rcyImg.itemDecorationCount == 0)
                rcyImg.addItemDecoration(spacesItemDecoration)
            rcyImg.adapter = folkliftInfoImgAdapter
            // The touch is handed to the row view and false is returned, so the grid still scrolls
            // and its cells still receive clicks.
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
        tvAddress.setText(bean.address)
        tvTime.setText(bean.add_time)

        helper.addOnClickListener(R.id.tv_call)
        helper.addOnClickListener(R.id.tv_relay)
        helper.addOnClickListener(R.id.tv_server)
    }
}
