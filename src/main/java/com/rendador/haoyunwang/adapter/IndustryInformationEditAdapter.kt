/*
 * Binds the editable blocks of an article, each of type IMAGE or text. Image blocks show their
 * picture via Glide. Text blocks show an edit field whose changes are written back into the
 * entity's content, so the data list itself holds the edited article. The move up, move down, move
 * to top, delete and image controls are registered as child clicks so the host screen can reorder
 * or remove blocks.
 */
package com.rendador.haoyunwang.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rendador.haoyunwang.R
import com.rendador.haoyunwang.bean.IndustryInformationContentEntity

class IndustryInformationEditAdapter(data: MutableList<IndustryInformationContentEntity>?) :
    BaseQuickAdapter<IndustryInformationContentEntity, BaseViewHolder>(
        R.layout.item_industry_information_edit,
        data
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, entity: IndustryInformationContentEntity?) {
        entity?.apply {
            // Only the exact value "IMAGE" gets the 图片 label; every other type is labelled 文本.
            helper.setText(
                R.id.tv_type_storeProductTextAndImageItem,
                if ("IMAGE" == type) "图片" else "文本"
            )
            val etText = helper.getView<TextView>(R.id.et_text_storeProductTextAndImageItem)

            if (type == "IMAGE") {
                etText.visibility = View.GONE
                // In this helper, setGone with true makes the view visible and false hides it.
                helper.setGone(R.id.iv_image_storeProductTextAndImageItem, true)
                val itemImage = helper.getView<ImageView>(R.id.iv_image_storeProductTextAndImageItem)
                Glide.with(mContext).load(content).into(itemImage)
            } else {
                etText.visibility = View.VISIBLE
                // The tag holds the watcher from an earlier bind of this recycled view. Removing
                // it first stops the old entity's content from being overwritten by the new text.
                val tag = etText.tag
                if (tag != null && tag is TextWatcher) {
                    etText.removeTextChangedListener(tag)
                }

                // The text is set before the new watcher is attached, so filling the field does
                // not trigger a write back.
                etText.setText(content)

                helper.setGone(R.id.iv_image_storeProductTextAndImageItem, false)

                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Writes into the entity captured at bind time, keeping the list in step
                        // with what is typed.
                        content = etText.text.toString()
                    }
                }

                etText.addTextChangedListener(watcher)
                // Kept in the tag so the next bind of this view can detach it.
                etText.tag = watcher
            }

            helper.addOnClickListener(R.id.tv_move_up_storeProductTextAndImageItem)
            helper.addOnClickListener(R.id.tv_move_down_storeProductTextAndImageItem)
            helper.addOnClickListener(R.id.tv_move_top_storeProductTextAndImageItem)
            helper.addOnClickListener(R.id.tv_delete_storeProductTextAndImageItem)
            helper.addOnClickListener(R.id.iv_image_storeProductTextAndImageItem)

        }
    }

}
