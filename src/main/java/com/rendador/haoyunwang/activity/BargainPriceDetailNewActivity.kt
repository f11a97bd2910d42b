/*
 * Shows one vehicle listing. initView reads the launch extras and shows either the owner-only or
 * the visitor-only buttons. initData posts to one of two detail endpoints, chosen by mType, and
 * fills the banner, price and spec fields from the reply. The loaded bean, the picture list and
 * the phone number are kept in fields that the share, edit and call actions read later. An
 * optional clickType extra asks for one follow-up action (call, share or customer service), which
 * runs after the data has loaded. Delete, and a child screen that returns RESULT_OK, both report
 * RESULT_OK back to the screen that launched this one.
 */
package com.rendador.haoyunwang.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.reflect.TypeToken
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.home.PublishBargainCarNewActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.base.ShareManger
import com.rendador.haoyunwang.bean.BargainPriceDetailBean
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.ContactCarOwnerBean
import com.rendador.haoyunwang.bean.RResult
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.GlideImageLoader
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.MyUtils
import com.rendador.haoyunwang.utils.NumberUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.ContactCarOwnerDialog
import com.rendador.haoyunwang.view.ShowDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import com.zhy.http.okhttp.callback.StringCallback

import kotlinx.android.synthetic.main.activity_bargain_price_detail_new.*

import okhttp3.Call

/**
 * 特价车详情
 */
class BargainPriceDetailNewActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_bargain_price_detail_new
    /**
     * Any value other than "1", including a null extra, takes the other branches below: the
     * newCarsinfo endpoint, the newcarinfo field and no price conversion.
     */
    var mType: String? = "1"   //1:特价车   2：普车
    private var goodsId: String? = null
    /**
     * Read in initData's success callback and then set to null, so later reloads do not repeat the
     * action.
     */
    private var clickType: String? = null  //1:拨打电话  2:转发执行   3:点击客服
    private var isOrderEntry = false  //是否从报单入口进入   是：无拨打电话  底部    有编辑 、 删除按钮
    /**
     * Null until a successful load stores the bean; the edit button and share read it as it
     * stands.
     */
    private var detail: BargainPriceDetailBean? = null
    /**
     * Rebuilt on each successful load, and its first entry is the image that judge shares.
     */
    private var imgList = arrayListOf<String>() //轮播图
    private var phone: String? = null  //电话

    companion object {

        /**
         * The result comes back to the passed activity under request code 1001, and a null context
         * starts nothing. isSpecialCar and isSale are only read back by deleteSpecialCar.
         */
        fun start(context: Activity?, mType: String?, goodsId: String?, clickType: String? = null , isOrderEntry: Boolean? = false, isSpecialCar: String? = null, isSale: String? = null) {
            val starter = Intent(context, BargainPriceDetailNewActivity::class.java)
            starter.putExtra("mType", mType)
            starter.putExtra("goodsId", goodsId)
            starter.putExtra("clickType", clickType)
            starter.putExtra("isOrderEntry", isOrderEntry)
            starter.putExtra("isSpecialCar", isSpecialCar)
            starter.putExtra("isSale", isSale)
            context?.startActivityForResult(starter, 1001)
        }

    }
    override fun refresh() {

    }

    override fun initListener() {
        // Retry from the error page. It starts the request first and then hides both the content
        // and the error views; the asynchronous callback shows one of them again when the reply
        // arrives.
        tv_revisit.setOnClickListener {
            initData()
            initLoadShow()
        }

        iv_share_wx.setOnClickListener {
            judge()
        }
        rl_call.setOnClickListener {
            // Only a saved login flag is checked. Without it the user is sent to login and no call
            // is attempted.
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                ActivityUtil.start(this,LoginActivity2::class.java,false)
                ToastUtils.showToast(this@BargainPriceDetailNewActivity, "请先登录！")
                return@setOnClickListener
            }
            contactCarOwner()
        }
        rl_server.setOnClickListener {
            ActivityUtil.startkefu(this@BargainPriceDetailNewActivity);
        }

        tv_edit.setOnClickListener {
            // detail is whatever the last successful load stored, and it may be null.
            PublishBargainCarNewActivity.start(this@BargainPriceDetailNewActivity,mType ,detail)
        }

        tv_delete.setOnClickListener {
            deleteSpecialCar()
        }
    }

    override fun initData() {
        // The token falls back to an empty string when none is saved, and a missing goodsId is
        // sent as empty.
        val params = HashMap<String, String>()
        params.put("token", SpUtils.getInstance().getString("token",""))
        params.put("goods_id", goodsId?:"")
        // mType "2" adds type=1 to the request, while mType "1" sends no type at all.
        if(mType == "2"){
            //普车
            params.put("type", "1")
        }
        val url:String = if(mType == "1"){
            "https://www.app-host.example/index.php/Api/SpecialCart/newspecialInfo"
        }else{
            "https://www.app-host.example/index.php/Api/SpecialCart/newCarsinfo"
        }
        OkHttpUtils.post().url(url)
                .params(params).build()
                .execute(object : BaseCallBack<BargainPriceDetailBean>(object : TypeToken<BaseDataBean<BargainPriceDetailBean>>() {}.type, this, true) {
                    // A network error and a server-side failure both replace the content with the
                    // error page, where tv_revisit retries.
                    override fun onError(call: Call?, e: Exception?) {
                        nsv_view.visibility = View.GONE
                        error_page.visibility = View.VISIBLE
                    }

                    override fun onFiled(response: BaseDataBean<BargainPriceDetailBean>?) {
                        nsv_view.visibility = View.GONE
                        error_page.visibility = View.VISIBLE
                    }

                    override fun onSuccess(response: BaseDataBean<BargainPriceDetailBean>?) {
                        nsv_view.visibility = View.VISIBLE
                        error_page.visibility = View.GONE
                        // Type "1" replies carry the listing in result; all other types carry it
                        // in newcarinfo.
                        val bean:BargainPriceDetailBean? = if(mType == "1") {
                            response?.result as BargainPriceDetailBean?
                        }
                            else{
                                response?.newcarinfo as BargainPriceDetailBean?
                            }
                        // Converts the raw price chejia into units of ten thousand, which the
                        // price line then shows with a 万 suffix. For example, a chejia of 125000
                        // divided by 10000 gives 12.5. Type "2" keeps the money value from the
                        // server unchanged.
                        if(mType == "1" && bean != null){  //特价车价格换算成万
                            bean?.money = NumberUtils.toString(NumberUtils.div(NumberUtils.toString(bean.chejia), 10000))
                        }
                        detail = bean
                        phone = bean?.mobile
                        //初始化banner图
                        imgList.clear()
                        if(!bean?.zm_pic.isNullOrEmpty()) {
                            imgList.add(bean?.zm_pic ?: "")
                        }
                        if(!bean?.cm_pic.isNullOrEmpty()) {
                            imgList.add(bean?.cm_pic ?: "")
                        }
                        if(!bean?.nb_pic.isNullOrEmpty()) {
                            imgList.add(bean?.nb_pic ?: "")
                        }
                        if(!bean?.czt_pic.isNullOrEmpty()) {
                            imgList.add(bean?.czt_pic ?: "")
                        }
                        initBanner(imgList)
                        tv_nick_name.text = bean?.nickname
                        Glide.with(this@BargainPriceDetailNewActivity).load(bean?.head_pic).into(iv_avatar)
                        // SpanUtil receives the full "¥…万" text and the "¥" part with a size of
                        // 22f. The amount is money formatted by NumberUtils.toStringDecimal.
                        SpanUtil.setTextSizeSpanTwo(this@BargainPriceDetailNewActivity, tv_price, '¥'  + NumberUtils.toStringDecimal(bean?.money) + '万', "¥", 22f)
                        tv_name.text = "品牌: " + bean?.pinpai
                        // Each spec line is set as label plus value, and SpanUtil is then given
                        // the whole text together with the label prefix and a colour.
                        SpanUtil.setTextColorSpanAfter(tv_name, ContextCompat.getColor(this@BargainPriceDetailNewActivity, R.color.color_424141), "品牌: ")
                        tv_cart_type.text = "车型: " + bean?.cart_type
                        SpanUtil.setTextColorSpanAfter(tv_cart_type, ContextCompat.getColor(this@BargainPriceDetailNewActivity, R.color.color_424141), "车型: ")
                        tv_load.text = "吨位: " + bean?.dunwei + "吨"
                        SpanUtil.setTextColorSpanAfter(tv_load, ContextCompat.getColor(this@BargainPriceDetailNewActivity, R.color.color_424141), "吨位: ")
                        // The year "2009" is shown as "2009年及以内". Any other value just gets 年
                        // appended, so "2015" becomes "2015年".
                        val factorytime: String? = if ("2009" == bean?.factorytime) {
                            bean?.factorytime + "年及以内"
                        } else {
                            bean?.factorytime + "年"
                        }
                        tv_factory_time.text = "出厂年份: " + factorytime
                        SpanUtil.setTextColorSpanAfter(tv_factory_time, ContextCompat.getColor(this@BargainPriceDetailNewActivity, R.color.color_424141), "出厂年份: ")
                        // An empty or missing description is shown as 无.
                        tv_desc.text = if(bean?.description.isNullOrEmpty()) "无" else bean?.description
                        tv_address.text = bean?.address
                        tv_time.text = bean?.add_time

                        // The requested action runs only after the data has loaded, because
                        // contactCarOwner dials the loaded phone and judge shares the loaded
                        // pictures and detail.
                        if(clickType == "1"){
                            contactCarOwner()
                        }else if(clickType == "2"){
                            judge()
                        }else if(clickType == "3"){
                            ActivityUtil.startkefu(this@BargainPriceDetailNewActivity);
                        }
                        clickType = null
                    }
                })
    }

    override fun initView() {
        setPageTitle("叉车详情")
        // The extra replaces the field's default "1" and may be null.
        mType = intent.getStringExtra("mType")
        goodsId = intent.getStringExtra("goodsId")
        clickType = intent.getStringExtra("clickType")
        isOrderEntry = intent.getBooleanExtra("isOrderEntry", false)

        // Entering from the order entry shows edit and delete and hides call and customer service;
        // every other entry shows the reverse.
        if(isOrderEntry){
            tv_edit.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            rl_call.visibility = View.GONE
            rl_server.visibility = View.GONE
        }else{
            tv_edit.visibility = View.GONE
            tv_delete.visibility = View.GONE
            rl_call.visibility = View.VISIBLE
            rl_server.visibility = View.VISIBLE
        }

        // Both the content and the error views stay hidden until initData's callback decides which
        // one to show.
        initLoadShow()
    }


    override fun onClick(v: View?, position: Int) {
        when (v?.id) {
            // Only the back button is handled here.
            R.id.ib_back ->  finish()
        }

    }

    private fun initBanner(imgList: ArrayList<String>?) {
        // With no pictures, a single default drawable is shown and no click listener is set here.
        if(imgList == null || imgList.isEmpty()){
            banner.visibility = View.VISIBLE;
            val list = ArrayList<Any>()
            list.add(R.drawable.ic_default_img2);
            banner.setImages(list)
                    .setImageLoader(GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(3500)
                    .isAutoPlay(true)
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start()
        }else{
            banner.visibility = View.VISIBLE;
            banner.setImages(imgList)
                    .setImageLoader(GlideImageLoader())
                    .setBannerAnimation(Transformer.Default)
                    .setDelayTime(3500)
                    .isAutoPlay(true)
                    .setIndicatorGravity(BannerConfig.CENTER)
                    .start()
            // A tap opens the full-size viewer with every URL and the index that was tapped.
            banner.setOnBannerListener(object : OnBannerListener{
                override fun OnBannerClick(position: Int) {
                    val intent = Intent(this@BargainPriceDetailNewActivity, TaskBigImgActivity::class.java)
                    intent.putStringArrayListExtra("paths",imgList)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }

            })
        }
    }

    private fun initLoadShow(){
        nsv_view.visibility = View.GONE
        error_page.visibility = View.GONE
    }

    private fun judge(){
        // Without pictures, a bundled image is decoded instead, and if decoding returns null
        // nothing is shared. Otherwise the first banner picture is downloaded, and sharing waits
        // for that download.
        if(imgList.isEmpty()){
            val bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.ic_share_default_img);
            if (null != bitmap) {
                share(bitmap)
            }
        }else {
            downloadShareImg(imgList[0])
        }
    }

    private fun downloadShareImg(imageUrl: String?) {
        // Sharing happens only in onResourceReady; no failure callback is overridden here, so a
        // failed load shares nothing.
        Glide.with(this).asBitmap().load(imageUrl).into(object: SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                share(bitmap)
            }
        })
    }

    private fun share(bitmap: Bitmap) {
        val sb = StringBuffer()
        // Example title: pinpai "A", dunwei "3", factorytime "2015" and cart_type "B" give
        // "A3吨2015年B-示例货运".
        sb.append(detail?.pinpai).append(detail?.dunwei).append("吨").append(detail?.factorytime).append("年").append(detail?.cart_type).append("-示例货运")

        // The page path depends on mType, and goodsId plus ".html" is appended to it to form the
        // shared link.
        val webUrl = if(mType == "1") "http://m.app-host.example/index.php/Home/Goods/carInfo/goods_id/" else "http://m.app-host.example/index.php/Home/Goods/newCarsinfo/goods_id/"

        ShareManger(this@BargainPriceDetailNewActivity).ShareWebBitmap(bitmap,sb.toString(), "更多货源尽在示例货运",webUrl + goodsId + ".html")
    }

    /**
     * 获取显示的联系次数
     */
    private fun getContactNum() {
        val params = HashMap<String, String>()
        params.put("token", SpUtils.getInstance().getString("token",""))
        params.put("goods_id", goodsId?:"")
        OkHttpUtils.post().url("https://www.app-host.example/index.php/Api/SpecialCart/contact")
                .params(params).build()
                .execute(object : BaseCallBack<ContactCarOwnerBean>(object : TypeToken<BaseDataBean<ContactCarOwnerBean>>() {}.type) {
                    override fun onError(call: Call?, e: Exception?) {}

                    override fun onFiled(response: BaseDataBean<ContactCarOwnerBean>?) {}

                    // State "1" dials at once. Otherwise a count that parses to zero opens the
                    // paid confirmation screen, and any other count, including null, opens the
                    // dialog with that count. For example, "0" becomes 0.0 and goes to payment,
                    // while "3" shows the dialog.
                    override fun onSuccess(response: BaseDataBean<ContactCarOwnerBean>?) {
                        val data = response?.data
                        if(data?.state == "1"){
                            MyUtils.call_phone(phone, this@BargainPriceDetailNewActivity)
                        }else{
                            if(data?.count != null && data.count?.toDouble() == 0.0){
                                ContactNumPayConfirmActivity.start(this@BargainPriceDetailNewActivity, goodsId, phone)
                            }else{
                                showContactCarOwnerDialog(data?.count)
                            }
                        }
                    }
                    
                })
    }

    /**
     * 联系车主
     */
    private fun contactCarOwner(){
        val params = HashMap<String, String>()
        params.put("token", SpUtils.getInstance().getString("token",""))
        params.put("goods_id", goodsId?:"")
        // mType is sent as the type, and a null mType is sent as empty.
        params.put("type", mType?:"")   //1:二手车   2：新车
        OkHttpUtils.post().url("https://www.app-host.example/index.php/Api/SpecialCart/reduce")
                .params(params).build()
                .execute(object : BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                    override fun onError(call: Call?, e: Exception?) {}

                    override fun onFiled(response: BaseDataBean<Any>?) {}

                    // Dialing happens only after the server accepts the request; errors and
                    // failures are silent and place no call.
                    override fun onSuccess(response: BaseDataBean<Any>?) {
                        MyUtils.call_phone(phone, this@BargainPriceDetailNewActivity)
                    }
                })
    }

    private fun showContactCarOwnerDialog(contactNum: String?){
        // Confirming in the dialog runs contactCarOwner, which dials only if that request
        // succeeds.
        val dialog = ContactCarOwnerDialog.newInstance(contactNum)
        dialog.setListener(object : ContactCarOwnerDialog.Listener {
            override fun onConfirm() {
                contactCarOwner()
            }
        })
        dialog.show(supportFragmentManager, "dialog")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child result with request code 1001 and RESULT_OK reloads the listing and passes
        // RESULT_OK on to this screen's own caller.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            initData()
            setResult(Activity.RESULT_OK)
        }
    }

    /**
     * 删除我的特价车
     */
    private fun deleteSpecialCar(){
        // Nothing is sent until the user confirms in the dialog.
        ShowDialog(R.layout.dialog_delete_car).show2(this, "确定", "取消", object : ShowDialog.OnBottomClickListener {
            override fun positive() {
                val params = HashMap<String, String>()
                params.put("token", SpUtils.getInstance().getString("token",""))
                params.put("goods_id", goodsId?:"")
                // Both flags are forwarded from the launch extras as they are, and sent as empty
                // when absent.
                params.put("is_special_car", intent.getStringExtra("isSpecialCar")?:"")
                params.put("is_sale", intent.getStringExtra("isSale")?:"")
                // The endpoint follows the same mType split as the detail request.
                val url =if(mType == "1") "https://www.app-host.example/index.php/Api/SpecialCart/specialDel" else "https://www.app-host.example/index.php/Api/SpecialCart/newspecialDel"
                OkHttpUtils.post().url(url)
                        .params(params).build()
                        .execute(object : StringCallback() {
                            override fun onError(call: Call, e: Exception, id: Int) {
                                ToastUtils.showShort("网络异常")
                            }
                            override fun onResponse(response: String, id: Int) {
                                MyLog.e("devlog", "删除我的特价车--" + response)
                                try {
                                    val result = JSON.parseObject(response, RResult::class.java)
                                    // Status 1 reports RESULT_OK to the caller and closes the
                                    // screen. Any other status shows the server message and keeps
                                    // the screen open.
                                    if (result.status == 1) {
                                        ToastUtils.showShort(result.msg)
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    } else {
                                        ToastUtils.showShort(result.msg)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ToastUtils.showShort("删除失败，请稍候再试！")
                                }
                            }
                        })
            }

            override fun negative() {

            }
        })
    }
}
