/*
 * Shows the order confirmation page for a car listing. It posts the saved login token and the
 * sale_id from the launch intent to the saleorder endpoint and parses the reply. On success it
 * fills a two-column spec grid and the rent, deposit and total-price labels. The page switches
 * between content, loading and error panes through visibility, and a tap on the error pane sends
 * the request again. The pay button opens the payment page only when a token is saved; otherwise
 * it shows a login popup.
 */
package com.rendador.haoyunwang.activity.carsource;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.NewCarDetailDiscriptionAdapter;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.bean.ConfimCarSourchOrderEntity;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ConfirmCarSourceOrderActivity extends BaseActivity {

    public ImageButton img_back;
    public TextView Zujin;
    public TextView Yajin;
    public TextView All;
    public RecyclerView rv;
    public LinearLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public TextView paytv;

    public String token;
    public String saleId;
    /**
     * Gate for the pay button: payment opens only while this is true, and it starts as true.
     */
    public Boolean isAgree = true;
    public ConfimCarSourchOrderEntity.ResultBean DetailBean;
    /**
     * Total price forwarded to the payment page; it stays "0" until a successful response replaces
     * it, so tapping pay before loading finishes sends "0".
     */
    public String allPrice="0";

    /**
     * 获得列表数据
     */
    private NewCarDetailDiscriptionAdapter.showData getData(String str1, String str2) {
        // Builds one title/value cell for the spec grid, putting "无" in place of a null or empty
        // value.
        NewCarDetailDiscriptionAdapter.showData showData = new NewCarDetailDiscriptionAdapter.showData();
        showData.setTitle(str1);
        if (TextUtils.isEmpty(str2)) {
            showData.setDispcription("无");
        }else{
            showData.setDispcription(str2);

        }
        return showData;
    }

    /**
     * Returns the text unchanged when it has content; null or empty becomes "暂无", so each spec
     * cell shows something.
     */
    private String getDetailText(String text) {
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return "暂无";
    }

    /**
     * Needs DetailBean to be set, which only the status 1 branch of the response callback does. It
     * builds ten spec cells, fills the price labels and attaches a new adapter each time it runs.
     */
    private void showDetail() {
        List<NewCarDetailDiscriptionAdapter.showData> list = new ArrayList<>();
        NewCarDetailDiscriptionAdapter adapter = null;
        list.add(getData("品牌", getDetailText(DetailBean.getPinpai())));
        list.add(getData("车类型", getDetailText(DetailBean.getCart_type())));
        // The unit is added after the fallback, so "3" shows as "3吨", while an empty tonnage shows
        // as "暂无吨"; the lift height gets "mm" in the same way.
        list.add(getData("吨位", getDetailText(DetailBean.getDunwei()) + "吨"));
        list.add(getData("额定起重量",getDetailText(DetailBean.getEd_qzl())));
        list.add(getData("门架", getDetailText(DetailBean.getMenjia())));
        list.add(getData("最大起升高度", getDetailText(DetailBean.getMj_height()) + "mm"));
        list.add(getData("属具",getDetailText(DetailBean.getShuju())));
        list.add(getData("作业环境",getDetailText(DetailBean.getIs_yt())));
        list.add(getData("新旧情况",getDetailText(DetailBean.getOan())));
        list.add(getData("动力来源", getDetailText(DetailBean.getPower())));

        Zujin.setText(DetailBean.getMonthly());
        Yajin.setText(DetailBean.getYj());
        // Keeps the server total so the pay click can pass it on as the "price" extra.
        allPrice = DetailBean.getMoney();
        All.setText(DetailBean.getMoney());
        // Two vertical columns with horizontal scrolling turned off, so cells fill a fixed
        // two-wide grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        adapter = new NewCarDetailDiscriptionAdapter(list);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
           }
        });

    }
    @Override
    public int getLayoutRes() {
        return R.layout.acticity_confirm_car_source_order;
    }

    @Override
    public void initView(){
        setPageTitle("确认订单");
        img_back = (ImageButton) findViewById(R.id.img_back);
        rv = (RecyclerView) findViewById(R.id.rv_discription);
        llt_content = findView(R.id.llt_content);
        rlt_load = findView(R.id.rlt_load);
        error_page = findView(R.id.error_page);
        Zujin = findView(R.id.tv_zujin_price);
        Yajin = findView(R.id.tv_yajin_price);
        All = findView(R.id.tv_all_price);
        paytv = findViewById(R.id.tv_bargainpricedetail_pay);

        // initData later sends these two values, so they must be read here before the request
        // runs.
        saleId = getIntent().getStringExtra("sale_id");
        token = SpUtils.getInstance().getString("token", "");
        paytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the token again on each tap, so a login done after the page opened is
                // picked up without reloading.
                token = SpUtils.getInstance().getString("token", "");

                if (TextUtils.isEmpty(token)) {
                    NoLoginPopupManager noLoginPopupManager = new NoLoginPopupManager(ConfirmCarSourceOrderActivity.this, llt_content);
                    noLoginPopupManager.show();

                } else {
                    // Starts the payment page with the sale id, a fixed title, cartype 100 and the
                    // loaded total, then closes this page so Back does not return to it.
                    if (isAgree) {
                        Intent intent = new Intent(ConfirmCarSourceOrderActivity.this, CarSourceHandselActivity.class);
                        intent.putExtra("sale_id", saleId);
                        intent.putExtra("title", "租金支付");
                        intent.putExtra("cartype", 100);
                        intent.putExtra("price",allPrice);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // The error pane acts as a retry button: tapping it sends the whole request again with the
        // same token and sale id.
        error_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    /**
     * The dialog is passed in so that both the error path and the response path dismiss the same
     * progress dialog that initData showed.
     */
    private StringCallback getCartOrderCallback(final ProgressDialog dialog) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only the error pane is left visible, which invites a tap to
                // retry.
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed before parsing, so the dialog closes on every outcome, including a
                // parse exception.
                dialog.dismiss();
                MyLog.e("bobo", "特价车详情解雇返回--" + response);
                try {
                    ConfimCarSourchOrderEntity entity = gson.fromJson(response, ConfimCarSourchOrderEntity.class);
                    if (entity != null) {
                        // Status 1 carries the data; both -1 and 2 show the error pane with the
                        // server's message. Any other status leaves the panes as they were.
                        if (entity.getStatus() == 1) {
                            DetailBean = entity.getData();
                            llt_content.setVisibility(View.VISIBLE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                            showDetail();
                        } else if (entity.getStatus() == -1) {
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(ConfirmCarSourceOrderActivity.this, entity.getMsg());
                        }else if(entity.getStatus()==2){
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(ConfirmCarSourceOrderActivity.this, entity.getMsg());

                        }
                    } else {
                        // A null entity, for example from an empty body, only shows a toast and
                        // does not change which pane is visible.
                        ToastUtils.showToast(ConfirmCarSourceOrderActivity.this, "数据异常");
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(ConfirmCarSourceOrderActivity.this, "数据异常");
                }catch ( NumberFormatException e){
                    e.printStackTrace();
                }
            }
        };

    }
    @Override
    public void initData() {
        // The dialog shown here is closed by the callback built from it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中...");
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("sale_id", saleId);
        // Posts token and sale_id as form parameters; the reply comes back through
        // getCartOrderCallback.
        OkHttpUtils.post().url("https://www.appserver.example//index.php/Api/Long/saleorder").params(map).build().execute(getCartOrderCallback(dialog));

    }

    @Override
    public void refresh() {

    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);


    }

    /**
     * Only the back button is routed here, through the listener set in initListener.
     */
    @Override
    public void onClick(View view, int id) {
        switch (id){
            case R.id.img_back:
                finish();
                break;
        }

    }
}
