/*
 * Shows one goods item's rating summary and a paged list of user evaluations, both fetched by POST
 * from the evaluation API into a pull-to-refresh list. initData requests the page held in `page`.
 * On page 1 it fills the header (image, title, price range, scores) and clears the list; on every
 * success it appends rows and advances `page`. Reply, comment and like taps on a row, and the
 * evaluate button, first check the stored "isLogin" flag and open LoginActivity2 when it is false.
 * A like, or a launched screen returning RESULT_OK with request code 1001 or 1002, reloads from
 * page 1.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.login.LoginActivity2
import com.rendador.haoyunwang.adapter.OpinionsDetailCommentAdapter
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.OpinionsDetailBean
import com.rendador.haoyunwang.bean.OpinionsDetailCommentBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.view.roundview.RoundTextView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import okhttp3.Call

class OpinionsDetailActivity : BaseActivity() {

    /**
     * Read from the "goodsId" extra in initView and sent as goods_id, with an empty string when
     * null.
     */
    var goodsId: String? = null
    /**
     * Stays null until a page-1 response carries a brand; it is then handed to the evaluation
     * screen along with the shown title and price.
     */
    var imageUrl: String? = null

    companion object {
        /**
         * Starts for result with request code 1001, so the calling activity gets this screen's
         * result under that code. A null context builds the intent but starts nothing.
         */
        fun start(context: Activity?, goodsId: String?) {
            val intent = Intent(context, OpinionsDetailActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            context?.startActivityForResult(intent, 1001)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_opinions_detail
    }

    override fun initListener() {
        // Refresh resets `page` to 1 so the list is rebuilt. Load-more leaves `page` as it is,
        // because onSuccess has already advanced it to the next page to fetch.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }
        })
    }

    override fun initView() {
        setPageTitle("口碑")
        goodsId = intent.getStringExtra("goodsId")

        findViewById<RoundTextView>(R.id.tv_look).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(this)
        // First access here creates the lazy adapter around `commentList`. That list must be
        // changed in place, not reassigned, or the adapter would keep showing the old instance.
        findViewById<RecyclerView>(R.id.recycle_view).adapter = commentAdapter
        commentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Assumes every adapter item is an OpinionsDetailCommentBean; the row's id is used
                // by both branches below.
                val entity = adapter.getItem(position) as OpinionsDetailCommentBean
                if (view.id == R.id.tv_reply || view.id == R.id.iv_comment_count || view.id == R.id.tv_comment_count) {
                    if (SpUtils.getInstance().getBoolean("isLogin", false) == false) {
                        ActivityUtil.start(this@OpinionsDetailActivity, LoginActivity2::class.java, false)
                    } else {
                        AllCommentActivity.start(this@OpinionsDetailActivity, entity.id)
                    }

                } else if (view.id == R.id.iv_like_flag) {
                    if (SpUtils.getInstance().getBoolean("isLogin", false) == false) {
                        ActivityUtil.start(this@OpinionsDetailActivity, LoginActivity2::class.java, false)
                    } else {
                        addLike(entity.id)
                    }
                }
            }
        })

        findViewById<RoundTextView>(R.id.tv_evaluate).setOnClickListener {
            if (SpUtils.getInstance().getBoolean("isLogin", false) == false) {
                ActivityUtil.start(this@OpinionsDetailActivity, LoginActivity2::class.java, false)
            } else {
                // Title and price come from the header TextViews as they currently read, so they
                // hold the layout's text until a page-1 response has filled them.
                ForkliftAddEvaluateActivity.start(
                    this,
                    goodsId,
                    imageUrl,
                    findViewById<TextView>(R.id.tv_title).text.toString(),
                    findViewById<TextView>(R.id.tv_price).text.toString()
                )
            }
        }

    }

    /**
     * Backing list shared with commentAdapter; it is cleared only on a page-1 success and appended
     * on each success.
     */
    val commentList = arrayListOf<OpinionsDetailCommentBean>()
    private val commentAdapter: OpinionsDetailCommentAdapter by lazy {
        OpinionsDetailCommentAdapter(commentList)
    }
    /**
     * One-based number of the next page to request. It is incremented after every successful
     * response, including one with no rows.
     */
    var page = 1

    override fun initData() {
        val hashMap = hashMapOf<String, String>()
        // Falls back to "-1" when no token is stored.
        hashMap["token"] = SpUtils.getInstance().getString("token", "-1")
        hashMap["goods_id"] = goodsId ?: ""
        hashMap["page"] = page.toString()
        // Requests 8 rows per page.
        hashMap["row"] = "8"

        OkHttpUtils.post().url("https://www.api-host.example/index.php/Api/SpecialCart/getallevaluate").params(hashMap).build()
            .execute(object : BaseCallBack<OpinionsDetailBean?>(
                object : TypeToken<BaseDataBean<OpinionsDetailBean?>>() {}.type,
                this,
                false
            ) {
                override fun onSuccess(response: BaseDataBean<OpinionsDetailBean?>?) {
                    // Both indicators are finished on each outcome, whichever of refresh or
                    // load-more started the request.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()

                    val bean = response?.data

                    // Only the first page updates the header and replaces the rows; later pages
                    // append below the existing ones.
                    if (page == 1) {
                        if (bean != null && bean.brand != null) {
                            imageUrl = bean.brand.zm_pic
                            Glide.with(this@OpinionsDetailActivity).load(bean.brand.zm_pic)
                                .into(findViewById<ImageView>(R.id.iv_img))
                            findViewById<TextView>(R.id.tv_title).text = bean.brand.title
                            // Built from the two price fields, e.g. min_price 3 and max_price 5
                            // show "¥3-5万".
                            findViewById<TextView>(R.id.tv_price).text =
                                "¥${bean.brand.min_price}-${bean.brand.max_price}万"
                        }

                        if (bean != null && bean.num != null) {
                            // A null score gives a rating of 0, while the score TextView gets the
                            // same value as text.
                            findViewById<RatingBar>(R.id.r_bar).rating =
                                bean.num.score?.toFloat() ?: 0.0f
                            findViewById<TextView>(R.id.tv_score).text = bean.num.score
                            findViewById<TextView>(R.id.tv_performance).text =
                                "性能价格：${bean.num.performance}分"
                            // Each score line is passed to SpanUtil with color_ff0303 and its own
                            // label prefix, which is the text that precedes the score.
                            SpanUtil.setTextColorSpanAfter(
                                findViewById<TextView>(R.id.tv_performance),
                                ContextCompat.getColor(this@OpinionsDetailActivity, R.color.color_ff0303),
                                "性能价格："
                            )
                            findViewById<TextView>(R.id.tv_feel).text = "驾驶体验：${bean.num.feel}分"
                            SpanUtil.setTextColorSpanAfter(
                                findViewById<TextView>(R.id.tv_feel),
                                ContextCompat.getColor(this@OpinionsDetailActivity, R.color.color_ff0303),
                                "驾驶体验："
                            )
                            findViewById<TextView>(R.id.tv_cost).text = "能耗评价：${bean.num.cost}分"
                            SpanUtil.setTextColorSpanAfter(
                                findViewById<TextView>(R.id.tv_cost),
                                ContextCompat.getColor(this@OpinionsDetailActivity, R.color.color_ff0303),
                                "能耗评价："
                            )
                            findViewById<TextView>(R.id.tv_overall).text = "总体评价：${bean.num.overall}分"
                            SpanUtil.setTextColorSpanAfter(
                                findViewById<TextView>(R.id.tv_overall),
                                ContextCompat.getColor(this@OpinionsDetailActivity, R.color.color_ff0303),
                                "总体评价："
                            )
                        }

                        // Clearing happens after the header update and before this page's rows are
                        // added, so a refresh replaces the rows rather than duplicating them.
                        commentList.clear()
                    }

                    // A response with no evaluate list adds nothing, but the adapter is still
                    // notified and `page` still advances.
                    if (bean != null && bean.evaluate != null) {
                        commentList.addAll(bean.evaluate)
                    }
                    commentAdapter.notifyDataSetChanged()

                    // Example: after page 1 loads, `page` becomes 2, so the next load-more
                    // requests page 2.
                    page++

                    if (commentList.isEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                    }
                }

                override fun onError(call: Call?, e: Exception?) {
                    // A failed request shows the no-data view only when no rows are loaded; rows
                    // already loaded stay visible.
                    if (commentList.isEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    }

                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                }

                // Unlike onError, this path hides the list and shows the no-data view even when
                // rows are already loaded.
                override fun onFiled(response: BaseDataBean<OpinionsDetailBean?>?) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE

                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                }
            })
    }

    /**
     * Sends a like for one evaluation id, with an empty string when the id is null. Success
     * reloads from page 1, which clears and refetches every row so the updated state appears.
     * Failures and errors are ignored without any message.
     */
    private fun addLike(id: String?) {
        val hashMap = hashMapOf<String, String>()
        hashMap["token"] = SpUtils.getInstance().getString("token", "-1")
        hashMap["id"] = id ?: ""

        OkHttpUtils.post().url("https://www.api-host.example/index.php/Api/SpecialCart/editagree").params(hashMap).build()
            .execute(object : BaseCallBack<Any?>(object : TypeToken<BaseDataBean<Any>>() {}.type) {
                override fun onSuccess(response: BaseDataBean<Any?>?) {
                    page = 1
                    initData()
                }

                override fun onError(call: Call?, e: Exception?) {
                }

                override fun onFiled(response: BaseDataBean<Any?>?) {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes trigger the same full reload from page 1, and only when the result is
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            page = 1
            initData()
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            page = 1
            initData()
        }
    }

    override fun onClick(v: View?, id: Int) {
        // Only the back view is handled here; taps on any other id do nothing.
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            else -> {

            }
        }
    }

    override fun refresh() {
    }
}
