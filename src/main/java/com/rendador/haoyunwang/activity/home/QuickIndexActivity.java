/*
 * Loads brands from LongParam, drops the "不限" entry, tags each brand with its pinyin index letter
 * using the indexlib helper, sorts them, and flattens the result into mDatas as a section header
 * per letter followed by that letter's brands. A fixed header row above the list returns "不限", and
 * tapping a brand row returns its name. The IndexBar is given the same sorted list. Pressing a
 * letter finds the matching section, smooth-scrolls it to the top of the list and shows the letter
 * briefly in a bubble.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.adapter.NewForkliftHomeAdapter;
import com.rendador.haoyunwang.bean.BaseDataBean;
import com.rendador.haoyunwang.bean.NewForkliftBrandBean;
import com.rendador.haoyunwang.bean.NewForkliftBrandEntityListBean;
import com.rendador.haoyunwang.bean.NewForkliftBrandSectionBean;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.IndexBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BaseCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 品牌快速索引：Long/LongParam 的品牌按拼音首字母分组，右侧字母条定位；选中后以 RESULT_OK 返回 pinpai（"不限" 为全部）
 */
public class QuickIndexActivity extends BaseActivity {

    public RecyclerView rv;
    public IndexBar index_bar;
    public TextView tv_toast;
    /**
     * The adapter is built on this list, so it is changed in place with clear and add rather than
     * replaced.
     */
    public List<NewForkliftBrandSectionBean> mDatas = new ArrayList<>();
    public NewForkliftHomeAdapter mAdapter = new NewForkliftHomeAdapter(mDatas);
    /**
     * Created with the looper of the thread that builds the activity, which is the main thread, so
     * its runnables may touch views.
     */
    public Handler toastHandler = new Handler();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_quick_index;
    }

    @Override
    public void initView() {
        setPageTitle("品牌选择");
        rv = findViewById(R.id.rv);
        index_bar = findViewById(R.id.index_bar);
        tv_toast = findViewById(R.id.tv_toast);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
        // Inflated against the RecyclerView but not attached to it, so the row gets the list's
        // layout params. It is then added as the adapter header.
        View all = getLayoutInflater().inflate(R.layout.header_quick_index, rv, false);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back("不限");
            }
        });
        mAdapter.addHeaderView(all);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Section header rows carry no brand, so taps on them return nothing.
                if (!mDatas.get(position).isHeader) {
                    back(mDatas.get(position).t.getName());
                }
            }
        });
    }

    private void back(String pinpai) {
        // The caller reads the chosen brand from the "pinpai" extra; "不限" comes from the header
        // row.
        setResult(Activity.RESULT_OK, new Intent().putExtra("pinpai", pinpai));
        finish();
    }

    @Override
    public void initListener() {
        index_bar.setmOnIndexPressedListener(new IndexBar.onIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String letter) {
                // Stays 0 when no section has this letter, which scrolls back to the "不限" row.
                // Each letter opens at most one section, so the loop finds a single match.
                int scrollPosition = 0;
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isHeader && mDatas.get(i).header.equals(letter)) {
                        // 列表顶部有“不限”一行，所以位置加 1
                        scrollPosition = i + 1;
                    }
                }
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(QuickIndexActivity.this) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        // SNAP_TO_START puts the target row at the top of the list instead of
                        // scrolling only until it becomes visible.
                        return SNAP_TO_START;
                    }
                };
                smoothScroller.setTargetPosition(scrollPosition);
                showCustomToast(letter);
                rv.getLayoutManager().startSmoothScroll(smoothScroller);
            }

            @Override
            public void onMotionEventEnd() {
            }
        });
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/Long/LongParam").params(new HashMap<String, String>()).build()
                .execute(new BaseCallBack<NewForkliftBrandBean>(new TypeToken<BaseDataBean<NewForkliftBrandBean>>() {
                }.getType(), this, true) {
                    @Override
                    public void onSuccess(BaseDataBean<NewForkliftBrandBean> response) {
                        List<NewForkliftBrandEntityListBean> datas = new ArrayList<>();
                        // When data or the brand list is missing, the empty list still goes
                        // through the steps below, which clears the sections.
                        if (response.getData() != null && response.getData().getPinpai() != null) {
                            for (NewForkliftBrandEntityListBean bean : response.getData().getPinpai()) {
                                if (!"不限".equals(bean.getName())) {
                                    datas.add(bean);
                                }
                            }
                        }
                        IndexBarDataHelperImpl helper = new IndexBarDataHelperImpl();
                        // convert computes each name's pinyin and fillInexTag sets the index tag,
                        // and the comparator below relies on both values.
                        helper.convert(datas);
                        helper.fillInexTag(datas);
                        // 按拼音排序，# 排在最后
                        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                            @Override
                            public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                                // Tags equal to "#" sort after everything else and tie among
                                // themselves. For example, brands tagged B, #, A come out in the
                                // order A, B, #. The rest sort by pinyin.
                                if ("#".equals(l.getBaseIndexTag())) {
                                    return "#".equals(r.getBaseIndexTag()) ? 0 : 1;
                                }
                                if ("#".equals(r.getBaseIndexTag())) {
                                    return -1;
                                }
                                return l.getBaseIndexPinyin().compareTo(r.getBaseIndexPinyin());
                            }
                        });
                        mDatas.clear();
                        // index starts as an empty string, so the first brand always opens a
                        // section. Tags A, A, B give header A, two brands, header B and one brand.
                        String index = "";
                        for (NewForkliftBrandEntityListBean bean : datas) {
                            if (!bean.getBaseIndexTag().equals(index)) {
                                index = bean.getBaseIndexTag();
                                mDatas.add(new NewForkliftBrandSectionBean(true, index));
                            }
                            mDatas.add(new NewForkliftBrandSectionBean(bean));
                        }
                        // The index bar gets the same sorted brand list the sections were built
                        // from and is then redrawn, so its letters match the section headers.
                        mAdapter.notifyDataSetChanged();
                        index_bar.setNeedRealIndex(true);
                        index_bar.setSourceDatasAlreadySorted(true);
                        index_bar.setmSourceDatas(datas);
                        index_bar.invalidate();
                    }

                    @Override
                    public void onFiled(BaseDataBean<NewForkliftBrandBean> response) {
                        // A null response shows a generic message; otherwise the server's own
                        // message is shown.
                        ToastUtils.showShort(response == null ? "数据加载异常" : response.getMsg());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort("网络异常");
                    }
                });
    }

    /**
     * 字母条按下时在屏幕中间提示当前字母
     */
    private void showCustomToast(String letter) {
        tv_toast.setText(letter);
        tv_toast.setVisibility(View.VISIBLE);
        // Pending hide runnables are dropped first, so quick successive presses keep the bubble
        // visible, and each press restarts the 300 ms delay.
        toastHandler.removeCallbacksAndMessages(null);
        toastHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_toast.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending hide runnable, so it does not run against the views after the
        // activity is destroyed.
        toastHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
