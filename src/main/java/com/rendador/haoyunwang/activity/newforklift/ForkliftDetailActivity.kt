/*
 * Shows the detail page for one forklift model, fetched by its goods id, and offers evaluation,
 * base-price and share actions from it. The id comes in through the intent and is read in
 * initView, which also wires the SKU list and shows the loading state. initData posts the id and
 * then switches to exactly one of content, loading or error. On success it fills the banner,
 * texts, SKU rows and three WebViews. initBanner then gets a bitmap (local or downloaded) and
 * passes it to share. The login-gated actions all check the "isLogin" flag in SpUtils before
 * opening their screen; if it is false they open the login screen and show a toast instead.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.TaskBigImgActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.adapter.ForkliftDetailSkuAdapter
import com.rendador.haoyunwang.base.ShareManger
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.ForkliftInfoDetailBean
import com.rendador.haoyunwang.bean.ForkliftInfoDetailSkuBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.GlideImageLoader
import com.rendador.haoyunwang.utils.MyUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.ForkliftDetailGetBasePriceDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import okhttp3.Call

class ForkliftDetailActivity : BaseActivity() {

    companion object {
        /**
         * Puts goodsId into the "goodsId" extra and starts for result with request code 1001. When
         * context is null, the safe call skips the launch entirely.
         */
        fun start(context: Activity?, goodsId: String?) {
            val intent = Intent(context, ForkliftDetailActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            context?.startActivityForResult(intent, 1001)
        }
    }

    /**
     * Read from the intent in initView. Every request sends an empty string when it is null.
     */
    private var goodsId: String? = null
    /**
     * Created on first access when initView attaches it to the RecyclerView. onSuccess replaces
     * its data list on every load.
     */
    private val skuAdapter: ForkliftDetailSkuAdapter by lazy { ForkliftDetailSkuAdapter(null) }
    /**
     * Set from the front picture field on each successful load. It stays null until then and is
     * passed to both the evaluate screen and the base-price dialog.
     */
    private var imageUrl: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_forklift_detail
    }

    override fun initListener() {
        // Retry from the error page. The request is asynchronous, so initLoadShow switches to the
        // loading state before any callback can switch it away.
        findViewById<View>(R.id.tv_revisit).setOnClickListener { view ->
            initData()
            initLoadShow()
        }
        findViewById<View>(R.id.tv_look_score).setOnClickListener { v ->
            if(!SpUtils.getInstance().getBoolean("isLogin",false)){
                ActivityUtil.start(this@ForkliftDetailActivity, LoginActivity2::class.java, false)
                ToastUtils.showToast(this@ForkliftDetailActivity,"请先登录！")
            }else {
                OpinionsDetailActivity.start(this, goodsId)
            }
        }
        findViewById<View>(R.id.tv_evaluate).setOnClickListener { v ->
            if(!SpUtils.getInstance().getBoolean("isLogin",false)){
                ActivityUtil.start(this@ForkliftDetailActivity, LoginActivity2::class.java, false)
                ToastUtils.showToast(this@ForkliftDetailActivity,"请先登录！")
            }else {
                // Title and price are taken from the TextViews as currently displayed. Before a
                // successful load, they hold whatever the layout set.
                ForkliftAddEvaluateActivity.start(this, goodsId, imageUrl, findViewById<TextView>(R.id.tv_title).text.toString(), findViewById<TextView>(R.id.tv_price).text.toString())
            }
        }
    }

    override fun refresh() {

    }

    /**
     * Pauses the banner carousel while the page is not visible; onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        findViewById<Banner>(R.id.banner).stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        findViewById<Banner>(R.id.banner).startAutoPlay()
    }

    /**
     * Fetches the detail for goodsId. Both failure callbacks show the error page, and success
     * shows the content.
     */
    override fun initData() {
        val params = mutableMapOf<String,String>()
        params["goods_id"] = goodsId?: ""
        OkHttpUtils.post()
            .url("https://www.freight-demo.example/index.php/Api/SpecialCart/getnewinfo")
            .params(params)
            .build()
            .execute(object:BaseCallBack<ForkliftInfoDetailBean>(
                object: TypeToken<BaseDataBean<ForkliftInfoDetailBean>>() {}.type,
                this@ForkliftDetailActivity,
                true
            ){
                override fun onError(call: Call?, e: Exception?) {
                    findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlt_load).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.error_page).visibility = View.VISIBLE
                }

                override fun onFiled(response: BaseDataBean<ForkliftInfoDetailBean>?) {
                    findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlt_load).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.error_page).visibility = View.VISIBLE
                }

                override fun onSuccess(response: BaseDataBean<ForkliftInfoDetailBean>?) {
                    findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlt_load).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.error_page).visibility = View.GONE
                    val data = response?.data
                    // Pictures are added in a fixed order: zm, cm, nb, czt. Null or empty ones are
                    // skipped. For example, zm_pic = "" with only cm_pic set gives a one-item list
                    // headed by cm_pic, while imageUrl is still "".
                    val banners = ArrayList<String>()
                    imageUrl = data?.zm_pic
                    // 只收集非空的车辆图片
                    data?.zm_pic?.let {
                        if (it.isNotEmpty()) banners.add(it)
                    }
                    data?.cm_pic?.let {
                        if (it.isNotEmpty()) banners.add(it)
                    }
                    data?.nb_pic?.let {
                        if (it.isNotEmpty()) banners.add(it)
                    }
                    data?.czt_pic?.let {
                        if (it.isNotEmpty()) banners.add(it)
                    }
                    initBanner(banners)
                    findViewById<TextView>(R.id.tv_title).text = data?.title
                    // For example, min_price 5 and max_price 8 give "¥5-8万". A null field is
                    // printed as "null" by the string template.
                    findViewById<TextView>(R.id.tv_price).text = "¥${data?.min_price}-${data?.max_price}万"
                    findViewById<TextView>(R.id.tv_score).text = "口碑: ${data?.score}"
                    // Colours the text after the "口碑: " prefix with color_e60012, so only the
                    // score value is highlighted.
                    SpanUtil.setTextColorSpanAfter(findViewById<TextView>(R.id.tv_score), ContextCompat.getColor(this@ForkliftDetailActivity,R.color.color_e60012),"口碑: ")
                    // Clearing before adding makes a reload replace the rows instead of appending.
                    // A null skus list leaves the list empty.
                    skuAdapter.data.clear()
                    data?.skus?.let { skuAdapter.data.addAll(it) }
                    skuAdapter.notifyDataSetChanged()
                    data?.introduce?.let {
                        // Wraps the HTML fragment in a page with zero body margin and loads it
                        // with a null base URL. If the field is null, that WebView keeps whatever
                        // it showed before.
                        val webData = "<html><head><style>body { margin: 0; padding: 0; }</style></head><body>$it</body></html>"
                        findViewById<WebView>(R.id.web_introduce).loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null)
                    }
                    data?.parameter?.let {
                        val webData = "<html><head><style>body { margin: 0; padding: 0; }</style></head><body>$it</body></html>"
                        findViewById<WebView>(R.id.web_parameter).loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null)
                    }
                    data?.more?.let {
                        val webData = "<html><head><style>body { margin: 0; padding: 0; }</style></head><body>$it</body></html>"
                        findViewById<WebView>(R.id.web_more).loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null)
                    }
                }

            })
    }

    override fun initView() {
        setPageTitle("详情")
        // Must run before initData, which reads goodsId to build the request.
        goodsId = intent.getStringExtra("goodsId")
        findViewById<RecyclerView>(R.id.rcy_sku).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_sku).adapter = skuAdapter
        // Handles taps on child views of a SKU row by view id. Only the base-price button is gated
        // by login.
        skuAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<out Any, BaseViewHolder>, view: View, position: Int ->
            when(view.id) {
                R.id.tv_base_price -> {
                    if(!SpUtils.getInstance().getBoolean("isLogin",false)){
                        ActivityUtil.start(this@ForkliftDetailActivity, LoginActivity2::class.java, false)
                        ToastUtils.showToast(this@ForkliftDetailActivity,"请先登录！")
                    }else {
                        // The adapter's items are cast to ForkliftInfoDetailSkuBean. The tapped
                        // row's bean is handed to the dialog.
                        val skuBean = adapter.getItem(position) as ForkliftInfoDetailSkuBean
                        showGetBasePriceDialog(skuBean)
                    }
                }
                R.id.tv_contact -> {
                    // The contact button dials a fixed number through MyUtils for every row.
                    MyUtils.call_phone("4000000000", this@ForkliftDetailActivity)
                }
            }
        }
        initLoadShow()
    }

    /**
     * Shows only the loading layout. onError, onFiled and onSuccess each set all three views, so
     * exactly one state is visible at a time.
     */
    private fun initLoadShow() {
        findViewById<NestedScrollView>(R.id.nsv_view).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlt_load).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.error_page).visibility = View.GONE
    }

    /**
     * Acts only when both RESULT_OK and request code 1001 arrive. It then repeats the login-gated
     * opening of OpinionsDetailActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1001) {
                if(!SpUtils.getInstance().getBoolean("isLogin",false)){
                    ActivityUtil.start(this@ForkliftDetailActivity, LoginActivity2::class.java, false)
                    ToastUtils.showToast(this@ForkliftDetailActivity,"请先登录！")
                }else {
                    OpinionsDetailActivity.start(this, goodsId)
                }
            }
        }
    }

    /**
     * The dialog gets the current title, imageUrl and the tapped SKU. When it reports a phone
     * number through onFinish, the price request is sent for that SKU's id.
     */
    private fun showGetBasePriceDialog(skuBean: ForkliftInfoDetailSkuBean) {
        ForkliftDetailGetBasePriceDialog(
            this,
            findViewById<TextView>(R.id.tv_title).text.toString(),
            imageUrl,
            skuBean
        ).apply {
            setListener(object : ForkliftDetailGetBasePriceDialog.Listener {
                override fun onFinish(phone: String?) {
                    getBasePrice(phone, skuBean.id)
                }

            })
        }.show()
    }

    /**
     * skuBean here is the SKU id string, not a bean. Null phone or id values are sent as empty
     * strings.
     */
    private fun getBasePrice(phone: String?, skuBean: String?) {
        val params = mutableMapOf<String, String>()
        params["goods_id"] = goodsId ?: ""
        params["mobile"] = phone ?: ""
        params["sku"] = skuBean ?: ""
        OkHttpUtils.post()
            .url("https://www.freight-demo.example/index.php/Api/SpecialCart/newbuynewcar")
            .params(params)
            .build()
            .execute(object: BaseCallBack<ForkliftInfoDetailBean>(
                object: TypeToken<BaseDataBean<ForkliftInfoDetailBean>>() {}.type
            ){
                override fun onSuccess(response: BaseDataBean<ForkliftInfoDetailBean>?) {
                    // Only success has an effect: it opens the SMS code screen with the same
                    // phone. Failure and error callbacks do nothing.
                    InputSmsCodeActivity.start(this@ForkliftDetailActivity, phone)

                }

                override fun onFiled(response: BaseDataBean<ForkliftInfoDetailBean>?) {

                }

                override fun onError(call: Call?, e: Exception?) {

                }

            })
    }

    override fun onClick(v: View?, position: Int) {
        when(v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Registers the share handler through showShare. The title text and goodsId are read only when
     * the click happens, so they reflect the loaded data.
     */
    private fun share(srcImg: Bitmap) {
        showShare(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShareManger(this@ForkliftDetailActivity).apply {
                    ShareWebBitmap(
                        srcImg,
                        findViewById<TextView>(R.id.tv_title).text.toString() + "-示例网",
                        "更多货源尽在示例网",
                        "http://m.freight-demo.example/index.php/Home/Goods/newcarInfo/goods_id/${goodsId}.html"
                    )
                }
            }
        })
    }

    private fun downloadShareImg(url: String) {
        // Loads the URL as a Bitmap with Glide and hands it to share once it is ready. If the load
        // fails, share is never called.
        Glide.with(this).asBitmap().load(url).into(object : SimpleTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val b = resource

                share(b)
            }

        })
    }

    private fun initBanner(banners: ArrayList<String>?) {
        // A null or empty list still shows the banner, but with the single default drawable and no
        // click handler.
        if(banners.isNullOrEmpty()) {
            findViewById<Banner>(R.id.banner).visibility = View.VISIBLE
            //加载本地drawable图片集合
            val drawables = ArrayList<Any>()
            drawables.add(R.drawable.ic_default_img2)
            findViewById<Banner>(R.id.banner)
                .setImages(drawables)                                   //设置数据源
                .setImageLoader(GlideImageLoader())                     //设置图片加载器
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(3500)                        //设置轮播时间
                .isAutoPlay(true)                                //设置自动轮播
                .setIndicatorGravity(BannerConfig.CENTER)               //设置指示器显示在中间
                .start()

            // decodeResource can return null, so share is only set up when decoding produced a
            // bitmap.
            var bitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_share_default_img
            )
            if(bitmap != null) {
                val b = bitmap
                share(b)
            }
        } else {
            findViewById<Banner>(R.id.banner).visibility = View.VISIBLE
            findViewById<Banner>(R.id.banner)
                .setImages(banners)                                   //设置数据源
                .setImageLoader(GlideImageLoader())                     //设置图片加载器
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(3500)                               //设置轮播时间
                .isAutoPlay(true)                                //设置自动轮播
                .setIndicatorGravity(BannerConfig.CENTER)    //设置指示器显示在中间
                .start()
            // Tapping a slide opens the large-image viewer with the whole list and the tapped
            // index, so the viewer can start on that picture.
            findViewById<Banner>(R.id.banner).setOnBannerListener { i ->
                val intent = Intent(this@ForkliftDetailActivity, TaskBigImgActivity::class.java)
                intent.putStringArrayListExtra("paths", banners)
                intent.putExtra("position", i)
                startActivity(intent)
            }
            // banners is non-empty in this branch, so index 0 exists. It is the first non-empty
            // picture, in the order collected by onSuccess.
            downloadShareImg(banners[0])
        }
    }
}
