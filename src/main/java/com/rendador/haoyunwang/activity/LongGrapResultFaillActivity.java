/*
 * Failure screen after an order grab. The "type" extra chooses which grab screen the continue
 * button reopens: 2 for LongGrapActivity and 1 for ShortGrap2Activity. A missing type closes the
 * screen at once. The title back button and the hardware back key return to MainActivity through
 * ActivityUtil, and the home button starts it with a plain intent.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.utils.ActivityUtil;

public class LongGrapResultFaillActivity extends BaseActivity {


    public int type;
    public TextView goontv;
    public TextView backhometv;
    public ImageButton backimg;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_longgrapresultfail;
    }

    @Override
    public void initView() {
        setPageTitle("车主抢单");
        backimg = (ImageButton) findViewById(R.id.iv_back);
        goontv = (TextView) findViewById(R.id.tv_longgrapresultfail_goon);
        backhometv = (TextView) findViewById(R.id.tv_longgrapresultfail_backhome);
    }

    @Override
    public void initData() {
        // -1 is the default for a missing extra, and the screen then finishes without further
        // setup.
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            finish();
        }
    }

    @Override
    public void initListener() {
        initClick();
    }

    @Override
    public void refresh() {

    }


    /**
     * Left empty; every click is handled by the listeners set in initClick.
     */
    @Override
    public void onClick(View v, int resId) {

    }

    private void initClick() {
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Passes true, where the continue button passes false to the same helper.
                 ActivityUtil.start(LongGrapResultFaillActivity.this,MainActivity.class,true);
            }
        });
        goontv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than 1 or 2 makes the continue button do nothing.
                if (type == 2) {
                    ActivityUtil.start(LongGrapResultFaillActivity.this, LongGrapActivity.class, false);
                } else if (type == 1) {
                    ActivityUtil.start(LongGrapResultFaillActivity.this, ShortGrap2Activity.class, false);
                }
            }
        });
        backhometv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LongGrapResultFaillActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts MainActivity and still calls super, so the default back handling also runs for
        // this key.
        if(keyCode == event.KEYCODE_BACK){
            ActivityUtil.start(LongGrapResultFaillActivity.this, MainActivity.class, true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
