/*
 * Two-level picker that returns a pair of choices to the calling activity. The first list shows
 * the GantryHeightBean groups the caller passed in the intent. Tapping a group fills the second
 * list with that group's sub-options. The type extra sets the page title and picks which field
 * feeds the second list: `type` when it is 0, `mj_height` otherwise. `leaveOneAdapter.selectId`
 * holds the tapped group's name, which the second-level click later puts into the result.
 */
package com.rendador.haoyunwang.activity.home

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.BaseActivity
import com.rendador.haoyunwang.adapter.CommonFilterSelectAdapter
import com.rendador.haoyunwang.adapter.GantryHeightLevelOneAdapter
import com.rendador.haoyunwang.bean.CommonSelectBean
import com.rendador.haoyunwang.bean.GantryHeightBean

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_gantry_height_select.*

/**
 * description :门架高度选择
 */
class GantryHeightSelectActivity : BaseActivity() {

    companion object {
        fun start(
            context: Activity?,
            type: Int,
            gantryHeightList: java.util.ArrayList<GantryHeightBean>? = null
        ) {
            val intent = Intent(context, GantryHeightSelectActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("gantryHeightList", gantryHeightList)
            // The caller matches request code 1009 to read the "menjia" and "mjHeight" extras from
            // the result.
            context?.startActivityForResult(intent, 1009)
        }
    }

    private var type = 0

    private val leaveOneAdapter = GantryHeightLevelOneAdapter(null)

    private val leaveTwoAdapter = CommonFilterSelectAdapter(null)

    override fun getLayoutRes(): Int {
        return R.layout.activity_gantry_height_select
    }

    override fun initView() {
        // A missing extra defaults to 0, which selects the brand-type mode for both the title and
        // the second-level data.
        type = intent.getIntExtra("type", 0)
        setPageTitle(if (type == 0) "品牌类型选择" else "门架高度选择")

        rcy_level_one.layoutManager = LinearLayoutManager(this)
        rcy_level_one.adapter = leaveOneAdapter

        leaveOneAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as GantryHeightBean
            // The group name is stored so the refresh below can highlight the row and the result
            // can carry it. The second list is replaced on every tap, so only the last tapped
            // group's options are shown.
            leaveOneAdapter.selectId = item.name
            if (type == 0) leaveTwoAdapter.setNewData(item.type) else leaveTwoAdapter.setNewData(item.mj_height)
            leaveOneAdapter.notifyDataSetChanged()
        }

        rcy_level_two.layoutManager = LinearLayoutManager(this)
        leaveTwoAdapter.type = 1
        rcy_level_two.adapter = leaveTwoAdapter

        leaveTwoAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CommonSelectBean
            val intent = Intent()
            // The second list starts empty and is filled only by a first-level tap, so `selectId`
            // is already set by the time any second-level row can be clicked.
            intent.putExtra("menjia", leaveOneAdapter.selectId)
            intent.putExtra("mjHeight", item.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        val gantryHeightList =
            intent.getSerializableExtra("gantryHeightList") as ArrayList<GantryHeightBean>?
        leaveOneAdapter.setNewData(gantryHeightList)

    }


    override fun initListener() {


    }

    override fun onClick(v: View?, typ: Int) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun refresh() {

    }
}
