/*
 * Shows a confirmation page after a base-price request or a publish action. The integer extra
 * "type" selects the page title, the tip text, the button label and what leaving the page does.
 * Type 0 goes on to MainActivity, while the other types return RESULT_OK to the caller. The type-1
 * button also passes isClear=true, and the type-2 button opens PublishCarRentActivity for another
 * listing. The type is read in initView, so the back handling relies on that having run first.
 */
package com.rendador.haoyunwang.activity.newforklift

import android.app.Activity
import android.content.Intent
import android.view.View

import com.rendador.haoyunwang.MainActivity
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.activity.home.PublishCarRentActivity
import com.rendador.haoyunwang.utils.ActivityUtil

import kotlinx.android.synthetic.main.activity_forklift_detail_get_base_price_result.*

class ForkliftDetailGetBasePriceResultActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_forklift_detail_get_base_price_result
    }

    override fun initData() {
    }

    override fun refresh() {
    }

    override fun initListener() {
    }

    // Type 0 goes to MainActivity instead of returning to the previous page; any non-zero type,
    // including values above 2, reports RESULT_OK.
    override fun onBackPressed() {
        if (type == 0) {
            ActivityUtil.start(this, MainActivity::class.java, true);
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?, vId: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                // The toolbar back icon reuses onBackPressed, so both exits behave the same.
                onBackPressed()
            }
        }
    }

    // 0: base price request submitted, 1: industry info published, 2: car rental published
    private var type: Int = 0

    override fun initView() {
        // A missing extra falls back to 0, the base-price case.
        type = intent.getIntExtra("type", 0)
        setPageTitle(if (type == 0) "获取底价" else "发布成功")
        tv_title.text = if (type == 0) "提交成功" else "发布成功"
        // Any type other than 0 or 1 gets the car-rental tip.
        tv_tip.text = if (type == 0) "销售顾问会尽快联系您，请保持电话畅通" else if (type == 1) "审核通过后会在【行业信息】列表中展示。" else "审核通过后会在【我要租车】列表中展示。"
        tv_finish.text = if (type == 0) "返回" else "继续发布"
        tv_finish.setOnClickListener {
            if (type == 0) {
                onBackPressed()
            } else if (type == 1) {
                // The isClear flag tells the calling page it may reset its form before the next
                // publish.
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("isClear", true) })
                finish()
            } else if (type == 2) {
                // Here no result is set; a fresh publish page replaces this one instead.
                PublishCarRentActivity.start(this)
                finish()
            }
        }
    }

    companion object {
        /**
         * Type defaults to 0, and request code 1001 is the same one the evaluate page uses.
         */
        fun start(context: Activity?, type: Int = 0) {
            val intent = Intent(context, ForkliftDetailGetBasePriceResultActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivityForResult(intent, 1001)
        }
    }
}
