/*
 * Shows one industry article with its paged comment list and lets a logged-in user comment, reply,
 * like, share and, in edit mode, modify or delete it. initData posts the current page number and
 * article id; a page-1 response rebinds the header and clears the list, and later pages append,
 * with page advanced after every success. Like, comment and refresh actions reset page to 1 and
 * call initData again, so the whole screen reloads from the first page. parentId and equalId hold
 * the reply target set by the tap handlers and read by saveEvaluate. An ArticlePublishEvent with
 * isRefresh set also reloads from page 1.
 */
package com.rendador.haoyunwang.activity.industry_information

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.adapter.IndustryInformationDetailAdapter
import com.rendador.haoyunwang.adapter.IndustryInformationInfoAdapter
import com.rendador.haoyunwang.base.ShareManger
import com.rendador.haoyunwang.bean.ArticlePublishEvent
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.IndustryInformationContentEntity
import com.rendador.haoyunwang.bean.IndustryInformationDetailCommentEntity
import com.rendador.haoyunwang.bean.IndustryInformationDetailEntity
import com.rendador.haoyunwang.bean.IndustryInformationEntity
import com.rendador.haoyunwang.bean.RResult
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.JsonUtils
import com.rendador.haoyunwang.utils.SearchInfoUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.ShowDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.android.synthetic.main.activity_industry_information_detail.*
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Screen for one article plus its comment thread; header views are created in getHeadView and
 * filled by initData.
 */
class IndustryInformationDetailActivity:BaseActivity() {

    /**
     * Next page to request; initData increments it after each success, and every full reload sets
     * it back to 1 first.
     */
    var page = 1
    var articleId: String? = null
    var articleEntity: IndustryInformationEntity? = null
    /**
     * Mutated in place and shared with the adapter below, so changes appear after
     * notifyDataSetChanged; swapping in a new list would leave the adapter showing the old one.
     */
    val dataList = arrayListOf<IndustryInformationDetailCommentEntity>()
    val industryInformationDetailAdapter = IndustryInformationDetailAdapter(dataList)
    /**
     * Holds the article's content blocks parsed from JSON; share also reads its first block of
     * type TEXT.
     */
    val infoAdapter = IndustryInformationInfoAdapter(null)
    /**
     * These lateinit header views are assigned in getHeadView, and initData's page-1 branch writes
     * to them, so reaching that branch first throws UninitializedPropertyAccessException.
     */
    lateinit var tvArticleTitle:TextView
    lateinit var tvArticleInfo:TextView
    lateinit var ivUserAvatar:RoundedImageView
    lateinit var llNoData:LinearLayout
    /**
     * Reply target: both null means a comment on the article, only parentId means a reply to a
     * top-level comment, and both set means a reply to a reply; saveEvaluate sends null as an
     * empty string.
     */
    var parentId: String? = null
    var equalId: String? = null
    /**
     * Read from the launching intent and decides whether the edit/delete bar or the normal bar is
     * shown.
     */
    private var isCanEdit: Boolean = false



