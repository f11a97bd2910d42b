/*
 * Reuses the new-address form and its save logic. After the parent binds its views, this class
 * parses the addressbean JSON extra and fills the fields. It also sets addressId and city, so save
 * sends the id and the area check passes without a new pick.
 */
package com.rendador.haoyunwang.activity.home;

import com.rendador.haoyunwang.bean.AddressBean2;

/**
 * 编辑收货地址：AddressListActivity 带 addressbean（AddressBean2.ResultBean 的 JSON）以请求码 1003 打开，
 * 表单与保存同新增地址（多带地址 id），保存成功后返回 RESULT_OK 让列表刷新。
 */
public class EditAddressActivity extends NewAddressActivity {

    @Override
    public void initView() {
        super.initView();
        setPageTitle("编辑地址");
        AddressBean2.ResultBean bean = gson.fromJson(getIntent().getStringExtra("addressbean"), AddressBean2.ResultBean.class);
        addressId = bean.getId();
        city = bean.getCity();
        et_consignee.setText(bean.getConsignee());
        et_mobile.setText(bean.getMobile());
        tv_city.setText(city);
        et_address.setText(bean.getAddress());
    }
}
