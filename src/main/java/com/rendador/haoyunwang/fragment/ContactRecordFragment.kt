/*
 * Shows the user's contact records in a pull-to-refresh list and lets them open a record's
 * details, call its owner or reach customer service. initData posts the stored token to a list
 * endpoint. Its callback refills the shared dataList that the adapter was built on, notifies the
 * adapter, and then shows either the list or a no-data panel. Refresh, load-more and reLoad all
 * run the same full load. Calling an owner first posts to a server endpoint and dials the number
 * only when that request succeeds.
 */
package com.rendador.haoyunwang.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity
import com.rendador.haoyunwang.adapter.ContactRecordAdapter
import com.rendador.haoyunwang.base.MyBaseFragment
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.ContactCarOwnerBean
import com.rendador.haoyunwang.bean.ForkliftInfoSourceBean
import com.rendador.haoyunwang.utils.ActivityUtil
import com.rendador.haoyunwang.utils.MyUtils
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.ToastUtils
import com.rendador.haoyunwang.view.ContactCarOwnerDialog
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.callback.BaseCallBack
import java.lang.reflect.Type
import okhttp3.Call

class ContactRecordFragment : MyBaseFragment() {

    /**
     * Set in createView. initData and initListener reach it through safe calls, so before the view
     * exists those calls do nothing.
     */
    private var smartRefresh: SmartRefreshLayout? = null

    /**
     * Passed to the adapter when it is built. initData changes this same instance in place and
     * then notifies the adapter, so it is never reassigned.
     */
    private val dataList = arrayListOf<ForkliftInfoSourceBean>()

    private val contactRecordAdapter = ContactRecordAdapter(dataList)

    /**
     * Sends the token and goods id, with type set to "1" when null. Only onSuccess dials the
     * mobile number, while onError and onFiled have empty bodies, so the number is dialled only
     * after a successful response.
     */
    private fun contactCarOwner(type: String?, goodsId: String?, mobile: String?) {
        val map = mutableMapOf<String, String>()
        val token = SpUtils.getInstance().getString("token", "")
        map["token"] = token
        // A null goods id is sent as an empty string, since the map holds only non-null strings.
        map["goods_id"] = goodsId ?: ""
        map["type"] = type ?: "1"
        OkHttpUtils.post().url("https://www.freight.example/index.php/Api/SpecialCart/reduce")
            .params(map).build()
            .execute(object : BaseCallBack<Any>(object :
                TypeToken<BaseDataBean<Any>>() {}.type) {
                override fun onSuccess(response: BaseDataBean<Any>?) {
                    // context is read when the response arrives, not when the request was sent.
                    MyUtils.call_phone(mobile, context)
                }

                override fun onError(call: Call?, e: Exception?) {
                }

                override fun onFiled(response: BaseDataBean<Any>?) {
                }
            })
    }

    /**
     * Sends the same token and goods id as contactCarOwner but to the contact endpoint and without
     * a type. It dials the mobile passed in, not a value taken from the response.
     */
    private fun getContactNum(type: String?, goodsId: String?, mobile: String?) {
        val map = mutableMapOf<String, String>()
        val token = SpUtils.getInstance().getString("token", "")
        map["token"] = token
        map["goods_id"] = goodsId ?: ""

        OkHttpUtils.post().url("https://www.freight.example/index.php/Api/SpecialCart/contact")
            .params(map).build()
            .execute(object :
                BaseCallBack<ContactCarOwnerBean>(object :
                    TypeToken<BaseDataBean<ContactCarOwnerBean>>() {}.type) {
                override fun onSuccess(response: BaseDataBean<ContactCarOwnerBean>?) {
                    val contactCarOwnerBean = response?.data
                    MyUtils.call_phone(mobile, context)
                }

                override fun onError(call: Call?, e: Exception?) {
                }

                override fun onFiled(response: BaseDataBean<ContactCarOwnerBean>?) {

                }
            })
    }

