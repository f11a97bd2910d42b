/*
 * Drives an editor where the user builds an article from a title and an ordered list of text and
 * image blocks, then publishes it to the server or keeps it locally as a draft. The block list is
 * shared by the adapter, the reorder and delete handlers, the image upload callback and
 * getContent, which drops empty blocks before drafting or publishing. The actionType read at
 * launch decides whether the editor starts with one empty block, loads a stored draft by its
 * createTime, or loads an existing article for editing. An RxJava interval saves a draft every
 * five seconds except in edit mode. It is stopped in onPause, before publishing and on destroy,
 * and is restarted in onRestart only when isEntryDraftList has been set.
 */
package com.rendador.haoyunwang.activity.industry_information

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.invoice.PermissionDialog
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.activity.newforklift.ForkliftDetailGetBasePriceResultActivity
import com.rendador.haoyunwang.adapter.IndustryInformationEditAdapter
import com.rendador.haoyunwang.base.Global
import com.rendador.haoyunwang.base.PickPhotoDialogManager
import com.rendador.haoyunwang.bean.ArticlePublishEvent
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.IndustryInformationContentEntity
import com.rendador.haoyunwang.bean.IndustryInformationDraftEntity
import com.rendador.haoyunwang.bean.IndustryInformationEntity
import com.rendador.haoyunwang.bean.PublishCarBackBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.AppUtils
import com.rendador.haoyunwang.utils.ImageFactory
import com.rendador.haoyunwang.utils.JsonUtils
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.SpEntityUtil
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.TimeUtil
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import com.zhy.http.okhttp.callback.StringCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_industry_information_publish.*
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * 行业资讯 -> 发布
 */
class IndustryInformationPublishActivity : BaseActivity() {

    /**
     * Set only in edit mode from the passed article, and sent as article_id so the server receives
     * the id of the article being changed.
     */
    private var articleId: String? = null
    /**
     * Key of this editor's draft in the stored list: saveDraft removes the entry with an equal
     * createTime before inserting the current one, so repeated autosaves in one session replace a
     * single draft instead of piling up copies.
     */
    private var createTime: Long = 0

    /**
     * 模组列表
     */
    var textAndImageList: java.util.ArrayList<IndustryInformationContentEntity> = java.util.ArrayList()
    /**
     * Built in initView over the same list instance, so changing textAndImageList and then calling
     * notifyDataSetChanged is what refreshes the screen.
     */
    var textAndImageAdapter: IndustryInformationEditAdapter? = null

    private lateinit var imageFactory: ImageFactory

    /**
     * Overwritten in initView from the intent. A missing extra becomes "0", which matches none of
     * the branches there, so the editor then starts with no blocks and createTime stays 0.
     */
    private var actionType = "1" // 1发布，2草稿发布，3修改
    //入口-草稿箱返回
    private var isEntryDraftList = false

    override fun getLayoutRes(): Int {
        return R.layout.activity_industry_information_publish
    }

    override fun initData() {
        imageFactory = ImageFactory()

        // setTimeDown returns at once when actionType is "3", so edit mode never autosaves.
        setTimeDown()
    }