    /**
     * A null id sends an empty id, which the article like button uses; comment and reply likes
     * pass their own id. Token falls back to "-1" when absent, and errors and failed responses are
     * ignored.
     */
    private fun addLike(id: String?) {
        val map: HashMap<String, String> = HashMap()
        val token: String = SpUtils.getInstance().getString("token", "-1")
        map["token"] = token
        map["article_id"] = articleId ?: ""
        map["id"] = id ?: ""

        OkHttpUtils.post().url("https://www.freight.example/index.php/Api/Driver/editagree").params(map)
            .build()
            .execute(
                object :
                    BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>?>() {}.type) {


                    override fun onSuccess(response: BaseDataBean<Any>?) {
                        // Reloading from page 1 rebinds the header, so the like count and icon
                        // reflect the new state along with the comment list.
                        page = 1
                        initData()

                    }


                    override fun onError(call: Call?, e: java.lang.Exception?) {
                    }

                    override fun onFiled(response: BaseDataBean<Any>?) {

                    }

                })
    }

    /**
     * Asks for confirmation first; the request is only sent from the dialog's positive button.
     */
    private fun deleteArticle() {
        ShowDialog(R.layout.dialog_delete_car).show6(
            this, "删除后此动态所有数据将无法找回，",
            object : ShowDialog.OnBottomClickListener {
                override fun positive() {
                    val params =  hashMapOf<String, String>()
                    params["token"] = SpUtils.getInstance().getString("token", "")
                    params["article_id"] = articleId ?: ""
                    OkHttpUtils.post().url("https://www.freight.example/index.php/Api/User/delarticle")
                        .params(params).build()
                        .execute(object : StringCallback() {
                            override fun onError(call: Call, e: Exception, id: Int) {
                                ToastUtils.showShort("网络异常")
                            }

                            override fun onResponse(response: String, id: Int) {
                                try {
                                    val resultJo: RResult =
                                        JSON.parseObject(response, RResult::class.java)
                                    // Status 1 means deleted: listeners are told to refresh
                                    // through EventBus and the screen closes; any other status
                                    // just shows the server message.
                                    if (resultJo.status == 1) {
                                        ToastUtils.showShort(resultJo.msg)
                                        EventBus.getDefault().post(ArticlePublishEvent(true))
                                        finish()
                                    } else {
                                        ToastUtils.showShort(resultJo.msg)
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

    /**
     * Picks the share image: with no thumb the bundled app logo is decoded, otherwise Glide loads
     * the thumb asynchronously and share runs only from onResourceReady.
     */
    private fun downloadShareImg() {
        if (articleEntity?.thumb.isNullOrEmpty()) {
            val bitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.applogo1
            )
            // decodeResource can return null, in which case nothing is shared.
            bitmap?.let {
                share(bitmap)
            }
        } else {
            Glide.with(this).asBitmap()
                .load(articleEntity?.thumb)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        share(resource)
                    }
                })
        }
    }

    /**
     * Builds the list header holding title, author info, avatar, the no-comments placeholder and a
     * nested RecyclerView for content blocks, binding the lateinit fields along the way.
     */
    private fun getHeadView(): View {
        val headView = layoutInflater.inflate(R.layout.layout_industry_information_detail_hv, null)
        tvArticleTitle = headView.findViewById(R.id.tv_article_title)
        tvArticleInfo = headView.findViewById(R.id.tv_article_info)
        ivUserAvatar = headView.findViewById(R.id.iv_user_avatar)
        llNoData = headView.findViewById(R.id.ll_no_data)
        val rcyArticle = headView.findViewById<RecyclerView>(R.id.rcy_article)

        rcyArticle.layoutManager = LinearLayoutManager(this)
        rcyArticle.adapter = infoAdapter

        return headView
    }

    private fun saveEvaluate() {
        val map: java.util.HashMap<String, String> = java.util.HashMap()
        val token: String = SpUtils.getInstance().getString("token", "-1")
        map["token"] = token
        map["article_id"] = articleId ?: ""
        map["parent_id"] = parentId ?: ""
        map["equal_id"] = equalId ?: ""

        // Reply text is taken as typed; tv_publish has already rejected an empty field before this
        // runs.
        map["content"] = et_reply.text.toString()

        OkHttpUtils.post().url("https://www.freight.example/index.php/Api/Driver/addevaluate").params(map)
            .build()
            .execute(
                object :
                    BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>?>() {}.type) {


                    // Success reloads from page 1 so the new comment and updated counts appear.
                    override fun onSuccess(response: BaseDataBean<Any>?) {
                        page = 1
                        initData()

                    }


                    override fun onError(call: Call?, e: java.lang.Exception?) {
                    }

                    override fun onFiled(response: BaseDataBean<Any>?) {

                    }

                })
    }

    /**
     * Share title is "title - nickname", for example "Freight news - Li" for those values; a null
     * articleEntity yields "null - null" through string templates. Description is the first TEXT
     * block's content or empty, and the link embeds articleId.
     */
    private fun share(bitmap: Bitmap?) {
        ShareManger(this@IndustryInformationDetailActivity).ShareWebBitmap(
            bitmap,
            "${articleEntity?.title} - ${articleEntity?.nickname}",
            infoAdapter.data.firstOrNull { it.type == "TEXT" }?.content ?: "",
            "http://m.freight.example/index.php/Home/Driver/articleinfo/article_id/" + articleId + ".html"
        )
    }

    /**
     * Fetches one page of the article detail and comments; the header is only touched when page is
     * 1.
     */
    override fun initData() {

        val map: java.util.HashMap<String, String> = java.util.HashMap()
        val token: String = SpUtils.getInstance().getString("token", "")
        map["token"] = token
        map["page"] = page.toString()
        // String concatenation turns a null articleId into the text "null" rather than an empty
        // value.
        map["article_id"] = articleId + ""
        val type = object : TypeToken<BaseDataBean<IndustryInformationDetailEntity>>() {}.type
        OkHttpUtils.post()
            .url("https://www.freight.example/index.php/Api/Driver/articleinfo")
            .params(map).build()
            .execute(object : BaseCallBack<IndustryInformationDetailEntity>(type, this, page == 1) {
                override fun onError(call: Call, e: Exception) {
                    // Both are stopped in every outcome, since the same call serves
                    // pull-to-refresh and load-more.
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                }

                override fun onFiled(response: BaseDataBean<IndustryInformationDetailEntity>?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                }

                override fun onSuccess(response: BaseDataBean<IndustryInformationDetailEntity>?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    if (page == 1) {
                        articleEntity = response?.result?.article
                        tvArticleTitle.text = articleEntity?.title
                        Glide.with(this@IndustryInformationDetailActivity)
                            .load(articleEntity?.head_pic)
                            .into(ivUserAvatar)
                        tvArticleInfo.text = "${articleEntity?.nickname}     ${articleEntity?.add_time}"

                        val evaluate = response?.result?.evaluate
                        // The empty placeholder is decided from the first page only; later empty
                        // pages leave it as is.
                        llNoData.visibility = if (evaluate.isNullOrEmpty()) View.VISIBLE else View.GONE

                        val content = articleEntity?.content
                        // Content is a JSON string of blocks; when it is empty the adapter keeps
                        // whatever blocks it already had.
                        if (!content.isNullOrEmpty()) {
                            val list = JsonUtils.parseList(content, IndustryInformationContentEntity::class.java)
                            infoAdapter.setNewData(list)
                        }

                        findViewById<TextView>(R.id.tv_all_like_count).text = articleEntity?.agree_count
                        findViewById<TextView>(R.id.tv_all_comment_count).text = articleEntity?.evaluate_count
                        // type "1" selects the pressed like icon; any other value, including null,
                        // shows the normal one.
                        if(articleEntity?.type == "1"){
                            findViewById<ImageView>(R.id.iv_all_like_count)
                                .setImageResource(R.drawable.ic_like_press_flag)
                        }else{
                            findViewById<ImageView>(R.id.iv_all_like_count)
                                .setImageResource(R.drawable.ic_like_normal_flag)
                        }


                        // Clearing after the header is bound and before appending makes a refresh
                        // replace the list instead of duplicating it.
                        dataList.clear()
                    }

                    response?.result?.evaluate?.let {
                        // Only the first two replies of each comment start visible: index 0 and 1
                        // get true, index 2 onward false, until tv_reply_count expands them.
                        it.forEach { evaluateEntity   ->
                            evaluateEntity.replies?.forEachIndexed { index, commentRepliesEntity ->
                                commentRepliesEntity.isShow = index < 2
                            }
                        }
                        dataList.addAll(it)
                    }
                    // Advanced even when no comments came back, e.g. after page 1 it becomes 2, so
                    // the next load-more asks for page 2.
                    page++
                    industryInformationDetailAdapter.notifyDataSetChanged()
                }

            })
    }

    /**
     * Wires refresh, sharing, the reply box, keyboard tracking, likes and the edit/delete buttons.
     */
    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more keeps the current page, which already points past the last page
                // loaded.
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }
        })
        ll_share.setOnClickListener {
            downloadShareImg()
        }
        // Login is judged by the stored isLogin flag; when logged in, both target ids are cleared
        // so the next publish comments on the article itself.
        ll_comment.setOnClickListener {
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {

                ActivityUtil.start(
                    this@IndustryInformationDetailActivity,
                    LoginActivity2::class.java, false
                )
                ToastUtils.showToast(this@IndustryInformationDetailActivity, "请先登录！")
            } else {
                et_reply.setText(null)
                et_reply.hint = "回复 ${articleEntity?.nickname}"
                parentId = null
                equalId = null
                et_reply.requestFocus()
                SearchInfoUtils.showSystemKeyBoard(
                    this@IndustryInformationDetailActivity,
                    et_reply
                )
            }
        }
        // Greys the publish label while the box is empty and colours it once text is present.
        et_reply.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (et_reply.text.isNullOrEmpty()) {
                    tv_publish.setTextColor(
                        ContextCompat.getColor(
                            this@IndustryInformationDetailActivity,
                            R.color.color_88
                        )
                    )
                } else {
                    tv_publish.setTextColor(
                        ContextCompat.getColor(
                            this@IndustryInformationDetailActivity,
                            R.color.color_139CEC
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tv_publish.setOnClickListener {
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {

                ActivityUtil.start(
                    this@IndustryInformationDetailActivity,
                    LoginActivity2::class.java, false
                )
                ToastUtils.showToast(this@IndustryInformationDetailActivity, "请先登录！")
            } else {
                // Empty input stops here, so saveEvaluate never sends blank content from this
                // button.
                if (et_reply.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入回复内容")
                    return@setOnClickListener
                }
                // saveEvaluate reads et_reply synchronously before the keyboard is hidden.
                saveEvaluate()
                SearchInfoUtils.hideSystemKeyBoard(
                    this@IndustryInformationDetailActivity,
                    et_reply
                )
            }
        }
        val decorView: View = window.decorView
        val rootView: View = decorView.rootView

        // Detects the soft keyboard from the gap between the root view height and the visible
        // frame bottom.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            // True while the reply bar is hidden; it starts false, so the first layout without a
            // keyboard hides the bar, and visibility is then changed once per keyboard change
            // rather than on every layout.
            var `is` = false

            override fun onGlobalLayout() {
                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)

                //1、获取主屏幕的高度
                val screenHeight: Int = rootView.rootView.height
                //2、高度差
                val heightDifference: Int = screenHeight - rect.bottom

                // A gap above 15% counts as keyboard open: height 2000 gives threshold 300, so a
                // frame bottom of 1200 (gap 800) shows the bar, while 1900 (gap 100, e.g. a
                // navigation bar) hides it.
                if (heightDifference > screenHeight * 0.15) {//判定为弹出了键盘
                    if (`is`) {
                        `is` = false
                        ll_bottom_reply.visibility = View.VISIBLE
                        Log.d("MessageActivity", "软键盘弹出")
                    }
                } else {//判定为隐藏了键盘
                    if (!`is`) {
                        `is` = true
                        ll_bottom_reply.visibility = View.GONE
                        Log.d("MessageActivity", "软键盘隐藏")
                    }
                }
            }
        })

        // Likes the article itself; logged-out users are sent to login and no request is made.
        ll_all_like_count.setOnClickListener {
            //点赞
            if (!SpUtils.getInstance().getBoolean("isLogin", false)) {

                ActivityUtil.start(
                    this@IndustryInformationDetailActivity,
                    LoginActivity2::class.java, false
                )
                ToastUtils.showToast(this@IndustryInformationDetailActivity, "请先登录！")
                return@setOnClickListener
            }
            addLike(null)
        }

        findViewById<TextView>(R.id.tv_modify).setOnClickListener {
            // Opens the publish screen in edit mode with the current entity, which is null until
            // the first page has loaded.
            IndustryInformationPublishActivity.start(this@IndustryInformationDetailActivity,"3",0,articleEntity)
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            deleteArticle()
        }
    }

    /**
     * Reads the intent extras, picks the edit or normal bottom bar, and attaches the adapter
     * together with the header.
     */
    override fun initView() {
        setPageTitle("资讯详情")
        articleId = intent.getStringExtra("articleId")
        isCanEdit = intent.getBooleanExtra("isCanEdit", false)
        if (isCanEdit) {
            findViewById<LinearLayout>(R.id.ll_no_edit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_edit).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_no_edit).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_edit).visibility = View.GONE
        }
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = industryInformationDetailAdapter
            industryInformationDetailAdapter.addHeaderView(getHeadView())
        // Handles taps on child views of top-level comment rows.
        industryInformationDetailAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val evaluateEntity = adapter.getItem(position) as IndustryInformationDetailCommentEntity
                if(view.id == R.id.tv_reply) {
                    if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                        ActivityUtil.start(
                            this@IndustryInformationDetailActivity,
                            LoginActivity2::class.java, false
                        )
                        ToastUtils.showToast(this@IndustryInformationDetailActivity, "请先登录！")
                    } else {
                        et_reply.setText(null)
                        // Replying to a top-level comment targets it as parent with no equal id.
                        et_reply.hint = "回复 ${evaluateEntity.nickname}"
                        this@IndustryInformationDetailActivity.parentId =
                            evaluateEntity.id
                        this@IndustryInformationDetailActivity.equalId = null
                        et_reply.requestFocus()
                        SearchInfoUtils.showSystemKeyBoard(
                            this@IndustryInformationDetailActivity,
                            et_reply
                        )
                    }
                }else if(view.id == R.id.iv_like_flag){
                    if (!SpUtils.getInstance().getBoolean("isLogin", false)) {
                        ActivityUtil.start(
                            this@IndustryInformationDetailActivity,
                            LoginActivity2::class.java, false
                        )
                        ToastUtils.showToast(this@IndustryInformationDetailActivity, "请先登录！")
                    } else {
                        addLike(evaluateEntity.id)
                    }
                }else if(view.id == R.id.tv_reply_count){
                    //展开回复
                    evaluateEntity.replies?.forEach { commentRepliesEntity ->
                        commentRepliesEntity.isShow = true
                    }
                    industryInformationDetailAdapter.notifyDataSetChanged()
                }
            }

        })
        // Separate listener type from the adapter for reply rows: i of 1 starts a reply to that
        // reply, i of 2 likes it, and other values do nothing.
        industryInformationDetailAdapter.setOnItemChildClickListener(object :
            IndustryInformationDetailAdapter.OnItemChildClickListener {
            override fun onClick(i: Int, parentId: String?, childId: String?, nickName: String?) {
                if (!SpUtils.getInstance().getBoolean("isLogin", false)) {

                    ActivityUtil.start(
                        this@IndustryInformationDetailActivity,
                        LoginActivity2::class.java, false
                    )
                    ToastUtils.showToast(this@IndustryInformationDetailActivity, "请先登录！")
                } else {
                    when (i) {
                        1 -> {
                            et_reply.setText(null)
                            et_reply.hint = "回复 $nickName"
                            // Both ids are set, so saveEvaluate posts a reply to a reply under the
                            // given parent.
                            this@IndustryInformationDetailActivity.parentId = parentId
                            this@IndustryInformationDetailActivity.equalId = childId
                            et_reply.requestFocus()
                            SearchInfoUtils.showSystemKeyBoard(
                                this@IndustryInformationDetailActivity,
                                et_reply
                            )
                        }

                        2 -> addLike(childId)

                    }
                }
            }


        })
    }

    override fun getLayoutRes(): Int = R.layout.activity_industry_information_detail

    override fun refresh() {
    }

    /**
     * Only the left back icon is handled; it closes the screen.
     */
    override fun onClick(v: View?, i: Int) {
        when (v?.id) {
           R.id.left_iv -> finish()
        }
    }

    @Subscribe
    fun onReceiverEvent(event: ArticlePublishEvent) {
        if (event.isRefresh) {
            page = 1
            initData()
        }
    }

    companion object {
        /**
         * Launches the screen for result with request code 1001; a null context starts nothing
         * because of the safe call.
         */
        fun start(
            context: Activity?,
            articleId: String?,
            isCanEdit: Boolean = false
        ) {
            val intent = Intent(context, IndustryInformationDetailActivity::class.java)
            intent.putExtra("articleId", articleId)
            intent.putExtra("isCanEdit", isCanEdit)
            context?.startActivityForResult(intent, 1001)
        }
    }
}
