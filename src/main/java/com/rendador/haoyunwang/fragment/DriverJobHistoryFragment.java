/*
 * Shows the driver's past orders as a paged list: initData posts the token, current page, type "2"
 * and rows "8" to the driverOrder endpoint and feeds the reply to HistoryOrderAdapter.
 * Pull-to-refresh resets page to 1, clears both lists and reloads, while load-more calls initData
 * again with the current page. The page counter and list2 are shared by the callbacks and
 * listeners; list2's size decides whether a failure or empty reply shows the empty panel.
 */
package com.rendador.haoyunwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.UserJobActivity;
import com.rendador.haoyunwang.adapter.HistoryOrderAdapter;
import com.rendador.haoyunwang.base.MyBaseFragment;
import com.rendador.haoyunwang.bean.DriverJobOrderBean;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

//招司机订单——历史订单
public class DriverJobHistoryFragment extends MyBaseFragment {

	public RecyclerView rv;
	public LinearLayoutManager manager;
	public HistoryOrderAdapter adapter;
	public SmartRefreshLayout smart_refresh;
	/**
	 * Holds the latest page returned; it is replaced by each successful reply's result and cleared
	 * on refresh.
	 */
	public List<DriverJobOrderBean.ResultBean> list = new ArrayList<>();
	/**
	 * Starts as the adapter's initial data and is re-pointed to adapter.getData() after each
	 * success, so its size tells whether any rows are loaded.
	 */
	public List<DriverJobOrderBean.ResultBean> list2;
	public String token;
	public RelativeLayout rl_no_data;
	/**
	 * Next page to request: starts at 1, rises by one after each status-1 reply, and is reset to 1
	 * by refresh.
	 */
	public int page = 1;
	public Gson gson;

	@Override
	public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_two, null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		token = SpUtils.getInstance().getString("token", "");
		rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		rv = (RecyclerView) view.findViewById(R.id.rv);
		smart_refresh = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);

		gson = new Gson();

		list2 = new ArrayList<>();

		manager = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(manager);
		adapter = new HistoryOrderAdapter(list2);
		rv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("page", String.valueOf(page));
		params.put("type", "2");
		// Eight orders per page.
		params.put("rows", "8");
		OkHttpUtils.post()
				.url("https://www.app.example/index.php/Api/Driver/driverOrder")
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Both finish calls run so whichever gesture started the request stops its
						// indicator.
						smart_refresh.finishRefresh();
						smart_refresh.finishLoadMore();
						// Only with nothing loaded is the list swapped for the empty panel; rows
						// already shown stay on screen.
						if (list2.size() == 0) {
							rl_no_data.setVisibility(View.VISIBLE);
							smart_refresh.setVisibility(View.GONE);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						MyLog.e("bobo", "招司机订单历史订单-" + response);
						DriverJobOrderBean driverJobOrderBean = gson.fromJson(response, DriverJobOrderBean.class);
						if (driverJobOrderBean.getStatus() == 1) {
							list = driverJobOrderBean.getResult();
							// Page 1 (first load or refresh) replaces the adapter data; later
							// pages are appended, e.g. after two good replies page is 3 and the
							// next load-more asks for page 3.
							if (page == 1) {
								adapter.setNewData(list);
							} else {
								adapter.addData(list);
							}
							// The page only advances on status 1, so after an error or status 2
							// the next load-more asks for the same page again.
							++page;
							// 完成刷新
							smart_refresh.finishRefresh();
							smart_refresh.finishLoadMore();
							list2 = adapter.getData();
						} else if (driverJobOrderBean.getStatus() == 2) {
							// Status 2 with rows already shown just stops the indicators and keeps
							// the list; with none it shows the empty panel.
							if (list2.size() > 0) {
								smart_refresh.finishRefresh();
								smart_refresh.finishLoadMore();
								rl_no_data.setVisibility(View.GONE);
								smart_refresh.setVisibility(View.VISIBLE);
							} else {
								rl_no_data.setVisibility(View.VISIBLE);
								smart_refresh.setVisibility(View.GONE);
							}
						} else if(driverJobOrderBean.getStatus() == -1){
							smart_refresh.setVisibility(View.GONE);
							rl_no_data.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	public void initListener() {
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent(getActivity(), UserJobActivity.class);
				// Any child click opens UserJobActivity with is_buy "2", whatever the position.
				intent.putExtra("is_buy", "2");
				startActivity(intent);
			}
		});

		smart_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				//加载更多
				initData();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				//刷新
				page = 1;
				// Both lists are cleared and the adapter notified so the old rows vanish before
				// the page-1 reply replaces them.
				if(list2.size() > 0){
					list2.clear();
				}
				if(list.size() > 0){
					list.clear();
				}
				adapter.notifyDataSetChanged();
				initData();
			}
		});

	}

	@Override
	public void onViewClick(View view) {
		switch (view.getId()){
		}
	}
}
