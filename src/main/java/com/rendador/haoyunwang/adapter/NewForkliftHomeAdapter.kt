/*
 * Shows new forklift brands in sections, with header rows built by convertHead and brand rows by
 * convert. Both row types go through RoundLinearLayout or RoundRelativeLayout delegates so the
 * whole list reads as one rounded card. The header at layout position 1 gets rounded top corners
 * and the row at the last data index gets rounded bottom corners. Every other row is square.
 */
package com.rendador.haoyunwang.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.NewForkliftBrandSectionBean
import com.rendador.haoyunwang.view.roundview.RoundLinearLayout
import com.rendador.haoyunwang.view.roundview.RoundRelativeLayout

class NewForkliftHomeAdapter(data: MutableList<NewForkliftBrandSectionBean>) : BaseSectionQuickAdapter<NewForkliftBrandSectionBean, BaseViewHolder>(
    R.layout.item_new_forklift_list, R.layout.item_new_forklift_header, data) {
    override fun convert(helper: BaseViewHolder, item: NewForkliftBrandSectionBean?) {
        // A brand row's entity is carried in t. When t is null, the row is left unbound.
        val entity= item?.t
        if(entity!=null){
            val root=helper.getView<RoundLinearLayout>(R.id.ll_root)
            val position=helper.layoutPosition
            // With 6 entries in data, only the row at layout position 5 gets the rounded bottom
            // corners.
            if (position==data.size-1){
                root.delegate.setCornerRadius_TL(0)
                root.delegate.setCornerRadius_TR(0)
                // dp2px turns the 10dp radius into pixels for the current screen density.
                root.delegate.setCornerRadius_BL(DensityUtil.dp2px(10.0f))
                root.delegate.setCornerRadius_BR(DensityUtil.dp2px(10.0f))
            }else{
                root.delegate.setCornerRadius_TL(0)
                root.delegate.setCornerRadius_TR(0)
                root.delegate.setCornerRadius_BL(0)
                root.delegate.setCornerRadius_BR(0)
            }
            root.requestLayout()

            val tvName=helper.getView<TextView>(R.id.tv_name)
            val img=helper.getView<ImageView>(R.id.img)

            tvName.text=entity.name
            Glide.with(mContext).load(entity.pinpai_img).into(img)
        }
    }

    /**
     * A header shows item.header, which gives null text when item is null. Its top corners are
     * rounded only when it sits at layout position 1, and every corner is reset otherwise so a
     * reused holder keeps no old radius.
     */
    override fun convertHead(helper: BaseViewHolder, item: NewForkliftBrandSectionBean?) {
        val rlRoot=helper.getView<RoundRelativeLayout>(R.id.rl_root)
        val tvTitle=helper.getView<TextView>(R.id.tv_header)
        tvTitle.text=item?.header
        val position=helper.layoutPosition
        if (position==1){
            rlRoot.delegate.setCornerRadius_TL(DensityUtil.dp2px(10.0f))
            rlRoot.delegate.setCornerRadius_TR(DensityUtil.dp2px(10.0f))
            rlRoot.delegate.setCornerRadius_BL(0)
            rlRoot.delegate.setCornerRadius_BR(0)
        }else{
            rlRoot.delegate.setCornerRadius_TL(0)
            rlRoot.delegate.setCornerRadius_TR(0)
            rlRoot.delegate.setCornerRadius_BL(0)
            rlRoot.delegate.setCornerRadius_BR(0)
        }
        rlRoot.requestLayout()
    }
}
