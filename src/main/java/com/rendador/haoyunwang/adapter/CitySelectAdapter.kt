/*
 * Binds a sectioned list where header rows and item rows use separate layouts, and draws the
 * sections as one rounded card. The first header gets rounded top corners, the last row gets
 * rounded bottom corners, and every other row is square. Item rows show only the name from the
 * bean's t value and always hide their image.
 */
package com.rendador.haoyunwang.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.CitySelectSectionBean
import com.rendador.haoyunwang.view.roundview.RoundLinearLayout
import com.rendador.haoyunwang.view.roundview.RoundRelativeLayout

class CitySelectAdapter(data: List<CitySelectSectionBean> ) : BaseSectionQuickAdapter<CitySelectSectionBean, BaseViewHolder>(R.layout.item_new_forklift_list,R.layout.item_new_forklift_header,data) {

    override fun convert(helper: BaseViewHolder, bean: CitySelectSectionBean?) {

        // Header entries go to convertHead instead; an entry whose t is null leaves the recycled
        // row as it was.
        bean?.t?.let {forkliftInfoDetailSkuBean->

            val llRoot = helper.getView<RoundLinearLayout>(R.id.ll_root)

            // data counts headers and items alike, so with five entries only layout position 4
            // gets the rounded bottom corners.
            if(helper.layoutPosition == data.size-1){
                llRoot.delegate.setCornerRadius_TL(0)
                llRoot.delegate.setCornerRadius_TR(0)
                llRoot.delegate.setCornerRadius_BL(DensityUtil.dp2px(10f))
                llRoot.delegate.setCornerRadius_BR(DensityUtil.dp2px(10f))
            }else{
                // The reset matters because holders are recycled: a holder last used for the
                // bottom row would otherwise keep its rounded corners.
                llRoot.delegate.setCornerRadius(0)
            }
            llRoot.requestLayout()

            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivImg = helper.getView<ImageView>(R.id.iv_img)
            tvName.text = forkliftInfoDetailSkuBean.name

            ivImg.visibility = View.GONE
        }

    }

    override fun convertHead(helper: BaseViewHolder, bean: CitySelectSectionBean?) {

        val rlRoot = helper.getView<RoundRelativeLayout>(R.id.rl_root)
        val tvHeader = helper.getView<TextView>(R.id.tv_header)

        tvHeader.text = bean?.header

        // Position 1, not 0, gets the rounded top corners; every other header is squared for the
        // same recycling reason as in convert.
        if(helper.layoutPosition == 1){
            rlRoot.delegate.setCornerRadius_TL(DensityUtil.dp2px(10f))
            rlRoot.delegate.setCornerRadius_TR(DensityUtil.dp2px(10f))
            rlRoot.delegate.setCornerRadius_BL(0)
            rlRoot.delegate.setCornerRadius_BR(0)
        }else{
            rlRoot.delegate.setCornerRadius(0)
        }

        rlRoot.requestLayout()
    }

}
