/*
 * Lets the user pick a city from a server-fetched list grouped by initial letter, and returns the
 * chosen name to the calling screen. initView wires up the search box, the list and the row
 * clicks. Every change to the search text calls initData, which posts the text and, on success,
 * sorts the returned cities, rebuilds mDatas with a header entry before each new letter and
 * refreshes both the adapter and the index bar. The index bar's touch callback finds the matching
 * header in mDatas, smooth-scrolls it to the top and briefly shows the letter. mDatas is shared by
 * the adapter, the row click handler and the index callback, so it is refilled in place rather
 * than replaced.
 */
package com.rendador.haoyunwang.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.google.gson.reflect.TypeToken
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.adapter.CitySelectAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.CitySelectListBean
import com.rendador.haoyunwang.bean.CitySelectSectionBean
import com.rendador.haoyunwang.view.IndexBar
import com.rendador.haoyunwang.view.SlideRecyclerView
import com.rendador.haoyunwang.view.roundview.RoundTextView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import java.util.Collections

import okhttp3.Call

/**
 * description: 城市选择
 */
class CitySelectActivity : BaseActivity() {

    companion object {
        /**
         * Opens the picker with request code 1003; the chosen city comes back to the caller's
         * onActivityResult under the "cityName" extra.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, CitySelectActivity::class.java)
            context?.startActivityForResult(intent, 1003)
        }
    }

    override fun getLayoutRes() = R.layout.activity_city_select

    /**
     * Sends the current search box text as the "city" parameter. The failure and error callbacks
     * are empty, so after a failed request the list keeps whatever it showed before.
     */
    override fun initData() {
        val params = HashMap<String, String>()
        params["city"] = findViewById<EditText>(R.id.et_search).text.toString()
        OkHttpUtils.post()
            .url("https://www.forklift-trade.example/index.php/Api/SpecialCart/citylist")
            .params(params)
            .build()
            .execute(object : BaseCallBack<List<CitySelectListBean>>(object : TypeToken<BaseDataBean<List<CitySelectListBean>>>() {}.type) {
                override fun onFiled(response: BaseDataBean<List<CitySelectListBean>>?) {
                }

                override fun onSuccess(response: BaseDataBean<List<CitySelectListBean>>?) {
                    val cityList = mutableListOf<CitySelectListBean>()
                    response?.data?.let { cityList.addAll(it) }
                    //获取字母索引的数据源
                    val mIndexBarDataHelper = IndexBarDataHelperImpl()
                    // These calls run before sorting because the comparator and the header loop
                    // below read baseIndexPinyin and baseIndexTag on each bean.
                    mIndexBarDataHelper.convert(cityList)
                    mIndexBarDataHelper.fillInexTag(cityList)
                    // Beans tagged "#" sort after all lettered ones, and the rest sort by pinyin
                    // string; for example, tags A, #, B end up in the order A, B, #.
                    Collections.sort(cityList, object : Comparator<BaseIndexPinyinBean> {
                        override fun compare(o1: BaseIndexPinyinBean, o2: BaseIndexPinyinBean): Int {
                            return if (o1.baseIndexTag == "#") {
                                if (o2.baseIndexTag == "#") {
                                    0
                                } else {
                                    //#排在Z后面，故为1
                                    1
                                }
                            } else if (o2.baseIndexTag == "#") {
                                if (o1.baseIndexTag == "#") {
                                    0
                                } else {
                                    //这里要保持统一-1,排在Z前面
                                    -1
                                }
                            } else {
                                o1.baseIndexPinyin.compareTo(o2.baseIndexPinyin)
                            }
                        }
                    })
                    // The list is cleared and refilled rather than replaced, because mAdapter
                    // holds this same list object.
                    mDatas.clear()
                    //展示所有数据
                    var lastTitle = ""
                    // Sorting keeps beans with equal tags next to each other, so each tag gets
                    // exactly one header. For example, Anshan, Baoding, Beijing become header A,
                    // Anshan, header B, Baoding, Beijing. Because lastTitle starts empty, the
                    // first bean always gets a header unless its tag is empty.
                    for (bean in cityList) { //首字母变化时添加头布局
                        val currTitle = bean.baseIndexTag
                        if (currTitle != lastTitle) {
                            lastTitle = currTitle
                            mDatas.add(CitySelectSectionBean(true, lastTitle))
                        }
                        mDatas.add(CitySelectSectionBean(bean))
                    }
                    mAdapter.notifyDataSetChanged()
                    findViewById<IndexBar>(R.id.index_bar).setNeedRealIndex(true) //设置需要真实的索引首字母
                    // True is correct here because cityList was sorted just above with the same
                    // ordering.
                    findViewById<IndexBar>(R.id.index_bar).setSourceDatasAlreadySorted(true) //源数据上面已经按拼音排序,所以这里直接为true
                    findViewById<IndexBar>(R.id.index_bar).setmSourceDatas(cityList)//设置数据
                    findViewById<IndexBar>(R.id.index_bar).invalidate() //刷新索引条

                    //---------------------indexbar的触摸回调---------------------
                    findViewById<IndexBar>(R.id.index_bar).setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener {
                        // Keeps the last header whose text equals the pressed letter. If none
                        // matches, selectIndex stays 0 and the list scrolls to its top.
                        override fun onIndexPressed(index: Int, indexStr: String?) {
                            var selectIndex = 0
                            for (i in mDatas.indices) {
                                if (mDatas[i].isHeader) {
                                    if (mDatas[i].header == indexStr) {
                                        selectIndex = i
                                    }
                                }
                            }
                            //自定义LinearSmoothScroller，让选中的头布局滑动到顶部
                            val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(this@CitySelectActivity) {
                                // SNAP_TO_START aligns the target header with the top of the list
                                // instead of stopping at the nearest edge.
                                override fun getVerticalSnapPreference(): Int {
                                    return SNAP_TO_START //将点击的position置于屏幕首位
                                }
                            }
                            linearSmoothScroller.targetPosition = selectIndex
                            indexStr?.let { showCustomToast(it) }
                            val mLayoutManager = findViewById<SlideRecyclerView>(R.id.rv).layoutManager as LinearLayoutManager
                            mLayoutManager.startSmoothScroll(linearSmoothScroller) //使用linearSmoothScroller进行滑动
                        }

                        override fun onMotionEventEnd() {
                        }
                    })
                }
                override fun onError(call: Call?, e: Exception?) {
                }
            })
    }

