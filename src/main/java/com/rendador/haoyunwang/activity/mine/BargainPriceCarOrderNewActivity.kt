/*
 * Shows two fragments, contact records and the user's own listings, in a ViewPager, with an
 * indicator line that slides under the two tab labels. initView fills the fragment list and
 * creates both fragments. initData then sizes the line from that list and gives the list to the
 * pager adapter, so initView has to run first; with an empty list the division would throw.
 * Tapping a tab label selects its page, and a successful result for request 1001 reloads the
 * listings fragment.
 */
package com.rendador.haoyunwang.activity.mine

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.nineoldandroids.view.ViewPropertyAnimator
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.MyFragmentPagerAdapter
import com.rendador.haoyunwang.fragment.ContactRecordFragment
import com.rendador.haoyunwang.fragment.MySourceFragment
import kotlinx.android.synthetic.main.activity_bargain_price_car_order_new.*

class BargainPriceCarOrderNewActivity : BaseActivity() {

    private val fragments = ArrayList<Fragment>()
    private lateinit var contactRecordFragment: ContactRecordFragment
    private lateinit var mySourceFragment: MySourceFragment
    private lateinit var adapter: MyFragmentPagerAdapter
    private var lineWidth = 0

    override fun initData() {
        // Indicator line spans one tab's share of the screen width
        val m = windowManager
        val display = m.defaultDisplay
        // For example, a 1080 px wide display with two fragments gives a 540 px line.
        lineWidth = display.width / fragments.size
        line.layoutParams.width = lineWidth
        line.requestLayout()
        adapter = MyFragmentPagerAdapter(
            supportFragmentManager,
            fragments
        )
        viewpager.adapter = adapter
    }

    override fun initListener() {
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Each page adds one line width, and the drag offset is divided by the tab count.
                // Halfway from page 0 on a 1080 px pager, the offset is 540, so the line sits at 0
                // + 270.
                val to = position * lineWidth + positionOffsetPixels / fragments.size
                // A zero duration makes the line track the drag directly instead of easing behind
                // it.
                ViewPropertyAnimator.animate(line).translationX(to.toFloat()).duration = 0
            }

            override fun onPageSelected(position: Int) {

            }
        })
        tv_contact_record.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Page indices follow the order the fragments were added in initView: 0 is contact
                // records and 1 is the listings.
                viewpager.currentItem = 0
            }
        })
        tv_source.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewpager.currentItem = 1
            }
        })

    }


    override fun initView() {
        setPageTitle("叉车买卖记录")
        contactRecordFragment = ContactRecordFragment()
        mySourceFragment = MySourceFragment()
        fragments.add(contactRecordFragment)
        fragments.add(mySourceFragment)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bargain_price_car_order_new
    }

    override fun refresh() {}

    override fun onClick(view: View?, position: Int) {
        when (view?.id) {
            // The back icon closes the screen; other views are ignored.
            R.id.iv_back -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // Only request 1001 with RESULT_OK triggers a reload.
                mySourceFragment.reLoad()
            }
        }
    }

}
