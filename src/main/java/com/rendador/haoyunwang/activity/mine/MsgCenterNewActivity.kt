package com.rendador.haoyunwang.activity.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.bean.BaseDataBean
import com.rendador.haoyunwang.bean.MessageAllBean
import com.rendador.haoyunwang.fragment.SystemMsgActivity
import com.rendador.haoyunwang.utils.MyLog
import com.rendador.haoyunwang.utils.SpUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.BaseCallBack
import kotlinx.android.synthetic.main.activity_msg_center_new.*
import okhttp3.Call
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

/**
 * 消息中心
 */
class MsgCenterNewActivity : BaseActivity() {

    companion object {
        fun start(context: Activity?) {
            val intent = Intent(context, MsgCenterNewActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_msg_center_new
    }

    override fun initView() {

        setPageTitle("消息中心")
    }

    override fun onClick(v: View?, i: Int) {
        when (v?.id) {
            R.id.back -> finish()
        }
    }

    var isFirstEntry = true

    @Subscribe
    fun getIs_ReadMsg(read_msg:String) {
        //收到消息就刷新消息中心
        MyLog.e("bobo","收到消息${read_msg}")
        initData()
    }

    override fun initData() {
        var map: HashMap<String, String> = HashMap()
        var token = SpUtils.getInstance().getString("token", "-1")
        map.put("token", token)

        OkHttpUtils.post().url("https://api.example/index.php/Api/User/newallMsg").params(map)
            .build().execute(object : BaseCallBack<MessageAllBean>(object : TypeToken<BaseDataBean<MessageAllBean>>() {}.type) {
            override fun onError(call: Call?, e: Exception?) {

            }

            override fun onSuccess(response: BaseDataBean<MessageAllBean>?) {
                var data = response?.data

                //回复
                if ((data?.replyc?.toDouble() ?: 0.0) > 0.0) {
                    tv_reply_message_tip.visibility = View.VISIBLE

                    var replyc = data?.replyc
                    if (replyc?.toDouble() ?: 0.0 > 99) {//大于99按照99显示
                        replyc = "99"
                    }
                    tv_reply_message_tip.text = replyc
                } else {
                    tv_reply_message_tip.visibility = View.GONE
                }

                if (data?.reply?.public_time.isNullOrEmpty()) {
                    tv_reply_time.visibility = View.GONE
                } else {
                    tv_reply_time.visibility = View.VISIBLE
                    tv_reply_time.text = data?.reply?.public_time
                }

                if (data?.reply?.content.isNullOrEmpty()) {
                    tv_reply_msg.visibility = View.GONE
                } else {
                    tv_reply_msg.visibility = View.VISIBLE
                    tv_reply_msg.text = "${data?.reply?.content}你的评论"
                }

                //点赞
                if ((data?.agreec?.toDouble() ?: 0.0) > 0.0) {
                    tv_like_message_tip.visibility = View.VISIBLE

                    var agreec = data?.agreec
                    if (agreec?.toDouble() ?: 0.0 > 99) {//大于99按照99显示
                        agreec = "99"
                    }
                    tv_like_message_tip.text = agreec
                } else {
                    tv_like_message_tip.visibility = View.GONE
                }

                if (data?.agree?.public_time.isNullOrEmpty()) {
                    tv_like_time.visibility = View.GONE
                } else {
                    tv_like_time.visibility = View.VISIBLE
                    tv_like_time.text = data?.agree?.public_time
                }

                if (data?.agree?.content.isNullOrEmpty()) {
                    tv_like_msg.visibility = View.GONE
                } else {
                    tv_like_msg.visibility = View.VISIBLE
                    tv_like_msg.text = "${data?.agree?.content}你的评论"
                }

                //订单
                if ((data?.orderc?.toDouble() ?: 0.0) > 0.0) {
                    tv_order_message_tip.visibility = View.VISIBLE

                    var orderc = data?.orderc
                    if (orderc?.toDouble() ?: 0.0 > 99) {//大于99按照99显示
                        orderc = "99"
                    }
                    tv_order_message_tip.text = orderc
                } else {
                    tv_order_message_tip.visibility = View.GONE
                }

                if (data?.order?.public_time.isNullOrEmpty()) {
                    tv_order_time.visibility = View.GONE
                } else {
                    tv_order_time.visibility = View.VISIBLE
                    tv_order_time.text = data?.order?.public_time
                }

                if (data?.order?.content.isNullOrEmpty()) {
                    tv_order_msg.visibility = View.GONE
                } else {
                    tv_order_msg.visibility = View.VISIBLE
                    tv_order_msg.text = data?.order?.content
                }

                //系统
                if ((data?.systemc?.toDouble() ?: 0.0) > 0.0) {
                    tv_system_message_tip.visibility = View.VISIBLE

                    var systemc = data?.systemc
                    if (systemc?.toDouble() ?: 0.0 > 99) {//大于99按照99显示
                        systemc = "99"
                    }
                    tv_system_message_tip.text = systemc
                } else {
                    tv_system_message_tip.visibility = View.GONE
                }

                if (data?.system?.public_time.isNullOrEmpty()) {
                    tv_system_time.visibility = View.GONE
                } else {
                    tv_system_time.visibility = View.VISIBLE
                    tv_system_time.text = data?.system?.public_time
                }

                if (data?.system?.content.isNullOrEmpty()) {
                    tv_system_msg.visibility = View.GONE
                } else {
                    tv_system_msg.visibility = View.VISIBLE
                    tv_system_msg.text = data?.system?.content
                }


            }

            override fun onFiled(response: BaseDataBean<MessageAllBean>?) {

            }

        })

    }

    override fun initListener() {
        ll_reply.setOnClickListener {
            //回复
            ReplyOrLikeMsgActivity.start(this, 3)//3回复
        }

        ll_like.setOnClickListener {
            //点赞
            ReplyOrLikeMsgActivity.start(this, 4)
        }

        ll_order_message.setOnClickListener {
            //订单消息
            SystemMsgActivity.start(this, 1)
        }

        ll_system_message.setOnClickListener {
            //系统消息
            SystemMsgActivity.start(this, 2)
        }
    }

    override fun refresh() {
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstEntry) {
            initData()
        } else {
            isFirstEntry = false
        }
    }

}
