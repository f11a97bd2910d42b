/*
 * Form for listing a forklift for monthly rent, or for editing a listing when start() passes a
 * detail bean. Choices from several picker activities come back through onActivityResult, keyed by
 * request code, into nullable fields that both the confirm-button checks and publish() read.
 * initData loads the gantry and attachment options from LongParam into lists that are handed to
 * the pickers. Photos are chosen through PickPhotoDialogManager and kept in uploadImageList.
 * publish() sends a multipart post, with sale_id only when editing, and on status 1 sets
 * RESULT_OK, posts a RentCarChangeEvent and closes.
 */
package com.rendador.haoyunwang.activity.home

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.MapSelectActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailGetBasePriceResultActivity
import com.rendador.haoyunwang.adapter.UploadImageCommonAdapter
import com.rendador.haoyunwang.base.Global
import com.rendador.haoyunwang.base.PickPhotoDialogManager
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.CommonSelectBean
import com.rendador.haoyunwang.bean.GantryHeightBean
import com.rendador.haoyunwang.bean.HotRentDetailBean
import com.rendador.haoyunwang.bean.RResult
import com.rendador.haoyunwang.bean.RentCarChangeEvent
import com.rendador.haoyunwang.bean.UploadImageBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import com.zhy.http.okhttp.callback.StringCallback

import java.io.File

import kotlinx.android.synthetic.main.activity_publish_car_rent.*

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * 发布出租叉车（年月租车源）；带 detail 时为修改该车源
 */
class PublishCarRentActivity : BaseActivity() {

    companion object {
        fun start(context: Activity?, detail: HotRentDetailBean.ResultBean? = null) {
            val intent = Intent(context, PublishCarRentActivity::class.java)
            intent.putExtra("detail", detail)
            // The caller gets this page's result under 1001. With a null context the safe call
            // starts nothing, and a null detail puts the page in publish mode.
            context?.startActivityForResult(intent, 1001)
        }
    }

    /** Long/LongParam 里本页用到的列表 */
    private class RentParamBean {
        /**
         * The property names must match the JSON keys of the LongParam data, because the TypeToken
         * in initData parses the reply straight into this class.
         */
        var menjiatype: List<CommonSelectBean>? = null
        var menjia: List<CommonSelectBean>? = null
        var shuju: List<CommonSelectBean>? = null
    }

    private var detail: HotRentDetailBean.ResultBean? = null
    private var uploadImageAdapter: UploadImageCommonAdapter? = null
    /** 选中的图片各存一个缓存文件，编号不重复 */
    private var pickCount = 0
    private val uploadImageList = ArrayList<UploadImageBean>()
    /**
     * Filled by initData and passed to GantryHeightSelectActivity, so it is still empty if the
     * gantry row is tapped before the reply arrives.
     */
    private val gantryHeightList = ArrayList<GantryHeightBean>()
    private val shujuList = ArrayList<CommonSelectBean>()

    /** 吨位、属具、作业环境共用 LoadSelectActivity（请求码都是 1008），记下打开的是哪一个 */
    private var loadType = 0
    private var pinpai: String? = null
    private var cartType: String? = null
    private var dunwei: String? = null
    private var menjia: String? = null
    private var mjHeight: String? = null
    private var shuju: String? = null
    /**
     * Holds the chosen label text itself, such as "冷库", which publish() sends unchanged as is_yt.
     */
    private var isYt: String? = null
    private var province: String? = null
    private var city: String? = null
    private var lat: String? = null
    private var lng: String? = null

    override fun getLayoutRes(): Int = R.layout.activity_publish_car_rent

