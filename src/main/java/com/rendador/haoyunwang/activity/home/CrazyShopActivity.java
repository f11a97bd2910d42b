package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.sale.FlashSaleActivity;
import com.rendador.haoyunwang.adapter.CrazyShopAdapter;
import com.rendador.haoyunwang.bean.CrazyShopBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 抢购活动列表：Snap/snapList 的商品，点击进入抢购活动详情
 */
public class CrazyShopActivity extends BaseActivity {

    public RecyclerView rv_crazy_shop;
    public TextView tv_no_data;
    public List<CrazyShopBean.ResultBean> list = new ArrayList<>();
    public CrazyShopAdapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_crazy_shop;
    }

    @Override
    public void initView() {
        setPageTitle("抢购活动");
        rv_crazy_shop = findViewById(R.id.rv_crazy_shop);
        tv_no_data = findViewById(R.id.tv_no_data);
        rv_crazy_shop.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CrazyShopAdapter(list);
        rv_crazy_shop.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openSnap(list.get(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openSnap(list.get(position));
            }
        });
    }

    private void openSnap(CrazyShopBean.ResultBean bean) {
        Intent intent = new Intent(this, FlashSaleActivity.class);
        intent.putExtra("snap_order_id", bean.getSnap_order_id());
        startActivity(intent);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/Snap/snapList").params(new HashMap<String, String>()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(CrazyShopActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "抢购列表返回--" + response);
                list.clear();
                try {
                    CrazyShopBean bean = gson.fromJson(response, CrazyShopBean.class);
                    if (bean.getStatus() == 1 && bean.getResult() != null) {
                        list.addAll(bean.getResult());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                rv_crazy_shop.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                tv_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void refresh() {
        initData();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
