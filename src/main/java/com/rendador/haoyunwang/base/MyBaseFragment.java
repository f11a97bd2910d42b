/*
 * Splits fragment setup into optional hooks that run in one fixed order, so a subclass overrides
 * only the steps it needs besides initListener and initData.
 */
package com.rendador.haoyunwang.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Fragment base. The content view comes from createView, or else from
 * initView(LayoutInflater, ViewGroup, Bundle); a subclass may instead override onCreateView
 * itself. Once the view exists, the view hooks run with it (initView, only for a view that
 * initView(LayoutInflater, ViewGroup, Bundle) built, as a fragment whose createView builds its
 * view calls its own initView(View) there; initViews, setupView, onViewCreated,
 * afterViewCreated), then initListener and initData, unless building the view already started a refresh
 * (autoRefresh, whose onRefresh loads page one), which is then the fragment's one first load. The fragment is a click
 * listener: a view given setOnClickListener(this) reaches onViewClick and checkId.
 */
public abstract class MyBaseFragment extends Fragment implements View.OnClickListener {
    private boolean builtByInitView;

    public abstract void initData();

    public abstract void initListener();

    /**
     * Default null hands view building to initView(LayoutInflater, ViewGroup, Bundle).
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void setupView(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void afterViewCreated(View view) {
    }

    public void onViewClick(View view) {
    }

    public void checkId(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        if (view == null) {
            view = initView(inflater, container, savedInstanceState);
            // Set even when this builder also returns null. In that case the fragment has no view,
            // onViewCreated is never called, and no hook, initListener or initData runs.
            builtByInitView = true;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (builtByInitView) {
            initView(view);
        }
        initViews(view);
        setupView(view);
        onViewCreated(view);
        afterViewCreated(view);
        // initListener runs whether or not a refresh has started, so listeners are attached before
        // either load path.
        initListener();
        // If a refresh is already running, its own load is the first load, and calling initData as
        // well would fetch page one twice.
        if (!refreshStarted(view)) {
            initData();
        }
    }

    /**
     * Depth-first search. A SmartRefreshLayout answers for its whole subtree, since its children
     * are not searched. Other ViewGroups are searched child by child until one reports Refreshing,
     * and a plain View gives false.
     */
    private static boolean refreshStarted(View view) {
        if (view instanceof SmartRefreshLayout) {
            return ((SmartRefreshLayout) view).getState() == RefreshState.Refreshing;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (refreshStarted(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every click reaches both hooks, onViewClick first, so handling the same id in both runs
        // that handling twice.
        onViewClick(v);
        checkId(v);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /** Opens a mall page (as BaseActivity.openMini does). */
    public void openMini(String url) {
        // requireContext throws when the fragment is not attached, so this works only for an
        // attached fragment.
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "示例商城");
        startActivity(intent);
    }
}
