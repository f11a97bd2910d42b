/*
 * Shows a paged list of job-seeking drivers fetched by form POST, with filter popups for age,
 * experience, education and purchase state, and a province/city picker. Filter choices, the
 * 1-based page number and the total page count are shared fields. initView must set look_buy
 * before initArgs turns it into the starting is_buy value, and initData and getData both send
 * those fields with 11 rows per page. Responses are parsed with fastjson into RResult and then a
 * DriverBean list for UserjobAdapter, while the loading, error, empty and content views are
 * toggled to match.
 */
package com.rendador.haoyunwang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.MyResumeActivity;
import com.rendador.haoyunwang.adapter.PopDriverChooseAdapter;
import com.rendador.haoyunwang.adapter.UserjobAdapter;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.bean.ChooseBean;
import com.rendador.haoyunwang.bean.DriverBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 求职招司机页面
 */
public class UserJobActivity extends BaseActivity implements View.OnClickListener{

	public ListView usermessagelist;
	public TextView issuetv,ageboxtv,ageboxtv2,ageboxtv3,ageboxtv4,pageuptv,pagedrowntv,totalpagetv, currentpagetv,filtertv;
	//筛选按钮popwindow
	public PopupWindow popupWindow;
	public ImageButton backimg;
	/**
	 * Total page count from the latest initData response; stays 0 until one arrives, which the
	 * last-page and jump buttons rely on.
	 */
	public int pages=0;                                  //总页数
	/**
	 * 1-based page index sent by initData; filter choices and a new city reset it to 1.
	 */
	public int page=1;                                   //当前页数
	public int pagesign=0;                               //总条数
	public static int PROVINCE = 1, CITY_INTO = 2;       //地区选择页面返回标记
	public LinearLayout ll_show_view,allview,contentllt;

	public Animation showAnim;
	public RelativeLayout rlt_load;
	public LinearLayout error_page; //错误页面

	public TextView tv_firstpage, tv_lastpage, tv_jump_page;  //首页，尾页，跳转
	public EditText et_choose_page;                           //跳转控件
	public TextView emptytv; // 空控件

	public Context context;
	public String is_buy,token;
	public String look_buy; //是否购买跳转标记
	/*搜索框参数*/
	public String age,jingyan,Xueli,city;
	public TextView revisittv; //重新访问按钮
	public UserjobAdapter userjobAdapter;
	public String text = "";
	/**
	 * Set to "1" when a filter popup opens and to "2" once an item is picked, so the dismiss
	 * listener refetches only after a real choice.
	 */
	public String frash="1";
	public List<ChooseBean> age_list = new ArrayList<>();
	public List<ChooseBean> education_list = new ArrayList<>();
	public List<ChooseBean> experience_list = new ArrayList<>();
	public List<ChooseBean> is_buy_list = new ArrayList<>();

	/**
	 * Cached login flag read in initView and again in onResume; only the publish button uses it,
	 * while the list clicks read the stored flag on each click.
	 */
	public boolean isLogin;

	public View mRootView;

	public Gson gson;

