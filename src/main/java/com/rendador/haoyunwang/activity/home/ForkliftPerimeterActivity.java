/*
 * Shows a market screen with an image banner above a two-column product grid. getAdData loads
 * banner entries and sort options in one request. getListData loads the grid from the current
 * keyWord and typeId, and runs again whenever the search text changes or a sort option is picked.
 * Banner taps are routed by each entry's banner_style, and grid taps open a product page through
 * openMini. Both response handlers use views and the adapter that initView assigns, so those must
 * exist before either request returns.
 */
package com.rendador.haoyunwang.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.ShortRentActivity;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailActivity;
import com.rendador.haoyunwang.activity.newforklift.NewForkliftHomeActivity;
import com.rendador.haoyunwang.adapter.ForkliftPerimeterAdapter;
import com.rendador.haoyunwang.bean.BannerBean;
import com.rendador.haoyunwang.bean.CrazyShopBean;
import com.rendador.haoyunwang.bean.ForkliftPerimeterTopBean;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.GlideImageLoader;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ForkliftPerimeterSortPop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ForkliftPerimeterActivity extends BaseActivity {

  public ImageButton img_back;
  public RecyclerView rv;
  /**
   * Current grid data; each successful list response replaces the whole list and hands it to the
   * adapter.
   */
  public List<CrazyShopBean.ResultBean> list = new ArrayList<>();
  public Banner mBannerNet;
  /**
   * Banner entries kept in the same order as the images given to the banner, so a click position
   * indexes straight into this list.
   */
  public List<BannerBean> dataBeen = new ArrayList<>();
  public RelativeLayout rlNoData;
  public ForkliftPerimeterAdapter forkliftPerimeterAdapter;
  /**
   * Sort choices from the banner request, cleared and refilled in place; until that request
   * succeeds it is empty, and the sort popup then receives an empty list.
   */
  public List<ForkliftPerimeterTopBean.ResultBean.OptionBean> optionBeans =
      new ArrayList<>();
  public RelativeLayout rlSort;
  public TextView tvSort;
  /**
   * Starts empty, so the keywords parameter is sent on every list request, even before any search.
   */
  public String keyWord = "";
  /**
   * Null until a sort option is picked; while it is null or empty the type parameter is left out
   * of the request.
   */
  public String typeId;

  @Override
  public int getLayoutRes() {
    return R.layout.activity_forklift_perimeter;
  }

  @Override
  public void initData() {
    getAdData();
    getListData();
  }

  /**
   * Fetches banners and sort options together. Network failures are ignored, and a status other
   * than 1 leaves the current banner and options untouched. Banner and options are checked
   * separately, so one can update without the other.
   */
  private void getAdData() {
    OkHttpUtils
        .post()
        .url("https://www.forkmall.example/index.php/Api/Snap/snapCondition")
        .build()
        .execute(
            new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int i) {
              }

              @Override
              public void onResponse(String s, int i) {
                try {
                  ForkliftPerimeterTopBean bean = gson.fromJson(s, ForkliftPerimeterTopBean.class);
                  if (bean.getStatus() == 1) {
                    if (bean.getResult() != null && bean.getResult().getBanner() != null) {
                      dataBeen.clear();
                      dataBeen.addAll(bean.getResult().getBanner());
                      // dataBeen is filled before the banner starts, so click positions already
                      // line up with the shown images.
                      initBanner(bean.getResult().getBanner());
                    }
                    if (bean.getResult() != null && bean.getResult().getOption() != null) {
                      optionBeans.clear();
                      optionBeans.addAll(bean.getResult().getOption());
                    }
                  }
                } catch (JsonSyntaxException e) {
                  // A malformed body is only logged; banner and options keep their previous
                  // contents.
                  e.printStackTrace();
                }
              }
            });
  }

  /**
   * Each call shows its own progress dialog and posts a new request. Every text change triggers a
   * call, so several dialogs and responses can overlap, and the last response to arrive decides
   * what the grid shows.
   */
  private void getListData() {
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("数据加载中...");
    dialog.show();
    Map<String, String> map = new HashMap<>();
    map.put("keywords", keyWord);
    // With typeId null or empty only keywords is posted, so the list is not filtered by type.
    if (!TextUtils.isEmpty(typeId)) {
        map.put("type", typeId);
    }
    OkHttpUtils
        .post()
        .url("https://www.forkmall.example/index.php/Api/Snap/snapList")
        .params(map)
        .build()
        .execute(
            new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int i) {
                dialog.dismiss();
                ToastUtils.showToast(ForkliftPerimeterActivity.this, "网络异常");
              }

              @Override
              public void onResponse(String s, int i) {
                MyLog.e("appdev", "抢购活动列表返回-" + s);
                dialog.dismiss();
                try {
                  CrazyShopBean bean = gson.fromJson(s, CrazyShopBean.class);
                  // Status 1 shows the grid with the new result. Statuses -1 and 2 both swap in
                  // the no-data view. Any other status leaves the views as they were.
                  if (bean.getStatus() == 1) {
                    rv.setVisibility(View.VISIBLE);
                    rlNoData.setVisibility(View.GONE);
                    list = bean.getResult();
                    forkliftPerimeterAdapter.setNewData(list);
                  } else if (bean.getStatus() == -1) {
                    rv.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                  } else if (bean.getStatus() == 2) {
                    rv.setVisibility(View.GONE);
                    rlNoData.setVisibility(View.VISIBLE);
                  }
                } catch (JsonSyntaxException e) {
                  // Parse errors are only logged; the dialog is already dismissed and the grid
                  // keeps its old state.
                  e.printStackTrace();
                }
              }
            });
  }

  @Override
  public void initView() {
    setPageTitle("优品市集");
    showCustomerService();
    img_back = (ImageButton) findViewById(R.id.img_back);
    mBannerNet = (Banner) findViewById(R.id.banner_new);
    EditText edtSearch = (EditText) findViewById(R.id.edt_search);
    edtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included, so each change reloads the list with the full
        // current text and the selected sort kept.
        keyWord = s.toString();
        getListData();
      }
    });
    rlSort = findViewById(R.id.rl_sort);
    tvSort = findViewById(R.id.tv_sort);
    // Clicks reach onClick(View, int) of this activity, where rl_sort opens the sort popup.
    rlSort.setOnClickListener(this);
    rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
    rv = (RecyclerView) findViewById(R.id.rv);
    rv.setNestedScrollingEnabled(false);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    rv.setLayoutManager(layoutManager);
    // The adapter starts on the empty list; getListData later swaps in results through setNewData.
    forkliftPerimeterAdapter = new ForkliftPerimeterAdapter(list);
    rv.setAdapter(forkliftPerimeterAdapter);

    mBannerNet.setOnBannerListener(
        new OnBannerListener() {
          @Override
          public void OnBannerClick(int position) {
            // Here position indexes dataBeen, which matches the banner images because both come
            // from the same result list in order. Styles 1, 2, 12 and 17 need a non-empty
            // banner_goods and do nothing without one. Style 3 and any unlisted style, such as 13
            // or 14, do nothing.
            String banner_style = dataBeen.get(position).getBanner_style();
            if ("1".equals(banner_style)) {
              // 详情
              if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods())
                  && !dataBeen.get(position).getBanner_goods().equals("")) {
                BargainPriceDetailNewActivity.Companion.start(ForkliftPerimeterActivity.this, "1", dataBeen.get(position).getBanner_goods(), "0", false, null,
                    null);
              }
            } else if ("2".equals(banner_style)) {
              // 小程序商品详情
              if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods())
                  && !dataBeen.get(position).getBanner_goods().equals("")) {
                // banner_goods becomes the goods_id query value of the product page opened through
                // openMini.
                openMini(String.format("https://shop.forkmall.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0", dataBeen.get(position).getBanner_goods()));
              }
            } else if ("3".equals(banner_style)) {
              // 不处理

            } else if ("4".equals(banner_style)) {
              // 跳转长租
              ActivityUtil.start(ForkliftPerimeterActivity.this, LongRentActivity2.class, false);
            } else if ("5".equals(banner_style)) {
              // 跳转短租
              ActivityUtil.start(ForkliftPerimeterActivity.this, ShortRentActivity.class, false);
            } else if ("6".equals(banner_style)) {
              // 跳转工作
              ActivityUtil.start(ForkliftPerimeterActivity.this, UserJobActivity.class, false);
            } else if ("7".equals(banner_style)) {
              // 跳转估价
              ActivityUtil.start(ForkliftPerimeterActivity.this, EvaluatePriceActivity.class, false);
            } else if ("8".equals(banner_style)) {
              // 跳转控件车
              BargainPriceNewActivity.Companion.start(ForkliftPerimeterActivity.this, "1");
            } else if ("9".equals(banner_style)) {
              // 跳转控件车发布
              PublishBargainCarNewActivity.Companion.start(ForkliftPerimeterActivity.this, "1", null);
            } else if ("10".equals(banner_style)) {
              // 跳转商城网页
              Intent intent = new Intent(ForkliftPerimeterActivity.this, WebViewActivity.class);
              intent.putExtra("url", "https://shop.forkmall.example/wap/1/pages/index/index");
              intent.putExtra("title", "优品市集");
              startActivity(intent);
            } else if ("11".equals(banner_style)) {
              // 砍价
              BargainPriceNewActivity.Companion.start(ForkliftPerimeterActivity.this, "2");
            } else if ("12".equals(banner_style)) {
              // 砍价详情
              if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods())
                  && !dataBeen.get(position).getBanner_goods().equals("")) {
                BargainPriceDetailNewActivity.Companion.start(ForkliftPerimeterActivity.this, "2", dataBeen.get(position).getBanner_goods(), "0", false, null, null);
              }
            } else if ("15".equals(banner_style)) {
              // 挑选租金
              ActivityUtil.start(ForkliftPerimeterActivity.this, SelectedRentNewActivity.class, false);
            } else if ("16".equals(banner_style)) {
              // 叉车主页
              NewForkliftHomeActivity.Companion.start(ForkliftPerimeterActivity.this);
            } else if ("17".equals(banner_style)) {
              // 叉车详情
              if (!TextUtils.isEmpty(dataBeen.get(position).getBanner_goods())
                  && !dataBeen.get(position).getBanner_goods().equals("")) {
                ForkliftDetailActivity.Companion.start(ForkliftPerimeterActivity.this, dataBeen.get(position).getBanner_goods());
              }
            }
          }
        });
  }
  /**
   * Builds the image list from each entry's banner_code and starts an auto-playing banner with a
   * 5000 ms delay and a centred indicator. With an empty result the banner is neither configured
   * nor started, so it keeps its earlier images.
   */
  private void initBanner(List<BannerBean> result) {
    //放图片地址的集合
    List list = new ArrayList();
    for (int i = 0; i < result.size(); i++) {
      list.add(result.get(i).getBanner_code());
    }
    if (list.size() > 0) {
      mBannerNet.setImages(list)
          .setImageLoader(new GlideImageLoader())
          .setBannerAnimation(Transformer.Default)
          .setDelayTime(5000)
          .isAutoPlay(true)
          .setIndicatorGravity(BannerConfig.CENTER)
          .start();
    }
  }

  @Override
  public void initListener() {
    img_back.setOnClickListener(this);
    // Grid taps read the tapped item from the adapter and open the same product page as banner
    // style 2, with the item's snap_order_id as goods_id.
    forkliftPerimeterAdapter.setOnItemClickListener((adapter, view, position) -> {
      CrazyShopBean.ResultBean item = (CrazyShopBean.ResultBean) adapter.getItem(position);
      openMini(String.format("https://shop.forkmall.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0",item.getSnap_order_id()));
    });
  }

  @Override
  public void onClick(View v, int id) {
    switch (id) {
      case R.id.img_back:
        finish();
        break;
      case R.id.rl_sort:
        // A new popup is built on every tap from the current optionBeans.
        ForkliftPerimeterSortPop pop = new ForkliftPerimeterSortPop(this, optionBeans);
        pop.setOnClickListener((id1, string) -> {
            // Choosing an option stores its id as typeId, shows its label on the sort button, and
            // reloads the list with the search text kept.
            typeId = id1;
            tvSort.setText(string);
            getListData();
        });
        pop.show(rlSort);
        break;

    }
  }

  /**
   * Left empty; in this screen the list reloads only from initData, search edits and sort choices.
   */
  @Override
  public void refresh() {

  }
}
