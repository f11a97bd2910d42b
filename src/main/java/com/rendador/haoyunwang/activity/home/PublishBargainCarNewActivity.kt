/*
 * Drives a form for listing a forklift for sale, either new or editing an existing listing, and
 * posts it with up to four photos as a multipart request. Pickers started for result fill the
 * brand, tonnage, location and year fields through onActivityResult, while photos go into
 * uploadImageList, which the grid adapter shows and publish() reads. The confirm button checks
 * login and required fields, then either publishes directly or first asks for extra information
 * through PublishCarSupplementInfoDialog. Camera and gallery access go through showPhotoDialog,
 * requestPermission and onRequestPermissionsResult before any image is taken.
 */
package com.rendador.haoyunwang.activity.home

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.MapSelectActivity
import com.rendador.haoyunwang.activity.WebActivity
import com.rendador.haoyunwang.activity.invoice.PermissionDialog
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.activity.newcar.PublishSuccessActivity
import com.rendador.haoyunwang.adapter.UploadImageCommonAdapter
import com.rendador.haoyunwang.base.Global
import com.rendador.haoyunwang.base.PickPhotoDialogManager
import com.rendador.haoyunwang.bean.BargainPriceDetailBean
import com.rendador.haoyunwang.bean.PublishCarBackBean
import com.rendador.haoyunwang.bean.UploadImageBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.AppUtils
import com.rendador.haoyunwang.utils.ImageFactory
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.NumberUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.PublishCarSupplementInfoDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_publish_bargain_car_new.*

import okhttp3.Call

/**
 * Mode comes from two extras: mType picks the listing kind and the endpoint, and detail, when
 * present, pre-fills the form; a non-empty detail.goods_id means the submit edits that listing
 * instead of creating one.
 */
class PublishBargainCarNewActivity : BaseActivity() {
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    private lateinit var imageFactory: ImageFactory
    private var popupManager: PickPhotoDialogManager? = null

    /**
     * The default "1" is replaced in initView by the "mType" extra, which may be null when the
     * caller omits it; null then takes every branch meant for a value other than "1".
     */
    private var mType: String? = "1"
    /**
     * Toggled by iv_statement; it must be true before publish() runs in every path except the
     * supplement-dialog path.
     */
    private var isAgree = false
    /**
     * Shared list: the grid adapter displays it, photo pickers and the detail pre-fill append to
     * it, the delete button removes from it, and publish() maps it onto the four picture fields.
     */
    private var uploadImageList = ArrayList<UploadImageBean>()
    /**
     * forkliftId, cartType, loadId, province, city and factoryTime hold the raw values sent to the
     * server, while the matching TextViews only show formatted text; both are set together by the
     * pickers or from detail.
     */
    private var forkliftId:String? = null
    private var cartType:String? = null
    private var loadId:String? = null
    private var province:String? = null
    private var city:String? = null
    private var factoryTime:String? = null
    private var detail : BargainPriceDetailBean? = null
    private var cartSet: String? = null
    /**
     * When true and the detail has no goods_id, initView locks the brand, tonnage and year rows so
     * those pre-filled values cannot be changed.
     */
    private var isAIEntry = false