	/*适配器点击事件*/
	public UserjobAdapter.MyClickListener myClickListener=new UserjobAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View viewyear) {
			//判断是否登录，查看简历
			if(SpUtils.getInstance().getBoolean("isLogin",false)){
				DriverBean driverBean=userjobAdapter.getDatas().get(position);
				Intent it = new Intent(UserJobActivity.this,UserResumeMessageActivity.class);
				it.putExtra("user_id", driverBean.getUser_id());
				startActivity(it);
				Log.d("bobo", "点击按钮，查看司机简历--"+position);
			}else{
				NoLoginPopupManager noLoginPopupManager=new NoLoginPopupManager(context,allview);
				noLoginPopupManager.show();
			}
		}
	};


	/**
	 * Routes clicks by view id: the four popup filters pass type codes 1 (age), 2 (experience), 3
	 * (education) and 4 (purchase), which showPopupWindow uses to choose the field to write.
	 */
	@Override
	public void onClick(View view,int id) {        //设置弹窗和点击事件
		switch (id) {
		case R.id.tv_userjob_issue:              //发布按钮
			if(isLogin){
				ActivityUtil.start(UserJobActivity.this, MyResumeActivity.class, false);
			}else{
				NoLoginPopupManager loginPopupManager=new NoLoginPopupManager(context,allview);
				loginPopupManager.show();
			}
			break;
		case R.id.tv_longrent_downbox:       //筛选框1
			showPopupWindow(ll_show_view,age_list,ll_show_view,ageboxtv,1);
			break;
		case R.id.tv_is_buy:       // 筛选框购买
			showPopupWindow(ll_show_view,is_buy_list,ll_show_view,filtertv,4);
			break;
		case R.id.tv_longrent_downbox2:      //筛选框2
			showPopupWindow(ll_show_view,experience_list,ll_show_view,ageboxtv2,2);
			break;
		case R.id.tv_longrent_downbox4:      //筛选框3
			showPopupWindow(ll_show_view,education_list,ll_show_view,ageboxtv4,3);
			break;
		// The city box opens the picker with request code 1003; onActivityResult matches that code
		// to apply the chosen city.
		case R.id.tv_longrent_downbox3:     //筛选框3
			Intent intent = new Intent();
			intent.setClass(this, PickProviceCityActivity.class);
			startActivityForResult(intent, 1003);
			break;
		case R.id.iv_back:                  //返回按钮
			finish();
			break;
		// Retry shows only the loading view, then refetches the current page with the current
		// filters.
		case R.id.tv_reaccess:
			initLoadstatus();
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {

	}


	/**
	 * 监听popupwindow取消
	 */
    public class popupDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
			// Restores full window opacity, then reloads only if an option was picked, in which
			// case the item click has already reset page to 1.
			backgroundAlpha(UserJobActivity.this, 1f);
           if("2".equals(frash)){
			   initData();
			   currentpagetv.setText(""+page);
		   }
        }
    }

    public int[] location = new int[2];
    /**
     * 筛选按钮的弹窗
	 */
    public void showPopupWindow(View linear, List<ChooseBean> list, View view, final TextView textView, final int type) {
		// Reset first so that closing the popup without choosing anything does not trigger a
		// reload.
		frash="1";
		mRootView = Global.inflate(R.layout.pop_choose_type, null);
		popupWindow = new PopupWindow(mRootView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		linear.getLocationOnScreen(location);
		mRootView.measure(0,0);
		showAnim = MyUtils.createVerticalAnimation(-1.0f, 0.0f ) ;
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(view);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);

		mRootView.startAnimation(showAnim) ;
		popupWindow.showAsDropDown(linear);
		//监听popuwindow的隐藏
		popupWindow.setOnDismissListener(new popupDismissListener());
		final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		RecyclerView rvType = mRootView.findViewById(R.id.rv_type);
		final BaseQuickAdapter<ChooseBean, BaseViewHolder> adapter = new PopDriverChooseAdapter(list);
		rvType.setLayoutManager(staggeredGridLayoutManager);
		rvType.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
				// The label is kept in the shared text field and shown on the filter box before
				// being mapped to a request value.
				text = list.get(position).getType();
				textView.setText(text);
				if(type==1){
					// Age: "不限" sends an empty value, "其他" sends "other", and any other label is
					// sent as written.
					if("不限".equals(text)){
						age="";
					}else if("其他".equals(text)){
						age="other";
					}else{
						age=text;
					}
				} else if(type==2){
					// Experience maps "5年以上" to "5+" and "10年" to "10+"; any other label keeps
					// only its first character, so "3年" sends "3".
					if("不限".equals(text)){
						jingyan="";
					} else if("5年以上".equals(text)){
						jingyan="5+";
					}else if("10年".equals(text)){
						jingyan="10+";
					}else{
						jingyan=text.substring(0, 1);
					}
				} else if(type==3){
					// Both "不限" and "无" clear the education filter to an empty string.
					if("不限".equals(text)||"无".equals(text)){
						Xueli="";
					}else{
						Xueli=text;
					}
				} else if(type==4){
					// Purchase state maps "未购买" to "1" and "已购买" to "2"; a label matching none of
					// these leaves is_buy unchanged.
					if("不限".equals(text)){
						is_buy="";
					}else if("未购买".equals(text)){
						is_buy="1";
					}else if("已购买".equals(text)){
						is_buy="2";
					}
				}
				page=1;                     //每次选择筛选项后重置页数
				frash="2";                  //判断筛选框消失后执行刷新操作
				// Dismissing runs popupDismissListener, which sees frash "2" and calls initData
				// for page 1.
				popupWindow.dismiss();
			}
		});
		
	}
    
    /*------------------------以下为一些操作UI的方法-----------------------*/
	//初始化适配器
	private void initAdapter() {
		// Creates the adapter once and binds it to the list; later calls only notify it, so new
		// data must already be set on the adapter.
		if (userjobAdapter == null) {
			userjobAdapter = new UserjobAdapter(this, myClickListener);
			usermessagelist.setAdapter(userjobAdapter);
		} else {
			userjobAdapter.notifyDataSetChanged();
		}
	}

	//初始化选择项
	private void initArgs(){
		// Appends to lists created with the activity, so a second call would add every option
		// again.
		String[] strings_age = Global.getStringArray(R.array.age);
		String[] strings_experience = Global.getStringArray(R.array.experience);
		String[] strings_Xueli = Global.getStringArray(R.array.education);
		String[] strings_is_buy = Global.getStringArray(R.array.is_buy);
		for (int i = 0; i < strings_age.length; i++) {
			age_list.add(new ChooseBean(strings_age[i]));
		}
		for (int i = 0; i < strings_Xueli.length; i++) {
			education_list.add(new ChooseBean(strings_Xueli[i]));
		}
		for (int i = 0; i < strings_experience.length; i++) {
			experience_list.add(new ChooseBean(strings_experience[i]));
		}
		for(int i=0;i<strings_is_buy.length;i++){
			is_buy_list.add(new ChooseBean(strings_is_buy[i]));
		}
		// The "is_buy" intent extra, read in initView before this call, preselects the purchase
		// filter; without it no is_buy parameter is sent.
		if (TextUtils.isEmpty(look_buy)){
			is_buy = "";
		} else{
			is_buy = look_buy;
		}
		// Empty strings mean "no filter"; initData still sends these keys, only is_buy is left out
		// when empty.
		age="";
        jingyan="";
        Xueli="";
		city="";
	}


	//初始化加载店控件
	private void initLoadstatus() {
		// Shows only the loading overlay; the response callbacks decide which view appears next.
		error_page.setVisibility(View.GONE);
		contentllt.setVisibility(View.GONE);
		rlt_load.setVisibility(View.VISIBLE);
	}
	
	//初始化控件
	@Override
	public void initView() {
		//沉浸式状态栏设置
		setPageTitle("求职司机");
		g();
		SpUtils.getInstance().save("resume","");
		isLogin = SpUtils.getInstance().getBoolean("isLogin",false);
		context=this;
		backimg=(ImageButton) findViewById(R.id.iv_back);              //设置返回按钮
		usermessagelist=(ListView) findViewById(R.id.list_userjob_usermessage);//找到控件
		//============================================================//
		issuetv=(TextView) findViewById(R.id.tv_userjob_issue);
		ageboxtv=(TextView) findViewById(R.id.tv_longrent_downbox);
		ageboxtv2=(TextView) findViewById(R.id.tv_longrent_downbox2);
		ageboxtv3=(TextView) findViewById(R.id.tv_longrent_downbox3);
		ageboxtv4=(TextView) findViewById(R.id.tv_longrent_downbox4);
		pageuptv=(TextView) findViewById(R.id.tv_longrent_pageup);
		pagedrowntv=(TextView) findViewById(R.id.tv_longrent_pagedrown);
		totalpagetv=(TextView) findViewById(R.id.tv_longrent_totalpage);
		currentpagetv=(TextView) findViewById(R.id.tv_longrent_currentpage);
		tv_firstpage = (TextView) findViewById(R.id.tv_firstpage);
		tv_lastpage = (TextView) findViewById(R.id.tv_lastpage);
		tv_jump_page = (TextView) findViewById(R.id.tv_jump_page);
		et_choose_page = (EditText) findViewById(R.id.et_choose_page);
		emptytv = (TextView) findViewById(R.id.tv_empty);
		filtertv = (TextView) findViewById(R.id.tv_is_buy);
		ll_show_view = (LinearLayout)findViewById(R.id.ll_show_view);
		allview=(LinearLayout)findViewById(R.id.linear_all);
		contentllt=(LinearLayout) findViewById(R.id.llt_content);
		// Must be read before initArgs runs below, because initArgs copies it into is_buy.
		look_buy = getIntent().getStringExtra("is_buy");
		//============================================================//
		token = SpUtils.getInstance().getString("token", "");
		// error_page set
		MyLog.e("bobo","招司机" +
				"tolen---"+(TextUtils.isEmpty(token) ? "empty" : "set"));
		rlt_load = (RelativeLayout) findViewById(R.id.rlt_load);
		error_page = (LinearLayout) findViewById(R.id.error_page);
		revisittv = (TextView) findViewById(R.id.tv_reaccess);
		// error_page end
		initLoadstatus(); // 设置页面加载状态

		currentpagetv.setText(""+page);
		initAdapter();
		initArgs();
	}

	//初始化数据
	@Override
	public void initData() {
		// Sends the filters and the field page; the callbacks run later, so page and the filter
		// fields must be set before this call.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("age", age);
		params.put("jingyan",jingyan);
		params.put("xueli",Xueli);
		params.put("city",city);
		params.put("token",token);
		if (!TextUtils.isEmpty(is_buy))
			params.put("is_buy", is_buy);
		params.put("rows", "11");
		params.put("page", String.valueOf(page));
		PostFormBuilder builder = OkHttpUtils.post().url("https://www.jobsite.example/index.php/Api/Driver/driverInfo");
		builder.params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				error_page.setVisibility(View.VISIBLE);
				contentllt.setVisibility(View.GONE);
				rlt_load.setVisibility(View.GONE);
			}
			@Override
			public void onResponse(String response, int id) {
				MyLog.e("bobo", "招司机返回结果" + response);
				rlt_load.setVisibility(View.GONE);
				try {
					RResult rResult = JSON.parseObject(response, RResult.class);
					int status = rResult.getStatus();
					//初始化总页数
					pages = rResult.getPages();
					totalpagetv.setText(""+pages);
					if (status == 1) {
						// A status 1 reply whose message is "没有数据" is treated like status 2 and
						// shows the empty text instead of the list.
						if ("没有数据".equals(rResult.getMsg())) {
							emptytv.setVisibility(View.VISIBLE);
							usermessagelist.setVisibility(View.GONE);
							contentllt.setVisibility(View.VISIBLE);
						} else{
							emptytv.setVisibility(View.GONE);
							// The result field holds a JSON array string that is parsed a second
							// time into DriverBean objects.
							List<DriverBean> driverBeans = JSON.parseArray(rResult.getResult(), DriverBean.class);
							userjobAdapter.setDatas(driverBeans);
							usermessagelist.setVisibility(View.VISIBLE);
							contentllt.setVisibility(View.VISIBLE);
						}
					} else if (status == 2) {
						emptytv.setVisibility(View.VISIBLE);
						usermessagelist.setVisibility(View.GONE);
						contentllt.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// On a parse failure the loading overlay is already hidden and the content and
					// error views keep their previous visibility.
					e.printStackTrace();
					MyLog.e("bobo", "没有数据" + response);
				}
			}
		});
	}

	//初始化监听事件
	@Override
	public void initListener() {
		// Item clicks and the paging buttons are set up before the filter, retry and publish
		// buttons, which all go to onClick.
		initClick();
		initPageBtn(); // 初始化按钮事件
		filtertv.setOnClickListener(this);
		revisittv.setOnClickListener(this);
		ageboxtv.setOnClickListener(this);
		ageboxtv2.setOnClickListener(this);
		ageboxtv3.setOnClickListener(this);
		ageboxtv4.setOnClickListener(this);
		

		/*
		 * 按钮点击事件
		 */
		issuetv.setOnClickListener(this);
		
		//屏蔽加载页面点击事件
		rlt_load.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch stops taps from reaching the list beneath while loading.
				return true;
			}
		});
		emptytv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/*
	 * Listview的点击事件
	 */
	private void initClick() {
		usermessagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Login is read from storage on each click rather than from isLogin; position
				// indexes the adapter's current data.
				if(SpUtils.getInstance().getBoolean("isLogin",false)){
				DriverBean driverBean=userjobAdapter.getDatas().get(position);
                Intent it = new Intent(UserJobActivity.this,UserResumeMessageActivity.class);
                it.putExtra("user_id", driverBean.getUser_id());
                startActivity(it);
				Log.d("bobo", "点击item--"+position);
				}else{
					NoLoginPopupManager noLoginPopupManager=new NoLoginPopupManager(context,allview);
					noLoginPopupManager.show();
				}
			}
		});
	}

	/*
	 * 点击跳页按钮
	 */
	private void initPageBtn() {
		// 首页
		tv_firstpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("bobo", "点击首页");
				// getData receives the page number directly; the page field and label are updated
				// right after the request starts, before any response.
				getData(1);
				page = 1;
				currentpagetv.setText(""+page);
			}
		});

		// 尾页
		tv_lastpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("bobo", "点击尾页"+pages);
				// Uses pages from the last initData response; before any response pages is 0, so
				// this requests page 0.
				getData(pages);
				page = pages;
				currentpagetv.setText(String.valueOf(page));
			}
		});

		// 跳页
		tv_jump_page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = 0;
				// An empty box shows a prompt; 0 or any number above pages shows the total, e.g.
				// with pages 5, entering 7 toasts "总共5页" and loads nothing.
				if (!TextUtils.isEmpty(et_choose_page.getText().toString().trim())) {
					number = Integer.valueOf(et_choose_page.getText().toString().trim());
					if (number > pages || number == 0) {
						Toast.makeText(UserJobActivity.this,"总共"+pages+"页", Toast.LENGTH_SHORT).show();
					}else {
						getData(number);
						// 设置page
						page = number;
						currentpagetv.setText(""+number);
					}
				}else{
					Toast.makeText(UserJobActivity.this, "请输入页数", Toast.LENGTH_SHORT).show();
				}
				// The box is always cleared, and the hint shows the last number tried, or 0 when
				// nothing was entered.
				et_choose_page.setText("");
				et_choose_page.setHint(""+number);
			}
		});
		//向上翻一页
		pageuptv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Previous page goes through initData, which also refreshes pages and the total
				// label, unlike getData.
				if (page>1){
					page--;
					currentpagetv.setText(""+ page);
					initData();
				}else{
					Toast.makeText(UserJobActivity.this, "当前第1页",Toast.LENGTH_SHORT).show();
				}

			}
		});
		//向下翻一页
		pagedrowntv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the last known total, so before the first response (pages 0) no next
				// page is loaded.
				if (page<pages){
					page++;
					currentpagetv.setText(""+page);
					initData();
				}else{
					Toast.makeText(UserJobActivity.this, "总共"+pages+"页",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	/*
	 * 返回页面获取选中的地址
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 1003 is applied; choosing province "不限" clears the
		// city filter, otherwise the picked city is shown and sent.
		if(resultCode==RESULT_OK && requestCode == 1003) {
			if ("不限".equals(data.getStringExtra("province"))) {
				ageboxtv3.setText(data.getStringExtra("province"));
				city = "";
			}else{
		ageboxtv3.setText(data.getStringExtra("city"));
		city = data.getStringExtra("city");
		}
		// A new area restarts at page 1 before reloading.
		page=1;
		currentpagetv.setText(""+page);
		initData();
		MyLog.e("bobo", "选中的地区" + city);
		}
	}

	@Override
	public void backgroundAlpha(Activity mActivity, float bgAlpha) {
		// Sets the window's alpha and adds the dim-behind flag; a value of 1f, used on popup
		// dismiss, is fully opaque.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mActivity.getWindow().setAttributes(lp);
	}

	/* 获取数据 */
	public void getData(int page) {
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("age", age);
		params1.put("jingyan",jingyan);
		// Builds the same request as initData, but only for the page passed in.
		if(!TextUtils.isEmpty(is_buy)) {
			params1.put("is_buy", is_buy);
		}
		params1.put("xueli",Xueli);
		params1.put("city",city);
		params1.put("token",token);
		params1.put("rows", "11");
		params1.put("page", String.valueOf(page));
		PostFormBuilder builder1 = OkHttpUtils.post().url("https://www.jobsite.example/index.php/Api/Driver/driverInfo");
		builder1.params(params1).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				error_page.setVisibility(View.VISIBLE);
				contentllt.setVisibility(View.GONE);
				rlt_load.setVisibility(View.GONE);
			}
			@Override
			public void onResponse(String result, int id) {
				try { 
					RResult rResult = JSON.parseObject(result, RResult.class);
					int status = rResult.getStatus();
					// Unlike initData, pages and the total label are not updated here, and status
					// 1 fills the list without checking for the "没有数据" message.
					if (status == 1) {
						emptytv.setVisibility(View.GONE);
						List<DriverBean> driverBeans = JSON.parseArray(rResult.getResult(), DriverBean.class);
						userjobAdapter.setDatas(driverBeans);
					} else if (status == 2) {
						emptytv.setVisibility(View.VISIBLE);
					}
					// After any parsed reply the error and loading views are hidden and the
					// content area is shown.
					error_page.setVisibility(View.GONE);
					contentllt.setVisibility(View.VISIBLE);
					rlt_load.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure shows the empty text and hides the error and loading views.
					emptytv.setVisibility(View.VISIBLE);
					error_page.setVisibility(View.GONE);
					rlt_load.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public int getLayoutRes() {
		// Layout containing every view that initView looks up by id.
		return R.layout.activity_userjob;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the cached flag so the publish button reflects a login made on another screen.
		isLogin = SpUtils.getInstance().getBoolean("isLogin",false);
	}
}
