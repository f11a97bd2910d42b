/*
 * Shows the signed-in user's own car listings in a pull-to-refresh list, filtered by a listing
 * status chosen from a drop-down popup. The status label in `tv_order_type` is the source of truth
 * for requests: `initData` reads it, maps it to a type code with `getType`, and posts that code
 * with the stored token. The popup only stages a choice in `orderType` and restyles its six
 * options. Confirm writes the choice to the label and triggers a refresh, which reloads the list.
 * Tapping a row or one of its child views opens the listing's detail screen.
 */
package com.rendador.haoyunwang.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity
import com.rendador.haoyunwang.adapter.MyCarAdapter
import com.rendador.haoyunwang.base.MyBaseFragment
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.MySpecialCarBean
import com.rendador.haoyunwang.utils.MyUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack

import kotlinx.android.synthetic.main.fragment_my_source.*

import okhttp3.Call

class MySourceFragment : MyBaseFragment(), View.OnClickListener {
    /**
     * Backing list shared with the adapter; `onSuccess` clears and refills this same instance in
     * place, so it must never be reassigned or the adapter would keep showing the old list.
     */
    private val dataList: ArrayList<MySpecialCarBean.ResultBean> = arrayListOf()
    private val myCarAdapter = MyCarAdapter(dataList)
    /**
     * Holds the status label being staged in the popup; it is overwritten from `tv_order_type` on
     * every load, so an unconfirmed popup choice does not survive a reload.
     */
    private var orderType: String? = null
    private var smartRefresh: SmartRefreshLayout? = null
    private var showAnim: Animation? = null
    private var mPopupWindow: PopupWindow? = null
    private var tvAllPop: TextView? = null
    private var tvDaiShenHePop: TextView? = null
    private var tvCancelPop: TextView? = null
    private var tvShowingPop: TextView? = null
    private var tvOffLinePop: TextView? = null
    private var tvSalePop: TextView? = null
    /**
     * Sets exactly the flags passed, one per popup option; callers pass a single true so that only
     * one option appears selected.
     */
    private fun changeBg(
        allPop: Boolean,
        daiShenHe: Boolean,
        cancel: Boolean,
        showing: Boolean,
        offLine: Boolean,
        sale: Boolean,
    ) {
        tvAllPop?.isSelected = allPop
        tvDaiShenHePop?.isSelected = daiShenHe
        tvCancelPop?.isSelected = cancel
        tvShowingPop?.isSelected = showing
        tvOffLinePop?.isSelected = offLine
        tvSalePop?.isSelected = sale
    }

    /**
     * Converts a status label into the request's type code. The all-sources label, any unknown
     * text and null all give an empty string. The other labels give codes that do not follow menu
     * order: the second label gives "1", the third "3" and the fourth "2".
     */
    private fun getType(): String {
        return when (orderType) {
            "所有车源" -> ""
            "待审核" -> "1"
            "审核不通过" -> "3"
            "展示中" -> "2"
            "已下架" -> "4"
            "已售出" -> "5"
            else -> ""
        }
    }

