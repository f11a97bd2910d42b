/*
 * Shows a full-screen popup offering take-photo, pick-file and cancel actions, and reports each
 * tap to an optional listener. init inflates the layout and configures the window. showAtLocation
 * dims the host activity to half alpha, and the dismiss listener restores full alpha, so context
 * must be an Activity for both to work. Cancel also dismisses the popup, while the other two
 * actions leave dismissal to the listener.
 */
package com.rendador.haoyunwang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.Global;

public class PickPhotoPopWindow extends PopupWindow {
    public Context context;
    public View view;
    public String title;
    public Uri photoUri;

    //寄存点击事件
    public onPickPhotoPopWindowItemClickListener onPickPhotoPopWindowItemClickListener = null;


    /**
     * 提供点击事件监听的接口
     */
    public interface onPickPhotoPopWindowItemClickListener {

        void pickTakePhoto();

        void pickSelectPhoto();

        void pickCancel();
    }


    /**
     * This constructor leaves context null and skips init, so no content, window settings or click
     * handlers are set up.
     */
    public PickPhotoPopWindow(View view) {
        super(view);
    }

    public PickPhotoPopWindow(Context context, View view) {
        this.context = context;
        this.view = view;
        init();
    }

    public PickPhotoPopWindow(Context context, View view, onPickPhotoPopWindowItemClickListener onPickPhotoPopWindowItemClickListener) {

        this.context = context;
        this.view = view;
        this.onPickPhotoPopWindowItemClickListener = onPickPhotoPopWindowItemClickListener;
        init();
    }

    private void init() {

        // The layout is inflated with a null root; once set as content, setTitle looks up the
        // title view inside it.
        View v = Global.inflate(R.layout.pop_setphoto, null);
        setContentView(v);

        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        this.setAnimationStyle(R.style.AnimationBottomFade);
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        //不获取焦点
        this.setFocusable(false);
        //点击外部是否消失
        this.setOutsideTouchable(true);
        //窗体消失时恢复背景
        this.setOnDismissListener(new popupDismissListener());

        // 消费内容区域的所有触摸事件
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch that reaches the content view itself as
                // handled, so it goes no further once the content receives it.
                return true;
            }
        });

        TextView tv_camera = (TextView) v.findViewById(R.id.tv_pop_takephoto);
        TextView tv_select = (TextView) v.findViewById(R.id.tv_pop_locolfile);
        TextView tv_cancle = (TextView) v.findViewById(R.id.tv_pop_cancle);
        TextView tv_title = (TextView) v.findViewById(R.id.title_text);

        // title is applied here during construction; setTitle updates the shown text afterwards.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        /**
         * 拍照
         */
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, taking or selecting a photo does
                // nothing and the popup stays open.
                if (PickPhotoPopWindow.this.onPickPhotoPopWindowItemClickListener != null) {
                    PickPhotoPopWindow.this.onPickPhotoPopWindowItemClickListener.pickTakePhoto();
                }
            }
        });

        /**
         * 选文件
         */
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PickPhotoPopWindow.this.onPickPhotoPopWindowItemClickListener != null) {
                    PickPhotoPopWindow.this.onPickPhotoPopWindowItemClickListener.pickSelectPhoto();
                }

            }
        });

        /**
         * 取消
         */
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PickPhotoPopWindow.this.onPickPhotoPopWindowItemClickListener != null) {
                    PickPhotoPopWindow.this.onPickPhotoPopWindowItemClickListener.pickCancel();
                }
                // The popup is dismissed even when no listener is set, and dismissing runs the
                // listener that restores the window alpha.
                dismiss();
            }
        });
    }


    /**
     * Stores the title and applies it to the title view of the content, if present.
     */
    public void setTitle(String title) {
        this.title = title;
        View content = getContentView();
        // Nothing happens when there is no content view or no title view, and an empty title
        // leaves the current text in place.
        TextView tv_title = content == null ? null : (TextView) content.findViewById(R.id.title_text);
        if (tv_title != null && !TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }



    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window alpha is halved before the popup shows; the cast requires an Activity
        // context.
        backgroundAlpha((Activity) context, 0.5f);//0.0-1.0
        // 设置popWindow消失时的监听
        this.setOnDismissListener(new popupDismissListener());

        super.showAtLocation(parent, gravity, x, y);
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // lp.alpha is the alpha of the whole activity window, from 0.0 to 1.0, and setAttributes
        // must be called for the change to apply.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public class popupDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            // Full opacity is restored whenever the popup closes, whether by cancel, an outside
            // touch or a call to dismiss.
            backgroundAlpha((Activity) context, 1f);

        }

    }
}
