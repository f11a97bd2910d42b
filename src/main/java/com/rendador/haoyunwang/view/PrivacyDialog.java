/*
 * Shows the privacy policy in a dialog fragment: a WebView loads a fixed remote page, and two
 * buttons report the user's choice through OnClickListener. The cancel button passes true and the
 * confirm button passes false. Both buttons dismiss the dialog only when a listener is set, so the
 * listener should be set before showing. showAllowingStateLoss adds the fragment with a commit
 * that tolerates lost state, instead of calling the regular show.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendador.haoyunwang.R;

import java.lang.reflect.Field;

public class PrivacyDialog extends DialogFragment {
    public OnClickListener onClickListener = null;

    private void initView(View view) {

        WebView wv_view = view.findViewById(R.id.wv_view);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);

        // With no listener set, neither button closes the dialog.
        btn_cancel.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onConfirm(true);
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onConfirm(false);
                dismiss();
            }

        });


        WebSettings settings = wv_view.getSettings();
        String userAgentString = settings.getUserAgentString();
        // A fixed marker is appended to the default user agent with no separator.
        settings.setUserAgentString(userAgentString + "mosaic");
        settings.setUseWideViewPort(true);
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置支持缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        //设置图片自动加载
        settings.setLoadsImagesAutomatically(true);
        // 禁止访问文件
        settings.setAllowFileAccess(false);
        // android 支持js有风险
        settings.setJavaScriptEnabled(false);
        //设置存储是否调用 h5 dom
        settings.setDomStorageEnabled(true);
        //设置是否开启定位
        settings.setGeolocationEnabled(false);

        //网页缓存方式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // This replaces the LOAD_CACHE_ELSE_NETWORK mode set above, since the last call wins.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置内容自适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportMultipleWindows(true);

        settings.setAllowFileAccess(false);
        settings.setSaveFormData(false);
        // The policy page is loaded from the network, and with JavaScript off, any scripts on it
        // do not run.
        wv_view.loadUrl("http://www.privacy-site.example/index.php/Api/Index/hide");
    }

    public static PrivacyDialog newInstance() {
        PrivacyDialog dialog = new PrivacyDialog();

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is added, so it is called here,
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_privacy_info, container);
        initView(view);
        return view;
    }


    public PrivacyDialog() {
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm(boolean isCancel);
    }


    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Reflection sets DialogFragment's private mDismissed to false and, below, mShownByMe
            // to true, the flags its own show sets; a missing field is only logged, and the add
            // still goes ahead.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //允许状态丢失时提交
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw when the host state has already been saved, but
        // the added fragment may be lost if that saved state is later restored.
        ft.commitAllowingStateLoss();
    }
}
