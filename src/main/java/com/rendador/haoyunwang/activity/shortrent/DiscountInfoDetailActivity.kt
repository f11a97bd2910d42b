/*
 * Runs a two-hour countdown on the red packet detail screen, writing the time left into
 * tv_down_time once a second. initView sets the title and amount text, initData builds and starts
 * the timer, and onDestroy cancels it. When the countdown ends, the saved "discountTime" entry is
 * overwritten, RESULT_OK is set and the screen closes, so a caller that opened it through start()
 * sees the expiry in onActivityResult. Tapping tv_use closes it with no result set.
 */
package com.rendador.haoyunwang.activity.shortrent

import android.app.Activity
import android.content.Intent
import android.view.View

import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.utils.PeterTimeCountTimer
import com.rendador.haoyunwang.utils.SpUtils
import com.rendador.haoyunwang.utils.SpanUtil
import com.rendador.haoyunwang.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_discount_info_detail.*

class DiscountInfoDetailActivity : BaseActivity() {

    // Null until initData creates it; cancelled in onDestroy.
    private var peterTimeCountTimer: PeterTimeCountTimer? = null

    companion object{

        /**
         * Opens the screen for a result with request code 1003; with a null context no launch
         * happens.
         */
        fun start(context: Activity?){
            val intent = Intent(context, DiscountInfoDetailActivity::class.java)
            context?.startActivityForResult(intent, 1003)
        }

    }

    override fun refresh() {
    }

    override fun initView() {
        setPageTitle("红包详情")
        SpanUtil.setTextSizeSpanTwo(this, tv_discount_amount, "¥10", "¥", 50F)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_discount_info_detail
    }

    override fun initData() {
        // Counts down 7,200,000 ms (two hours) in 1,000 ms steps.
        peterTimeCountTimer = PeterTimeCountTimer(2*3600*1000, 1000)
        peterTimeCountTimer?.setOnTimerProgressListener(object : PeterTimeCountTimer.OnTimerProgressListener {
            override fun onTimerProgress(millisUntilFinished: Long) {
                val hour =
                    millisUntilFinished / (60 * 60 * 1000)// 计算差多少小时
                val min =
                    millisUntilFinished % (60 * 60 * 1000) / (60 * 1000)// 计算差多少分钟
                val s =
                    millisUntilFinished % (60 * 1000) / 1000 // 计算差多少秒
                // Pads each part below 10 with a leading zero; for 3,723,000 ms left, hour is 1,
                // min 2 and s 3, giving "01:02:03".
                val disTime = (if (hour >= 10) hour else "0$hour").toString() + ":" +
                        (if (min >= 10) min else "0$min") + ":" +
                        if (s >= 10) s else "0$s"
                tv_down_time.text = disTime
            }
        })
        peterTimeCountTimer?.setOnTimerFinishListener(object : PeterTimeCountTimer.OnTimerFinishListener{
            override fun onTimerFinish() {
                tv_down_time.text = "00:00:00"
                ToastUtils.show("红包已过期")
                SpUtils.getInstance().save("discountTime", "")
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
        peterTimeCountTimer?.start()
    }

    override fun onClick(v: View?, position: Int) {
        if (v?.id == 2131296693) {
            finish()
        }
    }

    override fun initListener() {
        tv_use.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so the callbacks no longer write to the views of a destroyed screen.
        peterTimeCountTimer?.cancel()
    }
}