    override fun initListener() {
        ll_add_img.setOnClickListener {
            // The picked image is not added here; uploadImage appends it as an IMAGE block once
            // the server returns its URL.
            showPhotoDialog()
        }
        ll_add_text.setOnClickListener {
            // Appends an empty text block and scrolls to the last index so the new row is visible,
            // e.g. with 3 blocks the list grows to 4 and scrolls to position 3.
            val entity = IndustryInformationContentEntity()
            entity.type = "TEXT"
            textAndImageList.add(entity)
            textAndImageAdapter?.notifyDataSetChanged()
            rcy_edit.scrollToPosition(textAndImageList.size - 1)
        }
        ll_draft.setOnClickListener {
            // onPause stops autosave when the draft list opens; this flag lets onRestart start it
            // again on return.
            isEntryDraftList = true

            IndustryInformationDraftListActivity.start(this@IndustryInformationPublishActivity)
        }
        tv_publish.setOnClickListener {
            // Without a login the user is sent to the login screen and nothing is published.
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                ActivityUtil.start(this@IndustryInformationPublishActivity, LoginActivity2::class.java, false)
                ToastUtils.showToast(this@IndustryInformationPublishActivity, "请先登录！")
            } else {
                // The title is trimmed, so a title of only spaces is rejected; content is checked
                // through getContent, so blocks with empty content do not count.
                if (et_title.text.trim().isEmpty()) {
                    ToastUtils.showShort("请输入标题")
                    return@setOnClickListener
                }
                if (getContent().isEmpty()) {
                    ToastUtils.showShort("请输入内容")
                    return@setOnClickListener
                }
                // Autosave is stopped before the request so no tick writes a draft while
                // publishing; after success saveDraft(false) deletes the draft.
                timer?.dispose()
                timer = null
                publish()
            }
        }
    }

    override fun initView() {
        setPageTitle("发布动态")
        actionType = intent.getStringExtra("actionType") ?: "0"
        // apply attaches the new adapter to the RecyclerView before it is stored in the field.
        textAndImageAdapter = IndustryInformationEditAdapter(textAndImageList).apply {
            rcy_edit.adapter = this
        }
        rcy_edit.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        //RecycleView -> item -> 关联View的点击
        textAndImageAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_delete_storeProductTextAndImageItem -> {
                    // Removes the block at the clicked adapter position; the list and adapter
                    // share one instance, so the position indexes the same element.
                    textAndImageList.removeAt(position)
                    textAndImageAdapter?.notifyDataSetChanged()
                }
                R.id.tv_move_down_storeProductTextAndImageItem -> {
                    // Moves a block one step down by removing it and reinserting at position + 1;
                    // the last block is left alone. E.g. [A, B, C] at position 0 becomes [B, A,
                    // C].
                    if (position < textAndImageList.size - 1) {
                        val entity = textAndImageList[position]
                        textAndImageList.removeAt(position)
                        textAndImageList.add(position + 1, entity)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }
                }
                R.id.tv_move_top_storeProductTextAndImageItem -> {
                    // Moves a block to the front; e.g. [A, B, C] at position 2 becomes [C, A, B].
                    // Position 0 is ignored.
                    if (position > 0) {
                        val entity = textAndImageList[position]
                        textAndImageList.removeAt(position)
                        textAndImageList.add(0, entity)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }
                }
                R.id.tv_move_up_storeProductTextAndImageItem -> {
                    // Moves a block one step up; e.g. [A, B, C] at position 2 becomes [A, C, B].
                    if (position > 0) {
                        val entity = textAndImageList[position]
                        textAndImageList.removeAt(position)
                        textAndImageList.add(position - 1, entity)
                        textAndImageAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        if (actionType == "1") {
            //发布
            tv_publish.text = "发布"
            // A fresh timestamp gives the new article its own draft key.
            createTime = System.currentTimeMillis()

            val entity = IndustryInformationContentEntity()
            entity.type = "TEXT"
            textAndImageList.add(entity)
            textAndImageAdapter?.notifyDataSetChanged()
        } else if (actionType == "2") {
            //发布草稿
            tv_publish.text = "发布"
            // Reusing the draft's createTime lets copyDraftData find it and makes autosave replace
            // that draft rather than add a second one.
            createTime = intent.getLongExtra("createTime", 0)

            copyDraftData()
        } else if (actionType == "3") {
            //修改
            tv_publish.text = "修改"

            // Edit mode restores the title and the blocks from the article's JSON content; with
            // empty content the block list stays empty.
            val detailEntity = intent.getSerializableExtra("detailEntity") as IndustryInformationEntity?
            detailEntity?.let {
                articleId = it.article_id
                et_title.setText(it.title)
                if (it.content.isNullOrEmpty()) return@let

                // Parses the same JSON that publish writes with Gson from getContent.
                val list = JsonUtils.parseList(it.content, IndustryInformationContentEntity::class.java)
                textAndImageList.clear()
                list?.let { it1 ->
                    textAndImageList.addAll(it1)
                }
                textAndImageAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 保存草稿
     */
    private fun saveDraft(isAdd: Boolean = true) {
        // Removes only the first stored draft whose createTime matches and writes the list back;
        // with isAdd the current state is then inserted again, without it the draft is just
        // deleted, as after a successful publish.
        val industryInformationDraftList = SpEntityUtil.getIndustryInformationDraftList()
        if (!industryInformationDraftList.isNullOrEmpty()) {
            for (i in industryInformationDraftList.indices) {
                if (industryInformationDraftList[i].createTime == createTime) {
                    industryInformationDraftList.removeAt(i)
                    break
                }
            }
            SpEntityUtil.setIndustryInformationDraftList(industryInformationDraftList)
        }
        if (isAdd) {
            setDraftData()

                // Repeats setDraftData's check so the "saved at" toast appears only when a draft
                // was actually written.
                if (et_title.text.isNullOrEmpty() || getContent().isEmpty()) return
                ToastUtils.setCustomToast("保存于${TimeUtil.getHourMinute()}")
        }
    }

    private fun setDraftData() {
        // An editor with an empty title or no non-empty block writes no draft at all.
        if (et_title.text.isNullOrEmpty() || getContent().isEmpty()) return
        val entity = IndustryInformationDraftEntity()
        entity.createTime = createTime
        entity.title = et_title.text.toString()
        entity.dataList = getContent()
        val entityList = SpEntityUtil.getIndustryInformationDraftList()
        // Inserted at index 0 so the most recently saved draft comes first in the stored list.
        entityList.add(0, entity)
        SpEntityUtil.setIndustryInformationDraftList(entityList)
    }

    /**
     * 复制草稿内容 (发布草稿)
     */
    private fun copyDraftData() {
        // Finds the draft by its createTime; when none matches, the editor is left empty.
        val entity = SpEntityUtil.getIndustryInformationDraftList().find { it.createTime == createTime }
        entity?.let {
            et_title.setText(it.title)
            textAndImageList.clear()
            val dataList = it.dataList
            if (dataList != null) {
                textAndImageList.addAll(dataList)
            }
            textAndImageAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * 每隔5秒自动保存
     */
    private var timer: Disposable? = null

    private fun setTimeDown() {
        if (actionType == "3") return
        // First tick after 5 seconds, then every 5 seconds; the tick runs on the main thread
        // because saveDraft reads the title view and the block list.
        timer = Observable.interval(5, 5, TimeUnit.SECONDS)
                .take(Integer.MAX_VALUE.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong ->
                    Log.e("###=>", aLong.toString())
                    saveDraft()
                }
    }

    /**
     * @return 获取Viewlist
     */
    private fun getContent(): ArrayList<IndustryInformationContentEntity> {
        // Keeps TEXT and IMAGE blocks whose content is non-empty, in their current order, in a new
        // list holding the same entity objects. E.g. [TEXT "", IMAGE url, TEXT "hi"] gives [IMAGE
        // url, TEXT "hi"].
        val allLList = ArrayList<IndustryInformationContentEntity>()
        for (entity in textAndImageList) {
            if (entity.type == "TEXT" && !entity.content.isNullOrEmpty()) {
                allLList.add(entity)
            } else if (entity.type == "IMAGE" && !entity.content.isNullOrEmpty()) {
                allLList.add(entity)
            }
        }
        return allLList
    }

    override fun onClick(v: View?, id: Int) {
        when (v?.id) {
            // Back button closes the editor; the draft stays stored as last autosaved.
            R.id.iv_back -> finish()
        }
    }

    /**
     * Resolves a gallery result URI to a file path through the MediaStore DATA column. Returns
     * null when the cursor is missing, the column is absent, there are no rows, or an IOException
     * is thrown.
     */
    private fun obtainImage(data: Intent?): String? {
        val contentResolver = contentResolver
        try {
            val originalUri = data?.data        //获得图片的uri
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, originalUri)//显得到bitmap图片

            // 这里开始的第二部分，获取图片的路径：
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            //好像是android多媒体数据库的封装接口，具体的看Android文档
            val cursor = managedQuery(originalUri, proj, null, null, null) ?: return null
            //按我个人理解 这个是获得用户选择的图片的索引值
            val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (column_index == -1 || !cursor.moveToFirst()) return null
            //将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst()
            //最后根据索引值获取图片路径
            val path = cursor.getString(column_index)
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return path
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Same lookup for the camera URI, but the column is fetched with getColumnIndexOrThrow, and
     * only IOException is caught here.
     */
    private fun obtainImageII(uri: Uri): String? {
        val contentResolver = contentResolver
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)//显得到bitmap图片

            // 这里开始的第二部分，获取图片的路径：
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            //好像是android多媒体数据库的封装接口，具体的看Android文档
            val cursor = managedQuery(uri, proj, null, null, null)
            //按我个人理解 这个是获得用户选择的图片的索引值
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            //将光标移至开头 ，这个很重要，不小心很容易引起越界
            cursor.moveToFirst()
            //最后根据索引值获取图片路径
            val path = cursor.getString(column_index)
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            return path
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Created once on first use and then reused; the listener is set again on every
     * showPhotoDialog call.
     */
    private var popupManager: PickPhotoDialogManager? = null

    private var privacyConfirmDialog: PermissionDialog? = null

    /**
     * 显示选择打开相机还是图库对话框然后进行打开操作
     */
    private fun showPhotoDialog() {
        if (popupManager == null) {
            popupManager = PickPhotoDialogManager(this@IndustryInformationPublishActivity, ll_add_img)
            popupManager?.setTitle("选择图片")
        }
        popupManager?.setListener(object : PickPhotoDialogManager.PickPhotoDialogManagerListener {
            override fun phone() {        //照相
                // The explanation dialog appears only when the permissions are missing; the
                // request goes out either way and onRequestPermissionsResult dismisses the dialog.
                if (!AppUtils.checkPermission(this@IndustryInformationPublishActivity, cameraAndstorage)) {
                    privacyConfirmDialog = PermissionDialog
                            .newInstance("相机访问权限说明", "为确保您能使用摄像头拍照上传相片，示例应用需要获取相机访问权限。" +
                                    "允许后，您可以随时通过手机系统设置对授权进行管理。")
                    privacyConfirmDialog?.showAllowingStateLoss(supportFragmentManager, localClassName)
                }
                requestPermission(cameraAndstorage, this@IndustryInformationPublishActivity.requestCodePhoto)
            }

            override fun storage() {        //相册选择
                if (!AppUtils.checkPermission(this@IndustryInformationPublishActivity, storage)) {
                    privacyConfirmDialog = PermissionDialog
                            .newInstance("获取储存权限说明", "为确保您能从相片中选择本地图片，示例应用需要获取储存权限。" +
                                    "允许后，您可以随时通过手机系统设置对授权进行管理。")
                    // The tag differs from the camera dialog's tag so the two fragments are told
                    // apart.
                    privacyConfirmDialog?.showAllowingStateLoss(supportFragmentManager, localClassName + "1")
                }
                requestPermission(storage, this@IndustryInformationPublishActivity.requestCodeStorage)
            }
        })

        popupManager?.show()
    }

    /**
     * 动态权限申请
     */
    fun requestPermission(permissions: Array<String>, code: Int) {
        // Below Android M, or when every permission is already granted, the action starts at once;
        // otherwise the result arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isGrantAll(permissions)) {
                requestPermissions(permissions, code)
                return
            }
        }
        // Compares array contents; any array other than cameraAndstorage is treated as the gallery
        // case.
        if (Arrays.equals(permissions, cameraAndstorage)) {
            startCammerByReady()
        } else {
            startStorageByReady()
        }
    }

    /**
     * @param b 上传图片
     */
    private fun uploadImage(b: File) {
        // The progress dialog is shown before the background task starts and is dismissed in both
        // callbacks.
        val c = ProgressDialog(this@IndustryInformationPublishActivity)
        c.setCanceledOnTouchOutside(false)
        c.setMessage("正在上传..")
        c.show()
        Global.getGlobalThreadPool().execute {
            try {
                OkHttpUtils.post().url("https://api.example/index.php/Api/Driver/uploadimg")
                        .addFile("img", b.name, b)    //文件上传
                        .build().execute(object : StringCallback() {
                            override fun onError(call: Call, e: Exception, id: Int) {
                                c.dismiss()
                                ToastUtils.showShort("上传失败")
                            }

                            override fun onResponse(response: String, id: Int) {
                                c.dismiss()
                                MyLog.e("dev", "上传图片返回$response")
                                // Only status 1 with a non-empty img URL adds an IMAGE block at
                                // the end of the list; any other reply just closes the dialog
                                // without a message.
                                val jsonObject = JSON.parseObject(response)
                                val status = jsonObject.getIntValue("status")
                                if (status == 1) {
                                    val imgUrl = jsonObject.getString("img")
                                    if (!imgUrl.isNullOrEmpty()) {
                                        val entity = IndustryInformationContentEntity()
                                        entity.type = "IMAGE"
                                        entity.content = imgUrl
                                        textAndImageList.add(entity)
                                        textAndImageAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        })
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 发布
     */
    private fun publish() {
        val params = java.util.HashMap<String, String>()

        val token = SpUtils.getInstance().getString("token", "")
        // The token is read from shared preferences; an absent one is sent as an empty string.
        params["token"] = token
        if (actionType == "3") {
            // Sent only in edit mode; a null id becomes an empty string.
            params["article_id"] = articleId ?: ""
        }
        params["title"] = et_title.text.toString()
        // The server receives the filtered block list as JSON, so empty blocks never reach it.
        val content: String = Gson().toJson(getContent())
        params["content"] = content
        // The first image block's URL becomes the thumbnail; with no image the thumb field is
        // omitted. getContent is rebuilt for each call, but nothing changes between the calls, so
        // the index matches.
        val indexOf = getContent().indexOfFirst { it.type == "IMAGE" }
        if (indexOf != -1) {
            params["thumb"] = "${getContent()[indexOf].content}"
        }
        // Type token passed to BaseCallBack so the reply is parsed into BaseDataBean of
        // PublishCarBackBean.
        val type: Type = object : TypeToken<BaseDataBean<PublishCarBackBean>>() {}.type
        OkHttpUtils.post()
                .url("https://api.example/index.php/Api/Driver/addarticle")
                .params(params)
                .build()
                .execute(object : BaseCallBack<PublishCarBackBean>(type, this, true) {

                    // Network errors and server replies routed to onFiled show the same failure
                    // toast; the editor content is kept.
                    override fun onError(call: Call, e: Exception) {
                        ToastUtils.showShort("发布失败")
                    }

                    override fun onFiled(response: BaseDataBean<PublishCarBackBean>?) {
                        ToastUtils.showShort("发布失败")
                    }

                    override fun onSuccess(response: BaseDataBean<PublishCarBackBean>?) {
                        // Posts an ArticlePublishEvent on EventBus after every successful request,
                        // in edit and publish mode alike.
                        EventBus.getDefault().post(ArticlePublishEvent(true))
                        if (actionType == "3") {
                            ToastUtils.showShort("修改成功")
                            finish()
                        } else {
                            ToastUtils.showShort("发布成功")
                            // Deletes this article's draft, clears the flag so onRestart does not
                            // restart autosave, then opens the next screen with the argument 1.
                            saveDraft(false)
                            isEntryDraftList = false
                            ForkliftDetailGetBasePriceResultActivity.start(this@IndustryInformationPublishActivity, 1)
                        }
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results count only with RESULT_OK (-1), 200 or 1; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK || resultCode == 200 || resultCode == 1) {
            when (requestCode) {
                1010 -> {
                    // Request 1010 closes the editor.
                    finish()
                }
                1 -> {        //照相
                    // Sets the flag onRestart checks, so autosave is started again.
                    isEntryDraftList = true

                    val path = obtainImageII(photoUri)
                    if (path.isNullOrEmpty()) return
                    // Compresses into a fixed cache file, so each new photo overwrites the
                    // previous one before upload.
                    val newPath = imageFactory.compressAndGenImage(path, cacheDir.toString() + "/image.jpg", 300, false)
                    uploadImage(File(newPath))
                }
                2 -> {    //相册选择
                    // Sets the flag onRestart checks, so autosave is started again.
                    isEntryDraftList = true

                    val path = obtainImage(data)
                    if (path.isNullOrEmpty()) return
                    // 拿到图片之后，如果要上传，要先压缩，所以我们写个了压缩方法
                    val newPath = imageFactory.compressAndGenImage(path, cacheDir.toString() + "/imag.jpg", 500, false)
                    // Gallery images go to a different cache file with a different size argument
                    // than camera photos.
                    uploadImage(File(newPath))
                }
                1001 -> {        //预览，删除草稿
                    // Result from the draft screen: isClear resets the editor to one empty text
                    // block with a new createTime and restarts autosave; otherwise the editor
                    // closes.
                    val isClear = data?.getBooleanExtra("isClear", false) == true
                    if (isClear) {
                        et_title.setText(null)
                        textAndImageList.clear()
                        val entity = IndustryInformationContentEntity()
                        entity.type = "TEXT"
                        textAndImageList.add(entity)

                        textAndImageAdapter?.notifyDataSetChanged()

                        // A new key makes the next autosave create a new draft instead of
                        // overwriting the cleared one.
                        createTime = System.currentTimeMillis()
                        setTimeDown()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun refresh() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Closes the explanation dialog whatever the outcome.
        privacyConfirmDialog?.dismiss()
        // Grants are checked again with isGrantAll, not from grantResults; request code 20001 is
        // left out of the denial toast.
        if (requestCode == requestCodePhoto && isGrantAll(cameraAndstorage)) {//已经成功授权
            startCammerByReady()
        } else if (requestCode == requestCodeStorage && isGrantAll(storage)) {
            startStorageByReady()
        } else if (requestCode != 20001) {
            ToastUtils.showToast(applicationContext, "您禁止授予必要权限，请在权限设置里打开才能正常使用该功能！")
        }
    }

    override fun onDestroy() {
        // Disposing ends the interval so no tick reaches the destroyed views.
        timer?.dispose()
        timer = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Autosave stops whenever the screen leaves the foreground; onRestart starts it again only
        // when isEntryDraftList is set.
        timer?.dispose()
        timer = null
    }

    override fun onRestart() {
        super.onRestart()
        // The flag is cleared after use, so a later return without it does not restart autosave.
        if (isEntryDraftList) {
            setTimeDown()
            isEntryDraftList = false
        }
    }

    companion object {
        /**
         * actionType "1" opens an empty editor, "2" opens the draft matching createTime, "3" edits
         * detailEntity; createTime matters only for "2" and detailEntity only for "3".
         */
        fun start(context: Activity?, actionType: String?, createTime: Long? = 0, detailEntity: IndustryInformationEntity? = null) {
            val intent = Intent(context, IndustryInformationPublishActivity::class.java).apply {
                putExtra("actionType", actionType)
                putExtra("createTime", createTime)
                putExtra("detailEntity", detailEntity)
            }
            context?.startActivity(intent)
        }
    }
}
