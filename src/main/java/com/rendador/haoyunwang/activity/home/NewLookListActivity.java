/*
 * Shows the user's recently viewed vehicles in a two-column staggered grid, loaded page by page
 * from the history endpoint with pull-to-refresh and load-more. initView builds the views and the
 * adapter. initListener wires refresh, item clicks and the loading overlay. initData posts the
 * token and the current page, then switches between content, empty, loading and error views
 * depending on the reply. The page counter is shared state: refresh resets it to 1, each
 * successful non-empty page advances it, page 1 replaces the grid and later pages append. initView
 * must run before initListener or initData, because both use the adapter and views it creates.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.BargainPriceCarAdapter;
import com.rendador.haoyunwang.bean.SpecialCarBean2;
import com.rendador.haoyunwang.bean.SpecialCarBean3;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 最近浏览
 */
public class NewLookListActivity extends BaseActivity {

    public LinearLayout ll_no_data, llt_content, error_page;
    public RelativeLayout rlt_load;


    public RecyclerView productrecyle;
    /**
     * Next page to request; it stays put after an empty or failed reply, so load-more asks for the
     * same page again.
     */
    public int page = 1;
    /**
     * Mirror of the adapter's data, reassigned after each successful page so click positions index
     * the rows actually shown.
     */
    public List<SpecialCarBean2.ResultBean> list2;
    public BargainPriceCarAdapter adapter;
    /**
     * Holds only the most recently received page, not the whole history.
     */
    public List<SpecialCarBean2.ResultBean> list = new ArrayList<>();
    public SmartRefreshLayout smart_refresh;



    @Override
    public int getLayoutRes() {
        return R.layout.activity_looklist;
    }


    private void initClick() {
        //刷新
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the current page, which already points past the last page
                // shown.
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over so the reply replaces the grid instead of appending to it.
                page = 1;
                initData();
            }
        });
    }

    /**
     * Retry state: hides the content and error page and shows the spinner overlay while the
     * request is repeated.
     */
    private void initShowLoad() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    public Context context;


    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getInstance().getString("token", ""));
        // Sent with the stored token; for example, after two successful pages page is 3, so
        // load-more asks for page 3.
        map.put("page", String.valueOf(page));
        OkHttpUtils.post().url("https://www.cartrade.example/index.php/Api/SpecialCart/history").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves page unchanged and stops both indicators so the user
                // can pull again.
                error_page.setVisibility(View.VISIBLE);
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                ToastUtils.showToast(NewLookListActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("debug", response);
                try {
                    // Parse errors are caught below and only logged, leaving the views as they
                    // were.
                    SpecialCarBean3 result = gson.fromJson(response, SpecialCarBean3.class);
                    if (result != null) {
                        if (result.getStatus() == 1) {
                            // Status 1 with this message marks an exhausted list rather than an
                            // error.
                            if ("没有数据".equals(result.getMsg())) {

                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                // past the last page the loaded rows stay
                                if (page == 1) {
                                    // On the first page there is nothing to show, so the empty
                                    // view replaces the refresh layout entirely.
                                    ll_no_data.setVisibility(View.VISIBLE);
                                    smart_refresh.setVisibility(View.GONE);
                                }
                            } else {
                                // Re-shows the list in case an earlier empty reply had hidden it.
                                ll_no_data.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);

                                llt_content.setVisibility(View.VISIBLE);
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.GONE);
                                list = result.getGoods();

                                // For example, page 1 replaces the grid with its batch, and page 2
                                // appends the next batch beneath it.
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                // Advanced only after the data is applied, so the next load-more
                                // requests the following page.
                                page++;
                                smart_refresh.finishRefresh();
                                smart_refresh.finishLoadMore();
                                list2 = adapter.getData();
                            }

                        } else if (result.getStatus() == 2) {
                            // Status 2 shows the empty view inside the content area without ending
                            // the refresh or load-more animation.
                            ll_no_data.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                            llt_content.setVisibility(View.VISIBLE);

                        } else {
                            // Any other status just stops the indicators, keeping the current rows
                            // and page.
                            smart_refresh.finishRefresh();
                            smart_refresh.finishLoadMore();

                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;

            // The retry button re-requests the current page after showing the spinner.
            case R.id.tv_try:
                initShowLoad();
                initData();
                break;
        }
    }

    @Override
    public void initView() {
        context = this;
        setPageTitle("最近浏览");
        productrecyle = (RecyclerView) findViewById(R.id.recycl_bargain_usermessage);
        llt_content = (LinearLayout) findView(R.id.llt_content);
        ll_no_data = (LinearLayout) findView(R.id.ll_no_data);
        /**进度条*/
        rlt_load = (RelativeLayout) findView(R.id.rlt_load);
        /**网络错误显示界面*/
        error_page = (LinearLayout) findView(R.id.error_page);
        smart_refresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // The adapter starts on this empty list; later pages arrive through setNewData or addData.
        list2 = new ArrayList<>();
        adapter = new BargainPriceCarAdapter(list2);
        // Two vertical columns whose items keep their own heights.
        StaggeredGridLayoutManager stager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productrecyle.setLayoutManager(stager);
        productrecyle.setAdapter(adapter);
    }
    @Override
    public void initListener() {
        initClick();
        /**点击无效区域*/
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch on the loading overlay keeps taps from reaching the list
                // underneath.
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

                // Opens the detail screen for the tapped vehicle's goods id, read from list2 so it
                // matches the adapter's current data.
                BargainPriceDetailNewActivity.Companion.start(NewLookListActivity.this,"1",list2.get(position).getGoods_id(),"0",false,null,null);
            }
        });

    }

    @Override
    public void refresh() {

    }
}
