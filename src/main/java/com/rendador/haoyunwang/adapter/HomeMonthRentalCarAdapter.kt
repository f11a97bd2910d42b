/*
 * Binds each hot rental entry into a row with its title, address and monthly price, plus a grid of
 * up to four photos gathered from the four picture fields. If none of those fields holds a photo,
 * a default image is shown instead of the grid. Otherwise a new ImageAdapter is built on every
 * bind, and tapping a photo opens TaskBigImgActivity with the whole list and the tapped index.
 * Touches on the grid are also passed to the row view. The call, relay and server buttons are
 * registered as child clicks for the outer adapter's listener.
 */
package com.rendador.haoyunwang.adapter

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.activity.TaskBigImgActivity
import com.rendador.haoyunwang.bean.HomeBannerBean
import com.rendador.haoyunwang.view.SpacesItemDecoration

class HomeMonthRentalCarAdapter(list: MutableList<HomeBannerBean.ResultBean.HotRentBean>?) : BaseQuickAdapter<HomeBannerBean.ResultBean.HotRentBean, BaseViewHolder>(R.layout.item_home_month_rental_car, list) {
    override fun convert(helper: BaseViewHolder, bean: HomeBannerBean.ResultBean.HotRentBean?) {
        bean?.apply {
            helper.getView<TextView>(R.id.tv_title).text = title
            helper.getView<TextView>(R.id.tv_address).text = address
            helper.getView<TextView>(R.id.tv_price).text = monthly

            // Photos are added in the fixed order zm, cm, nb, czt, skipping null or empty fields,
            // so an index does not always point to the same field; with only cm_pic and czt_pic
            // set, the list is [cm_pic, czt_pic].
            val imageList = ArrayList<String>()

            if (!zm_pic.isNullOrEmpty()) imageList.add(zm_pic ?: "")

            if (!cm_pic.isNullOrEmpty()) {
                imageList.add(cm_pic ?: "")
            }

            if (!nb_pic.isNullOrEmpty()) {
                imageList.add(nb_pic ?: "")
            }

            if (!czt_pic.isNullOrEmpty()) {
                imageList.add(czt_pic ?: "")
            }

            val defaultImg = helper.getView<ImageView>(R.id.iv_default_img)
            val rcyImg = helper.getView<RecyclerView>(R.id.rcy_img)
            // imageList is never null here, so this is only an emptiness check.
            if (imageList.isNullOrEmpty()) {
                defaultImg.visibility = View.VISIBLE
                rcyImg.visibility = View.GONE
            } else {
                defaultImg.visibility = View.GONE
                rcyImg.visibility = View.VISIBLE


                val imageAdapter = ImageAdapter(imageList)
                // Four columns match the four possible photos, so they all fit on one grid row.
                rcyImg.layoutManager = GridLayoutManager(mContext, 4)
                val spacesItemDecoration = SpacesItemDecoration(4, DensityUtil.dp2px(8f), false)
                // Row views are recycled, so the grid may still carry the decoration from an
                // earlier bind; removing the first one before adding keeps the 8dp spacing from
                // stacking up. Only index 0 is removed.
                if (rcyImg.itemDecorationCount != 0) {
                    val itemDecoration = rcyImg.getItemDecorationAt(0)
                    rcyImg.removeItemDecoration(itemDecoration)
                }
                if (rcyImg.itemDecorationCount == 0) {
                    rcyImg.addItemDecoration(spacesItemDecoration)
                }
                rcyImg.adapter = imageAdapter
                // The row view gets a copy of every touch so it can still react to touches over
                // the photos; returning false lets the grid handle the same event as well.
                rcyImg.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        helper.itemView?.onTouchEvent(event)
                        return false
                    }

                })

                // position is the index into imageList, and the full list is sent along with it so
                // the viewer opens on the tapped photo.
                imageAdapter.setOnItemClickListener { _, _, position ->
                    val intent = Intent(mContext, TaskBigImgActivity::class.java)
                    intent.putStringArrayListExtra("paths", imageList)
                    intent.putExtra("position", position)
                    mContext.startActivity(intent)
                }
            }


            // These are registered on every bind, including rows that show only the default image.
            helper.addOnClickListener(R.id.tv_call)
            helper.addOnClickListener(R.id.tv_relay)
            helper.addOnClickListener(R.id.tv_server)
        }
    }

}
