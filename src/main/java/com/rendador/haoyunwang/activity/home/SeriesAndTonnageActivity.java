/*
 * Loads a two-level series and tonnage catalogue for the car id passed in the intent. It shows the
 * first level in a ListView and, on a tap, that entry's second level in a RecyclerView. Tapping a
 * second-level item returns the chosen names and ids to the caller as a RESULT_OK intent and
 * finishes. initView reads car_id and calls getData, whose response fills list, list_one and
 * map_two before building the first-level adapter and attaching the click listeners. Those
 * listeners rely on the three collections sharing the same index for each first-level entry.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.LevelOneAdapter;
import com.rendador.haoyunwang.adapter.TwoLevelSeriesAdapter;
import com.rendador.haoyunwang.bean.SeriesTonnageBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SeriesAndTonnageActivity extends BaseActivity {

    public ImageButton img_back;
    public ListView lv_levle_one;

    public RecyclerView rv_level_two;
    /**
     * Raw first-level entries from the response; index i here matches index i in list_one and key
     * i in map_two.
     */
    public List<SeriesTonnageBean.DataBean> list;
    public List<String> list_one;
    /**
     * Keyed by first-level position; each value is that entry's type list, read again when a
     * second-level item is tapped.
     */
    public HashMap<Integer, List<SeriesTonnageBean.DataBean.TypeBean>> map_two;
    /**
     * Set from the "car_id" intent extra and sent as the "id" request parameter.
     */
    public String car_id = "";
    public Gson gson;
    public LevelOneAdapter adapter;
    public TwoLevelSeriesAdapter twoLevelAdapter;
    public LinearLayoutManager manager;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_two_level_choose;
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setPageTitle("系列吨位选择");
        lv_levle_one = (ListView) findViewById(R.id.lv_level_one);
        rv_level_two = (RecyclerView) findViewById(R.id.rv_level_two);
        img_back = (ImageButton) findViewById(R.id.img_back);
        car_id = getIntent().getStringExtra("car_id");
        manager = new LinearLayoutManager(this);
        gson = new Gson();
        list = new ArrayList<>();
        list_one = new ArrayList<>();
        map_two = new HashMap<>();
        // Runs after the collections are created, because the response callback appends into them.
        getData();
    }

    private void getData() {
        // Both onError and onResponse dismiss the dialog, so it closes whichever way the request
        // ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", car_id);
        OkHttpUtils.post()
                .url("https://www.api-host.example/index.php/Api/SpecialCart/assessSet")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(SeriesAndTonnageActivity.this,"数据加载异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        MyLog.e("bobo", "系列吨位--" + response);
                        try {
                            SeriesTonnageBean bean = gson.fromJson(response, SeriesTonnageBean.class);
                            // Only status 1 fills the lists and sets the adapter; any other status
                            // leaves both lists empty with no message.
                            if (bean.getStatus() == 1) {
                                list = bean.getData();
                                for (int i = 0; i < list.size(); i++) {
                                    list_one.add(list.get(i).getName());
                                    // Every pass stores the same value under key i, so the map
                                    // ends with key i holding entry i's type list; an entry whose
                                    // type list is empty gets no key, and map_two.get(i) returns
                                    // null for it.
                                    for (int j = 0; j < list.get(i).getType().size(); j++) {
                                        map_two.put(i, list.get(i).getType());
                                    }

                                }
                                adapter = new LevelOneAdapter(list_one, SeriesAndTonnageActivity.this);
                                lv_levle_one.setAdapter(adapter);
                                // Attached only after the adapter exists, because the item click
                                // handler calls adapter.setCurrentItem.
                                setListener();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(SeriesAndTonnageActivity.this,"数据加载异常");
                        }

                    }
                });
    }

    private void setListener() {
        //listView的监听
        lv_levle_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //点击某个一级item--然后RecyclerView显示对应的二级消息
                adapter.setCurrentItem(position);
                adapter.setClick(true);
                adapter.notifyDataSetChanged();
                //将当前选中的position响应字段传递至RecyclerView的Adapter中
                twoLevelAdapter = new TwoLevelSeriesAdapter(map_two.get(position));
                rv_level_two.setLayoutManager(manager);//线性管理器
                rv_level_two.setItemAnimator(new DefaultItemAnimator());//使用默认动画
                rv_level_two.setAdapter(twoLevelAdapter);
                //重新启动动画
                runLayoutAnimation(rv_level_two);
                twoLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                        Intent intent=new Intent();
                        // When the first-level name is "无", the series extra is just the
                        // second-level name; otherwise it joins both, so first level "X" and type
                        // "Y" give "X-Y".
                        if ("无".equals(list.get(position).getName())) {
                            intent.putExtra("series", ""+map_two.get(position).get(position2).getName());
                        }
                        else {
                            intent.putExtra("series", list.get(position).getName()+"-"+map_two.get(position).get(position2).getName());
                        }
                        // series_id and dunwei both carry the second-level id; cart_set and
                        // cart_set_name carry the first-level id and name.
                        intent.putExtra("series_id",map_two.get(position).get(position2).getId());
                        intent.putExtra("cart_set",list.get(position).getId());
                        intent.putExtra("cart_set_name",list.get(position).getName());
                        intent.putExtra("dunwei",map_two.get(position).get(position2).getId());
                        intent.putExtra("dunwei_name",map_two.get(position).get(position2).getName());


                        // The result is set before finish so the caller's onActivityResult
                        // receives these extras.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            // Back finishes without setResult, so the caller gets RESULT_CANCELED and no extras.
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Needs an adapter already set on the view, since it calls
     * getAdapter().notifyDataSetChanged(); notifying and then scheduling makes the fall-down
     * animation run on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);//动画

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    @Override
    public void refresh() {

    }
}
