/*
 * Loads the current user's not-yet-credited entries from the server and shows them as a vertical
 * list, with a total amount and an entry count. initView binds the list, the back button and the
 * two summary labels, and gives the list a linear layout manager. initData posts the token stored
 * in shared preferences to the entry endpoint. On status 1 it replaces the list with the
 * response's entries, attaches a fresh adapter and fills both labels. Any other status shows zero
 * placeholders.
 */
package com.rendador.haoyunwang.activity.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.UnAccountdAdapter;
import com.rendador.haoyunwang.bean.UnAccountBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class UnaccountedActivity extends BaseActivity {

    public RecyclerView rv;
    public ImageButton img_back;
    public TextView tv_money;
    public TextView tv_count;

    /**
     * Starts empty and is replaced wholesale by the response's list, not appended to, so the
     * adapter always holds the list from the latest response.
     */
    public List<UnAccountBean.ResBean> list=new ArrayList<>();//适配器的数据
    public UnAccountdAdapter adapter;

    @Override
    public void initView() {
        setPageTitle("未入账");
        rv = (RecyclerView) findViewById(R.id.rv);
        img_back = (ImageButton) findViewById(R.id.img_back);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);

        //布局管理类
        LinearLayoutManager manager=new LinearLayoutManager(this);
        // A RecyclerView lays out no rows without a layout manager; the linear manager gives a
        // vertical scrolling list.
        rv.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
    }
    @Override
    public int getLayoutRes() {
        return R.layout.activity_unaccounted;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        // An empty string is sent when no token has been saved under "token".
        params.put("token", SpUtils.getInstance().getString("token",""));
        OkHttpUtils
                .post()
                .url("https://www.freight.example/index.php/Api/SpecialCart/entry")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.e("dev","未入账返回--"+response);
                        UnAccountBean unAccountBean = gson.fromJson(response, UnAccountBean.class);
                        // Only status 1 fills the screen; for example, three returned entries show
                        // "3 笔" next to the server's money total.
                        if (unAccountBean.getStatus()==1){
                            list = unAccountBean.getRes();
                            // A new adapter is built for each successful response instead of
                            // updating an existing one.
                            adapter=new UnAccountdAdapter(list);
                            rv.setAdapter(adapter);
                            tv_money.setText(String.valueOf(unAccountBean.getMoney()));
                            tv_count.setText(list.size()+" 笔");
                        }else{
                            // Any status other than 1 shows these fixed zero texts and leaves the
                            // list as it was.
                            tv_money.setText("00.00");
                            tv_count.setText("0 笔");
                        }
                    }
                });

    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.img_back:
                finish();
                break;
        }
    }
}
