/*
 * Two-level brand picker: it loads every brand with its vehicle types in one request and lists the
 * brand names on the left. Tapping a brand fills the right-hand list with that brand's types.
 * Picking a type returns the brand and type names and ids with RESULT_OK and closes the screen.
 * initView creates the collections and starts the request. The response fills list1, list_one and
 * map_two, which share the same index per brand, and only then installs the brand adapter and
 * click handling, so nothing is selectable until data arrives.
 */
package com.rendador.haoyunwang.activity.home;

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
import com.rendador.haoyunwang.adapter.TwoLevelAdapter;
import com.rendador.haoyunwang.bean.ResultData;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

//品牌选择
public class PinpaiChooseActviity extends BaseActivity {

    /**
     * Raw brands from the response; index i here matches row i of the left list and key i in
     * map_two.
     */
    public List<ResultData.ResultBean> list1;
    public ListView lv_levle_one;
    public RecyclerView rv_level_two;
    public ImageButton img_back;

    public LinearLayoutManager manager;

    public List<String> list_one;

    /**
     * Maps a brand index to its type list; a brand whose type list is empty gets no entry, so a
     * lookup for it returns null.
     */
    public HashMap<Integer, List<ResultData.ResultBean.TypeBean>> map_two;

    public LevelOneAdapter adapter;
    public TwoLevelAdapter twoLevelAdapter;



    @Override
    public int getLayoutRes() {
        return R.layout.activity_two_level_choose;
    }

    @Override
    public void initData() {
    }

    /**
     * A progress dialog covers the request and is dismissed on both success and failure.
     */
    private void getData() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中...");
        progressDialog.show();
        OkHttpUtils.post().url("https://www.cartrade.example/index.php/Api/SpecialCart/assessPinpai").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(PinpaiChooseActviity.this, "数据加载异常");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("debug", "品牌吨位--" + response);
                // Dismissed before parsing so the dialog closes whatever the reply contains.
                progressDialog.dismiss();

                try {
                    ResultData result = new Gson().fromJson(response, ResultData.class);
                    if (result != null) {
                        // A non-null reply with any other status dismisses the dialog but leaves
                        // both lists empty.
                        if (result.getStatus() == 1) {
                            list1 = result.getResult();


                            // Builds parallel structures: the name of brand i goes to list_one at
                            // i, and its types go to map_two under key i.
                            for (int i = 0; i < list1.size(); i++) {
                                //第n个一级标题的list存放来自第n个数组的指定String字段
                                list_one.add(list1.get(i).getName());

                                //获取二级品牌
                                for (int j = 0; j < list1.get(i).getType().size(); j++) {
                                    // Puts the same list once per type, so the net effect is one
                                    // entry per brand that has at least one type.
                                    map_two.put(i, list1.get(i).getType());
                                }
                            }
                            // The adapter is created only after both collections are complete, so
                            // its positions line up with list1.
                            adapter = new LevelOneAdapter(list_one, PinpaiChooseActviity.this);
                            lv_levle_one.setAdapter(adapter);
                            //设置一级列表的点击事件
                            setListener();
                        }
                    } else {
                        // A null parse result ends the screen without setting a result.
                        ToastUtils.showToast(PinpaiChooseActviity.this, "数据异常，稍后重试！");
                        finish();
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON leaves the screen open with empty lists.
                    e.printStackTrace();
                    ToastUtils.showToast(PinpaiChooseActviity.this, "数据加载异常");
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

        }
    }

    @Override
    public void initListener() {
        // img_back is found in initView, which must run first.
        img_back.setOnClickListener(this);
    }

    @Override
    public void initView() {

        setPageTitle("品牌选择");

        lv_levle_one = (ListView) findViewById(R.id.lv_level_one);
        rv_level_two = (RecyclerView) findViewById(R.id.rv_level_two);

        img_back = (ImageButton) findViewById(R.id.img_back);

        // A single layout manager is kept and reattached to the type list on every brand tap.
        manager = new LinearLayoutManager(this);

        /***list初始化*/
        list1 = new ArrayList<>();
        list_one = new ArrayList<>();
        map_two = new HashMap<>();
        // Started only after the collections exist, because the callback appends to them.
        getData();
    }


    @Override
    public void refresh() {

    }

    //加载动画
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        // Rebinding all items lets the fall-down animation play on the new rows; the RecyclerView
        // must already have an adapter, as getAdapter is dereferenced.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The animation plays on the next layout pass.
        recyclerView.scheduleLayoutAnimation();
    }

    //设置回调函数
    private void setListener() {
        // Installed once per successful load; the tapped position is captured and reused by the
        // nested type listener.
        lv_levle_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //设置变色
                //这里是展现RecyclerView中的数据 + 添加动画
                adapter.setCurrentItem(position);//这个函数是将被点击的item设置到点击后的状态
                adapter.setClick(true);//这个函数代表，当点击后（被点击 == true） 所以有设置背景颜色的机会（onbindviewholer里面。）
                adapter.notifyDataSetChanged();//刷新数据
                //设置二级列表
                twoLevelAdapter = new TwoLevelAdapter(map_two.get(position));
                rv_level_two.setLayoutManager(manager);
                rv_level_two.setItemAnimator(new DefaultItemAnimator());
                rv_level_two.setAdapter(twoLevelAdapter);
                runLayoutAnimation(rv_level_two);//加载动画

                //给二级菜单设置点击事件，点击之后把一级和二级的名字放回去
                twoLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseAdapter, View view, final int positionsTwo) {
                        Intent intent = new Intent();
                        // Combined label: for example, brand "X" with type "Y" gives "X-Y".
                        intent.putExtra("pinpai", list1.get(position).getName() + "-" + map_two.get(position).get(positionsTwo).getName());
                        //一级品牌id
                        intent.putExtra("er_pinpai", list1.get(position).getId());
                        //二级类型id
                        intent.putExtra("er_car_type", map_two.get(position).get(positionsTwo).getId());
                        // Names and the type id are also sent separately; "id" carries the same
                        // value as er_car_type.
                        intent.putExtra("pinpai_name",list1.get(position).getName());
                        intent.putExtra("car_type_name",map_two.get(position).get(positionsTwo).getName());
                        intent.putExtra("id",map_two.get(position).get(positionsTwo).getId());
                        // RESULT_OK with these extras goes to the activity that started this one
                        // for a result, and finish returns control there.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });

    }
}
