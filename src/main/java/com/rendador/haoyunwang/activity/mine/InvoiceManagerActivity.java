/*
 * Lists the user's invoice headings from User/invoice in a RecyclerView, with an empty-state text
 * when there are none. With the "choose" extra set, the page becomes a picker: the tip is shown,
 * and tapping a row returns its id and account name with RESULT_OK. In both modes the edit icon
 * opens EditInvoiceHelperActivity, and the add button opens AddInvoiceHelperActivity. When either
 * returns RESULT_OK, the list is fetched again.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.InvoiceAdapter;
import com.rendador.haoyunwang.bean.InvoiceBean;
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
 * 发票管理：个人中心打开时管理发票抬头（添加、编辑、删除）；带 extra "choose"=true 时是选择器，
 * 点击一条以 RESULT_OK 返回 "invoice_id" 和 "invoice_name"（抬头名称）。
 */
public class InvoiceManagerActivity extends BaseActivity {

    /**
     * Request codes matched in onActivityResult; only these two, with RESULT_OK, trigger a reload.
     */
    public static final int ADD_INVOICE = 1000;
    public static final int EDIT_INVOICE = 1001;

    public RecyclerView rv_invoice;
    public TextView tv_no_data, tv_tip;
    public InvoiceAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so reloads clear and refill it in place and
     * then notify; assigning a new list would leave the adapter showing the old one.
     */
    public List<InvoiceBean.ResultBean> list = new ArrayList<>();
    public boolean choose;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_invoice_manager;
    }

    @Override
    public void initView() {
        choose = getIntent().getBooleanExtra("choose", false);
        setPageTitle(choose ? "选择发票" : "发票管理");
        rv_invoice = findViewById(R.id.rv_invoice);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setVisibility(choose ? View.VISIBLE : View.GONE);
        rv_invoice.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvoiceAdapter(list);
        rv_invoice.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        // Registered in both modes; the row's bean is serialized with gson into the "json_bean"
        // extra for the edit page.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_edit) {
                Intent intent = new Intent(this, EditInvoiceHelperActivity.class);
                intent.putExtra("json_bean", gson.toJson(list.get(position)));
                startActivityForResult(intent, EDIT_INVOICE);
            }
        });
        if (choose) {
            // Only the picker mode gets a row click handler; in management mode tapping a row does
            // nothing.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                InvoiceBean.ResultBean bean = list.get(position);
                Intent data = new Intent();
                data.putExtra("invoice_id", bean.getInvoice_id());
                data.putExtra("invoice_name", bean.getAccount_name());
                setResult(RESULT_OK, data);
                finish();
            });
        }
    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        OkHttpUtils.post().url("https://www.app-server.example/index.php/Api/User/invoice").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(InvoiceManagerActivity.this, "请求数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "发票列表返回--" + response);
                try {
                    InvoiceBean bean = gson.fromJson(response, InvoiceBean.class);
                    // Cleared before the status check, so a reply with any status other than 1
                    // leaves the list empty rather than keeping earlier entries.
                    list.clear();
                    if (bean.getStatus() == 1) {
                        list.addAll(bean.getResult());
                    } else if (bean.getStatus() != 2) {
                        // 2 只表示还没有发票抬头；其它状态（如登录过期）提示原因
                        ToastUtils.showToast(InvoiceManagerActivity.this, bean.getMsg());
                    }
                    adapter.notifyDataSetChanged();
                    // The two views swap on emptiness: with zero rows the list hides and the
                    // no-data text shows; with one or more, the reverse.
                    rv_invoice.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    tv_no_data.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refresh() {
        // A refresh is a full reload of the list from the server.
        initData();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_invoice:
                startActivityForResult(new Intent(this, AddInvoiceHelperActivity.class), ADD_INVOICE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == ADD_INVOICE || requestCode == EDIT_INVOICE)) {
            refresh();
        }
    }
}
