/*
 * Shows a two-pane category picker that leads to the forklift list screen. It fetches the category
 * tree once in initData and copies the top-level options into a list that is shared with the left
 * adapter. Picking a left row highlights it and fills the right three-column grid with that
 * option's second-level entries. Tapping a grid entry opens ForkliftListActivity with a "typeId"
 * extra, and submitting the search field opens it with a "keywords" extra.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.ForkliftPerimeterSortLeftAdapter;
import com.rendador.haoyunwang.adapter.ForkliftPerimeterSortRightAdapter;
import com.rendador.haoyunwang.bean.ForkliftPerimeterTopBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 叉车分类信息
 */
public class ForkliftCategoryActivity extends BaseActivity {
    public EditText searchEdit;                // 输入框
    public RelativeLayout rlNoData;
    public ImageButton img_back;

    /**
     * This exact list instance is handed to the left adapter, so it must be changed in place and
     * then followed by a notify call. Replacing the reference would leave the adapter showing the
     * old list.
     */
    public List<ForkliftPerimeterTopBean.ResultBean.OptionBean> optionBeans = new ArrayList<>();
    public RecyclerView leftRecycler,rightRecycler;
    public ForkliftPerimeterSortLeftAdapter leftAdapter;
    public ForkliftPerimeterSortRightAdapter rightAdapter;

    /**
     * Holds the text read from the search field at the moment of the last editor action, which may
     * be empty.
     */
    public String keyWord = "";
    @Override
    public int getLayoutRes() {
        return R.layout.activity_forklift_category;
    }

    @Override
    public void initView() {
        setPageTitle("好运商城");
        img_back = (ImageButton) findViewById(R.id.img_back);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Fires on any editor action, such as the keyboard's enter or search key, and does not
        // check the action id. Returning false means the event is not marked as consumed.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                keyWord = searchEdit.getText().toString();
                //搜索回车跳转
                Intent intent = new Intent();
                intent.setClass(ForkliftCategoryActivity.this, ForkliftListActivity.class);
                intent.putExtra("keywords",keyWord);
                ForkliftCategoryActivity.this.startActivity(intent);
                return false;
            }
        });

        rlNoData = (RelativeLayout) findViewById(R.id.rl_noData);

        leftRecycler = (RecyclerView) findViewById(R.id.rcy_left);
        rightRecycler = (RecyclerView) findViewById(R.id.rcy_right);

        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over optionBeans while that list is still empty. getAdData fills it
        // later.
        leftAdapter = new ForkliftPerimeterSortLeftAdapter(optionBeans);
        leftRecycler.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ForkliftPerimeterTopBean.ResultBean.OptionBean optionBean = (ForkliftPerimeterTopBean.ResultBean.OptionBean) adapter.getItem(position);
                // setPosition records which row is selected. The full notifyDataSetChanged then
                // redraws every row, so the previously highlighted row loses its background too.
                leftAdapter.setPosition(position);
                leftAdapter.notifyDataSetChanged();//设置点击后的左侧背景效果
                loadRightData(optionBean.getTwo_level());
            }
        });

        // The grid starts with null data and gets its items only through loadRightData.
        rightAdapter = new ForkliftPerimeterSortRightAdapter(null);
        rightRecycler.setLayoutManager(new GridLayoutManager(this,3));
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ForkliftPerimeterTopBean.ResultBean.OptionBean.Level level = (ForkliftPerimeterTopBean.ResultBean.OptionBean.Level) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(ForkliftCategoryActivity.this, ForkliftListActivity.class);
                // Only the level's id is passed on. The receiving list screen reads it under the
                // key "typeId".
                intent.putExtra("typeId",level.getId());
                ForkliftCategoryActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Posts with no parameters and parses the reply using the gson instance from BaseActivity. The
     * list is updated only when status equals 1 and both the result and its option list are
     * non-null. Network errors do nothing, and malformed JSON is only printed, so in both cases
     * the screen keeps its previous or empty state.
     */
    private void getAdData() {
        OkHttpUtils
                .post()
                .url("https://www.shop.example/index.php/Api/Snap/snapCondition")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            ForkliftPerimeterTopBean forkliftPerimeterTopBean = gson.fromJson(response, ForkliftPerimeterTopBean.class);
                            if(forkliftPerimeterTopBean.getStatus() == 1) {
                                if (forkliftPerimeterTopBean.getResult() != null && forkliftPerimeterTopBean.getResult().getOption() != null) {
                                    // Clearing and then adding all items refills the shared list
                                    // in place, so the left adapter sees the new options.
                                    optionBeans.clear();
                                    optionBeans.addAll(forkliftPerimeterTopBean.getResult().getOption());
                                    leftAdapter.notifyDataSetChanged();
                                    if(optionBeans!=null&&optionBeans.size()>0){
                                        // Shows the first option's second-level entries straight
                                        // away, so the right pane is filled before the user taps
                                        // anything. For example, if three options arrive, index
                                        // 0's children appear in the grid.
                                        loadRightData(optionBeans.get(0).getTwo_level());
                                    }
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Despite its name, the parameter holds Level items rather than options, and it shadows the
     * field of the same name. setNewData swaps the grid's whole dataset.
     */
    private void loadRightData(List<ForkliftPerimeterTopBean.ResultBean.OptionBean.Level> optionBeans){
        rightAdapter.setNewData(optionBeans);
    }

    @Override
    public void initData() {
        // initData runs the single fetch that fills both panes. initView must have created both
        // adapters before this, since the response handler uses them.
        getAdData();
    }

    @Override
    public void initListener() {
        // The activity itself is registered as the listener, and onClick below receives the
        // clicked view's id.
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view, int id) {
        if (id == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void refresh() {

    }
}
