/*
 * Declares the setup steps a UI class implements: layout resource, views, data, listeners,
 * id-based click handling and refresh.
 */
package com.rendador.haoyunwang.interfaces;

import android.view.View;

public interface IUIOperation extends View.OnClickListener {
    /**
     * 加载对应的布局
     */
    int getLayoutRes();

    void initView();

    /**
     * 初始化数据
     */
    void initData();

    void initListener();

    /**
     * 根据 view的id 做点击的操作
     */
    void onClick(View view, int id);

    /**
     * 需要刷新的时候，可以用这个方法
     */
    void refresh();
}
