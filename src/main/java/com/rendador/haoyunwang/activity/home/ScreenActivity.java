/*
 * Lets the user pick filter values and hands them back to the caller: one car type from five image
 * buttons, a tonnage and a height from grids filled after a server call, and a province from a
 * grid read from a bundled JSON asset. initView builds the three grids and the address adapter,
 * and initListener wires clicks onto those views and that adapter. initData posts the request
 * whose response creates the tonnage and height adapters. Each choice updates a label and one of
 * the car_* fields, and the confirm button returns those four fields as Intent extras with
 * RESULT_OK.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.AddressAdapter;
import com.rendador.haoyunwang.adapter.DunweiAdapter;
import com.rendador.haoyunwang.adapter.MenJiaAdapter;
import com.rendador.haoyunwang.bean.ChooseDataBean;
import com.rendador.haoyunwang.bean.ProvidenceBean;
import com.rendador.haoyunwang.utils.JsonFileReader;
import com.rendador.haoyunwang.utils.MyLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

public class ScreenActivity extends BaseActivity {

    public RecyclerView rv_dunwei, rv_address, rv_menjia;
    public ImageButton img_back;
    public Button btn_reset, btn_confirm;
    public TextView tv_car_type, tv_dunwei, tv_address, tv_menjia;
    /**
     * Province entries parsed from province_data.json plus a trailing "不限" entry added in
     * initView; each item carries its own selected flag, which the address adapter draws.
     */
    public ArrayList<ProvidenceBean> jsonBean;
    public ImageView iv_car_type1, iv_car_type2, iv_car_type3, iv_car_type4, iv_car_type6;
    public ImageView iv_type1, iv_type2, iv_type3, iv_type4, iv_type6;
    public String car_type; // 车辆类型
    public String car_dunwei; // 车辆吨位
    public String car_address; // 车辆地址
    public String car_menjia; // 门架高度
    public DunweiAdapter dunweiadapter;
    public AddressAdapter addressAdapter;
    public MenJiaAdapter menjiaAdapter;
    /**
     * Replaced by the server's list when the response arrives, so it is the same list object the
     * tonnage adapter shows and the reset handler clears.
     */
    public List<ChooseDataBean.DataBean.DunweiBean> dunwei_list = new ArrayList<>();
    public List<ChooseDataBean.DataBean.MenjiaBean> menjia_list = new ArrayList<>();
    /**
     * One flag per car-type image, in the order iv_car_type1, 2, 3, 4, 6; every selecting branch
     * clears the other four, so at most one is true, and set_select mirrors them onto the iv_type
     * marker images.
     */
    public boolean[] choose_type = new boolean[]{false, false, false, false, false};


    @Override
    public int getLayoutRes() {
        return R.layout.activity_screen;
    }

    /**
     * Needs initView to have run first, since it dereferences the image views, buttons and
     * addressAdapter created there; the tonnage and height listeners are attached later in
     * initData because their adapters only exist after the response.
     */
    @Override
    public void initListener() {
        iv_car_type1.setOnClickListener(this);
        iv_car_type2.setOnClickListener(this);
        iv_car_type3.setOnClickListener(this);
        iv_car_type4.setOnClickListener(this);
        iv_car_type6.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clearing every flag first keeps the selection single, so tapping a second
                // province unselects the first.
                for (int i = 0; i < jsonBean.size(); i++) {
                    jsonBean.get(i).setSelected(false);
                }

                if (jsonBean.get(position).isSelected()) {
                    jsonBean.get(position).setSelected(false);
                } else {
                    jsonBean.get(position).setSelected(true);
                    // The "不限" entry stores the bare word; any other entry stores its name, and
                    // both labels get a trailing "、". For example, tapping an entry named X sets
                    // car_address to X and the label to "X、".
                    if ("不限".equals(jsonBean.get(position).getName())) {
                        tv_address.setText("不限、");
                        car_address = "不限";
                    } else {
                        tv_address.setText(jsonBean.get(position).getName() + "、");
                        car_address = jsonBean.get(position).getName();
                    }
                }
                // Full refresh, since the previously selected item could be anywhere in the list.
                addressAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        // The tonnage and height grids are filled only after a successful response; until then
        // dunweiadapter and menjiaAdapter are null, which the reset handler checks for.
        OkHttpUtils.post().url("https://api.freight.example/index.php/Api/Long/LongParam").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "返回筛选数据--" + response);

                ChooseDataBean dataBean = gson.fromJson(response, ChooseDataBean.class);
                if (dataBean != null) {
                    // A null parse or a status other than 1 leaves both grids without adapters.
                    if (dataBean.getStatus() == 1) {
                        dunwei_list = dataBean.getData().getDunwei();
                        //吨位
                        dunweiadapter = new DunweiAdapter(dunwei_list);
                        rv_dunwei.setAdapter(dunweiadapter);
                        dunweiadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                for (int i = 0; i < dunwei_list.size(); i++) {
                                    dunwei_list.get(i).setSelected(false);
                                }
                                if (dunwei_list.get(position).isSelected()) {
                                    dunwei_list.get(position).setSelected(false);
                                } else {
                                    dunwei_list.get(position).setSelected(true);

                                    // Tonnage labels append "吨、" to the name, except the "不限"
                                    // entry, which shows just "不限、".
                                    if ("不限".equals(dunwei_list.get(position).getName())) {
                                        tv_dunwei.setText("不限、");
                                        car_dunwei = "不限";
                                    } else {
                                        tv_dunwei.setText(dunwei_list.get(position).getName() + "吨、");
                                        car_dunwei = dunwei_list.get(position).getName();
                                    }
                                }
                                dunweiadapter.notifyDataSetChanged();
                            }
                        });

                        /*门架*/
                        getMenjia();
                        menjiaAdapter = new MenJiaAdapter(menjia_list);
                        rv_menjia.setAdapter(menjiaAdapter);

                        menjiaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                for (int i = 0; i < menjia_list.size(); i++) {
                                    menjia_list.get(i).setSelected(false);
                                }
                                if (menjia_list.get(position).isSelected()) {
                                    menjia_list.get(position).setSelected(false);
                                } else {
                                    menjia_list.get(position).setSelected(true);

                                    if ("不限".equals(menjia_list.get(position).getName())) {
                                        tv_menjia.setText("不限、");
                                        car_menjia = "不限";
                                    } else {
                                        tv_menjia.setText(menjia_list.get(position).getName());
                                        // Unlike tonnage and address, height stores the 1-based
                                        // position rather than the name, and its label gets no
                                        // "、". Tapping "4-5米" at index 2 gives car_menjia "3",
                                        // while "不限" at index 8 stores "不限".
                                        car_menjia = String.valueOf(position + 1);
                                    }
                                }
                                menjiaAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            }
        });

    }

    @Override
    public void initView() {

        setPageTitle("筛选");

        rv_dunwei = (RecyclerView) findViewById(R.id.rv_dunwei);
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
        rv_menjia = (RecyclerView) findViewById(R.id.rv_menjia);
        img_back = (ImageButton) findViewById(R.id.public_img_go_back);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_dunwei = (TextView) findViewById(R.id.tv_dunwei);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_menjia = (TextView) findViewById(R.id.tv_menjia);
        iv_car_type1 = (ImageView) findViewById(R.id.iv_car_type1);
        iv_car_type2 = (ImageView) findViewById(R.id.iv_car_type2);
        iv_car_type3 = (ImageView) findViewById(R.id.iv_car_type3);
        iv_car_type4 = (ImageView) findViewById(R.id.iv_car_type4);
        iv_car_type6 = (ImageView) findViewById(R.id.iv_car_type6);
        iv_type1 = (ImageView) findViewById(R.id.iv_type1);
        iv_type2 = (ImageView) findViewById(R.id.iv_type2);
        iv_type3 = (ImageView) findViewById(R.id.iv_type3);
        iv_type4 = (ImageView) findViewById(R.id.iv_type4);
        iv_type6 = (ImageView) findViewById(R.id.iv_type6);

        // Five columns each, with vertical scrolling turned off on all three grids.
        GridLayoutManager dunweimanager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        GridLayoutManager addressmanager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        GridLayoutManager menjiamanager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rv_dunwei.setLayoutManager(dunweimanager);
        rv_address.setLayoutManager(addressmanager);
        rv_menjia.setLayoutManager(menjiamanager);

        // If the asset's text is not a JSON array, parseData returns an empty list, leaving "不限"
        // as the only address entry.
        String json3 = JsonFileReader.getJson(this, "province_data.json");//获得assets目录下的json文件数据
        jsonBean = parseData(json3);//用Gson 转成实体
        // Added after parsing so the "不限" choice sits last in the address grid.
        ProvidenceBean bean = new ProvidenceBean("不限");
        jsonBean.add(bean);

        addressAdapter = new AddressAdapter(jsonBean);
        rv_address.setAdapter(addressAdapter);

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.iv_car_type1:
                // Tapping an unselected type selects it and clears the other four. Tapping the
                // selected one clears it and sets car_type to "". For example, tapping
                // iv_car_type2 twice leaves car_type "" and every marker hidden.
                if (!choose_type[0]) {
                    choose_type[0] = true;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    car_type = "柴油叉车";
                    tv_car_type.setText("柴油叉车、");
                } else {
                    choose_type[0] = false;
                    car_type = "";
                    tv_car_type.setText("");
                }

                set_select(choose_type);
                break;
            case R.id.iv_car_type2:
                if (!choose_type[1]) {
                    choose_type[0] = false;
                    choose_type[1] = true;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    car_type = "平衡重电车";
                    tv_car_type.setText("平衡重电车、");
                } else {
                    choose_type[1] = false;
                    car_type = "";
                    tv_car_type.setText("");
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type3:
                if (!choose_type[2]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = true;
                    choose_type[3] = false;
                    choose_type[4] = false;
                    car_type = "座驾前移式电车";
                    tv_car_type.setText("座驾前移式电车、");
                } else {
                    choose_type[2] = false;
                    car_type = "";
                    tv_car_type.setText("");
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type4:
                if (!choose_type[3]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = true;
                    choose_type[4] = false;
                    car_type = "站驾前移式电车";
                    tv_car_type.setText("站驾前移式电车、");
                } else {
                    choose_type[3] = false;
                    car_type = "";
                    tv_car_type.setText("");
                }
                set_select(choose_type);
                break;
            case R.id.iv_car_type6:
                if (!choose_type[4]) {
                    choose_type[0] = false;
                    choose_type[1] = false;
                    choose_type[2] = false;
                    choose_type[3] = false;
                    choose_type[4] = true;
                    car_type = "液化汽油车";
                    tv_car_type.setText("液化汽油车、");
                } else {
                    choose_type[4] = false;
                    car_type = "";
                    tv_car_type.setText("");
                }
                set_select(choose_type);
                break;
            case R.id.public_img_go_back:
                finish();
                break;
            // Reset writes "" rather than null into all four fields and unselects each list. It
            // skips any grid whose adapter has not been created yet or whose list is empty.
            case R.id.btn_reset:
                tv_car_type.setText("");
                tv_address.setText("");
                tv_dunwei.setText("");
                tv_menjia.setText("");
                car_type = "";
                car_address = "";
                car_dunwei = "";
                car_menjia = "";
                if (addressAdapter != null && jsonBean.size() > 0) {
                    for (int i = 0; i < jsonBean.size(); i++) {
                        jsonBean.get(i).setSelected(false);
                    }
                    addressAdapter.notifyDataSetChanged();
                }

                if (dunweiadapter != null && dunwei_list.size() > 0) {
                    for (int i = 0; i < dunwei_list.size(); i++) {
                        dunwei_list.get(i).setSelected(false);
                    }
                    dunweiadapter.notifyDataSetChanged();
                }

                if (choose_type != null && choose_type.length > 0) {
                    reSet_select();
                }

                if (menjiaAdapter != null && menjia_list.size() > 0) {
                    for (int i = 0; i < menjia_list.size(); i++) {
                        menjia_list.get(i).setSelected(false);
                    }
                    menjiaAdapter.notifyDataSetChanged();
                }
                break;
            // A dimension never chosen nor reset is still null here, so the caller may receive
            // null extras as well as "" or "不限".
            case R.id.btn_confirm:
                Intent intent = new Intent();
                intent.putExtra("car_type", car_type);
                intent.putExtra("car_dunwei", car_dunwei);
                intent.putExtra("car_address", car_address);
                intent.putExtra("car_menjia", car_menjia);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears all five flags and hides every marker image.
     */
    private void reSet_select() {
        choose_type[0] = false;
        choose_type[1] = false;
        choose_type[2] = false;
        choose_type[3] = false;
        choose_type[4] = false;
        set_select(choose_type);
    }

    /**
     * Expects an array of at least five flags; index 4 drives iv_type6, matching iv_car_type6.
     */
    private void set_select(boolean[] select) {
        iv_type1.setVisibility(select[0] ? View.VISIBLE : View.GONE);
        iv_type2.setVisibility(select[1] ? View.VISIBLE : View.GONE);
        iv_type3.setVisibility(select[2] ? View.VISIBLE : View.GONE);
        iv_type4.setVisibility(select[3] ? View.VISIBLE : View.GONE);
        iv_type6.setVisibility(select[4] ? View.VISIBLE : View.GONE);
    }

    /**
     * 解析数据
     *
     * @param result 会送的用来解析的json字符串
     */

    public ArrayList<ProvidenceBean> parseData(String result) {
        // Each array element is mapped separately through gson. An exception at any element is
        // caught and printed, so the returned list holds only the entries parsed before it,
        // possibly none.
        ArrayList<ProvidenceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                ProvidenceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvidenceBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Appends to menjia_list without clearing it. The order fixes the positions that the click
     * listener turns into car_menjia, from 1 for "3米以下" up to 8 for "9米以上".
     */
    private void getMenjia() {
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("3米以下"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("3-4米"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("4-5米"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("5-6米"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("6米-7米"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("7-8米"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("8-9米"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("9米以上"));
        menjia_list.add(new ChooseDataBean.DataBean.MenjiaBean("不限"));
    }
}
