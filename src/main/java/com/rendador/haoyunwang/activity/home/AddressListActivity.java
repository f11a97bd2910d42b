/*
 * Lists the user's saved addresses and serves both as a management screen and as a picker. It
 * posts the saved token to the address endpoint; status 1 shows the list, and -1 shows a "no data"
 * label instead. When launched with get_address set to "1", tapping an address returns it as JSON
 * to the caller. The edit icon and the add button open other pages for a result, and a RESULT_OK
 * from either reloads the list.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.AddressListAdapter;
import com.rendador.haoyunwang.bean.AddressBean2;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AddressListActivity extends BaseActivity {

    public ImageButton backimg;
    public RecyclerView rv_address_list;
    /**
     * Replaced by each successful response. Item positions from the adapter index into this list,
     * so it must stay the list the current adapter was built from.
     */
    public List<AddressBean2.ResultBean> list = new ArrayList<>();
    public String token;
    public Gson gson = new Gson();
    public AddressListAdapter adapter;
    public Button btn_add_new_address;
    public Intent intent;
    public TextView tv_no_data;
    /**
     * Request code for the edit page; 1005 is used for the add page, and both reload the list on
     * RESULT_OK.
     */
    public static final int EDIT_ADDRESS= 1003;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        setPageTitle("地址管理");
        rv_address_list = (RecyclerView) findViewById(R.id.rv_address_list);
        backimg = (ImageButton) findViewById(R.id.img_back);
        btn_add_new_address = findViewById(R.id.btn_add_new_address);
        tv_no_data =findViewById(R.id.tv_no_data);
        // Read once here; every reload through initData or refresh sends this same token.
        token = SpUtils.getInstance().getString("token", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_address_list.setLayoutManager(layoutManager);

        // The launch intent is kept so setClickListener can check whether the page was opened to
        // pick an address.
        intent = getIntent();

    }



    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // There is no progress indicator here; a failure only shows a toast and leaves the current
        // list on screen.
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/User/address").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
               ToastUtils.showToast(AddressListActivity.this,"请求数据失败");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "地址管理返回结果--" + response);
                // A status other than 1 or -1 changes nothing on screen.
                AddressBean2 data = gson.fromJson(response, AddressBean2.class);
                if(data.getStatus() ==1) {
                    rv_address_list.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                    // The response list and the new adapter are swapped together, so positions
                    // from the adapter match list.
                    list = data.getResult();
                    adapter = new AddressListAdapter(list);
                    rv_address_list.setAdapter(adapter);
                    // Listeners belong to the adapter instance, so they are attached again each
                    // time a new adapter is created.
                    setClickListener();
                }else if(data.getStatus()==-1){
                    tv_no_data.setVisibility(View.VISIBLE);
                    rv_address_list.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        backimg.setOnClickListener(this);
        btn_add_new_address.setOnClickListener(this);

    }

    private void setClickListener() {
        // Picker mode: a tap serializes the chosen entry with Gson, returns it as the "address"
        // extra with RESULT_OK and closes the page.
        if ("1".equals(intent.getStringExtra("get_address"))) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AddressBean2.ResultBean bean = list.get(position);
                    String address = gson.toJson(bean);
                    setResult(RESULT_OK, new Intent().putExtra("address", address));
                    finish();
                }
            });
        }
        // Child clicks are wired in both modes, so addresses can be edited even while picking one.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_change_address:
                        // This local intent shadows the launch-intent field inside this case; the
                        // address is passed to the edit page as JSON.
                        Intent intent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                        AddressBean2.ResultBean bean = list.get(position);
                        String addressbean = gson.toJson(bean);
                        intent.putExtra("addressbean", addressbean);
                        startActivityForResult(intent,EDIT_ADDRESS);
                        break;

                }
            }
        });
    }


    @Override
    public void refresh() {
        // Reloads by sending the same request again, which rebuilds the adapter and its listeners.
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edit or add pages return a result other than RESULT_OK and do not cause a
        // reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_ADDRESS:
                    refresh();
                    break;
                case 1005:
                    refresh();
                    break;
            }
        }

    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_new_address:
                // The add page is started with code 1005, which onActivityResult turns into a
                // reload.
                startActivityForResult(new Intent(AddressListActivity.this, NewAddressActivity.class), 1005);
                break;
        }
    }
}
