/*
 * Callback that reports the position of a clicked item.
 */
package com.rendador.haoyunwang.view.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
