/*
 * Fills the same card layout as BargainPriceCar3Adapter, but builds a richer title from brand,
 * set, optional tonnage, lift height and cart type. The price is shown without a currency sign.
 */
package com.rendador.haoyunwang.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.bean.SpecialCarBean2;
import com.rendador.haoyunwang.utils.StringUtil;

import java.util.List;

public class BargainPriceCarAdapter extends BaseQuickAdapter<SpecialCarBean2.ResultBean,BaseViewHolder> {

    public BargainPriceCarAdapter(@Nullable List<SpecialCarBean2.ResultBean> data) {
        super(R.layout.bargainpricerecycle_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SpecialCarBean2.ResultBean item) {
        // The title pieces are concatenated with no separators. For example, brand "A", set "B",
        // tonnage "0" and type "C" give "AB升高…米C", with no tonnage part.
        StringBuffer sb = new StringBuffer();
        sb.append(item.getPinpai()).append(item.getCart_set());
        String dunwei = item.getDunwei();
        // Tonnage is left out when it is null, empty or exactly "0". Something like "0.0" would
        // still be shown.
        if (!TextUtils.isEmpty(dunwei) && !"0".equals(dunwei)) {
            sb.append(dunwei+"吨");
        }
        // The height is passed through StringUtil.mi before it is wrapped with "升高" and "米".
        sb.append("升高"+StringUtil.mi(item.getMj_height())+"米")
        .append(item.getCart_type());
        helper.setText(R.id.tv_recycle_item, sb);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        options.dontAnimate();
        options.dontTransform();
        Glide.with(mContext).load(item.getZm_pic()).apply(options).into((ImageView) helper.getView(R.id.iv_simpledraweeview_img));
        // Unlike BargainPriceCar3Adapter, no "¥" is added here.
        helper.setText(R.id.tv_special_price, item.getSpecial_price());
        // Only status "4" shows iv_new, and the else branch hides it again on recycled rows.
        if ("4".equals(item.getSell_status())) {
            helper.getView(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_new).setVisibility(View.GONE);
        }
    }

}
