package com.rendador.haoyunwang.activity.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.LevelOneMenJiaAdapter;
import com.rendador.haoyunwang.adapter.ThreeLevelMenJiaAdapter;
import com.rendador.haoyunwang.adapter.TwoLevelMenJiaAdapter;
import com.rendador.haoyunwang.bean.MenJiaBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 配置门架选择：按 series_id 取 SpecialCart/assessDeploy，三级依次选车辆配置、门架类型、门架高度，
 * 以 RESULT_OK 返回 id（cart_deploy、menjia、mj_height）、名称（*_name）和显示文字 tonnage。
 */
public class MenJiaChooseActivity extends BaseActivity {

    public ListView lv_level_one;
    public RecyclerView rv_level_two, rv_level_three;
    public List<MenJiaBean.DataBean> list = new ArrayList<>();
    public List<String> list_one = new ArrayList<>();
    public List<MenJiaBean.DataBean.TypeBean> list_two = new ArrayList<>();
    public List<MenJiaBean.DataBean.TypeBean.HeightBean> list_three = new ArrayList<>();
    public LevelOneMenJiaAdapter oneAdapter;
    public TwoLevelMenJiaAdapter twoAdapter;
    public ThreeLevelMenJiaAdapter threeAdapter;
    public String series_id;
    public MenJiaBean.DataBean deploy;
    public MenJiaBean.DataBean.TypeBean type;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_men_jia_choose;
    }

    @Override
    public void initView() {
        setPageTitle("配置门架选择");
        series_id = getIntent().getStringExtra("series_id");
        lv_level_one = findViewById(R.id.lv_level_one);
        rv_level_two = findViewById(R.id.rv_level_two);
        rv_level_three = findViewById(R.id.rv_level_three);
        oneAdapter = new LevelOneMenJiaAdapter(list_one, this);
        lv_level_one.setAdapter(oneAdapter);
        twoAdapter = new TwoLevelMenJiaAdapter(list_two);
        rv_level_two.setLayoutManager(new LinearLayoutManager(this));
        rv_level_two.setAdapter(twoAdapter);
        threeAdapter = new ThreeLevelMenJiaAdapter(list_three);
        rv_level_three.setLayoutManager(new LinearLayoutManager(this));
        rv_level_three.setAdapter(threeAdapter);
    }

    @Override
    public void initListener() {
        lv_level_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deploy = list.get(position);
                oneAdapter.setCurrentItem(position);
                oneAdapter.setClick(true);
                oneAdapter.notifyDataSetChanged();
                list_two.clear();
                if (deploy.getType() != null) {
                    list_two.addAll(deploy.getType());
                }
                twoAdapter.setClick(false, 0);
                twoAdapter.notifyDataSetChanged();
                list_three.clear();
                threeAdapter.notifyDataSetChanged();
            }
        });
        twoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                type = list_two.get(position);
                twoAdapter.setClick(true, position);
                twoAdapter.notifyDataSetChanged();
                list_three.clear();
                if (type.getHeight() != null) {
                    list_three.addAll(type.getHeight());
                }
                threeAdapter.notifyDataSetChanged();
                // 没有门架高度可选时，选中门架类型即返回
                if (list_three.isEmpty()) {
                    back(null);
                }
            }
        });
        threeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                back(list_three.get(position));
            }
        });
    }

    @Override
    public void initData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", series_id);
        OkHttpUtils.post().url("https://www.api-host.example/index.php/Api/SpecialCart/assessDeploy").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                ToastUtils.showToast(MenJiaChooseActivity.this, "数据加载异常");
            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                MyLog.e("bobo", "配置门架--" + response);
                try {
                    MenJiaBean bean = gson.fromJson(response, MenJiaBean.class);
                    if (bean.getStatus() == 1) {
                        list.clear();
                        list_one.clear();
                        list.addAll(bean.getData());
                        for (MenJiaBean.DataBean dataBean : list) {
                            list_one.add(dataBean.getName());
                        }
                        oneAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(MenJiaChooseActivity.this, bean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MenJiaChooseActivity.this, "数据加载异常");
                }
            }
        });
    }

    /**
     * tonnage 为显示文字：各级名称用 "-" 连接，名为 "无" 的一级不显示，高度带 mm
     */
    private void back(MenJiaBean.DataBean.TypeBean.HeightBean height) {
        StringBuilder label = new StringBuilder();
        for (String name : new String[]{deploy.getName(), type.getName(), height == null ? null : height.getName() + "mm"}) {
            if (!TextUtils.isEmpty(name) && !"无".equals(name)) {
                if (label.length() > 0) {
                    label.append("-");
                }
                label.append(name);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("tonnage", label.toString());
        intent.putExtra("cart_deploy", deploy.getId());
        intent.putExtra("cart_deploy_name", deploy.getName());
        intent.putExtra("menjia", type.getId());
        intent.putExtra("menjia_name", type.getName());
        intent.putExtra("mj_height", height == null ? "" : height.getId());
        intent.putExtra("mj_height_name", height == null ? "" : height.getName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void refresh() {
    }
}
