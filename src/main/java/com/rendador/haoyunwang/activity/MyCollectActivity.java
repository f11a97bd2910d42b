/*
 * Shows the user's collected items in a two-column grid fetched from the server with the saved
 * token. initView binds the views, shows the loading panel and creates the adapter. initData posts
 * the token and then switches panels based on the outcome: a network failure shows the error page,
 * and any parsed response shows the content area with the list, an empty notice or an expiry
 * popup. Tapping the retry text shows the loading panel again and repeats the request.
 */
package com.rendador.haoyunwang.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.MyCollectRecyleAdapter;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.CollectCarListBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 收藏
 */
public class MyCollectActivity extends BaseActivity {


    public ImageButton backimg;
    public String token;
    public RecyclerView mycollectrecycl;
    public MyCollectRecyleAdapter myCollectRecyleAdapter;
    public RelativeLayout llt_content;
    public RelativeLayout rlt_load;
    public LinearLayout error_page;
    public TextView tv_revisit;
    public TextView tv_empty;
    public LinearLayout allView;
    public Context context;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mycollect;
    }

    @Override
    public void initView() {
        context = this;
        //设置标题
        setPageTitle("我的收藏");
        // Falls back to an empty string when no token is stored, and that value is posted
        // unchanged.
        token = SpUtils.getInstance().getString("token","");
        backimg = (ImageButton) findViewById(R.id.backimg);
        mycollectrecycl = (RecyclerView) findViewById(R.id.recycl_mycollect);
        allView = findView(R.id.llt_root);
        llt_content = findView(R.id.llt_content);
        rlt_load = findView(R.id.rlt_load);
        error_page = findView(R.id.error_page);
        tv_revisit = findView(R.id.tv_revisit);
        tv_empty = findView(R.id.tv_empty);
        // The loading panel comes first, so content stays hidden until initData's callback decides
        // which panel to show.
        initLoadShow();
        // Must run before any response arrives, because onResponse hands the parsed list straight
        // to myCollectRecyleAdapter.
        initAdapter();

    }


    @Override
    public void onClick(View view, int viewId) {
        switch (viewId) {
            case R.id.tv_revisit:
                // Resetting to the loading panel before the new request hides the error page while
                // the retry is in flight.
                initLoadShow();
                initData();
                break;
        }
    }

    @Override
    public void initListener() {
        initClick();
        tv_revisit.setOnClickListener(this);
        // Returning true consumes every touch on the loading overlay and on the empty notice, so
        // taps do not fall through to the views beneath them.
        rlt_load.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tv_empty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void refresh() {

    }



    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initAdapter() {
        // The adapter is built once with a two-span vertical staggered grid; later calls only ask
        // the existing adapter to redraw.
        if(myCollectRecyleAdapter==null){
            myCollectRecyleAdapter = new MyCollectRecyleAdapter(this);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mycollectrecycl.setLayoutManager(staggeredGridLayoutManager);
            mycollectrecycl.setAdapter(myCollectRecyleAdapter);
        }else {
            myCollectRecyleAdapter.notifyDataSetChanged();
        }
    }
    private void initLoadShow() {
        llt_content.setVisibility(View.GONE);
        rlt_load.setVisibility(View.VISIBLE);
        error_page.setVisibility(View.GONE);
    }
    @Override
    public void initData() {
        OkHttpUtils
                .post()
                .url("https://www.app.example/index.php/Api/User/collect")
                .addParams("token",token)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        llt_content.setVisibility(View.GONE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Status picks the branch: 1 carries the list as a JSON array in result, 2
                        // means nothing is collected, and -2 opens the expiry popup anchored on
                        // the root layout. Other values change only the panels below.
                        RResult rResult1 = JSON.parseObject(response, RResult.class);
                        if(rResult1.getStatus()==1){
                            List<CollectCarListBean> collectCarListBeans =JSON.parseArray(rResult1.getResult(), CollectCarListBean.class);
                            myCollectRecyleAdapter.setDatas(collectCarListBeans);
                            tv_empty.setVisibility(View.GONE);
                        }else if(rResult1.getStatus()==2){
                            tv_empty.setVisibility(View.VISIBLE);
                        } else if (rResult1.getStatus() ==-2 ){
                            new OverduePopupManager(context, allView).show();
                        }
                        // Runs for every status, so the content area replaces the loader even when
                        // the popup or the empty notice is shown.
                        llt_content.setVisibility(View.VISIBLE);
                        rlt_load.setVisibility(View.GONE);
                        error_page.setVisibility(View.GONE);
                    }
                });


    }
}
