/*
 * Shows the user's own evaluations as a paged list with pull-to-refresh, load-more and delete.
 * initView binds the adapter to list2 and shows the loading panel. initData posts page and token.
 * Page 1 replaces the adapter's rows, a later page appends to them, and page advances after each
 * page that has rows. Refresh resets page to 1, while load-more asks for the current page. Tapping
 * a delete child or long-pressing a row stores its position in deletePosition and posts the id. On
 * success that row is removed locally, and the no-data panel appears once the list is empty.
 */
package com.rendador.haoyunwang.activity.store;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.PickCityActivity;
import com.rendador.haoyunwang.bean.BaseBean;
import com.rendador.haoyunwang.bean.store.MyEvaluateListBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MyEvaluateListActivity extends BaseActivity {
    /**
     * Starts as the list handed to the adapter in initView; after each loaded page it points at
     * the adapter's own data.
     */
    public List<MyEvaluateListBean.ResultBean> list2;
    /**
     * Holds only the rows of the most recent page received.
     */
    public List<MyEvaluateListBean.ResultBean> list = new ArrayList<>();
    public RecyclerView productrecyle;
    public MyStoreEvaluateListAdapter adapter;
    public SmartRefreshLayout smart_refresh;
    /**
     * Next page to request, starting at 1. Example: refresh sets 1, the response loads page 1 and
     * makes it 2, and load-more then asks for 2.
     */
    public int page = 1;
    public LinearLayout ll_no_data;
    public LinearLayout llt_content;
    public String city;

    public RelativeLayout rlt_load;   //加载
    public LinearLayout error_page;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_evalute_list;
    }

    @Override
    public void refresh() {

    }

    private void initClick() {
        smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the already advanced page, so it fetches the page after the last one shown.
                initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the rows instead of appending.
                page = 1;
                initData();
            }
        });

    }


    private void initShowLoad() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.llt_address:
                // Opens the city picker with request code 1001.
                startActivityForResult(new Intent(this, PickCityActivity.class), 1001);
                break;
            case 2131296693:
                finish();
                break;

        }
    }


    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("token", SpUtils.getInstance().getString("token", ""));
        OkHttpUtils.post().url("https://www.freightstore.example//index.php/Api/Network/myevaluate").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error panel is shown and both refresh animations are stopped; the loading
                // panel's visibility is left as is.
                error_page.setVisibility(View.VISIBLE);
                smart_refresh.finishRefresh();
                smart_refresh.finishLoadMore();
                ToastUtils.showToast(MyEvaluateListActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("trace", response);
                try {
                    MyEvaluateListBean bean = gson.fromJson(response, MyEvaluateListBean.class);
                    // Stops both indicators before any branch, so whichever result arrives after a
                    // successful parse, no spinner keeps running.
                    smart_refresh.finishRefresh();
                    smart_refresh.finishLoadMore();
                    if (bean != null) {
                        if (bean.getStatus() == 1) {       //成功
                            // Status 1 with the message "没有数据" means the page was empty. Past page
                            // 1 this marks the end of the list: existing rows stay and page is not
                            // advanced, so with pages 1–2 loaded and page at 3, the next load-more
                            // asks for 3 again.
                            if ("没有数据".equals(bean.getMsg())) {
                                if (page > 1) {
                                    return;
                                }
                                ll_no_data.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                            } else {
                                ll_no_data.setVisibility(View.GONE);
                                smart_refresh.setVisibility(View.VISIBLE);
                                llt_content.setVisibility(View.VISIBLE);
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.GONE);
                                list = bean.getEvaluate();
                                // Page 1 replaces the adapter's rows and later pages append to
                                // them.
                                if (page == 1) {
                                    adapter.setNewData(list);
                                } else {
                                    adapter.addData(list);
                                }
                                page++;
                                list2 = adapter.getData();
                            }
                        } else if (bean.getStatus() == 2) {   //没有数据
                            smart_refresh.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                            llt_content.setVisibility(View.VISIBLE);
                        } else {              //数据异常
                            smart_refresh.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                            llt_content.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null bean, as from an empty body, is shown as no data rather than as
                        // an error.
                        ll_no_data.setVisibility(View.VISIBLE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.GONE);
                        llt_content.setVisibility(View.VISIBLE);
                    }

                } catch (JsonSyntaxException e) {
                    // Malformed JSON hides the loading panel and content and shows the error
                    // panel.
                    e.printStackTrace();
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    llt_content.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Position of the most recent delete request; the response removes whichever row sits at that
     * position when it arrives.
     */
    public int deletePosition = 0;

    @Override
    public void initView() {
        setPageTitle("我的评价");
        productrecyle = (RecyclerView) findViewById(R.id.recycl_bargain_usermessage);
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        llt_content = findView(R.id.llt_content);
        ll_no_data = this.findView(R.id.ll_no_data);
        rlt_load = findView(R.id.rlt_load);
        error_page = (LinearLayout) findView(R.id.error_page);
        smart_refresh = findViewById(R.id.smart_refresh);
        list2 = new ArrayList<>();
        // The adapter is built on list2, so list2 and the adapter's data start as the same list.
        adapter = new MyStoreEvaluateListAdapter(list2);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        productrecyle.setLayoutManager(manager);
        productrecyle.setAdapter(adapter);
        initShowLoad();
    }

    @Override
    public void initListener() {
        initClick();

        // Only the child with id tv_delete triggers a delete, and no confirmation is asked.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                deletePosition = position;
                MyEvaluateListBean.ResultBean resultBean = (MyEvaluateListBean.ResultBean) adapter.getData().get(position);
                deleteEvaluate(resultBean.getId());
            }
        });
        // A long press anywhere on a row deletes it the same way as the delete button.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            deletePosition = position;
            MyEvaluateListBean.ResultBean resultBean = (MyEvaluateListBean.ResultBean) adapter.getData().get(position);
            deleteEvaluate(resultBean.getId());
            return false;
        });
    }

    private void deleteEvaluate(String id) {
        // Both callbacks dismiss this dialog before doing anything else.
        showProgressDialog("loading");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("token", SpUtils.getInstance().getString("token", ""));
        OkHttpUtils.post().url("https://www.freightstore.example//index.php/Api/Network/delevaluate").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                ToastUtils.showToast(MyEvaluateListActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                MyLog.e("trace", response);
                try {
                    BaseBean bean = gson.fromJson(response, BaseBean.class);
                    if (bean != null) {
                        if (bean.getStatus() == 1) {
                            ToastUtils.showToast(MyEvaluateListActivity.this, "删除成功");
                            // The size check skips the removal when the list has shrunk below
                            // deletePosition, for example after a refresh returned fewer rows.
                            if (adapter.getData().size() > deletePosition) {
                                adapter.remove(deletePosition);
                            }
                            // Removing the last row switches to the no-data panel without a new
                            // request.
                            if (adapter.getData().size() == 0) {
                                ll_no_data.setVisibility(View.VISIBLE);
                                smart_refresh.setVisibility(View.GONE);
                                rlt_load.setVisibility(View.GONE);
                                error_page.setVisibility(View.GONE);
                                llt_content.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any non-1 status keeps the row and only shows a "delete failed"
                            // toast.
                            ToastUtils.showToast(MyEvaluateListActivity.this, "删除失败");
                        }
                    } else {
                        ToastUtils.showToast(MyEvaluateListActivity.this, "数据异常");
                    }
                } catch (JsonSyntaxException e1) {
                    ToastUtils.showToast(MyEvaluateListActivity.this, "数据异常");
                }

            }
        });
    }


}