    /**
     * 展示联系车主弹框
     */
    private fun showContactCarOwnerDialog(
        type: String?,
        goodsId: String?,
        mobile: String?,
        contactNum: String?
    ) {
        // The contact count goes to the dialog when it is created. Confirming runs contactCarOwner
        // with the captured type, goods id and mobile, so the server request still comes before
        // the dial.
        val mContactCarOwnerDialog = ContactCarOwnerDialog.newInstance(contactNum)
        mContactCarOwnerDialog.setListener(object : ContactCarOwnerDialog.Listener {
            override fun onConfirm() {
                contactCarOwner(type, goodsId, mobile)
            }
        })
        // Shown through childFragmentManager, so the dialog is tied to this fragment, under the
        // tag "dialog".
        mContactCarOwnerDialog.show(childFragmentManager, "dialog")
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        val view = inflater?.inflate(R.layout.fragment_contact_record, null)

        smartRefresh = view?.findViewById(R.id.smartRefresh)
        val rv = view?.findViewById<RecyclerView>(R.id.rv)
        rv?.layoutManager = LinearLayoutManager(context)
        rv?.adapter = contactRecordAdapter
        // A row tap opens the detail screen for that record's type and goods id. The cast holds
        // because only dataList feeds the adapter.
        contactRecordAdapter.setOnItemClickListener { adapter, view, position ->
            val bean: ForkliftInfoSourceBean =
                adapter.getItem(position) as ForkliftInfoSourceBean
            // 跳转详情
            BargainPriceDetailNewActivity.start(
                activity,
                bean.type,
                bean.goods_id
            )
        }

        contactRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: ForkliftInfoSourceBean =
                adapter.getItem(position) as ForkliftInfoSourceBean
            // Dispatches on the clicked child's id. Any id not listed falls through and does
            // nothing.
            when (view.id) {

                R.id.tv_call -> {
                    // Goes straight to request-then-dial, without the confirmation dialog.
                    contactCarOwner(bean.type, bean.goods_id, bean.mobile)
                }

                R.id.tv_relay -> {
                    // 转发
                    ToastUtils.show("转发")
                }

                R.id.tv_server -> {
                    // Opens customer service from the host activity.
                    ActivityUtil.startkefu(activity)
                }

            }
        }
        return view
    }


    /**
     * Has no page parameter, so load-more fetches the same list and replaces it rather than
     * appending.
     */
    override fun initData() {
        // 加载动画
        smartRefresh?.autoRefresh(100, 300, 2f)
        val map = mutableMapOf<String, String>()
        val token = SpUtils.getInstance().getString("token", "")
        // When no token is stored, the empty default is still sent.
        map["token"] = token

        val dataType: Type =
            object : TypeToken<BaseDataBean<List<ForkliftInfoSourceBean>>>() {}.type
        val call: PostFormBuilder = OkHttpUtils.post().url("https://www.freight.example/index.php/Api/SpecialCart/specialBuy")
            .params(map)
        call.build().execute(object :
            BaseCallBack<List<ForkliftInfoSourceBean>>(dataType) {

            // 无数据显示
            override fun onFiled(response: BaseDataBean<List<ForkliftInfoSourceBean>>?) {
                // Both finish calls are needed because this one callback serves refresh and
                // load-more, and either indicator may be running.
                smartRefresh?.finishRefresh()
                smartRefresh?.finishLoadMore()
                // A failure hides the list even if it held earlier rows, leaving only the no-data
                // panel visible.
                smartRefresh?.visibility = View.GONE
                // The view may be gone if the callback arrives after it is destroyed; the
                // no-data panel is looked up by id each time instead of being cached.
                this@ContactRecordFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility = View.VISIBLE
            }

            // 无数据显示
            override fun onError(call: Call, e: Exception) {
                smartRefresh?.finishRefresh()
                smartRefresh?.finishLoadMore()
                smartRefresh?.visibility = View.GONE
                this@ContactRecordFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility = View.VISIBLE
            }

            override fun onSuccess(response: BaseDataBean<List<ForkliftInfoSourceBean>>?) {
                smartRefresh?.finishRefresh()
                smartRefresh?.finishLoadMore()
                // Clearing first makes each load replace the old rows. A success response whose
                // data is null leaves the list empty and leads to the no-data panel below.
                dataList.clear()
                val data = response?.data
                if (data != null) {
                    dataList.addAll(data)
                }

                contactRecordAdapter.notifyDataSetChanged()

                // Visibility is decided from the list size after notifying: zero rows shows the
                // panel, and one or more rows shows the list.
                if (dataList.isEmpty()) {
                    smartRefresh?.visibility = View.GONE
                    this@ContactRecordFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility =
                        View.VISIBLE
                } else {
                    // Made visible explicitly because an earlier failure or empty result may have
                    // hidden it.
                    smartRefresh?.visibility = View.VISIBLE
                    this@ContactRecordFragment.view?.findViewById<RelativeLayout>(R.id.rl_no_data)?.visibility =
                        View.GONE
                }

            }

        })
    }


    override fun initView(view: View?) {
    }

    override fun initListener() {
        // Runs only if smartRefresh has already been set; otherwise no listener is attached.
        smartRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 重新加载数据
     */
    fun reLoad() {
        // Lets other code request a fresh full load, including the auto-refresh animation that
        // initData starts.
        initData()
    }


}
