/*
 * Shows a two-level option picker as a popup below an anchor view: a left list of top-level
 * options and a right list of the chosen option's second-level entries. The constructor dims the
 * host activity's window, wires both lists and then sets size, focus and touch handling. Tapping a
 * left row swaps the right list's data. Tapping a right row reports that entry's id and name to
 * onClickListener and closes the popup, and closing restores full window opacity. show sizes the
 * popup to reach from the anchor to the bottom of the visible screen on API 24 and later.
 */
package com.rendador.haoyunwang.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.adapter.ForkliftPerimeterSortLeftAdapter;
import com.rendador.haoyunwang.adapter.ForkliftPerimeterSortRightAdapter;
import com.rendador.haoyunwang.bean.ForkliftPerimeterTopBean;

import java.util.List;

public class ForkliftPerimeterSortPop extends PopupWindow {
    public LinearLayout popup_layout;
    public View menuView;
    public ForkliftPerimeterSortRightAdapter rightAdapter;
    public Activity mContext;
    public OnClickListener onClickListener = null;

    public ForkliftPerimeterSortPop(Activity context, List<ForkliftPerimeterTopBean.ResultBean.OptionBean> data) {
        mContext = context;
        initWidget(data);
        setPopup();
    }

    private void initWidget(List<ForkliftPerimeterTopBean.ResultBean.OptionBean> data) {
        // The same attributes object is captured by the dismiss listener, which sets its alpha
        // back to 1.0 when the popup closes.
        final android.view.WindowManager.LayoutParams wlBackground = mContext.getWindow().getAttributes();
        wlBackground.alpha = 0.7f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(wlBackground);

        // Runs on every dismissal, whether it follows an item pick or a touch outside
        // popup_layout.
        this.setOnDismissListener(() -> {
            wlBackground.alpha = 1.0f;
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mContext.getWindow().setAttributes(wlBackground);
        });

        menuView = LayoutInflater.from(mContext).inflate(R.layout.pop_forklift_perimeter_sort, null);
        popup_layout = menuView.findViewById(R.id.popup_layout);

        RecyclerView rcyLeft = menuView.findViewById(R.id.rcy_left);
        RecyclerView rcyRight = menuView.findViewById(R.id.rcy_right);

        rcyLeft.setLayoutManager(new LinearLayoutManager(mContext));
        ForkliftPerimeterSortLeftAdapter leftAdapter = new ForkliftPerimeterSortLeftAdapter(data);
        rcyLeft.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ForkliftPerimeterTopBean.ResultBean.OptionBean bean = (ForkliftPerimeterTopBean.ResultBean.OptionBean) adapter.getItem(position);
                // Marks the tapped row and redraws the left list so the earlier selection is
                // cleared, then replaces the right list with this option's second-level entries.
                leftAdapter.setPosition(position);
                leftAdapter.notifyDataSetChanged();
                loadRightData(bean.getTwo_level());
            }
        });

        // Created without data; the entries arrive through loadRightData, either for the first
        // option below or on a left-row tap.
        rightAdapter = new ForkliftPerimeterSortRightAdapter(null);
        rcyRight.setLayoutManager(new LinearLayoutManager(mContext));
        rcyRight.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ForkliftPerimeterTopBean.ResultBean.OptionBean.Level bean = (ForkliftPerimeterTopBean.ResultBean.OptionBean.Level) adapter.getItem(position);
                if (onClickListener != null) {
                    // The entry's id is passed as the type argument of onConfirm.
                    onClickListener.onConfirm(bean.getId(), bean.getName());
                }
                dismiss();
            }
        });
        // Preloads the first option's entries so the right list matches the initially selected
        // left row. With null or empty data, nothing is loaded.
        if (data != null && data.size() > 0) {
            List<ForkliftPerimeterTopBean.ResultBean.OptionBean.Level> level = data.get(0).getTwo_level();
            loadRightData(level);
        }
    }

    private void loadRightData(List<ForkliftPerimeterTopBean.ResultBean.OptionBean.Level> data) {
        // setNewData replaces the adapter's whole list rather than appending to it.
        rightAdapter.setNewData(data);
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This fixed 200 px height is the one used below API 24; on API 24 and later, show
        // overrides it.
        this.setHeight(200);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Touches landing on the content view outside popup_layout's bounds count as outside taps.
        // For example, with popup_layout spanning y 0 to 400, a release at y 500 dismisses the
        // popup.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = popup_layout.getTop();
                int y = (int) event.getY();
                int bottom = popup_layout.getBottom();
                int left = popup_layout.getLeft();
                int right = popup_layout.getRight();
                int xx = (int) event.getX();
                // The popup closes only on release, so a drag that starts outside does not close
                // it until the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > bottom || xx < left || xx > right) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on menuView, including those inside
                // popup_layout.
                return true;
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void show(View v) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            v.getGlobalVisibleRect(visibleFrame);
            // The anchor's context is cast to Activity, so the anchor must belong to an Activity
            // window.
            Activity activity = (Activity) v.getContext();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Height is the decor's visible frame bottom minus the anchor's visible bottom.
            // For example, 1800 − 1200 gives a 600 px popup.
            this.setHeight(rect.bottom - visibleFrame.bottom);
            this.showAsDropDown(v, 0, 0);
        } else {
            this.showAsDropDown(v, 0, 0);
        }
    }

    public interface OnClickListener {
        /**
         * type receives the chosen second-level entry's id, and name receives its display name.
         */
        void onConfirm(String type, String name);
    }
}
