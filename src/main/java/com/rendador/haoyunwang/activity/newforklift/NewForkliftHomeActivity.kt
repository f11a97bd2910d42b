/*
 * Shows a forklift home screen built from two POST requests: a head request fills three grids and
 * a banner inside a list header view, and a brand request fills an alphabetically sectioned brand
 * list with a side index bar. getHeadView inflates the header and creates the grid adapters and
 * banner. Until it runs, those fields are null, and the network callbacks skip them through safe
 * calls. The brand callback rebuilds mDatas, which mAdapter shares by reference, so clearing,
 * refilling and then notifying updates the list. Tapping a banner dispatches on its banner_style.
 * Rows, grid cells and the search button open other screens.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.ShortRentActivity
import com.rendador.haoyunwang.activity.UserJobActivity
import com.rendador.haoyunwang.activity.WebViewActivity
import com.rendador.haoyunwang.activity.home.BargainPriceNewActivity
import com.rendador.haoyunwang.activity.home.EvaluatePriceActivity
import com.rendador.haoyunwang.activity.home.LongRentActivity2
import com.rendador.haoyunwang.activity.home.PublishBargainCarNewActivity
import com.rendador.haoyunwang.activity.home.SelectedRentNewActivity
import com.rendador.haoyunwang.activity.sale.FlashSaleActivity
import com.rendador.haoyunwang.adapter.CommonSelectAdapter
import com.rendador.haoyunwang.adapter.ForkliftHorizontalAdapter
import com.rendador.haoyunwang.adapter.NewForkliftHomeAdapter
import com.rendador.haoyunwang.bean.BannerBean
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.CommonSelectBean
import com.rendador.haoyunwang.bean.NewForkliftBrandBean
import com.rendador.haoyunwang.bean.NewForkliftBrandEntityListBean
import com.rendador.haoyunwang.bean.NewForkliftBrandSectionBean
import com.rendador.haoyunwang.bean.NewForkliftHeadBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.GlideImageLoader
import com.rendador.haoyunwang.view.IndexBar
import com.rendador.haoyunwang.view.SpacesItemDecoration
import com.rendador.haoyunwang.view.roundview.RoundLinearLayout
import com.rendador.haoyunwang.view.roundview.RoundTextView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.activity_new_forklift_home.*

import okhttp3.Call

class NewForkliftHomeActivity : BaseActivity() {
    /**
     * Flat list backing mAdapter, mixing section-header entries and brand entries. The brand
     * callback rebuilds it, and the click and scroll code index into it directly.
     */
    private var mDatas = ArrayList<NewForkliftBrandSectionBean>()
    /**
     * Built with the same mDatas instance, so the adapter always reads whatever the brand callback
     * puts into mDatas.
     */
    private var mAdapter = NewForkliftHomeAdapter(mDatas)
    /**
     * Used only to hide tv_toast after a delay. Its pending messages are cleared in
     * showCustomToast and onDestroy.
     */
    private var handler = Handler()
    /**
     * Assigned in getHeadView; initBanner and the pause/resume hooks do nothing while it is null.
     */
    private var banner: Banner? = null
    /**
     * Created in getHeadView with no data. The head request's success callback fills it from p5.
     */
    private var forkliftHorizontalAdapter: ForkliftHorizontalAdapter? = null
    private var carTypeAdapter: CommonSelectAdapter? = null
    private var carPriceAdapter: CommonSelectAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_new_forklift_home
    }

    /**
     * Left empty; this screen loads its data only through initData.
     */
    override fun refresh() {

    }

    /**
     * Only the back button is handled, and it closes the screen.
     */
    override fun onClick(v: View?, action: Int) {
        when (v?.id) {
            R.id.img_back -> {
                finish()
            }
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.img_back).setOnClickListener(this)
    }

    /**
     * Fires two independent requests whose callbacks may arrive in either order. They touch
     * disjoint state: the header grids and banner, or mDatas and the index bar.
     */
    override fun initData() {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseDataBean<NewForkliftHeadBean> at runtime, so the callback can parse into it despite
        // type erasure.
        val type = object : TypeToken<BaseDataBean<NewForkliftHeadBean>>() {

        }.type
        // Posts with an empty parameter map.
        OkHttpUtils.post().url("https://www.app-backend.example/index.php/Api/SpecialCart/getnewcon").params(mapOf()).build().execute(
            object : BaseCallBack<NewForkliftHeadBean>(type, this@NewForkliftHomeActivity, true) {
                override fun onSuccess(response: BaseDataBean<NewForkliftHeadBean>?) {
                    // Clears before refilling so repeated successes don't duplicate cells. If
                    // response, data or p5 is null, the grid ends up empty.
                    forkliftHorizontalAdapter?.data?.clear()
                    response?.let {
                        it.data?.let { bb ->
                            bb.p5?.let { it1 ->
                                forkliftHorizontalAdapter?.data?.addAll(it1)
                            }
                        }
                    }
                    forkliftHorizontalAdapter?.notifyDataSetChanged()
                    // Same clear-then-fill pattern for the type grid, sourced from cart_type.
                    carTypeAdapter?.data?.clear()
                    response?.let {
                        it.data?.let { bb ->
                            bb.cart_type?.let { it1 ->
                                carTypeAdapter?.data?.addAll(it1)
                            }
                        }
                    }
                    carTypeAdapter?.notifyDataSetChanged()
                    // Same pattern for the price grid, sourced from money.
                    carPriceAdapter?.data?.clear()
                    response?.let {
                        it.data?.let { bb ->
                            bb.money?.let { it1 ->
                                carPriceAdapter?.data?.addAll(it1)
                            }
                        }
                    }
                    // Appended unconditionally, so the price grid holds at least this one cell
                    // even when money is null. The id "more" is checked in the price click
                    // listener.
                    carPriceAdapter?.data?.add(CommonSelectBean("more", "更多"))
                    carPriceAdapter?.notifyDataSetChanged()
                    //设置banner
                    response?.let {
                        // The banner is configured only when pic is present. Otherwise it keeps
                        // whatever it showed before.
                        it.data?.let { bb ->
                            bb.pic?.let { it1 ->
                                initBanner(it1)
                            }
                        }
                    }
                }

                // Failures are ignored, so the grids and banner keep their previous contents.
                override fun onError(call: Call, e: Exception) {
                }

                override fun onFiled(response: BaseDataBean<NewForkliftHeadBean>?) {
                }

            }
        )
        // Single parameter act=1 for the brand request.
        val map = HashMap<String, String>()
        map["act"] = "1"
        OkHttpUtils.post().url("https://www.app-backend.example/index.php/Api/Long/LongParam").params(map).build().execute(
            object : BaseCallBack<NewForkliftBrandBean>(object : TypeToken<BaseDataBean<NewForkliftBrandBean>>() {}.type){
                override fun onSuccess(response: BaseDataBean<NewForkliftBrandBean>?) {
                    //数据处理
                    val datas = ArrayList<NewForkliftBrandEntityListBean>()
                    // Copies every brand except the one whose name equals this literal. A null
                    // response or pinpai leaves datas empty, which clears the list below.
                    response?.let {
                        it.data?.let { bb ->
                            bb.pinpai?.let { listCarBrandBeans ->
                                for (listCarBrandBean in listCarBrandBeans) {
                                    if (listCarBrandBean.name != "不限") {
                                        datas.add(listCarBrandBean)
                                    }
                                }
                            }
                        }
                    }

                    //填充数据源
                    val sourceHelper = IndexBarDataHelperImpl()
                    // The helper fills each bean's pinyin and index tag. The comparator and the
                    // sectioning loop read these fields.
                    sourceHelper.convert(datas)

                    //填充要索引的数据
                    sourceHelper.fillInexTag(datas)

                    //排序，将#开头的排到最后
                    Collections.sort(
                        datas,
                        Comparator<BaseIndexPinyinBean> { lhs, rhs ->
                            if (lhs.baseIndexTag == "#") {
                                // Tag "#" always sorts last, and two "#" beans compare equal.
                                // Example: tags A, #, B sort to A, B, #.
                                return@Comparator if (rhs.baseIndexTag == "#") {
                                    0
                                } else {
                                    1
                                }
                            }
                            if (rhs.baseIndexTag == "#") {
                                return@Comparator if (lhs.baseIndexTag == "#") {
                                    0
                                } else {
                                    -1
                                }
                            }
                            // Non-"#" beans are ordered by their pinyin strings. The sectioning
                            // loop below depends on beans with the same tag ending up adjacent.
                            val lPinyin = lhs.baseIndexPinyin
                            val rPinyin = rhs.baseIndexPinyin
                            lPinyin.compareTo(rPinyin)
                        })
                    // Rebuilds mDatas from scratch. Example: sorted tags A, A, B give header A,
                    // brand, brand, header B, brand.
                    mDatas.clear()
                    var index = ""
                    for (bean in datas) {
                        // index starts as the empty string, so the first bean always gets a
                        // header. Each later header appears only when the tag changes.
                        if (bean.baseIndexTag != index) {
                            index = bean.baseIndexTag
                            //每个新的索引字母前插入一个分组头
                            val indexBean = NewForkliftBrandSectionBean(true, index)
                            mDatas.add(indexBean)
                        }
                        mDatas.add(NewForkliftBrandSectionBean(bean))
                    }
                    // Notifies only after mDatas is fully rebuilt, so the list never draws a
                    // half-built state.
                    mAdapter.notifyDataSetChanged()
                    // The index bar gets the same sorted datas list. invalidate redraws it with
                    // the new letters.
                    index_bar.setNeedRealIndex(true)
                    index_bar.setSourceDatasAlreadySorted(true)

                    index_bar.setmSourceDatas(datas)
                    index_bar.invalidate()

                    // Registered on every successful brand response; each registration replaces
                    // the previous listener.
                    index_bar.setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener{
                        override fun onIndexPressed(index: Int, letter: String?) {
                            // Stays 0 when no header matches the letter, which scrolls to adapter
                            // position 0, the header view at the top.
                            var scroll_position = 0
                            // Scans the whole list. Each tag produces one header, so at most one
                            // header matches.
                            for ((i, sectionBean) in mDatas.withIndex()) {
                                val data = sectionBean
                                if (data.isHeader) {
                                    if (data.header == letter) {
                                        // Adds 1 because the header view added in initView
                                        // occupies adapter position 0, shifting mDatas index i to
                                        // adapter position i+1. Example: header B at mDatas index
                                        // 3 is scrolled to position 4.
                                        scroll_position = i + 1
                                    }
                                }
                            }
                            //这里要利用滑动到指定位置的方法
                            val mIndex = scroll_position

                            val mToPosition = mIndex
                            // SNAP_TO_START makes the target section header settle at the top of
                            // the list instead of just scrolling into view at the nearest edge.
                            val smoothScroller = object : LinearSmoothScroller(this@NewForkliftHomeActivity){
                                override fun getVerticalSnapPreference(): Int {
                                    return LinearSmoothScroller.SNAP_TO_START
                                }
                            }
                            smoothScroller.targetPosition = mToPosition
                            // Flashes the pressed letter in tv_toast while the list scrolls.
                            letter?.let { showCustomToast(it) }
                            (rv.layoutManager as LinearLayoutManager).startSmoothScroll(
                                smoothScroller
                            )//这个是核心方法
                        }

                        // Nothing happens when the touch on the index bar ends.
                        override fun onMotionEventEnd() {
                        }

                    })
                }

                // Brand request failures are ignored, leaving the current list and index bar as
                // they were.
                override fun onError(call: Call?, e: Exception?) {
                }

                override fun onFiled(response: BaseDataBean<NewForkliftBrandBean>?) {
                }
            }
        )
    }



    /**
     * Loads banner images from st and maps each tap back to st at the same position.
     */
    private fun initBanner(st: List<BannerBean>) {
        val pics = arrayListOf<String>()
        for (i in 0 until st.size) {
            // pics is built one-to-one from st in order, so a banner position is also a valid
            // index into st.
            pics.add(st[i].banner_code)
        }
        // An empty st leaves the banner untouched and installs no click listener.
        if (pics.size > 0) {
            // Does nothing when getHeadView has not yet assigned banner. Pages rotate every 5000
            // ms with indicators centred.
            banner?.let {
                it.setImages(pics)
                    .setImageLoader(GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(5000)
                    .isAutoPlay(true)
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start()
                // Each call installs a new listener closing over the latest st. A tap on position
                // p reads st[p].
                it.setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // Dispatches on banner_style. Values not listed here, including "3", do
                        // nothing.
                        when (st[position].banner_style) {
                            "1" -> {
                                // Styles 1, 2, 12 and 17 need a non-empty banner_goods and return
                                // silently without one.
                                if (st[position].banner_goods == null || st[position].banner_goods.isEmpty()) {
                                    return
                                }
                                BargainPriceDetailNewActivity.start(
                                    this@NewForkliftHomeActivity,
                                    "1",
                                    st[position].banner_goods, "0", false, null, null
                                )
                            }
                            "2" -> {
                                val intent = Intent(
                                    this@NewForkliftHomeActivity,
                                    FlashSaleActivity::class.java
                                )
                                intent.putExtra("snap_order_id", st[position].banner_goods)
                                if (st[position].banner_goods == null || st[position].banner_goods.isEmpty()) {
                                    return
                                }
                                // Substitutes banner_goods for %s in a fixed product page address
                                // and passes the result to openMini.
                                openMini(
                                    String.format(
                                        "https://shop.app-backend.example/wap/1/pagesGoods/detail/index?goods_id=%s&showWorkDiscount=0&showRxyWorkDiscount=0",
                                        st[position].banner_goods
                                    )
                                )
                            }
                            "3" -> {
                            }
                            "4" -> {
                                // Styles 4 through 7 open screens with no extras, using the same
                                // false flag.
                                ActivityUtil.start(
                                    this@NewForkliftHomeActivity,
                                    LongRentActivity2::class.java,
                                    false
                                )
                            }
                            "5" -> {
                                ActivityUtil.start(this@NewForkliftHomeActivity, ShortRentActivity::class.java, false)
                            }
                            "6" -> {
                                ActivityUtil.start(this@NewForkliftHomeActivity, UserJobActivity::class.java, false)
                            }
                            "7" -> {
                                ActivityUtil.start(this@NewForkliftHomeActivity, EvaluatePriceActivity::class.java, false)
                            }
                            "8" -> {
                                // Styles 8 and 11 open the same screen and differ only in the "1"
                                // or "2" argument. Styles 1 and 12 do the same for the detail
                                // screen.
                                BargainPriceNewActivity.start(this@NewForkliftHomeActivity, "1")
                            }
                            "9" -> {
                                PublishBargainCarNewActivity.start(this@NewForkliftHomeActivity, "1", null)
                            }
                            "10" -> {
                                // Style 10 opens a web view with a fixed address and title.
                                val intent = Intent(this@NewForkliftHomeActivity, WebViewActivity::class.java)
                                intent.putExtra("url", "https://shop.app-backend.example/wap/1/pages/index/index")
                                intent.putExtra("title", "优选商店")
                                startActivity(intent)
                            }
                            "11" -> {
                                BargainPriceNewActivity.start(this@NewForkliftHomeActivity, "2")
                            }
                            "12" -> {
                                if (st[position].banner_goods == null || st[position].banner_goods.isEmpty()) {
                                    return
                                }
                                BargainPriceDetailNewActivity.start(
                                    this@NewForkliftHomeActivity,
                                    "2",
                                    st[position].banner_goods, "0", false, null, null
                                )
                            }
                            "15" -> {
                                ActivityUtil.start(this@NewForkliftHomeActivity, SelectedRentNewActivity::class.java, false)
                            }
                            "16" -> {
                                // Style 16 starts another instance of this same screen.
                                NewForkliftHomeActivity.start(this@NewForkliftHomeActivity)
                            }
                            "17" -> {
                                if (st[position].banner_goods == null || st[position].banner_goods.isEmpty()) {
                                    return
                                }
                                // Style 17 passes banner_goods as the forklift detail key.
                                ForkliftDetailActivity.start(this@NewForkliftHomeActivity, st[position].banner_goods)
                            }
                        }
                    }
                })
            }
        }

    }

    /**
     * Wires the list, its header view and the search button. The data itself arrives later through
     * initData.
     */
    override fun initView() {
        setPageTitle("全新叉车")
        findViewById<RoundTextView>(R.id.tv_search).setOnClickListener {
            // Passes whatever text et_search holds at tap time, possibly empty, with both filters
            // null.
            ForkliftAllActivity.start(this@NewForkliftHomeActivity, findViewById<EditText>(R.id.et_search).text.toString(), null, null)
        }
        val mManager = LinearLayoutManager(this)
        rv.layoutManager = mManager
        rv.adapter = mAdapter
        // Adding the header view shifts every mDatas entry down one adapter position, which the
        // index-bar scroll accounts for.
        mAdapter.addHeaderView(getHeadView())
        // position is used directly as an index into mDatas. Taps on section headers are ignored,
        // and brand rows open the info screen by brand name.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mDatas[position].isHeader) {
                return@setOnItemClickListener
            }
            val listBean = mDatas[position].t
            ForkliftInfoActivity.start(this@NewForkliftHomeActivity, listBean.name)
        }
    }

    /**
     * Builds the list header and creates banner and the three grid adapters, which the head
     * request later fills.
     */
    private fun getHeadView(): View {
        val headerView =
            layoutInflater.inflate(R.layout.layout_new_forklift_home_hv, null)
        val ll_sales_rank = headerView?.findViewById<RoundLinearLayout>(R.id.ll_sales_rank)
        val ll_opinions_rank = headerView?.findViewById<RoundLinearLayout>(R.id.ll_opinions_rank)
        val rcy_forklift_hv = headerView?.findViewById<RecyclerView>(R.id.rcy_forklift_hv)
        val rcy_car_type = headerView?.findViewById<RecyclerView>(R.id.rcy_car_type)
        val rcy_car_price = headerView?.findViewById<RecyclerView>(R.id.rcy_car_price)
        // The only place banner is assigned.
        banner = headerView?.findViewById(R.id.banner)
        ll_sales_rank?.setOnClickListener {
            SalesRankActivity.start(this@NewForkliftHomeActivity)
        }
        ll_opinions_rank?.setOnClickListener {
            OpinionsRankActivity.start(this@NewForkliftHomeActivity)
        }
        // All three grids use 5 columns with an 8dp gap converted to pixels.
        rcy_forklift_hv?.layoutManager = GridLayoutManager(this, 5)
        rcy_forklift_hv?.addItemDecoration(
            SpacesItemDecoration(
                5,
                DensityUtil.dp2px(8f),
                false
            )
        )
        forkliftHorizontalAdapter = ForkliftHorizontalAdapter(null)
        rcy_forklift_hv?.adapter = forkliftHorizontalAdapter
        forkliftHorizontalAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as NewForkliftBrandEntityListBean
            ForkliftInfoActivity.start(this@NewForkliftHomeActivity, bean.name)
        }
        rcy_car_type?.layoutManager = GridLayoutManager(this, 5)
        rcy_car_type?.addItemDecoration(
            SpacesItemDecoration(
                5,
                DensityUtil.dp2px(8f),
                false
            )
        )
        carTypeAdapter = CommonSelectAdapter(null)
        rcy_car_type?.adapter = carTypeAdapter
        // A type cell opens the full list filtered by its name, plus the current search text.
        carTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CommonSelectBean
            ForkliftAllActivity.start(this@NewForkliftHomeActivity, findViewById<EditText>(R.id.et_search).text.toString(), bean.name, null)
        }
        rcy_car_price?.layoutManager = GridLayoutManager(this, 5)
        rcy_car_price?.addItemDecoration(
            SpacesItemDecoration(
                5,
                DensityUtil.dp2px(8f),
                false
            )
        )
        carPriceAdapter = CommonSelectAdapter(null)
        rcy_car_price?.adapter = carPriceAdapter
        carPriceAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CommonSelectBean
            // The "more" cell passes a null name but still forwards its value, as every other
            // price cell does.
            ForkliftAllActivity.start(this@NewForkliftHomeActivity, findViewById<EditText>(R.id.et_search).text.toString(), null, if (bean.id == "more") null else bean.name, bean.value)
        }
        return headerView
    }

    //右边索引条提示文字
    private fun showCustomToast(letter: String) {
        // Shows the letter and schedules a hide. Removing earlier messages first means rapid
        // presses keep the hint visible until 300 ms after the last one.
        findViewById<TextView>(R.id.tv_toast).text = letter
        findViewById<TextView>(R.id.tv_toast).visibility = View.VISIBLE
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            findViewById<TextView>(R.id.tv_toast).visibility = View.GONE
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending hide so it never runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops banner rotation while the screen is not in the foreground, and onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        //停止轮播
        banner?.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        //开始轮播
        banner?.startAutoPlay()
    }

    companion object {
        /**
         * 全新叉车首页
         */
        fun start(context: Context?) {
            // A null context makes this a no-op.
            context?.startActivity(Intent(context, NewForkliftHomeActivity::class.java))
        }
    }
}