    companion object {
        /**
         * Starts the screen for result with request code 1001, so the caller sees RESULT_OK after
         * a successful publish or edit; a null context starts nothing.
         */
        fun start(context: Activity?, mType: String?, detail: BargainPriceDetailBean? = null) {
            val intent = Intent(context, PublishBargainCarNewActivity::class.java)
            intent.putExtra("mType", mType)
            intent.putExtra("detail", detail)
            context?.startActivityForResult(intent, 1001)
        }

        /**
         * Same as the other start, but also passes isAIEntry, which initView reads with false as
         * its default.
         */
        fun start(context: Activity?, mType: String?, detail: BargainPriceDetailBean? = null, isAIEntry: Boolean = false) {
            val intent = Intent(context, PublishBargainCarNewActivity::class.java)
            intent.putExtra("mType", mType)
            intent.putExtra("detail", detail)
            intent.putExtra("isAIEntry", isAIEntry)
            context?.startActivityForResult(intent, 1001)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_publish_bargain_car_new

    override fun refresh() {

    }

    override fun initData() {
        // Created here and used later on the worker thread in publish() to compress local photos
        // before upload.
        imageFactory = ImageFactory()
    }

    override fun initListener() {
        // Brand picker returns under request code 1007, handled in onActivityResult.
        ll_type.setOnClickListener {
            val intent = Intent(this, PinpaiChooseActviity::class.java)
            startActivityForResult(intent, 1007)
        }

        ll_load.setOnClickListener {
            // Tonnage picker; its result is read under request code 1008.
            LoadSelectActivity.start(this)
        }

        ll_address.setOnClickListener {
            // Map picker returns province, city and a display address under request code 100.
            startActivityForResult(Intent(this, MapSelectActivity::class.java), 100)
        }

        ll_year.setOnClickListener {
            // Year picker; its result is read under request code 1006.
            ChooseYearNewActivity.start(this)
        }

        iv_statement.setOnClickListener {
            // The icon is chosen from the state before the flip, so pressing once when unchecked
            // shows the pressed icon and sets isAgree to true.
            if (isAgree)
                iv_statement.setBackgroundResource(R.drawable.normal_icon_grab_years)
            else
                iv_statement.setBackgroundResource(R.drawable.press_icon_grab_years)
            isAgree = !isAgree
        }

        tv_statement.setOnClickListener {
            getAgreement()
        }

        // Opens price appraisal; a successful return under 1010 closes this screen too.
        tv_appraise.setOnClickListener {
            val intent = Intent(this, EvaluatePriceActivity::class.java)
            intent.putExtra("isPublishEntry", true)
            startActivityForResult(intent, 1010)
        }

        // Checks run in order and stop at the first failure: login, brand, tonnage, location and
        // year. After that the path splits. If detail exists or mType is not "1", a price and a
        // valid phone number are required, then the agreement box must be ticked. For a type "1"
        // listing with no detail, only the phone is checked, and the supplement dialog supplies
        // the price before publish runs.
        tv_confirm.setOnClickListener {
            // Without the stored login flag, the user is sent to login and nothing is validated.
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                ActivityUtil.start(this, LoginActivity2::class.java, false)
                ToastUtils.showToast(this, "请先登录！")
            } else {
                if (TextUtils.isEmpty(tv_type.text.toString().trim())) {
                    ToastUtils.showShort("请选择叉车品牌")
                } else if (TextUtils.isEmpty(tv_load.text.toString().trim())) {
                    ToastUtils.showShort("请选择叉车吨位")
                } else if (TextUtils.isEmpty(tv_address.text.toString().trim())) {
                    ToastUtils.showShort("请选择所在位置")
                } else if (TextUtils.isEmpty(tv_year.text.toString().trim())) {
                    ToastUtils.showShort("请选择出厂年限")
                } else if (mType != "1" || (mType == "1" && detail != null)) {
                    if (TextUtils.isEmpty(et_price.text.toString().trim())) {
                        ToastUtils.showShort("请输入您的售价")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(et_phone.text.toString().trim())) {
                        ToastUtils.showToast(this, "请输入手机号码")
                    } else {
                        // Global.regexTel decides what counts as a valid phone number; on failure
                        // the user stays on the form.
                        if (!Global.regexTel(et_phone.text.toString().trim())) {
                            ToastUtils.showToast(this, "请确认输入号码格式是否正确")
                        } else {
                            if (mType == "1" && detail == null) {
                                showPublishCarSupplementInfoDialog()
                            } else {
                                if (isAgree) {
                                    publish()
                                } else {
                                    ToastUtils.showShort("请阅读并同意《叉车汇${if (mType == "1") "二手叉" else "新叉"}车直卖交易细则》")
                                }
                            }
                        }
                    }
                } else {
                    // Reached only for mType "1" with no detail, so the price field stays hidden
                    // and unchecked here.
                    if (TextUtils.isEmpty(et_phone.text.toString().trim())) {
                        ToastUtils.showToast(this, "请输入手机号码")
                    } else {
                        if (!Global.regexTel(et_phone.text.toString().trim())) {
                            ToastUtils.showToast(this, "请确认输入号码格式是否正确")
                        } else {
                            if (mType == "1" && detail == null) {
                                showPublishCarSupplementInfoDialog()
                            } else {
                                if (isAgree) {
                                    publish()
                                } else {
                                    ToastUtils.showShort("请阅读并同意《叉车汇${if (mType == "1") "二手叉" else "新叉"}车直卖交易细则》")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * price is given only by the supplement dialog; callers that publish directly leave it null.
     * Fields are gathered on the UI thread, image work and the request run on the global thread
     * pool, and the ProgressDialog is dismissed in each outcome: error, response, or image
     * failure.
     */
    private fun publish(price: String? = null) {
        val params = HashMap<String, String>()
        params["token"] = SpUtils.getInstance().getString("token", "")
        // goods_id is sent only when editing, which is also what switches the toasts between the
        // edit and publish wording.
        if (detail?.goods_id.isNullOrEmpty().not()) {
            params["goods_id"] = detail?.goods_id.orEmpty()
        }
        params["pinpai"] = forkliftId.orEmpty()
        params["cart_type"] = cartType.orEmpty()
        params["dunwei"] = loadId.orEmpty()
        params["province"] = province.orEmpty()
        params["city"] = city.orEmpty()
        params["address"] = tv_address.text.toString()
        params["factorytime"] = factoryTime.orEmpty()
        // mType "2" sends the typed price as money; any other type sends chejia, taken from the
        // dialog price when there is no detail and from the price field otherwise, plus cart_set
        // from detail.
        if (mType == "2") {
            params["money"] = et_price.text.toString()
        } else {
            params["chejia"] = if (detail == null) price.orEmpty() else et_price.text.toString()
            params["cart_set"] = cartSet.orEmpty()
        }
        params["description"] = et_desc.text.toString().trim()
        params["mobile"] = et_phone.text.toString().trim()
        // Cannot be dismissed by touching outside, so the form stays blocked until a callback or
        // the IOException handler closes it.
        val dialog = ProgressDialog(this)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("正在发布..")
        dialog.show()

        // The endpoint depends only on mType: "1" goes to one endpoint and every other value,
        // including null, goes to the other.
        val url = if (mType == "1") "https://www.forkliftmarket.example/index.php/Api/SpecialCart/newpublishCart"
        else "https://www.forkliftmarket.example/index.php/Api/SpecialCart/su_inventory"

        // Off the UI thread because compressAndGenImage reads and writes files; toasts from the
        // image-failure path therefore go through runOnUiThread.
        Global.getGlobalThreadPool().execute {
            try {
                val builder = OkHttpUtils.post().url(url).params(params)
                var gImgFile: String? = null
                var cImgFile: String? = null
                var cztImgFile: String? = null
                var nbImgFile: String? = null
                // Fields in zm_pic, cm_pic, nb_pic, czt_pic order; without detail all four are
                // free, so list order fixes the field.
                val slots = UploadImageBean.newPicturesByField(uploadImageList,
                    listOf(detail?.zm_pic, detail?.cm_pic, detail?.nb_pic, detail?.czt_pic))
                // Slot indices follow the field order given to newPicturesByField, so index 2 is
                // nb_pic and index 3 is czt_pic, even though the variables are declared in a
                // different order.
                gImgFile = slots[0]
                cImgFile = slots[1]
                nbImgFile = slots[2]
                cztImgFile = slots[3]

                // A slot value starting with "http" is an image already on the server and is not
                // re-sent; only local paths are compressed into the cache directory and attached.
                // An empty slot attaches nothing for that field.
                if (!TextUtils.isEmpty(gImgFile)) {
                    if (!gImgFile!!.startsWith("http")) {
                        // Each field writes to its own fixed cache file name, so the four
                        // compressed images do not overwrite one another within one publish.
                        val path = imageFactory.compressAndGenImage(
                            gImgFile,
                            "$cacheDir/zm_pic1.jpg",
                            500,
                            false
                        )
                        builder.addFile("zm_pic", "zm_pic.jpg", File(path))
                    }
                }
                if (!TextUtils.isEmpty(cImgFile)) {
                    if (!cImgFile!!.startsWith("http")) {
                        val path = imageFactory.compressAndGenImage(
                            cImgFile,
                            "$cacheDir/cm_pic1.jpg",
                            500,
                            false
                        )
                        builder.addFile("cm_pic","cm_pic.jpg", File(path))
                    }
                }
                if (!TextUtils.isEmpty(cztImgFile)) {
                    if (!cztImgFile!!.startsWith("http")) {
                        val path = imageFactory.compressAndGenImage(
                            cztImgFile,
                            "$cacheDir/czt_pic1.jpg",
                            500,
                            false
                        )
                        builder.addFile("czt_pic", "czt_pic.jpg", File(path))
                    }
                }

                if (!TextUtils.isEmpty(nbImgFile)) {
                    if (!nbImgFile!!.startsWith("http")) {
                        val path = imageFactory.compressAndGenImage(
                            nbImgFile,
                            "$cacheDir/nb_pic1.jpg",
                            500,
                            false
                        )
                        builder.addFile("nb_pic", "nb_pic.jpg", File(path))
                    }
                }
                // Sends the request; the outcome arrives in onError or onResponse below.
                builder.build().execute(object : StringCallback() {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        dialog.dismiss()
                        if (detail?.goods_id.isNullOrEmpty().not()) {
                            ToastUtils.showShort("修改失败")
                        } else {
                            ToastUtils.showShort("发布失败")
                        }
                    }

                    override fun onResponse(response: String?, id: Int) {
                        dialog.dismiss()
                        MyLog.e("dev", "发布特价车返回$response")
                        try {
                            val backBean = gson.fromJson(response, PublishCarBackBean::class.java)
                            // Status 1 is success: RESULT_OK is set for the caller's 1001 request
                            // before finishing. An edit just closes, while a new listing opens the
                            // success screen and passes mType as cartype.
                            if (backBean.status == 1) {
                                setResult(Activity.RESULT_OK)
                                if (detail?.goods_id.isNullOrEmpty().not()) {
                                    ToastUtils.showShort("修改成功")
                                    finish()
                                } else {
                                    ToastUtils.showShort("发布成功")
                                    val intent = Intent(this@PublishBargainCarNewActivity, PublishSuccessActivity::class.java)
                                    intent.putExtra("cartype", mType)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // Any other status shows the server's msg text and leaves the form
                                // open, so the user can retry.
                                ToastUtils.showShort(backBean.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (detail?.goods_id.isNullOrEmpty().not()) {
                                ToastUtils.showShort("修改失败")
                            } else {
                                ToastUtils.showShort("发布失败")
                            }
                        }
                    }
                })
            }catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    dialog.dismiss()
                    ToastUtils.showShort("图片处理失败")
                }
            }
        }
    }

    /**
     * Used for a type "1" listing with no detail: the dialog returns a price, which publish()
     * sends as chejia, and this path does not check isAgree.
     */
    private fun showPublishCarSupplementInfoDialog() {
        val dialog = PublishCarSupplementInfoDialog(this)
        dialog.setListener(object : PublishCarSupplementInfoDialog.Listener {
            override fun onFinish(price: String?) {
                publish(price)
            }
        })
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Must run before any branch below, because the title, visible rows, statement text and
        // later submit logic all read mType and detail.
        mType = intent.getStringExtra("mType")
        detail = intent.getSerializableExtra("detail") as BargainPriceDetailBean?
        isAIEntry = intent.getBooleanExtra("isAIEntry", false)
        tv_statement.text = "《叉车汇${if (mType == "1") "二手叉" else "新叉"}车直卖交易细则》"
        // Four-column photo grid backed directly by uploadImageList, so changes to the list need
        // notifyDataSetChanged to appear.
        rcy_image.layoutManager = GridLayoutManager(this, 4)
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rcy_image.adapter = uploadImageAdapter
        // tv_add opens the picker and iv_delete removes the photo at that adapter position; both
        // rely on the adapter position matching the list index.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_add) {
                showPhotoDialog()
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // With no detail, type "1" hides the price and agreement rows and shows appraisal, while
        // other types do the opposite; the phone is pre-filled from the saved phonenumber.
        if (detail == null) {
            setPageTitle(if (mType == "1") "发布二手叉车" else "车源发布")
            view_line_price.visibility = if (mType == "1") View.GONE else View.VISIBLE
            ll_price.visibility = if (mType == "1") View.GONE else View.VISIBLE
            et_phone.setText(SpUtils.getInstance().getString("phonenumber", ""))
            ll_statement.visibility = if (mType == "1") View.GONE else View.VISIBLE
            tv_appraise.visibility = if (mType == "1") View.VISIBLE else View.GONE
            tv_confirm.text = "立即发布"
        } else {
            // With detail, price and agreement are always shown. An empty goods_id means
            // publishing a pre-filled new listing, and a non-empty one means editing with the
            // listing's own phone number.
            view_line_price.visibility = View.VISIBLE
            ll_price.visibility = View.VISIBLE
            ll_statement.visibility = View.VISIBLE
            tv_appraise.visibility = View.GONE
            if (detail?.goods_id.isNullOrEmpty()) {
                if (isAIEntry) {
                    // Disabling the rows blocks their click listeners, and removing the compound
                    // drawables hides the picker arrows, so brand, tonnage and year keep the
                    // detail values.
                    ll_type.isEnabled = false
                    tv_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    ll_load.isEnabled = false
                    tv_load.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    ll_year.isEnabled = false
                    tv_year.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                setPageTitle("发布二手叉车")
                et_phone.setText(SpUtils.getInstance().getString("phonenumber", ""))
                tv_confirm.text = "立即发布"
            } else {
                setPageTitle("修改叉车")
                et_phone.setText(detail?.mobile)
                tv_confirm.text = "立即修改"
            }
            detail?.let {
                forkliftId = it.pinpai
                cartType = it.cart_type
                tv_type.text = "${it.pinpai}${it.cart_type}"
                cartSet = it.cart_set
                loadId = it.dunwei
                tv_load.text = "${it.dunwei}吨"
                province = it.province
                city = it.city
                tv_address.text = it.address
                factoryTime = it.factorytime
                tv_year.text = "${it.factorytime}年"
                // money passes through NumberUtils with the factor 10000 before it fills et_price.
                // On edit, the submitted price is read back from et_price, so it goes out in the
                // displayed form.
                et_price.setText(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(it.money), 10000)))
                // Photos are appended in zm, cm, nb, czt order with blanks skipped. If cm_pic is
                // empty, for example, the nb image takes list index 1.
                if (it.zm_pic.isNullOrEmpty().not()) {
                    uploadImageList.add(UploadImageBean(it.zm_pic))
                }
                if (it.cm_pic.isNullOrEmpty().not()) {
                    uploadImageList.add(UploadImageBean(it.cm_pic))
                }
                if (it.nb_pic.isNullOrEmpty().not()) {
                    uploadImageList.add(UploadImageBean(it.nb_pic))
                }
                if (it.czt_pic.isNullOrEmpty().not()) {
                    uploadImageList.add(UploadImageBean(it.czt_pic))
                }
                uploadImageAdapter?.notifyDataSetChanged()
                et_desc.setText(it.description)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes 200 and 1 are accepted as well as RESULT_OK, since the pickers may reply
        // with any of them; any other code ignores the result entirely.
        if (resultCode == Activity.RESULT_OK || resultCode == 200 || resultCode == 1) {
            when (requestCode) {
                1 -> {
                    // Camera capture: the image is read from photoUri rather than from data, so
                    // data may be null here.
                    obtainImageII(photoUri)
                }

                2 -> {
                    obtainImage(data)
                }

                100 -> {
                    // name1 and mProvince are only logged; the stored province is read again from
                    // the same extra.
                    val name1 = data?.getStringExtra("name")
                    val address1 = data?.getStringExtra("address")
                    val mProvince = data?.getStringExtra("mProvince")
                    province = data?.getStringExtra("mProvince")
                    city = data?.getStringExtra("city")
                    tv_address.text = address1
                    MyLog.e("dev", "返回的地址name--" + name1 + " -- address--" + address1 + " mProvince--" + mProvince + " city--" + city)
                }

                1006 -> {
                    // A null yearId still updates the label, which then shows "null年".
                    factoryTime = data?.getStringExtra("yearId")
                    tv_year.text = "${factoryTime}年"
                }

                1007 -> {
                    // 返回品牌
                    forkliftId = data?.getStringExtra("pinpai_name")
                    cartType = data?.getStringExtra("car_type_name")
                    tv_type.text = data?.getStringExtra("pinpai")
                }

                1008 -> {
                    // 返回吨位
                    loadId = data?.getStringExtra("loadId")
                    tv_load.text = "${data?.getStringExtra("loadId")}吨"
                }

                1010 -> {
                    // 评估价格界面返回
                    finish()
                }
            }
        }
    }


    /**
     * The manager is built once and reused, but the listener is set again on each call. Both
     * choices request permission first; the camera or gallery only opens from requestPermission or
     * onRequestPermissionsResult.
     */
    private fun showPhotoDialog() {
        if (popupManager == null) {
            popupManager = PickPhotoDialogManager(this, tv_confirm)
            popupManager?.setTitle("选择图片")
        }
        popupManager?.setListener(object : PickPhotoDialogManager.PickPhotoDialogManagerListener {
            override fun phone() {
                // The explanation dialog appears only while the permission is missing, and the
                // system request then runs in either case; onRequestPermissionsResult dismisses
                // the dialog.
                if (!AppUtils.checkPermission(this@PublishBargainCarNewActivity, cameraAndstorage)) {
                    privacyConfirmDialog = PermissionDialog.newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，叉车汇需要获取相机访问权限。允许后，您可以随时通过手机系统设置对授权进行管理。")
                    privacyConfirmDialog?.showAllowingStateLoss(supportFragmentManager, localClassName)
                }
                requestPermission(cameraAndstorage, requestCodePhoto)
            }

            override fun storage() {
                if (!AppUtils.checkPermission(this@PublishBargainCarNewActivity, storage)) {
                    privacyConfirmDialog = PermissionDialog.newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，叉车汇需要获取储存权限。允许后，您可以随时通过手机系统设置对授权进行管理。")
                    // A tag different from the camera dialog's tag, so the two explanation
                    // fragments do not share one tag.
                    privacyConfirmDialog?.showAllowingStateLoss(supportFragmentManager, "$localClassName" + 1)
                }
                requestPermission(storage, requestCodeStorage)
            }
        })
        popupManager?.show()
    }

    /**
     * 上传图片，拍照和相册
     */
    private fun obtainImage(data: Intent?) {
        val contentResolver = contentResolver
        try {

            // Gallery result: the chosen uri is resolved to a file path through the DATA column.
            // If any step throws, the photo is not added and the error is only printed.
            val uri: Uri? = data?.getData()
            val photo = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            var path: String

            //获取图片路径
            val mCursor =
                managedQuery(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            val index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // The path is read from the first row of the cursor only.
            mCursor.moveToFirst()
            path = mCursor.getString(index)
            val bean = UploadImageBean().apply {
                this.uri = uri
                this.path = path
            }

            uploadImageList.add(bean)

            uploadImageAdapter?.notifyDataSetChanged()
            // The bitmap decoded above is released once the path is stored.
            if (!photo.isRecycled) {
                photo.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 上传图片，拍照和相册
     */
    private fun obtainImageII(uri: Uri) {
        val contentResolver = contentResolver
        try {
            // Same as obtainImage but for the camera uri; only IOException is caught here, so
            // other failures are not handled by this method.
            val photo = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            var path = ""

            //获取图片路径
            val mCursor =
                managedQuery(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            val index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            mCursor.moveToFirst()
            path = mCursor.getString(index)
            val bean = UploadImageBean().apply {
                this.uri = uri
                this.path = path
            }

            uploadImageList.add(bean)
            uploadImageAdapter?.notifyDataSetChanged()
            if (!photo.isRecycled) {
                photo.recycle()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * 获取协议
     */
    private fun getAgreement() {
        // The agreement id depends only on mType: "1" picks one id and every other value picks the
        // other.
        val id = if (mType == "1") "11113" else "49586"
        OkHttpUtils.get().url("https://www.forkliftmarket.example/index.php/Api/index/allagreement?id=" + id)
            .build().execute(object : StringCallback() {
                // Failures are ignored, so nothing happens on tap when the request fails.
                override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {

                }

                override fun onResponse(response: String?, id: Int) {
                    // Unescapes the response before showing it: "&lt;p&gt;" becomes "<p>", and
                    // "&amp;nbsp;" becomes a plain space.
                    val html = response!!.replace("&lt;", "<").replace("&gt;", ">")
                        .replace("&quot;", "\"").replace("&amp;nbsp;", " ")

                    val intent = Intent(this@PublishBargainCarNewActivity, WebActivity::class.java)
                    intent.putExtra("html", html)
                    // The web page title uses the same mType wording as tv_statement.
                    intent.putExtra("title", "叉车汇${if (mType == "1") "二手叉" else "新叉"}车直卖交易细则")
                    startActivity(intent)
                }
            })
    }

    /**
     * Holds the current permission explanation dialog so onRequestPermissionsResult can dismiss
     * it.
     */
    private var privacyConfirmDialog: PermissionDialog? = null
    /**
     * 请求权限方法
     * permissions 要申请的权限
     * code 请求结果code (可理解为id) 申请权限后会在onRequestPermissionsResult中返回对应code用于处理
     */
    fun requestPermission(permissions: Array<String>, code: Int) {
        //判断SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGrantAll(permissions)) {
            //申请权限
            requestPermissions(permissions, code)
        } else {
            // 已授权，执行已授权操作
            if (Arrays.equals(permissions, cameraAndstorage)) {
                // Chooses the action by comparing contents with cameraAndstorage; any other array,
                // including storage, opens the gallery.
                startCammerByReady()
            } else {
                startStorageByReady()
            }
        }
    }

    /**
     * 权限 回调方法
     * requestCode 请求结果code (可理解为id) 申请权限后会在onRequestPermissionsResult中返回对应code用于处理
     * permissions 要申请的权限
     * grantResults 权限授权状态标志位 授权成功返回PackageManager.PERMISSION_GRANTED
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        //先调用父类重写方法
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Whatever the outcome, the explanation dialog shown before the request is closed.
        privacyConfirmDialog?.dismiss()
        when {
            // Granting is checked again through isGrantAll instead of reading grantResults, so the
            // actual current permission state decides the branch.
            requestCode == requestCodePhoto && isGrantAll(cameraAndstorage) -> {
                startCammerByReady()
            }
            requestCode == requestCodeStorage && isGrantAll(storage) -> {
                startStorageByReady()
            }
            // Request code 20001 is accepted silently with no action and no toast.
            requestCode == 20001 -> {

            }
            else -> {
                // Reached for a denied camera or storage request and for any other request code
                // not listed above.
                ToastUtils.showToast(applicationContext, "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！")
            }
        }
    }


    override fun onClick(v: View?, i: Int) {
        // Only the back button is handled here; it closes the screen without setting a result.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }
}
