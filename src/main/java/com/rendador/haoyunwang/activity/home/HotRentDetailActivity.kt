/*
 * Shows one forklift rental listing and lets the user call the owner, share it, place an order, or
 * edit and delete it if they published it. initView reads the launch extras, loads the detail once
 * without a location, and asks for location permission. When permission is granted, a single
 * location fix is reverse-geocoded into a city, and the detail is loaded again with lat, lng and
 * city. Each detail load refills the shared imgs list and the views, then runs the one-off
 * clickType action and clears it. Deleting a listing, or a result with request code 1001 and
 * RESULT_OK, posts RentCarChangeEvent so other screens can refresh.
 */
package com.rendador.haoyunwang.activity.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.lbq.library.show.Dialog
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.TaskBigImgActivity
import com.rendador.haoyunwang.activity.WebViewActivity
import com.rendador.haoyunwang.activity.carsource.ConfirmCarSourceOrderActivity
import com.rendador.haoyunwang.activity.invoice.PermissionDialog
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.activity.mine.OrderSuccessActivity
import com.rendador.haoyunwang.base.ShareManger
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.HotRentDetailBean
import com.rendador.haoyunwang.bean.RResult
import com.rendador.haoyunwang.bean.RentCarChangeEvent
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.AppUtils
import com.rendador.haoyunwang.utils.GlideImageLoader
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.MyUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.ShowDialog
import com.zhy.http.okhttp.OkHttpUtils

import kotlinx.android.synthetic.main.activity_hot_rent_detail.*

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * Also acts as the location listener, so the manager stored in mLocationManager calls back into
 * onLocationChanged on this instance.
 */
