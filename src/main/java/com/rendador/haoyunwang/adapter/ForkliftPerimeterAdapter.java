/*
 * Gives the perimeter page its own adapter type while all binding stays in
 * ForkliftPerimeterAdapter2, which gets the list, possibly null, unchanged.
 */
package com.rendador.haoyunwang.adapter;

import androidx.annotation.Nullable;

import com.rendador.haoyunwang.bean.CrazyShopBean;

import java.util.List;

/**
 * Goods of the 优品市集 page (ForkliftPerimeterActivity). Same data and binding as the goods list of
 * ForkliftListActivity, so it is that adapter.
 */
public class ForkliftPerimeterAdapter extends ForkliftPerimeterAdapter2 {
    public ForkliftPerimeterAdapter(@Nullable List<CrazyShopBean.ResultBean> data) {
        super(data);
    }
}
