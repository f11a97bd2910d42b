/*
 * Shows a paged list of featured monthly rental forklifts from Long/brandCarList, 8 rows per
 * request, sending the saved token, coordinates and city. page holds the next page to fetch:
 * pull-to-refresh and refresh() reset it to 1, load-more reuses it, and only a successful response
 * advances it. After every outcome, showList switches between the list and the empty view.
 * tv_look_car opens LongRentActivity2.
 */
package com.rendador.haoyunwang.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.SelectRentNewAdapter;
import com.rendador.haoyunwang.bean.BaseDataBean;
import com.rendador.haoyunwang.bean.SelectRentNewBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BaseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 精选叉车出租（月租车辆列表）：每页 8 条，下拉刷新、上拉加载，点击进入 HotRentDetailActivity。
 */
public class SelectedRentNewActivity extends BaseActivity {

    public SmartRefreshLayout smart_refresh;
    public RecyclerView rv;
    public LinearLayout ll_no_data;
    public TextView tv_look_car;
    /**
     * The adapter holds this same list, so every update mutates it in place and then notifies the
     * adapter.
     */
    public List<SelectRentNewBean> list = new ArrayList<>();
    public SelectRentNewAdapter adapter;
    /** 下一次请求的页码 */
    public int page = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_selected_rent_new;
    }

    @Override
    public void initView() {
        setPageTitle("精选叉车出租");
        smart_refresh = findViewById(R.id.smart_refresh);
        rv = findViewById(R.id.rv);
        ll_no_data = findViewById(R.id.ll_no_data);
        tv_look_car = findViewById(R.id.tv_look_car);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectRentNewAdapter(list);
        rv.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        tv_look_car.setOnClickListener(this);
        // Opens the detail page with the tapped row's sale_id, null and false.
        adapter.setOnItemClickListener((adapter, view, position) ->
                HotRentDetailActivity.Companion.start(this, list.get(position).getSale_id(), null, false));
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page before the request makes a successful response replace the list
                // rather than append to it.
                page = 1;
                getList(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the current page, which is one past the last loaded, e.g. page 3 after
                // pages 1 and 2 have loaded.
                getList(false);
            }
        });
    }

    @Override
    public void initData() {
        // The first load and refresh() show the loading indicator; the pull gestures pass false.
        getList(true);
    }

    @Override
    public void refresh() {
        page = 1;
        getList(true);
    }

    private void getList(boolean showLoading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("page", String.valueOf(page));
        params.put("rows", "8");
        // Missing saved values are sent as empty strings.
        params.put("lat", SpUtils.getInstance().getString("lat", ""));
        params.put("lng", SpUtils.getInstance().getString("lng", ""));
        params.put("city", SpUtils.getInstance().getString("city", ""));
        OkHttpUtils.post().url("https://www.forklift-rent.example/index.php/Api/Long/brandCarList").params(params).build()
                .execute(new BaseCallBack<List<SelectRentNewBean>>(new TypeToken<BaseDataBean<List<SelectRentNewBean>>>() {
                }.getType(), this, showLoading) {
                    @Override
                    public void onSuccess(BaseDataBean<List<SelectRentNewBean>> response) {
                        // Both indicators are stopped whichever gesture started the request.
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        // 第 1 页替换列表，之后的页追加；页码只在成功后前进
                        if (page == 1) {
                            list.clear();
                        }
                        // A null result adds no rows, but page still advances.
                        if (response.getResult() != null) {
                            list.addAll(response.getResult());
                        }
                        // e.g. after page 1 loads, page becomes 2.
                        page++;
                        adapter.notifyDataSetChanged();
                        showList();
                    }

                    @Override
                    public void onFiled(BaseDataBean<List<SelectRentNewBean>> response) {
                        // status 2：没有（更多）数据
                        smart_refresh.finishRefresh();
                        // Marks load-more as having no more data. The list is cleared only when
                        // page 1 fails, and page does not advance.
                        smart_refresh.finishLoadMoreWithNoMoreData();
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showList();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the rows and page stay as they were, so the next
                        // load-more asks for the same page again.
                        smart_refresh.finishRefresh();
                        smart_refresh.finishLoadMore();
                        showList();
                    }
                });
    }

    private void showList() {
        // An empty list hides the refresh layout and shows ll_no_data instead; any rows reverse
        // that.
        smart_refresh.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        ll_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            // The back button just finishes without setting a result.
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_look_car:
                ActivityUtil.start(this, LongRentActivity2.class, false);
                break;
        }
    }
}
