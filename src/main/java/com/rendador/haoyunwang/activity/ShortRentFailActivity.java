/*
 * Shows the screen for a failed temporary-rental order. It binds its views from the layout and
 * routes both the back control and the Back key to ShortOrderActivity. The resend control opens
 * ShortRentActivity, and the cancel control only shows a toast. It also builds a TimeCount of 59
 * seconds ticking each second. Its onFinish uses one round of mintime and restarts itself while
 * rounds remain, so mintimertv shows how many rounds are left.
 */
package com.rendador.haoyunwang.activity;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.shortgrap.ShortOrderActivity;
import com.rendador.haoyunwang.utils.ActivityUtil;

/**
 *  类描述: 临时租下单失败
 */
public class ShortRentFailActivity extends BaseActivity {
    public ImageButton backimg;
    public TextView sendorderagintv;
    public TextView cancleordertv;
    public SimpleDraweeView guanggaoimg;
    public TextView mintimertv;
    /**
     * Countdown created in initView; each run lasts 59000 ms with a tick every 1000 ms.
     */
    public TimeCount time;
    /**
     * Rounds left for the countdown; starts at 0 in initView and is lowered by one in each
     * TimeCount.onFinish.
     */
    public int mintime;
    public TextView timertv;

    @Override
    public void refresh() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        initClick();
    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(ShortRentFailActivity.this, ShortOrderActivity.class, true);
            }
        });
        sendorderagintv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(ShortRentFailActivity.this, ShortRentActivity.class, true);
            }
        });
        cancleordertv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ShortRentFailActivity.this, "取消订单", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initView() {
        setPageTitle("临时租-订单");
        backimg = (ImageButton) findViewById(R.id.turn_back);
        sendorderagintv = (TextView) findViewById(R.id.tv_accountrent_check);
        guanggaoimg = (SimpleDraweeView) findViewById(R.id.iv_simpledraweeview_img);
        mintimertv = (TextView) findViewById(R.id.tv_ordersubmit_mintimer);
        cancleordertv = (TextView) findViewById(R.id.tv_accountrent_browse);
        time = new TimeCount(59000,1000);
        mintime = 0;
        // Adding "" turns the int into text; passing the bare int to setText would be read as a
        // string resource id.
        mintimertv.setText(mintime+"");
    }

    @Override
    public void onClick(View v, int type) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortrentfail;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int i = keyCode;
        // ShortOrderActivity is started first, then super still runs the default Back handling for
        // this activity.
        if (i == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.start(ShortRentFailActivity.this, ShortOrderActivity.class, true);
        }
        return super.onKeyDown(keyCode, event);
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // timertv stays unclickable while ticks arrive; only the last round's onFinish makes
            // it clickable again.
            timertv.setClickable(false);
            // Integer division drops the milliseconds, e.g. 42700 ms left shows ":42".
            timertv.setText(":" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // With mintime 3 this shows 2 and restarts, then 1 and restarts, then reaches 0, shows
            // ":00" and enables timertv.
            mintime = mintime - 1;
            if (mintime> 0) {
                mintimertv.setText(""+mintime+"");
                time.start();
            } else {
                timertv.setText(":00");
                timertv.setClickable(true);
            }
        }
    }
}
