/*
 * Shows one comment with its paged list of replies, and lets the user like the comment or a reply
 * and post a reply. initView attaches the adapter with a header view and click handlers, and
 * initListener ties pull-to-refresh and load-more to initData. initData posts the current page
 * number, fills the header on page 1, replaces or extends the reply list, and then advances the
 * page counter. A successful like or reply sets RESULT_OK and reloads from page 1. The state they
 * share is page, commentId and equalId.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.AllCommentAdapter
import com.rendador.haoyunwang.bean.AllCommentBean
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.OpinionsDetailCommentBean
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.BaseCallBack

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_all_comment.*
import okhttp3.Call

class AllCommentActivity : BaseActivity() {

    /**
     * Read from the "commentId" intent extra in initView. It is sent as id when loading and
     * liking, and as parent_id when replying. Null is sent as an empty string.
     */
    private var commentId: String? = null
    /**
     * Reply target sent as equal_id, or an empty string when null. Tapping reply on a row sets it
     * to that row's id. Each page-1 load sets it back to null.
     */
    private var equalId: String? = null
    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private val commentList = ArrayList<OpinionsDetailCommentBean>()
    private val commentAdapter: AllCommentAdapter by lazy {
        AllCommentAdapter(commentList)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_all_comment
    }

    override fun refresh() {

    }

    companion object {
        /**
         * Starts the screen for result with request code 1002, and does nothing when context is
         * null. The caller gets RESULT_OK after a like or reply succeeds.
         */
        fun start(context: Activity?, commentId: String?) {
            val intent = Intent(context, AllCommentActivity::class.java)
            intent.putExtra("commentId", commentId)
            context?.startActivityForResult(intent, 1002)
        }
    }

    /**
     * These header views are assigned only in getHeadView. A successful page-1 load that arrives
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var ivAvatar: RoundedImageView
    private lateinit var tvNickName: TextView
    private lateinit var ivLikeFlag: ImageView
    private lateinit var tvLikeCount: TextView
    private lateinit var tvPerformance: TextView
    private lateinit var tvFeel: TextView
    private lateinit var tvCost: TextView
    private lateinit var tvOverall: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvAddTime: TextView

    /**
     * Builds the list header. Its like icon likes the main comment through commentId, while likes
     * on rows use the row id instead.
     */
    private fun getHeadView(): View {
        val view = layoutInflater.inflate(R.layout.layout_all_comment_hv, null)
        ivAvatar = view.findViewById(R.id.iv_avatar)
        tvNickName = view.findViewById(R.id.tv_nick_name)
        ivLikeFlag = view.findViewById(R.id.iv_like_flag)
        tvLikeCount = view.findViewById(R.id.tv_like_count)
        tvPerformance = view.findViewById(R.id.tv_performance)
        tvFeel = view.findViewById(R.id.tv_feel)
        tvCost = view.findViewById(R.id.tv_cost)
        tvOverall = view.findViewById(R.id.tv_overall)
        tvContent = view.findViewById(R.id.tv_content)
        tvAddTime = view.findViewById(R.id.tv_add_time)
        ivLikeFlag.setOnClickListener {
            addLike(commentId)
        }
        return view
    }

    /**
     * Posts the stored token and the given id. The token falls back to "-1" when none is stored.
     * Failure and error responses are ignored.
     */
    private fun addLike(commentId: String?) {
        val params = HashMap<String, String>()
        val token = SpUtils.getInstance().getString("token", "-1")
        params["token"] = token
        params["id"] = commentId ?: ""

        val builder = OkHttpUtils.post()
            .url("https://www.api-server.example/index.php/Api/SpecialCart/editagree") as PostFormBuilder
        builder.params(params).build()
            .execute(object : BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                override fun onFiled(response: BaseDataBean<Any>?) {

                }

                override fun onError(call: Call?, e: Exception?) {

                }

                override fun onSuccess(response: BaseDataBean<Any>?) {
                    this@AllCommentActivity.setResult(Activity.RESULT_OK)
                    // initData requests whatever page holds. Without this reset, the reload would
                    // fetch the next page and append it instead of rebuilding the header and list.
                    page = 1
                    initData()
                }
            })
    }

    /**
     * Sends the text currently in et_reply, with commentId as parent_id and the selected reply
     * target as equal_id. On success it reloads from page 1 in the same way as addLike.
     */
    private fun saveEvaluate() {
        val params = HashMap<String, String>()
        val token = SpUtils.getInstance().getString("token", "-1")
        params["token"] = token
        params["parent_id"] = commentId ?: ""
        params["equal_id"] = equalId ?: ""
        params["content"] = et_reply.text.toString()

        val builder = OkHttpUtils.post()
            .url("https://www.api-server.example/index.php/Api/SpecialCart/addevaluate") as PostFormBuilder
        builder.params(params).build()
            .execute(object : BaseCallBack<Any>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                override fun onFiled(response: BaseDataBean<Any>?) {

                }

                override fun onError(call: Call?, e: Exception?) {

                }

                override fun onSuccess(response: BaseDataBean<Any>?) {
                    this@AllCommentActivity.setResult(Activity.RESULT_OK)
                    page = 1
                    initData()
                }
            })
    }

    /**
     * Next page to request. It starts at 1, rises after each successful load, and is reset to 1 by
     * refresh, like and reply. For example, the first load leaves it at 2, and one load-more
     * requests 2 and leaves 3.
     */
    private var page = 1

    override fun initData() {
        val params = HashMap<String, String>()
        val token = SpUtils.getInstance().getString("token", "-1")
        params["token"] = token
        params["id"] = commentId ?: ""
        params["page"] = page.toString()

        val builder = OkHttpUtils.post()
            .url("https://www.api-server.example/index.php/Api/SpecialCart/getevaluateinfo") as PostFormBuilder
        builder.params(params).build()
            .execute(object : BaseCallBack<AllCommentBean>(
                object : TypeToken<BaseDataBean<AllCommentBean>>() {}.type,
                this@AllCommentActivity,
                false
            ) {
                // Both indicators are finished whichever one was active, so neither stays spinning
                // after a failure.
                override fun onFiled(response: BaseDataBean<AllCommentBean>?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                }

                override fun onError(call: Call?, e: Exception?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                }

                override fun onSuccess(response: BaseDataBean<AllCommentBean>?) {
                    smart_refresh.finishRefresh()
                    smart_refresh.finishLoadMore()
                    val allCommentBean = response?.data
                    if (allCommentBean != null) {
                        val evaluate = allCommentBean.evaluate
                        // The header is filled only on page 1, so load-more responses leave it and
                        // the reply box alone.
                        if (evaluate != null && page == 1) {
                            Glide.with(this@AllCommentActivity).load(evaluate.head_pic)
                                .into(ivAvatar)
                            tvNickName.text = evaluate.nickname
                            // The value "1" shows the pressed like icon, and any other value,
                            // including null, shows the normal one.
                            if (evaluate.type == "1") {
                                ivLikeFlag.setImageResource(R.drawable.ic_like_press_flag)
                            } else {
                                ivLikeFlag.setImageResource(R.drawable.ic_like_normal_flag)
                            }
                            tvLikeCount.text = evaluate.count
                            tvAddTime.text = evaluate.add_time
                            tvContent.text = evaluate.content
                            // Each score is shown as its label followed by the score and 分, so a
                            // performance of "4" gives "性能价格：4分". The label is passed to SpanUtil
                            // together with a colour.
                            tvPerformance.text = "性能价格：${evaluate.performance}分"
                            SpanUtil.setTextColorSpanAfter(
                                tvPerformance,
                                ContextCompat.getColor(
                                    this@AllCommentActivity,
                                    R.color.color_ff0303
                                ),
                                "性能价格："
                            )
                            tvFeel.text = "驾驶体验：${evaluate.feel}分"
                            SpanUtil.setTextColorSpanAfter(
                                tvFeel,
                                ContextCompat.getColor(
                                    this@AllCommentActivity,
                                    R.color.color_ff0303
                                ), "驾驶体验："
                            )
                            tvCost.text = "能耗评价：${evaluate.cost}分"
                            SpanUtil.setTextColorSpanAfter(
                                tvCost,
                                ContextCompat.getColor(
                                    this@AllCommentActivity,
                                    R.color.color_ff0303
                                ), "能耗评价："
                            )
                            tvOverall.text = "总体评价：${evaluate.overall}分"
                            SpanUtil.setTextColorSpanAfter(
                                tvOverall,
                                ContextCompat.getColor(
                                    this@AllCommentActivity,
                                    R.color.color_ff0303
                                ), "总体评价："
                            )
                            et_reply.setText(null)
                            et_reply.hint = "回复 ${evaluate.nickname}"
                            // Points the next reply back at the main comment, which is sent as an
                            // empty equal_id.
                            equalId = null
                        }
                    }


                    // This runs even when data is null, so a page-1 response without data empties
                    // the list.
                    if (page == 1) {
                        commentList.clear()
                    }
                    if (allCommentBean != null) {
                        val evaluateList = allCommentBean.evaluatelist
                        if (evaluateList != null) {
                            commentList.addAll(evaluateList)
                        }
                    }
                    commentAdapter.notifyDataSetChanged()
                    // The counter advances even when nothing was added, so repeated load-more
                    // requests keep moving to later pages.
                    page++
                }
            })
    }

    override fun initView() {
        setPageTitle("全部评论")
        commentId = intent.getStringExtra("commentId")
        recycle_view.layoutManager = LinearLayoutManager(this)
        recycle_view.adapter = commentAdapter
        commentAdapter.addHeaderView(getHeadView())
        // Child clicks on a row either make that row the reply target, with the hint naming its
        // author, or like that row by its own id.
        commentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OpinionsDetailCommentBean
            if (view.id == R.id.tv_reply) {
                et_reply.setText(null)
                et_reply.hint = "回复 ${item.nickname}"
                equalId = item.id
            } else if (view.id == R.id.iv_like_flag) {
                addLike(item.id)
            }
        }
        tv_save.setOnClickListener {
            // Only null or empty text is rejected, so a reply made of spaces is still sent.
            if (et_reply.text.isNullOrEmpty()) {
                ToastUtils.show("回复内容不能为空")
                return@setOnClickListener
            }
            saveEvaluate()
        }
    }

    override fun initListener() {
        smart_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more keeps the current page, which initData then appends.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }

            // Refresh resets to page 1, so the header is refilled and the list is replaced.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }
        })
    }

    /**
     * Only the back button is handled, and it closes the screen.
     */
    override fun onClick(v: View?, i: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            else -> {

            }
        }
    }
}
