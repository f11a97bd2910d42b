/*
 * Edits a note or requirement text and returns it. The "require" extra chooses the title and hint,
 * "content" prefills the field, and the confirm button returns the trimmed text. The back button
 * finishes without setting a result.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;

/**
 * 需求/备注编辑：ShortRentActivity（require "1"，临时租备注）和 LongRentActivity2（require "2"，年月租其他要求）
 * 以请求码 1001 打开，带入已有文字 content；确定后以 RESULT_OK 返回 extra "require"。
 */
public class RequireActivity extends BaseActivity {

    public EditText et_require;
    public TextView tv_count;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_require;
    }

    @Override
    public void initView() {
        et_require = findViewById(R.id.et_require);
        tv_count = findViewById(R.id.tv_count);
        // Any value other than "1", including a missing extra, gives the "其他要求" mode.
        if ("1".equals(getIntent().getStringExtra("require"))) {
            setPageTitle("备注");
            et_require.setHint("请输入备注，如装卸的货物、现场情况等");
        } else {
            setPageTitle("其他要求");
            et_require.setHint("请输入对车辆的其他要求，如属具、工况、交车时间等");
        }
    }

    @Override
    public void initListener() {
        et_require.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for the setText in initData, so prefilled text is counted from the
                // start, e.g. 12 characters shows "12/200".
                tv_count.setText(s.length() + "/200");
            }
        });
    }

    @Override
    public void initData() {
        // Null content leaves the field empty. The cursor is then placed after the last character.
        et_require.setText(getIntent().getStringExtra("content"));
        et_require.setSelection(et_require.getText().length());
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirm:
                // The trimmed text may be an empty string, and it is still returned with
                // RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("require", et_require.getText().toString().trim()));
                finish();
                break;
        }
    }
}
