/*
 * Gives fragments one helper that shows a toast through ToastUtils, using the host Activity as the
 * context.
 */
package com.rendador.haoyunwang.fragment;

import androidx.fragment.app.Fragment;

import com.rendador.haoyunwang.utils.ToastUtils;

/**
 * Base of MineFragment, which builds its view in onCreateView and sets it up itself; it only
 * needs showToast. (base.MyBaseFragment does not fit: it makes subclasses write initData and
 * initListener and runs them.)
 */
public class BaseFragment extends Fragment {

    /**
     * getActivity() returns null when the fragment is not attached, so this helper is meant for
     * calls made while attached.
     */
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
