/*
 * Shows the signed-in user's company record and lets them open its public detail page or edit it.
 * initView binds the views and shows the loading panel. initData, run on each onResume and on
 * retry, posts the stored token and switches among the content, no-data, loading and error panels
 * by the parsed status. On success, showDate fills the texts, the review-state label, whether
 * editing is enabled and three images, and keeps the record in data. checkDetail and tvSubmit read
 * data, so they depend on a load having succeeded first.
 */
package com.rendador.haoyunwang.activity.store;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.bean.store.CompanyDetailBean;
import com.rendador.haoyunwang.bean.store.NetworkStoreListBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class MyCompanyActivity extends BaseActivity {


    /**
     * Read once in initView, so a token saved later is not picked up until initView runs again.
     */
    public String token;
    public ImageButton backimg;
    public TextView tv_state;        // 当前状态
    public ImageView sv_zm;//证明照
    public ImageView sv_cm;//车门
    public ImageView sv_czt;//车子头
    public TextView tv_submit;//修改资料
    public TextView tv_area;
    public TextView tvCompanyName;
    public TextView tvPhone;
    public TextView tvCompanyIntroduce;

    /**
     * initData's callbacks toggle these four panels, together with rlt_load, to show one state of
     * the screen.
     */
    public LinearLayout llt_content;  //主的内容
    public RelativeLayout rlt_load;   //加载
    public LinearLayout error_page;
    public LinearLayout ll_no_data;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_my_company;
    }

    @Override
    public void refresh() {

    }


    private void initClick() {
        backimg.setOnClickListener(v -> finish());
    }

    /**
     * Shows the loading panel and leaves ll_no_data as it is; called before the first request and
     * on retry.
     */
    private void initLoadShow() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == -1) {
            initData();
        }
    }


    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        OkHttpUtils.post().url("https://www.freightstore.example//index.php/Api/Network/company").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                llt_content.setVisibility(View.GONE);
                rlt_load.setVisibility(View.GONE);
                error_page.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.i("trace", "我的商铺--" + response);
                try {
                    // Gson returns null for an empty body, which falls into the null branch below.
                    CompanyDetailBean bean = gson.fromJson(response, CompanyDetailBean.class);
                    if (bean != null) {
                        // Status 1 shows the content and fills it; any other status shows only the
                        // no-data panel.
                        if (bean.getStatus() == 1) {
                            llt_content.setVisibility(View.VISIBLE);
                            ll_no_data.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                            showDate(bean.getCompany());
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            llt_content.setVisibility(View.GONE);
                            rlt_load.setVisibility(View.GONE);
                            error_page.setVisibility(View.GONE);
                        }
                    } else {
                        // A null bean is shown as a load error rather than as empty data.
                        ll_no_data.setVisibility(View.GONE);
                        llt_content.setVisibility(View.GONE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON shows the error panel and a "data abnormal" toast.
                    ll_no_data.setVisibility(View.GONE);
                    llt_content.setVisibility(View.GONE);
                    rlt_load.setVisibility(View.GONE);
                    error_page.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(MyCompanyActivity.this, "数据异常");
                } catch (NumberFormatException e) {
                    // A NumberFormatException only prints its trace, leaving the panels as they
                    // were.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Set by showDate and read by checkDetail and tvSubmit; null until a load succeeds.
     */
    public CompanyDetailBean.ResultBean data;

    private void showDate(CompanyDetailBean.ResultBean data) {
        this.data = data;
        tv_area.setText(data.getAddress());
        tvCompanyName.setText(data.getName());
        tvPhone.setText(data.getMobile());
        tvCompanyIntroduce.setText(data.getSynopsis());


        // Status "1" means pending review and disables editing; "2" means on display; any other
        // value is labelled as rejected, and both of those allow editing.
        if (data.getStatus().equals("1")) {
            tv_state.setText("待审核");
            tv_submit.setEnabled(false);
        } else if (data.getStatus().equals("2")) {
            tv_state.setText("展示中");
            tv_submit.setEnabled(true);
        } else {
            tv_state.setText("审核不通过");
            tv_submit.setEnabled(true);
        }

        // One options object serves all three loads: it shows the placeholder until each image
        // arrives and keeps the image untransformed and unanimated.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.permitimg);
        options.dontAnimate();
        options.dontTransform();
        Glide.with(this).load(data.getPic1()).apply(options).into(sv_zm);
        Glide.with(this).load(data.getPic2()).apply(options).into(sv_cm);
        Glide.with(this).load(data.getCart_path()).apply(options).into(sv_czt);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_again_get:
                // Retry shows the loading panel first, so the request's result replaces it.
                initLoadShow();
                initData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the screen after returning from
        // AddCompanyActivity, because onActivityResult reloads only for request code -1, not for
        // the 104 that tvSubmit uses.
        initData();
    }


    public void toSetStore(View view) {
        ActivityUtil.start(this, AddCompanyActivity.class, false);
    }

    /**
     * Builds a store-list entry holding only id and name and passes it as JSON under "data".
     */
    public void checkDetail(View view) {
        NetworkStoreListBean.ResultBean resultBean = new NetworkStoreListBean.ResultBean();
        resultBean.setId(data.getId());
        resultBean.setName(data.getName());
        Intent intent = new Intent(this, NetworkStoreDetailActivity.class);
        intent.putExtra("data", gson.toJson(resultBean));
        startActivity(intent);
    }

    public void tvSubmit(View view) {
        // The full loaded record goes to AddCompanyActivity as JSON under "data", with request
        // code 104.
        String data = gson.toJson(this.data);
        Intent intent = new Intent();
        intent.setClass(this, AddCompanyActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, 104);
    }

    @Override
    public void initView() {
        setPageTitle("我的公司");
        token = SpUtils.getInstance().getString("token", "");
        backimg = (ImageButton) findViewById(2131296693);
        llt_content = findView(R.id.llt_content);
        rlt_load = findView(R.id.rlt_load);
        error_page = findView(R.id.error_page);
        ll_no_data = findView(R.id.ll_no_data);
        tv_state = findView(R.id.tv_state);
        sv_zm = (ImageView) findViewById(R.id.sv_zm);
        sv_cm = (ImageView) findViewById(R.id.sv_cm);
        sv_czt = (ImageView) findViewById(R.id.sv_czt);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tvCompanyName=findViewById(R.id.tv_company_name);
        tvPhone=findViewById(R.id.et_phone_num);
        tvCompanyIntroduce=findViewById(R.id.et_company_introduce);
        initLoadShow();
    }

    @Override
    public void initListener() {
        initClick();
        // Returning true consumes every touch on the loading overlay, so controls beneath it can't
        // be tapped while a request is pending.
        rlt_load.setOnTouchListener((v, event) -> true);
    }
}
