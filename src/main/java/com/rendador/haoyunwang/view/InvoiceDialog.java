/*
 * Shows a dialog asking the user to accept three agreements before filling in invoice information.
 * When the view is created, the layout's text is built from five strings, and the three agreement
 * titles are colored and made clickable so each opens a web page in WebViewActivity. The Cancel
 * and Confirm buttons report the choice through OnClickListener and then close the dialog.
 * showAllowingStateLoss adds the fragment through a transaction that may commit after the host's
 * state has been saved.
 */
package com.rendador.haoyunwang.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.WebViewActivity;
import com.rendador.haoyunwang.utils.MyUtils;

import java.lang.reflect.Field;

public class InvoiceDialog extends DialogFragment {

    /**
     * The five strings are joined in this order into the agreement text. They are read only in
     * setAgreement, so changes made after the view is built do not show in an open dialog.
     */
    public String text1="请您务必审慎阅读并充分理解";
    public String text2="《示例用户信息服务协议》";
    public String text3="《示例隐私政策》";
    public String text4="《示例免责声明》";
    public String text5="若您同意接受前述协议，请点击“同意”并继续填写发票信息，否则，请点击“不同意”，中止发票信息填写";

    /**
     * While this is null, neither button does anything: the dialog is not even dismissed.
     */
    public OnClickListener onClickListener = null;

    private void initView(View view) {
        TextView tv = (TextView) view.findViewById(R.id.text);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        // Cancel passes isCancel=true and Confirm passes false. Each dismisses the dialog only
        // after the listener has been called.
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
        setAgreement(tv);

    }

    public static InvoiceDialog newInstance() {
        InvoiceDialog dialog = new InvoiceDialog();

        return dialog;
    }

    /**
     * Records the character offsets where each agreement title starts and ends while appending, so
     * the spans cover exactly those titles.
     */
    private void setAgreement(TextView agreement) {//文字描述
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(text1);
        // With the default strings, start1=13, end1=25, end2=33 and end3=41. Each title therefore
        // gets one color span and one click span over its own characters only.
        int start1 = stringBuffer.length();
        stringBuffer.append(text2);
        int end1 = stringBuffer.length();
        stringBuffer.append(text3);
        int end2 = stringBuffer.length();
        stringBuffer.append(text4);
        int end3 = stringBuffer.length();
        stringBuffer.append(text5);

        //设置文字
        SpannableString spannableString = new SpannableString(stringBuffer.toString());

        spannableString.length();
        //设置部分文字点击事件
        ClickableSpan clickableSpan1 = new MyUtils.Clickable(v -> {
            startAgreementActivity("示例用户信息服务协议", "http://www.agreements.example/index.php/Api/Index/terms");
        });
        // SPAN_EXCLUSIVE_EXCLUSIVE stops a span from growing over text inserted at either of its
        // edges.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00a0e9)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00a0e9)), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00a0e9)), end2, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new MyUtils.Clickable(v -> {
            startAgreementActivity("示例隐私政策", "http://www.agreements.example/index.php/Api/Index/hide");
        });
        spannableString.setSpan(clickableSpan2, end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan3 = new MyUtils.Clickable(v -> {
            startAgreementActivity("示例免责声明", "http://www.agreements.example/index.php/Api/Index/liability");
        });
        spannableString.setSpan(clickableSpan3, end2, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans, so
        // the titles would be colored but could not be clicked.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(spannableString);
    }

    /**
     * WebViewActivity receives the page as the "url" extra and the heading as the "title" extra.
     */
    private void startAgreementActivity(String title, String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be turned off before the dialog's content is set, which is why
        // it happens here. The transparent background lets the layout draw its own edges.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_invoice_option,container);
        initView(view);
        return view;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm(boolean isCancel);
    }

    //显示对话框，提交时允许状态丢失
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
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


        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this,tag);
        // Unlike commit(), this does not throw when called after the host has saved its state, but
        // the addition can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }
}