    /**
     * Builds a new popup on each call, so the six option fields always point at the newest popup's
     * views. `type` is the label currently shown, and it decides which option starts highlighted.
     */
    private fun showStatusSelectPop(v: View, type: String) {
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.item_tejia_order_choose, null)
        // The final `true` makes the popup focusable, so it takes touch and back-key input while
        // open.
        mPopupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        showAnim = MyUtils.createVerticalAnimation(-1f, 0f)
        tvAllPop = popupView.findViewById(R.id.tv_all_pop)
        tvCancelPop = popupView.findViewById(R.id.tv_cancel_pop)
        tvOffLinePop = popupView.findViewById(R.id.tv_off_line_pop)
        tvDaiShenHePop = popupView.findViewById(R.id.tv_dai_shen_he_pop)
        tvShowingPop = popupView.findViewById(R.id.tv_showing_pop)
        tvSalePop = popupView.findViewById(R.id.tv_sale_pop)
        val btnConfirm: Button = popupView.findViewById(R.id.btn_confirm)
        // Seeds the staged choice with the current label, so confirming without tapping an option
        // keeps the same filter.
        orderType = type
        tvAllPop?.setOnClickListener(this)
        tvCancelPop?.setOnClickListener(this)
        tvSalePop?.setOnClickListener(this)
        tvOffLinePop?.setOnClickListener(this)
        tvDaiShenHePop?.setOnClickListener(this)
        tvShowingPop?.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        // Only the option that matches `type` is highlighted here; the others keep the layout's
        // default look. A label that matches none of the cases leaves all six options unselected.
        when (type) {
            "所有车源" -> {
                tvAllPop?.isSelected = true
                tvAllPop?.setTextColor(Color.parseColor("#0389fa"))
                // The empty-state message is replaced only for the all-sources and sold labels;
                // the other statuses keep whatever text was set last.
                tv_special_car.text = "您还没有发布特价车，快去发布吧！"
            }
            "待审核" -> {
                tvDaiShenHePop?.isSelected = true
                tvDaiShenHePop?.setTextColor(Color.parseColor("#0389fa"))
            }
            "审核不通过" -> {
                tvCancelPop?.isSelected = true
                tvCancelPop?.setTextColor(Color.parseColor("#0389fa"))
            }
            "已售出" -> {
                tvSalePop?.isSelected = true
                tvSalePop?.setTextColor(Color.parseColor("#0389fa"))
                tv_special_car.text = "您还没有已售出叉车，继续加油！"
            }
            "已下架" -> {
                tvOffLinePop?.isSelected = true
                tvOffLinePop?.setTextColor(Color.parseColor("#0389fa"))
            }
            "展示中" -> {
                tvShowingPop?.isSelected = true
                tvShowingPop?.setTextColor(Color.parseColor("#0389fa"))
            }
        }
        // Gives the popup a transparent background; together with outside-touchable, this lets a
        // tap outside the popup dismiss it.
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(0))
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.isTouchable = true
        popupView.startAnimation(showAnim)
        // Any dismissal (outside tap, back key or confirm) rotates the arrow back, which undoes
        // the 0→180 rotation started when the popup opened.
        mPopupWindow?.setOnDismissListener {
            iv_choose_down.clearAnimation()
            MyUtils.downAnim180_0(iv_choose_down)
        }
        mPopupWindow?.showAsDropDown(v)
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        // The `!!` throws if the base class passes a null inflater.
        val inflate = inflater!!.inflate(R.layout.fragment_my_source, null)
        smartRefresh = inflate?.findViewById(R.id.smart_refresh)
        inflate?.findViewById<RecyclerView>(R.id.rv_my_car)?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = myCarAdapter
        }
        return inflate
    }

    override fun initData() {
        // Starts the refresh layout's refresh animation so the user sees loading while the request
        // below runs.
        smartRefresh?.autoRefresh(100, 300, 2f)
        val params = hashMapOf<String, String>()
        val token: String = SpUtils.getInstance().getString("token", "")
        params["token"] = token
        // Reads the filter from the visible label, falling back to the staged value if the label
        // view is unavailable. For example, a label showing the second status sends type "1".
        orderType = tv_order_type?.text?.toString() ?: orderType
        params["type"] = getType()
        val type =
            object : TypeToken<BaseDataBean<List<MySpecialCarBean.ResultBean>>>() {}.type
        OkHttpUtils.post().url("https://www.carsource.example/index.php/Api/SpecialCart/specialCartList")
            .params(params).build()
            .execute(object : BaseCallBack<List<MySpecialCarBean.ResultBean>>(
                type
            ) {
                // A network error and a server-reported failure are handled the same way: both
                // stop the refresh and load-more indicators and swap the list for the no-data
                // view.
                override fun onError(call: Call, e: Exception) {
                    smartRefresh?.finishRefresh()
                    smartRefresh?.finishLoadMore()
                    smartRefresh?.visibility = View.GONE
                    rl_no_data?.visibility = View.VISIBLE
                }

                override fun onFiled(response: BaseDataBean<List<MySpecialCarBean.ResultBean>>?) {
                    smartRefresh?.finishRefresh()
                    smartRefresh?.finishLoadMore()
                    smartRefresh?.visibility = View.GONE
                    rl_no_data?.visibility = View.VISIBLE
                }

                override fun onSuccess(response: BaseDataBean<List<MySpecialCarBean.ResultBean>>?) {
                    smartRefresh?.finishRefresh()
                    smartRefresh?.finishLoadMore()
                    dataList.clear()
                    // A null `result` is treated as an empty list, which leads to the no-data
                    // branch below.
                    dataList.addAll(response?.result ?: arrayListOf())
                    myCarAdapter.notifyDataSetChanged()
                    // Visibility follows the refilled list: an empty list hides the refresh layout
                    // and shows `rl_no_data`, and a non-empty list does the reverse.
                    if (dataList.isEmpty()) {
                        smartRefresh?.visibility = View.GONE
                        rl_no_data?.visibility = View.VISIBLE
                    } else {
                        smartRefresh?.visibility = View.VISIBLE
                        rl_no_data?.visibility = View.GONE
                    }
                }
            })
    }

    override fun initView(v: View?) {
    }

    override fun initListener() {
        // Opens the popup anchored below the chooser row, passing the current label, and starts
        // rotating the arrow from 0 to 180.
        ll_order_choose.setOnClickListener {
            showStatusSelectPop(ll_order_choose, tv_order_type.text.toString())
            iv_choose_down.clearAnimation()
            MyUtils.starAnim0_180(iv_choose_down)
        }
        // Pull-to-refresh and load-more both rerun the same full request, so load-more replaces
        // the list rather than adding a page to it.
        smartRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }
        })
        // Row taps and child-view taps within a row both open the detail screen with the same
        // arguments taken from the tapped item.
        myCarAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MySpecialCarBean.ResultBean
            BargainPriceDetailNewActivity.start(
                activity, item.is_special, item.goods_id, null, true,
                item.is_special_car,item.is_sale
            )
        }
        myCarAdapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MySpecialCarBean.ResultBean
            BargainPriceDetailNewActivity.start(
                activity, item.is_special, item.goods_id, null, true,
                item.is_special_car,
                item.is_sale
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each status option selects only itself through `changeBg` and gives itself the highlight
     * colour. It sets the other five to the plain colour and stages its label in `orderType`;
     * nothing is requested until confirm is pressed.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_all_pop -> {
                changeBg(true, false, false, false, false, false)
                tvAllPop?.setTextColor(Color.parseColor("#0389fa"))
                tvDaiShenHePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvCancelPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvSalePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvShowingPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvOffLinePop?.setTextColor(Color.parseColor("#6d6d6d"))
                orderType = "所有车源"
            }
            R.id.tv_dai_shen_he_pop -> {
                changeBg(false, true, false, false, false, false)
                tvAllPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvDaiShenHePop?.setTextColor(Color.parseColor("#0389fa"))
                tvCancelPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvSalePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvShowingPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvOffLinePop?.setTextColor(Color.parseColor("#6d6d6d"))
                orderType = "待审核"
            }
            R.id.tv_cancel_pop -> {
                changeBg(false, false, true, false, false, false)
                tvAllPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvDaiShenHePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvCancelPop?.setTextColor(Color.parseColor("#0389fa"))
                tvSalePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvShowingPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvOffLinePop?.setTextColor(Color.parseColor("#6d6d6d"))
                orderType = "审核不通过"
            }
            R.id.tv_showing_pop -> {
                changeBg(false, false, false, true, false, false)
                tvAllPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvDaiShenHePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvCancelPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvSalePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvShowingPop?.setTextColor(Color.parseColor("#0389fa"))
                tvOffLinePop?.setTextColor(Color.parseColor("#6d6d6d"))
                orderType = "展示中"
            }
            R.id.tv_off_line_pop -> {
                changeBg(false, false, false, false, true, false)
                tvAllPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvDaiShenHePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvCancelPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvSalePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvShowingPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvOffLinePop?.setTextColor(Color.parseColor("#0389fa"))
                orderType = "已下架"
            }
            R.id.tv_sale_pop -> {
                changeBg(false, false, false, false, false, true)
                tvAllPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvDaiShenHePop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvCancelPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvSalePop?.setTextColor(Color.parseColor("#0389fa"))
                tvShowingPop?.setTextColor(Color.parseColor("#6d6d6d"))
                tvOffLinePop?.setTextColor(Color.parseColor("#6d6d6d"))
                orderType = "已售出"
            }
            R.id.btn_confirm -> {
                // `orderType` is seeded when the popup opens, so this toast appears only if no
                // label was stored at all.
                if (orderType == null) {
                    ToastUtils.showShort("请选择类型")
                    return
                }
                // Confirming closes the popup, copies the staged label into `tv_order_type`, and
                // then starts a refresh. That order matters: the reload reads the filter from this
                // label, so the label must already hold the new value.
                mPopupWindow?.dismiss()
                MyUtils.downAnim180_0(iv_choose_down)
                tv_order_type.text = orderType
                smartRefresh?.autoRefresh(100, 200, 2f)
            }
        }
    }

    /**
     * Public entry point for other screens to reload the list with the current filter, using the
     * same refresh animation as the first load.
     */
    fun reLoad() {
        smartRefresh?.autoRefresh(100, 300, 2f)
    }
}