    /**
     * mAdapter is built on this exact list, so any change followed by notifyDataSetChanged becomes
     * visible.
     */
    var mDatas = ArrayList<CitySelectSectionBean>()
    var mAdapter = CitySelectAdapter(mDatas)
    var handler = Handler()

    override fun initView() {
        setPageTitle("城市选择")
        findViewById<EditText>(R.id.et_search).hint = "请输入城市名称"
        // The search button is hidden, so searching is driven only by text changes.
        findViewById<RoundTextView>(R.id.tv_search).visibility = View.GONE
        findViewById<RoundTextView>(R.id.tv_search).setOnClickListener { initData() }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit fires a new request carrying the whole current text.
            override fun afterTextChanged(s: Editable?) {
                initData()
            }
        })
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<SlideRecyclerView>(R.id.rv).layoutManager = mLayoutManager
        findViewById<SlideRecyclerView>(R.id.rv).adapter = mAdapter
        // Clicks on header rows are ignored. A city row returns its name as "cityName" with
        // RESULT_OK and closes the screen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mDatas[position].isHeader) {
                val result = mDatas[position].t
                val intent = Intent()
                intent.putExtra("cityName", result.name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun initListener() {
    }

    /**
     * 自定义toast
     */
    private fun showCustomToast(letter: String) {
        val select = findViewById<TextView>(R.id.tv_toast)
        select.text = letter
        select.visibility = View.VISIBLE
        // Removing pending callbacks restarts the 300 ms hide timer. This way, quick repeated
        // presses keep the popup visible until 300 ms after the last press.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ select.visibility = View.GONE }, 300)
    }

    override fun onClick(v: View?, index: Int) {
        when (v?.id) {
            // Only the title bar's back button is handled; it closes the screen without setting a
            // result.
            R.id.tv_title_back -> finish()
        }
    }

    override fun refresh() {
    }
}