    override fun initView() {
        // The nullable cast turns a missing extra into null, which selects publish mode below.
        detail = intent.getSerializableExtra("detail") as HotRentDetailBean.ResultBean?
        rcy_image.layoutManager = GridLayoutManager(this, 4)
        uploadImageAdapter = UploadImageCommonAdapter(uploadImageList)
        rcy_image.adapter = uploadImageAdapter
        // The add button opens the photo picker, and the delete icon removes the photo at that
        // adapter position before the whole grid is redrawn.
        uploadImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_add) {
                // The chosen image does not come back here; it is handled in the photo and storage
                // branches of onActivityResult.
                PickPhotoDialogManager.pickOne(this, tv_confirm, "选择图片")
            } else if (view.id == R.id.iv_delete) {
                uploadImageList.removeAt(position)
                uploadImageAdapter?.notifyDataSetChanged()
            }
        }
        // Copied to a local val so Kotlin can smart-cast the mutable property to non-null inside
        // the else branch.
        val d = detail
        if (d == null) {
            setPageTitle("发布出租叉车")
            // A new listing starts with the phone number stored at login, which the user can still
            // edit.
            et_phone.setText(SpUtils.getInstance().getString("phonenumber", ""))
            tv_confirm.text = "立即发布"
        } else {
            setPageTitle("修改出租叉车")
            tv_confirm.text = "立即修改"
            pinpai = d.pinpai
            cartType = d.cart_type
            tv_type.text = "${d.pinpai}-${d.cart_type}"
            dunwei = d.dunwei
            tv_load.text = "${d.dunwei}吨"
            menjia = d.menjia
            mjHeight = d.mj_height
            tv_gantry.text = "${d.menjia} ${d.mj_height}mm"
            shuju = d.shuju
            tv_genus.text = d.shuju
            isYt = d.is_yt
            tv_working.text = d.is_yt
            province = d.province
            city = d.goods_city
            lat = d.lat
            lng = d.lng
            tv_address.text = d.address
            // Strips the unit so only the number is edited. For example, "3000元/月" becomes "3000";
            // "元/月" is removed first and then any remaining "/月".
            et_monthly.setText(d.monthly?.replace("元/月", "")?.replace("/月", ""))
            et_phone.setText(d.mobile)
            et_desc.setText(d.description)
            // 与发布时的图片字段顺序一致：zm、cm、czt、nb
            listOf(d.zm_pic, d.cm_pic, d.czt_pic, d.nb_pic).forEach {
                // Empty picture fields are skipped. For example, a listing with only zm and czt
                // pictures shows two tiles, in that order.
                if (!it.isNullOrEmpty()) uploadImageList.add(UploadImageBean(it))
            }
            uploadImageAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        // 1007 is the code the brand branch of onActivityResult reads.
        tv_type.setOnClickListener { startActivityForResult(Intent(this, PinpaiChooseActviity::class.java), 1007) }
        tv_load.setOnClickListener {
            // loadType has to be set before launching, because all three LoadSelectActivity uses
            // return under the same code 1008.
            loadType = 0
            LoadSelectActivity.start(this)
        }
        tv_gantry.setOnClickListener { GantryHeightSelectActivity.start(this, 1, gantryHeightList) }
        tv_genus.setOnClickListener {
            loadType = 2
            LoadSelectActivity.start(this, 2, shujuList)
        }
        tv_working.setOnClickListener {
            loadType = 3
            // The working-environment options are fixed here, with each id equal to its label.
            LoadSelectActivity.start(this, 3, arrayListOf(CommonSelectBean("普通", "普通"),
                CommonSelectBean("冷库", "冷库"), CommonSelectBean("防爆", "防爆")))
        }
        // The map picker's result is read under code 100 and fills the province, city, coordinates
        // and address.
        tv_address.setOnClickListener { startActivityForResult(Intent(this, MapSelectActivity::class.java), 100) }
        tv_confirm.setOnClickListener {
            // The login check comes first, so a logged-out user is sent to login before any field
            // is validated.
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                ActivityUtil.start(this, LoginActivity2::class.java, false)
                ToastUtils.showToast(this, "请先登录！")
            } else if (pinpai.isNullOrEmpty()) {
                ToastUtils.showShort("请选择叉车品牌")
            } else if (dunwei.isNullOrEmpty()) {
                ToastUtils.showShort("请选择叉车吨位")
            } else if (menjia.isNullOrEmpty()) {
                ToastUtils.showShort("请选择门架高度")
            } else if (shuju.isNullOrEmpty()) {
                ToastUtils.showShort("请选择属具")
            } else if (isYt.isNullOrEmpty()) {
                ToastUtils.showShort("请选择作业环境")
            } else if (TextUtils.isEmpty(tv_address.text.toString().trim())) {
                ToastUtils.showShort("请选择所在位置")
            } else if (TextUtils.isEmpty(et_monthly.text.toString().trim())) {
                ToastUtils.showShort("请输入月租金")
            } else if (TextUtils.isEmpty(et_phone.text.toString().trim())) {
                ToastUtils.showToast(this, "请输入手机号码")
            } else if (!Global.regexTel(et_phone.text.toString().trim())) {
                ToastUtils.showToast(this, "请确认输入号码格式是否正确")
            } else if (uploadImageList.isEmpty()) {
                ToastUtils.showShort("请上传叉车照片")
            } else {
                publish()
            }
        }
    }

    override fun initData() {
        // The anonymous TypeToken subclass keeps the full generic type, so BaseCallBack can parse
        // the reply as BaseDataBean<RentParamBean>.
        val type = object : TypeToken<BaseDataBean<RentParamBean>>() {}.type
        OkHttpUtils.post().url("https://www.carsource.example/index.php/Api/Long/LongParam")
            .params(emptyMap()).build()
            .execute(object : BaseCallBack<RentParamBean>(type) {
                override fun onSuccess(response: BaseDataBean<RentParamBean>?) {
                    // A null response or null data leaves both picker lists empty.
                    val data = response?.data ?: return
                    // 一级为门架类型，二级为门架高度
                    data.menjiatype?.forEach {
                        // Each gantry type gets the whole height list. For example, types A and B
                        // with heights [3000, 4500] give two entries that both offer 3000 and
                        // 4500.
                        gantryHeightList.add(GantryHeightBean().apply {
                            name = it.name
                            mj_height = data.menjia
                        })
                    }
                    data.shuju?.forEach { shujuList.add(CommonSelectBean(it.name, it.name)) }
                    // "无" is appended after the server's attachments, so it is always the last
                    // choice.
                    shujuList.add(CommonSelectBean("无", "无"))
                }

                // Both failure callbacks are empty, so the pickers simply open with empty lists.
                override fun onFiled(response: BaseDataBean<RentParamBean>?) {
                }

                override fun onError(call: Call?, e: Exception?) {
                }
            })
    }

    private fun publish() {
        val params = HashMap<String, String>()
        params["token"] = SpUtils.getInstance().getString("token", "")
        // sale_id is sent only when the detail being edited carries one; a new listing posts
        // without it.
        if (!detail?.sale_id.isNullOrEmpty()) {
            params["sale_id"] = detail?.sale_id.orEmpty()
        }
        // For example, pinpai "A", dunwei "3" and cartType "B" give the name "A3吨B".
        params["name"] = "${pinpai}${dunwei}吨${cartType}"
        params["pinpai"] = pinpai.orEmpty()
        params["cart_type"] = cartType.orEmpty()
        params["dunwei"] = dunwei.orEmpty()
        params["menjia"] = menjia.orEmpty()
        params["mj_height"] = mjHeight.orEmpty()
        params["shuju"] = shuju.orEmpty()
        params["is_yt"] = isYt.orEmpty()
        params["province"] = province.orEmpty()
        params["city"] = city.orEmpty()
        params["address"] = tv_address.text.toString()
        params["lat"] = lat.orEmpty()
        params["lng"] = lng.orEmpty()
        params["monthly"] = et_monthly.text.toString().trim()
        params["mobile"] = et_phone.text.toString().trim()
        params["description"] = et_desc.text.toString().trim()
        // The same condition as the sale_id check above, kept in a val so the callbacks can choose
        // between edit and publish wording.
        val isEdit = !detail?.sale_id.isNullOrEmpty()
        val dialog = ProgressDialog(this)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage("正在发布..")
        dialog.show()
        // 选图时已压缩；已有的 http 图片不重新上传
        val builder = OkHttpUtils.post().url("https://www.carsource.example/index.php/Api/Long/addlease").params(params)
        // Entry i of the list returned below is uploaded under fields[i]. A null entry adds no
        // file part, so that field is left out of the form.
        val fields = arrayOf("zm_pic", "cm_pic", "czt_pic", "nb_pic")
        // 保留的原图占用原字段，新图依次填入空出的字段
        UploadImageBean.newPicturesByField(uploadImageList, listOf(detail?.zm_pic, detail?.cm_pic, detail?.czt_pic, detail?.nb_pic))
            .forEachIndexed { i, path ->
                if (path != null) builder.addFile(fields[i], "${fields[i]}.jpg", File(path))
            }
        builder.build().execute(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                dialog.dismiss()
                ToastUtils.showShort(if (isEdit) "修改失败" else "发布失败")
            }

            override fun onResponse(response: String?, id: Int) {
                dialog.dismiss()
                MyLog.e("dev", "发布出租叉车返回$response")
                // Parsing happens inside the try block, so a reply that is not valid JSON shows
                // the failure toast instead of throwing out of the callback.
                try {
                    val result = JSON.parseObject(response, RResult::class.java)
                    if (result.status == 1) {
                        setResult(Activity.RESULT_OK)
                        // Other screens that subscribe to RentCarChangeEvent are told the listing
                        // changed. RESULT_OK only reaches the activity that started this one.
                        EventBus.getDefault().post(RentCarChangeEvent(true))
                        if (isEdit) {
                            ToastUtils.showShort("修改成功")
                        } else {
                            ToastUtils.showShort("发布成功")
                            // The result page opens only after a new listing is published; an edit
                            // just closes this page.
                            ForkliftDetailGetBasePriceResultActivity.start(this@PublishCarRentActivity, 2)
                        }
                        finish()
                    } else {
                        ToastUtils.showShort(result.msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort(if (isEdit) "修改失败" else "发布失败")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // MapSelectActivity 以 1 返回
        if (resultCode != Activity.RESULT_OK && resultCode != 1) return
        when (requestCode) {
            requestCodePhoto, requestCodeStorage -> {
                // The camera result is read from photoUri, while a gallery pick comes in the
                // returned Intent. A missing uri ends the handling.
                val uri = (if (requestCode == requestCodePhoto) photoUri else data?.data) ?: return
                // The counter is read before it is incremented, so the first pick is saved as
                // "rent_pic0" and the next as "rent_pic1". A null return from savePicked adds no
                // tile.
                PickPhotoDialogManager.savePicked(this, uri, "rent_pic${pickCount++}", 500)?.let {
                    uploadImageList.add(UploadImageBean(it))
                    uploadImageAdapter?.notifyDataSetChanged()
                }
            }
            100 -> {
                province = data?.getStringExtra("mProvince")
                city = data?.getStringExtra("city")
                lat = data?.getStringExtra("latitude")
                lng = data?.getStringExtra("longitude")
                // The confirm-button check reads this label to decide whether a location has been
                // chosen.
                tv_address.text = data?.getStringExtra("address")
            }
            1007 -> {
                // The brand and type names are stored separately for publish(), while the label
                // shows the combined "pinpai" extra.
                pinpai = data?.getStringExtra("pinpai_name")
                cartType = data?.getStringExtra("car_type_name")
                tv_type.text = data?.getStringExtra("pinpai")
            }
            1008 -> {
                // loadType says which row opened the picker; there is no branch for 1, so such a
                // result would be dropped.
                when (loadType) {
                    0 -> {
                        // Tonnage stores the option id, while attachment and working environment
                        // below store the option's display name.
                        dunwei = data?.getStringExtra("loadId")
                        tv_load.text = data?.getStringExtra("loadName")
                    }
                    2 -> {
                        shuju = data?.getStringExtra("loadName")
                        tv_genus.text = shuju
                    }
                    3 -> {
                        isYt = data?.getStringExtra("loadName")
                        tv_working.text = isYt
                    }
                }
            }
            1009 -> {
                menjia = data?.getStringExtra("menjia")
                mjHeight = data?.getStringExtra("mjHeight")
                tv_gantry.text = "$menjia ${mjHeight}mm"
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission result is forwarded so PickPhotoDialogManager can continue the photo pick
        // it started.
        PickPhotoDialogManager.onPermissionsResult(this, requestCode)
    }

    override fun onClick(v: View?, id: Int) {
        when (id) {
            R.id.img_back -> finish()
        }
    }

    override fun refresh() {
    }
}
