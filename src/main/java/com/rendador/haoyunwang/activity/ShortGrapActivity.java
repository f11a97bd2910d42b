/*
 * Lists temporary rental orders that can be grabbed and opens one in a detail screen. onCreate
 * sets the layout before calling super.onCreate, binds views, attaches the adapter and requests
 * location permissions. Every onResume calls initLoading, which checks the stored login flag,
 * posts the token and stored coordinates, and fills the adapter from the result. It switches among
 * the loading, error and content panels and the no-data overlay. Tapping an item serializes that
 * bean to JSON and passes it to the detail screen under "data". The base-class hooks are empty,
 * and getLayoutRes returns 0 while the layout is set directly in onCreate.
 */
package com.rendador.haoyunwang.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.ShortgrapAdapter;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.ShortGrapBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 临时租抢单大厅
 */
public class ShortGrapActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    /**
     * Item clicks read positions from this list. On status 1 the field is replaced by the server's
     * result list, which is also handed to the adapter, so list positions line up with the rows
     * shown.
     */
    private List<ShortGrapBean.ResultBean> listBean = new ArrayList<>();
    private ShortgrapAdapter adapter;
    private LinearLayout rootView;
    private LinearLayout page_content;
    private LinearLayout page_error; // 页面失败 点击重新加载
    /**
     * The no-data overlay is toggled on its own, separately from the loading, error and content
     * panels.
     */
    private RelativeLayout rl_no_data;
    private RelativeLayout page_loading;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_revisit:
                // The reload link on the error panel runs the whole load again, including the
                // login check.
                initLoading();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shortgrap);
        super.onCreate(savedInstanceState);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_revisit).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_item);
        rootView = (LinearLayout) findViewById(R.id.llt_root);

        page_content = (LinearLayout) findViewById(R.id.page_content);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        page_loading = (RelativeLayout) findViewById(R.id.rlt_load);
        page_error = (LinearLayout) findViewById(R.id.error_page);

        listView.setAdapter(adapter = new ShortgrapAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShortGrapActivity.this, ShortGrapDetailActivity.class);
                // The detail screen parses this JSON back into a ResultBean, so both sides rely on
                // the same bean shape.
                intent.putExtra("data", gson.toJson(listBean.get(position)));
                startActivity(intent);
            }
        });
        // Request code 199 is not handled in this class; the coordinates that initLoading sends
        // come from preferences, not from this request.
        ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission
                                .ACCESS_COARSE_LOCATION},
                199);
    }

    /**
     * Hides the error and content panels and shows the loading panel first. When the stored login
     * flag is false, only the login popup appears, no request is made, and the loading panel stays
     * visible.
     */
    private void initLoading() {
        page_error.setVisibility(View.GONE);
        page_content.setVisibility(View.GONE);
        page_loading.setVisibility(View.VISIBLE);
        boolean isLogin = SpUtils.getInstance().getBoolean("isLogin", false);
        if (!isLogin) {
            NoLoginPopupManager manager = new NoLoginPopupManager(ShortGrapActivity.this, rootView);
            manager.show();
        } else {
            // Missing coordinates are sent as empty strings, because the preference lookups
            // default to empty.
            String latitude = SpUtils.getInstance().getString("lat", "");
            String longitude = SpUtils.getInstance().getString("lng", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("token", SpUtils.getInstance().getString("token", ""));
            map.put("lat", latitude);
            map.put("lng", longitude);
            OkHttpUtils.post().url("https://www.haulage-app.example/index.php/Api/Rob/tempList").params(map).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only the error panel stays visible, and its reload link calls initLoading
                    // again.
                    page_content.setVisibility(View.GONE);
                    page_loading.setVisibility(View.GONE);
                    page_error.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(String response, int id) {
                    MyLog.e("bobo", "临时租抢单列表返回--" + response);
                    try {
                        ShortGrapBean bean = gson.fromJson(response, ShortGrapBean.class);
                        // Routes by status: 1 fills the list, -2 shows the overdue popup over the
                        // root layout, 2 clears the list and shows the no-data overlay, and
                        // anything else toasts the server message.
                        if (bean.getStatus() == 1) {
                            listBean = bean.getResult();
                            // A result list with 0 entries shows the no-data overlay, while the
                            // content panel still becomes visible below.
                            if (listBean.size() == 0) {
                                rl_no_data.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data.setVisibility(View.GONE);
                            }
                            adapter.setDatas(listBean);
                            adapter.notifyDataSetChanged();
                        } else if (bean.getStatus() == -2) {
                            OverduePopupManager manager = new OverduePopupManager(ShortGrapActivity.this, rootView);
                            manager.show();
                        } else if (bean.getStatus() == 2) {
                            // Clearing the current list drops rows left over from an earlier load
                            // before the no-data overlay is shown.
                            listBean.clear();
                            adapter.notifyDataSetChanged();
                            rl_no_data.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(ShortGrapActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } catch (JsonSyntaxException e) {
                        // A JSON parse error is only printed. The lines below still reveal the
                        // content panel, which then shows whatever the adapter held before.
                        e.printStackTrace();
                    }
                    // After any response, whatever its status, the content panel replaces the
                    // loading panel.
                    page_content.setVisibility(View.VISIBLE);
                    page_loading.setVisibility(View.GONE);
                    page_error.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads each time the screen comes back to the front, for example on return
        // from the detail screen.
        initLoading();
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutRes() {
        // Returns 0 because onCreate calls setContentView itself.
        return 0;
    }
}