class HotRentDetailActivity : BaseActivity(), TencentLocationListener {
    private var sale_id: String? = null//车源ID
    /**
     * Read once from the intent and set to null after the first successful detail load, so the
     * automatic call or share happens only once even though the detail can load twice.
     */
    private var clickType: String? = null//详情加载后要执行的操作：1拨打电话，2分享
    /**
     * Non-empty picture URLs in the fixed order zm_pic, cm_pic, czt_pic, nb_pic; the banner, the
     * big-image screen and the share image all index into this same list.
     */
    private val imgs = ArrayList<String>()
    private var zm_pic: String? = null
    private var cm_pic: String? = null
    private var czt_pic: String? = null
    private var nb_pic: String? = null
    /**
     * Null until the first successful detail response, so actions that read it before then get
     * null fields.
     */
    private var detail: HotRentDetailBean.ResultBean? = null
    private var isEdit = false//是不是发布者自己点进来的
    private var mLocationManager: TencentLocationManager? = null
    /**
     * The coordinate and city fields stay null until a location fix and reverse geocode succeed;
     * getGoodsDetail sends empty strings for them until then.
     */
    private var longitudeStr: String? = null
    private var latitudeStr: String? = null
    private var cityName: String? = null
    /**
     * Kept so onRequestPermissionsResult can dismiss the explanation dialog once the system
     * permission prompt returns.
     */
    private var privacyLocationDialog: PermissionDialog? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_hot_rent_detail
    }

    override fun initView() {
        setPageTitle("车源信息")
        val intent = intent
        sale_id = intent.getStringExtra("sale_id")
        isEdit = intent.getBooleanExtra("isEdit", false)
        clickType = intent.getStringExtra("clickType")
        // Exactly one of the two bottom bars is visible: the edit/delete bar for the publisher,
        // the call/order bar for everyone else.
        ll_bottom_edit.visibility = if (isEdit) View.VISIBLE else View.GONE
        ll_bottom_no_edit.visibility = if (!isEdit) View.VISIBLE else View.GONE
        // The description and question WebViews receive HTML strings through loadData, so they are
        // set to fit the page width, skip the cache, disable zoom and render text at 110%.
        wv_explain.apply {
            settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                setSupportZoom(false)
                textZoom = 110
            }
        }
        // This first load runs before any location is known, so the server gets empty lat, lng and
        // city values.
        getGoodsDetail()
        // The explanation dialog appears only when a permission is missing, but the permission
        // request below runs every time; if both are already granted, the result callback reports
        // grants and location starts from there.
        if (!AppUtils.checkPermission(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        ) {
            privacyLocationDialog = PermissionDialog.newInstance(
                "位置信息权限说明",
                "为方便您在当前位置呼叫附近出租叉车卸货，快叉通需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。"
            )
            privacyLocationDialog?.showAllowingStateLoss(supportFragmentManager, this@HotRentDetailActivity.localClassName)
        }
        // Request code 199 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            ), 199
        )
    }


    override fun initListener() {
        tv_look_car.setOnClickListener(this)
        iv_check_box.setOnClickListener(this)
        tv_statement.setOnClickListener(this)
        btn_call_server.setOnClickListener(this)
        btn_pay.setOnClickListener(this)
        btn_call.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        // The banner position is an index into imgs, so the big-image screen opens on the picture
        // that was tapped.
        banner.setOnBannerListener { position ->
            val intent1 = Intent(this@HotRentDetailActivity, TaskBigImgActivity::class.java)
            intent1.putStringArrayListExtra("paths", imgs)
            intent1.putExtra("position", position)
            startActivity(intent1)
        }
    }

    override fun initData() {

    }

    override fun refresh() {

    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.iv_back -> finish()
            R.id.tv_look_car -> ActivityUtil.start(this, LongRentActivity2::class.java, false)//看长租车
            R.id.btn_call_server -> ActivityUtil.startkefu(this)
            // isAgree starts as true, so the first tap shows the normal icon and sets it to false;
            // each further tap swaps the icon and flips the flag.
            R.id.iv_check_box -> {
                if (isAgree) {
                    iv_check_box.setBackgroundResource(R.drawable.normal_icon_grab_years)
                } else {
                    iv_check_box.setBackgroundResource(R.drawable.press_icon_grab_years)
                }
                isAgree = !isAgree
            }
            R.id.tv_statement -> startActivity(
                Intent(
                    this@HotRentDetailActivity,
                    WebViewActivity::class.java
                )
                    .putExtra("url", "http://www.carsource.example/index.php/Api/index/snap")
                    .putExtra("title", "快叉通包月租车须知")
            )
            // Ordering requires the isLogin flag stored in SpUtils; without it the user is sent to
            // login and no order screen opens.
            R.id.btn_pay -> {//抢用车
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                    ActivityUtil.start(this, LoginActivity2::class.java, false)
                    ToastUtils.showToast(this, "请先登录！")
                } else {
                    toConfimOrder()
                }
            }
            R.id.btn_call -> callCarOwner()
            R.id.ll_share -> judge()//分享
            // The sale_id assignment runs with detail as the receiver before detail is handed to
            // the publish screen; if detail has not loaded yet, null is passed.
            R.id.tv_edit -> {//编辑
                detail?.run {
                    sale_id=this@HotRentDetailActivity.sale_id
                }
                PublishCarRentActivity.start(this, detail)
            }
            R.id.tv_delete -> deleteCar()
        }
    }

    /**
     * 确认订单
     */
    private fun toConfimOrder() {
        // Only the listing id is passed; the confirm screen has to fetch anything else it needs.
        val intent = Intent()
        intent.setClass(this, ConfirmCarSourceOrderActivity::class.java)
        intent.putExtra("sale_id", sale_id)
        startActivity(intent)
    }

    /**
     * 年月租抢用车下单
     */
    private fun goto_pay_rent() {
        // The token and phone number come from SpUtils and are sent as empty strings if they were
        // never saved.
        val params = HashMap<String, String?>()
        params["sale_id"] = sale_id
        params["token"] = SpUtils.getInstance().getString("token", "")
        params["mobile"] = SpUtils.getInstance().getString("phonenumber", "")
        OkHttpUtils.post().url("https://www.carsource.example/index.php/Api/Rob/hotOrder")
            .params(params).build().execute(object : com.zhy.http.okhttp.callback.StringCallback() {
                override fun onError(
                    call: Call?, e: java.lang.Exception?, id: Int
                ) {
                    ToastUtils.showToast(this@HotRentDetailActivity, "网络异常")
                }

                override fun onResponse(
                    response: String?, id: Int
                ) {
                    MyLog.e("devlog", "年月租特价热租下单--" + response)
                    try {
                        val result = JSON.parseObject(response, RResult::class.java)
                        // Status 1 opens the success screen with type "1" and closes this one; any
                        // other status shows the server message, and parse errors are only
                        // printed.
                        if (result.status == 1) {
                            startActivity(
                                Intent(
                                    this@HotRentDetailActivity,
                                    OrderSuccessActivity::class.java
                                ).putExtra(
                                    "type", "1"
                                )
                            )
                            finish()
                        } else {
                            ToastUtils.showToast(this@HotRentDetailActivity, result.msg)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * 删除车
     */
    private fun deleteCar() {
        // Nothing is sent until the user confirms in the dialog; negative does nothing.
        ShowDialog(R.layout.dialog_delete_car).show6(this, "删除后此叉车所有数据将无法找回，",
            object : ShowDialog.OnBottomClickListener {
                override fun positive() {
                    val params = HashMap<String?, String>()
                    params["token"] = SpUtils.getInstance().getString("token", "")
                    // A missing sale_id is sent as an empty string, not omitted.
                    params["sale_id"] = sale_id ?: ""
                    OkHttpUtils.post().url("https://www.carsource.example/index.php/Api/User/delrent")
                        .params(params).build().execute(object : com.zhy.http.okhttp.callback.StringCallback() {
                            override fun onError(
                                call: Call?, e: Exception?, id: Int
                            ) {
                                ToastUtils.showShort("网络异常")
                            }

                            override fun onResponse(
                                response: String?, id: Int
                            ) {
                                MyLog.e("devlog", "删除我的特价车--" + response)
                                try {
                                    val result = JSON.parseObject(response, RResult::class.java)
                                    // On success, RentCarChangeEvent(true) is posted before
                                    // finish, so listing screens subscribed on EventBus can drop
                                    // the deleted car.
                                    if (result.status == 1) {
                                        ToastUtils.showShort(result.msg)
                                        EventBus.getDefault().post(RentCarChangeEvent(true))
                                        finish()
                                    } else {
                                        ToastUtils.showShort(result.msg)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Only a parse failure shows this retry message; a non-1
                                    // status shows the server's own message instead.
                                    ToastUtils.showShort("删除失败，请稍候再试！")
                                }
                            }
                        })
                }

                override fun negative() {

                }
            })

    }

    /**
     * 判断分享的图片
     */
    private fun judge() {
        // With no pictures, the bundled default image is shared; if decodeResource returns null,
        // nothing is shared. Otherwise the first listing picture is downloaded and shared once
        // ready.
        if (imgs.isEmpty()) {
            BitmapFactory.decodeResource(resources, R.drawable.ic_share_default_img)?.let { share(it) }
        } else {
            downloadShareImg(imgs[0])
        }
    }

    /**
     * 拨打电话
     */
    private fun callCarOwner() {
        if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
            ActivityUtil.start(this, LoginActivity2::class.java, false)
            ToastUtils.showToast(this, "请先登录！")
        } else {
            // Before the detail has loaded, detail is null, so a null number reaches call_phone.
            MyUtils.call_phone(detail?.mobile, this)
        }
    }

    //获取车源详情
    private fun getGoodsDetail() {
        // Does nothing when sale_id is null or empty, so a screen opened without an id stays
        // blank.
        if (!TextUtils.isEmpty(sale_id)) {
            val params = HashMap<String?, String?>()
            params["sale_id"] = sale_id
            params["lat"] = latitudeStr ?: ""
            params["lng"] = longitudeStr ?: ""
            params["city"] = cityName ?: ""
            OkHttpUtils.post().url("https://www.carsource.example/index.php/Api/Long/brandHot")
                .params(params).build().execute(object : com.zhy.http.okhttp.callback.BaseCallBack<HotRentDetailBean.ResultBean>(
                    object :
                        TypeToken<BaseDataBean<HotRentDetailBean.ResultBean?>?>() {}.type, this, true
                ) {
                    override fun onSuccess(response: BaseDataBean<HotRentDetailBean.ResultBean>?) {
                        // A response without a result changes nothing, and clickType stays set for
                        // the next load.
                        response?.result?.let {
                            detail = it
                            zm_pic = it.zm_pic
                            cm_pic = it.cm_pic
                            czt_pic = it.czt_pic
                            nb_pic = it.nb_pic
                            // 详情可能被多次加载，先清空旧图片
                            imgs.clear()
                            // Each empty picture field is skipped, so the indices shift; for
                            // example, if only cm_pic is empty, imgs is [zm, czt, nb] and banner
                            // position 1 is the czt picture.
                            if (!TextUtils.isEmpty(zm_pic)) {
                                imgs.add(zm_pic!!)
                            }
                            if (!TextUtils.isEmpty(cm_pic)) {
                                imgs.add(cm_pic!!)
                            }
                            if (!TextUtils.isEmpty(czt_pic)) {
                                imgs.add(czt_pic!!)
                            }
                            if (!TextUtils.isEmpty(nb_pic)) {
                                imgs.add(nb_pic!!)
                            }
                            // Autoplay advances every 3000 ms, with the indicator centred.
                            banner.setImages(imgs)
                                .setImageLoader(GlideImageLoader())
                                .setBannerAnimation(Transformer.Default)
                                .setDelayTime(3000)
                                .isAutoPlay(true)
                                .setIndicatorGravity(BannerConfig.CENTER)
                                .start()
                            tv_car_name.text = "%s出租".format(it.name)
                            tv_address.text = it.address
                            tv_distance.text = it.distance_info
                            tv_monthly.text = it.monthly
                            // The crossed-out original price shows only when the server sends
                            // oldprice; otherwise the view is hidden so no empty line is left.
                            if(!TextUtils.isEmpty(it.oldprice)){
                                tv_original_monthly.visibility = View.VISIBLE
                                tv_original_monthly.text = "原租金：%s".format(it.oldprice)
                                tv_original_monthly.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                            }else{
                                tv_original_monthly.visibility = View.GONE
                            }
                            wv_explain.loadData(it.description, "text/html; charset=UTF-8", null)
                            tv_browse_num.text = "%s人浏览".format(it.pv)
                            tv_want_rent_num.text = "%s人想租".format(it.oq)
                            tv_brand.text = "品牌：%s".format(it.pinpai)
                            tv_car_type.text = "车类型：%s".format(it.cart_type)
                            tv_tonnage.text = "吨位：%s吨".format(it.dunwei)
                            tv_gantry.text = "门架：%s".format(it.menjia)
                            tv_gantry_height.text = "门架高度：%smm".format(it.mj_height)
                            tv_genus.text = "属具：%s".format(it.shuju)
                            tv_working_environment.text = "作业环境：%s".format(it.is_yt)
                            wv_question.loadData(it.content, "text/html; charset=UTF-8", null)
                            // The action runs only after detail is set, so calling uses the loaded
                            // mobile number and sharing uses the refilled imgs list.
                            if (clickType == "1") {
                                callCarOwner()
                            } else if (clickType == "2") {
                                judge()
                            }
                            // Cleared so the second load, the one triggered by the reverse geocode
                            // or the edit result, does not call or share again.
                            clickType = null
                        }
                    }

                    // Failure responses and network errors are ignored here, so the views keep
                    // whatever an earlier load put in them.
                    override fun onFiled(response: BaseDataBean<HotRentDetailBean.ResultBean>?) {}

                    override fun onError(
                        call: Call?, e: java.lang.Exception?
                    ) {
                    }
                })
        }
    }

    /**
     * 分享
     * @param bitmap bitmap
     */
    private fun share(bitmap: Bitmap) {
        // The share text strips "/月" from the monthly price; for example, "3000元/月" becomes
        // "月租金：3000元,点击查看更多车型租金。". The link embeds the current sale_id.
        ShareManger(this).ShareWebBitmap(
            bitmap,
            detail?.name,
            "月租金：%s,点击查看更多车型租金。".format(detail?.monthly?.replace("/月", "")),
            "http://m.carsource.example/index.php/Home/Goods/saleInfo/sale_id/$sale_id.html"
        )
    }

    //下载分享图片
    private fun downloadShareImg(imageUrl: String) {
        // Sharing happens only when Glide delivers the bitmap, so there is a delay after the tap
        // while the first picture downloads.
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    share(resource)
                }
            })
    }

    /**
     * 背景透明
     * @param context Activity
     * @param bgAlpha Float
     */
    override fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        // Lowers the whole window's alpha and sets FLAG_DIM_BEHIND; the popup calls this with 0.5
        // to darken and with 1.0 to restore.
        val window = context.window
        val lp = window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * Shows the notice popup centred over ll_root, darkens the window behind it, and restores the
     * brightness from the dismiss listener, so every way of closing it undoes the dimming.
     */
    private fun initPopupWindow() {
        val layout = layoutInflater.inflate(R.layout.pop_bargainpricedetail, null)
        //设置为true 设置焦点
        val window = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)//popupwindow弹出后的样式
        window.animationStyle = R.style.AnimationBottomFade
        window.setBackgroundDrawable(ColorDrawable(0x00000000)) //设置空白背景
        window.showAtLocation(
            ll_root,
            Gravity.CENTER,
            0,
            0
        )  //Gravity 表示在父控件的位置，x轴和y轴都不设置偏移量
        window.isFocusable = true //设置焦点
        window.isOutsideTouchable = false //设置点击外部不可以取消
        backgroundAlpha(this, 0.5f) //设置背景变暗
        window.setOnDismissListener {
            //当PopupWindow消失的时候将背景设为正常
            backgroundAlpha(this@HotRentDetailActivity, 1.0f)
        }
        // Any touch on the popup's own layout closes it; returning false lets the touch continue
        // to child views.
        layout.setOnTouchListener { v, event ->
            if (window.isShowing) {
                window.dismiss()
            }
            false
        }
        val tv_pop_title: TextView = layout.findViewById(R.id.tv_pop_title)
        val tv_carownerspop_ok: TextView = layout.findViewById(R.id.tv_carownerspop_ok)
        tv_pop_title.text = "请阅读并同意《快叉通包月租车须知》"
        tv_carownerspop_ok.setOnClickListener { window.dismiss() }
    }

    /**
     * Tracks the state of the agreement check box; true means agreed, and iv_check_box clicks flip
     * it.
     */
    private var isAgree = true

    /**
     * 定位结果回调
     *
     * @param tencentLocation 定位结果
     * @param error           定位结果的错误码
     * @param reason          原因描述
     */
    override fun onLocationChanged(
        tencentLocation: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        // Updates are removed before the result is checked, so a single callback ends location
        // even when it reports an error.
        mLocationManager?.removeUpdates(this)
        // On error or null, the screen keeps the detail loaded without location, and no second
        // request is made.
        if (error != TencentLocation.ERROR_OK || tencentLocation == null) {
            return
        }
        MyLog.e("devlog", "onLocationChanged 2 " + tencentLocation?.address)
        MyLog.d(
            "devlog",
            "onLocationChanged  2 " + tencentLocation?.latitude
        )
        MyLog.d(
            "devlog",
            "onLocationChanged  2  " + tencentLocation?.longitude
        )
        MyLog.d("devlog", "onLocationChanged 2 " + tencentLocation?.city)
        MyLog.d("devlog", "onLocationChanged 2 " + tencentLocation?.province)
        MyLog.d("devlog", "onLocationChanged 2 " + tencentLocation?.name)
        MyLog.d("devlog", "onLocationChanged  2 " + tencentLocation?.street)
        // Stored as decimal strings, for example 31.23 becomes "31.23", and sent as lat and lng on
        // the next detail load.
        latitudeStr = tencentLocation?.latitude.toString()
        longitudeStr = tencentLocation?.longitude.toString()
        // The location itself does not trigger a reload; the reload happens only after reverse
        // geocoding returns a city.
        reGeocoder(
            LatLng(
                tencentLocation?.latitude?:0.0, tencentLocation?.longitude?:0.0
            )
        )
    }

    /**
     * 状态变化的接口
     *
     * @param name   GPS等状态
     * @param status 状态码
     * @param desc   状态描述
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

    /**
     * 经纬度->省市区
     * @param latLng LatLng
     */
    private fun reGeocoder(latLng: LatLng) {
        // Builds a reverse-geocode request for the fixed point; getPoi(false) turns off the
        // nearby-POI listing, and the POI options are set on the request all the same.
        val param = Geo2AddressParam(latLng)
            .getPoi(false).setPoiOptions(
                Geo2AddressParam.PoiOptions().setRadius(50).setPageSize(5).setPageIndex(1)
                    .setPolicy(
                        Geo2AddressParam.PoiOptions.POLICY_TRIP
                    )
            )
        TencentSearch(this).geo2address(param,
            object : HttpResponseListener<BaseObject> {
                override fun onSuccess(
                    statusCode: Int,
                    result: BaseObject?
                ) {
                    result?.let {
                        val geoResult = it as Geo2AddressResultObject
                        try {
                            // Only a status-OK response with a result sets cityName and reloads
                            // the detail, now with lat, lng and city filled in. A failed lookup
                            // leaves the first location-free load in place.
                            if (geoResult.isStatusOk && geoResult.result != null) {
                                MyLog.e(
                                    "devlog",
                                    "formatted_addresses- province  " + geoResult.result.ad_info.province
                                )
                                MyLog.e(
                                    "devlog",
                                    "formatted_addresses- city  " + geoResult.result.ad_info.city
                                )
                                MyLog.e(
                                    "devlog",
                                    "formatted_addresses- name  " + geoResult.result.address
                                )
                                MyLog.e(
                                    "devlog",
                                    "formatted_addresses- address  " + geoResult.result.formatted_addresses.recommend
                                ) //返回结果：推荐使用的地址描述
                                cityName = geoResult.result.ad_info.city
                                getGoodsDetail()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    msg: String,
                    t: Throwable
                ) {
                    // 网络请求失败
                    MyLog.e(msg)
                }
            })
    }

    /**
     * 只定位一次，再请求地址识别
     */
    private fun registerTencentLocation() {
        // Asks for one fresh fix at geo level, with GPS, direction and indoor mode allowed.
        // Passing the main Looper delivers onLocationChanged on the UI thread, where it can safely
        // start the reload.
        mLocationManager = TencentLocationManager.getInstance(this)
        // 创建定位请求
        val request: TencentLocationRequest = TencentLocationRequest.create()
            .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO)
            .setAllowGPS(true).setAllowDirection(true)
            .setIndoorLocationMode(true)
        // 设置 Looper 来自主线程
        mLocationManager?.requestSingleFreshLocation(request, this, Looper.getMainLooper())
    }

    /**
     * 定位权限申请结果回调
     * @param requestCode Int
     * @param permissions Array<out String>
     * @param grantResults IntArray
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 199 matches the request made in initView; other codes only reach the superclass.
        if (requestCode == 199) {
            privacyLocationDialog?.dismiss()
            var isGrantAll = true// 判断是否获取所有权限
            for (i in permissions.indices) {
                // A denial of background location is ignored, so granting fine and coarse location
                // is enough. For example, if fine is granted and coarse is denied, isGrantAll
                // becomes false and the settings dialog appears.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (Manifest.permission.ACCESS_BACKGROUND_LOCATION != permissions[i]) {
                        isGrantAll = false
                    }
                }
            }
            MyLog.e("devlog", "onRequestPermissionsResult---isGrantAll = $isGrantAll")
            if (isGrantAll) registerTencentLocation()
            else {
                // The dialog cannot be cancelled by touching outside or pressing back; confirm
                // opens this app's system settings page, and cancel only closes it.
                val query: Dialog.Query = Dialog.Query(this)
                query.create()
                query.show()
                query.setCancelable(false)
                query.title.setTextColor(resources.getColor(R.color.colorPrimary))
                query.confirm.setTextColor(resources.getColor(R.color.colorPrimary))
                val content = query.content
                content.text = "请在手机设置中允许\n\n快叉通使用您的位置信息"
                query.confirm.setOnClickListener {
                    query.cancel()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
                query.cancel.setOnClickListener { query.cancel() }
            }

        }
    }

    override fun onDestroy() {
        // Removes this listener so a pending fix cannot call back into a destroyed activity.
        mLocationManager?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen also stops a pending single fix, so the reload with location does not
        // happen if the user navigates away first.
        mLocationManager?.removeUpdates(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //编辑完成刷新我的特价车源页面
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            getGoodsDetail()
            EventBus.getDefault().post(RentCarChangeEvent(true))
        }
    }

    companion object {
        /**
         * Opens the detail screen with request code 1001. A clickType of "1" calls the owner after
         * loading and "2" shares; isEdit shows the publisher's bar. A null context does nothing.
         */
        fun start(context: Activity?, saleId: String?, clickType: String? = null, isEdit: Boolean = false) {
            context?.startActivityForResult(
                Intent(context, HotRentDetailActivity::class.java)
                    .putExtra("sale_id", saleId)
                    .putExtra("clickType", clickType)
                    .putExtra("isEdit", isEdit), 1001
            )
        }
    }
}
