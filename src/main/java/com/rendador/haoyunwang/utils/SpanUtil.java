/*
 * Builds styled text for TextViews with Android spans. Each method finds a marker substring or a
 * prefix length in the text and turns it into start and end offsets. It then attaches a color,
 * size, appearance or image span over that range. Some methods return the SpannableString for the
 * caller to set, and others set it on the TextView directly; methods that read the view's current
 * text must run after that text is set. If the marker is missing, they show or return the plain
 * text, or leave the view untouched.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SpanUtil {


    /**
     * 生成开头显示图片的SpannableString，图片替换前缀的第一个字符
     *
     * @param prefix 前缀，建议加一个空格
     */
    public static SpannableString getImageSpan(String text, Drawable drawable, String prefix) {

        // The image covers the first character of prefix, so prefix should be non-empty. For
        // example, prefix " " with text "VIP" gives " VIP" with the image drawn over the space;
        // with an empty prefix, the image would hide the first character of text.
        SpannableString spannableString = new SpannableString(prefix + text);
        if (drawable != null) {
            // ImageSpan draws the drawable within its bounds, so the bounds are set to its
            // intrinsic size; a null drawable leaves the text unstyled.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable,
                    ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 设置textview部分字体颜色
     */
    public static void setOneTextColor(Context context, TextView mTextView, String context1, String mFlag, int colorId, int color1) {
        // 初始化SpannableString对象，
        SpannableString msp = new SpannableString(context1);

        // Splits the text into three ranges: the text up to and including the marker's first
        // character gets colorId, the middle gets color1, and the last character gets colorId
        // again. Example: "价格(12元)" with "(" at index 2 gives [0,3) "价格(", [3,6) "12元" and [6,7)
        // ")". Both ints are text appearance style resources, as TextAppearanceSpan takes.
        if (msp.toString().contains(mFlag)) {
            int index = msp.toString().indexOf(mFlag);
            // 设置文字样式
            msp.setSpan(new TextAppearanceSpan(context, colorId), 0, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, color1), index + 1, msp.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, colorId), msp.length() - 1, msp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextView.setText(msp, TextView.BufferType.SPANNABLE);
        } else {
            mTextView.setText(context1);
        }

    }

    /**
     * 设置textview部分 字体颜色、字体大小
     */
    public static void setOneTextColorAndSize(Context context, TextView mTextView, String context1, String mFlag, String mFlag2, int colorId, int color1) {
        // 初始化SpannableString对象，
        SpannableString msp = new SpannableString(context1);

        if (msp.toString().contains(mFlag)) {
            int index = msp.toString().indexOf(mFlag);
            // 设置文字样式
            msp.setSpan(new TextAppearanceSpan(context, colorId), 0, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // With a second marker, the middle range stops just before it, and the marker onward
            // takes colorId. For example, "共5件" with "共" and "件" gives [0,1), [1,2) "5" and [2,3).
            // Without the second marker, it falls back to the same three ranges as
            // setOneTextColor.
            if (msp.toString().contains(mFlag2)) {
                int index2 = msp.toString().indexOf(mFlag2);
                msp.setSpan(new TextAppearanceSpan(context, color1), index + 1, index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                msp.setSpan(new TextAppearanceSpan(context, colorId), index2, msp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                msp.setSpan(new TextAppearanceSpan(context, color1), index + 1, msp.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                msp.setSpan(new TextAppearanceSpan(context, colorId), msp.length() - 1, msp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            }
            mTextView.setText(msp, TextView.BufferType.SPANNABLE);

        } else {
            mTextView.setText(context1);
        }

    }

    public static void setOrderNoDataTextColor(Context context, TextView mTextView, String context1, String mFlag, int colorId, int color1) {
        // 初始化SpannableString对象，
        SpannableString msp = new SpannableString(context1);

        if (msp.toString().contains(mFlag)) {
            // Splits exactly at the marker: the text before it gets colorId and the marker onward
            // gets color1, whereas setOneTextColor puts the marker's first character in the first
            // range.
            int index = msp.toString().indexOf(mFlag);
            // 设置文字样式
            msp.setSpan(new TextAppearanceSpan(context, colorId), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(new TextAppearanceSpan(context, color1), index, msp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTextView.setText(msp, TextView.BufferType.SPANNABLE);
        } else {
            mTextView.setText(context1);
        }

    }


    public static void setTextColorSpan(TextView mTextView, int color, String flag) {
        // Works on the text already in the view and colors from the first occurrence of flag to
        // the end, e.g. "状态：已完成" with "已" colors "已完成".
        if (mTextView == null || TextUtils.isEmpty(mTextView.getText()) || !mTextView.getText().toString().contains(flag)) {
            return;
        }
        SpannableString mMaterialName = new SpannableString(mTextView.getText());
        mMaterialName.setSpan(new ForegroundColorSpan(color), mTextView.getText().toString().indexOf(flag), mTextView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(mMaterialName);

    }

    public static void setTextColorSpanAfter(TextView mTextView, String prefix, int color, String flag) {
        if (mTextView == null || TextUtils.isEmpty(mTextView.getText()) || !mTextView.getText().toString().contains(flag)) {
            return;
        }
        SpannableString mMaterialName = new SpannableString(mTextView.getText());
        // The start skips the prefix plus one more character, so prefix "姓名" on "姓名:张三" colors
        // [3,5), "张三". flag only decides whether the method runs; the range does not depend on
        // where flag occurs. When start is not below end, no span is added but the text is still
        // set again.
        int start = prefix.length() + 1;
        int end = mTextView.getText().length();
        if (start < end) {
            mMaterialName.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(mMaterialName);

    }

    public static SpannableString setTextColorSpanToTag(int color, String message, String flag) {
        SpannableString spannableString = new SpannableString(message);
        // Colors only the first occurrence of flag itself, e.g. "请支付10元" with "10" gives [3,5); an
        // absent flag returns the text unstyled.
        if (message.contains(flag)) {
            spannableString.setSpan(new ForegroundColorSpan(color), message.indexOf(flag), message.indexOf(flag) + flag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 设置flag之后的字体大小
     */
    public static void setTextSizeSpan(Context context, TextView mTextView, String message, String flag, float dp) {
        // Sizing starts one character after the marker's first index and runs to the end, e.g.
        // "12.50" with "." resizes "50". DensityUtil converts the dp value to pixels first.
        if (message.contains(flag)) {
            SpannableString mMaterialName = new SpannableString(message);
            int start = message.indexOf(flag) + 1;
            int end = message.length();
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(dp));
            if (start < end) {
                mMaterialName.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mTextView.setText(mMaterialName);
        } else {
            mTextView.setText(message);
        }
    }


    public static void setTextSizeSpanAfter(Context context, TextView mTextView, String prefix, String message, float dp) {

        // message is only a presence check against the view's current text; the sized range runs
        // from prefix.length()+1 to the end.
        if (mTextView == null || TextUtils.isEmpty(mTextView.getText()) || !mTextView.getText().toString().contains(message)) {
            return;
        }
        SpannableString mMaterialName = new SpannableString(mTextView.getText());
        int start = prefix.length() + 1;
        int end = mTextView.getText().length();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(dp));
        if (start < end) {
            mMaterialName.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mTextView.setText(mMaterialName);
    }

    /**
     * 设置从flag开始的字体大小
     */
    public static void setTextSizeSpanContainTag(Context context, TextView mTextView, String message, String flag, float dp) {
        // Unlike setTextSizeSpan, the range includes the marker, e.g. "合计¥99" with "¥" resizes
        // "¥99" from index 2.
        if (message.contains(flag)) {
            SpannableString mMaterialName = new SpannableString(message);
            int start = message.indexOf(flag);
            int end = message.length();
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(dp));
            if (start < end) {
                mMaterialName.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mTextView.setText(mMaterialName);
        } else {
            mTextView.setText(message);
        }
    }

    /**
     * 设置startFlag之后的字体大小
     */
    public static void setTextSizeSpanTwo(Context context, TextView mTextView, String result, String startFlag, float dp) {
        // Uses the same range rule as setTextSizeSpan: from one character after the first
        // startFlag to the end.
        if (result.contains(startFlag)) {
            SpannableString mMaterialName = new SpannableString(result);
            int start = result.indexOf(startFlag) + 1;
            int end = result.length();
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(dp));
            if (start < end) {
                mMaterialName.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            mTextView.setText(mMaterialName);
        } else {
            mTextView.setText(result);
        }
    }


    public static void setTextColorSpanAfter(TextView mTextView, int color, String flag) {
        if (mTextView == null || TextUtils.isEmpty(mTextView.getText()) || !mTextView.getText().toString().contains(flag)) {
            return;
        }
        SpannableString mMaterialName = new SpannableString(mTextView.getText());
        // Colors from just after the whole first flag to the end, e.g. "金额：100" with "金额：" colors
        // "100".
        mMaterialName.setSpan(new ForegroundColorSpan(color), mTextView.getText().toString().indexOf(flag) + flag.length(), mTextView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(mMaterialName);

    }
}
