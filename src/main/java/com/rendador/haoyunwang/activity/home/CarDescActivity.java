/*
 * Lets the user type a free-text description of a vehicle's condition and hands it back to the
 * calling screen as a result. The caller may pass "title", "hint" and "desc" extras to replace the
 * page title and hint and to prefill the text, and fixed defaults are used when these are absent
 * or empty. On commit, the trimmed text goes back under "desc" with RESULT_OK, so a caller can
 * pass an earlier result back in as "desc" to keep editing it.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ToastUtils;

public class CarDescActivity extends BaseActivity {


    public ImageButton img_back;
    public EditText et_desc;
    public Button btn_commit;

    /**
     * Relies on initView having already bound img_back and btn_commit, otherwise these calls would
     * hit null fields.
     */
    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

    }

    @Override
    public int getLayoutRes() {
       return  R.layout.activity_car_desc;
    }

    @Override
    public void initView() {
        btn_commit = findViewById(R.id.btn_commit);
        img_back = findViewById(R.id.img_back);
        et_desc = findViewById(R.id.et_desc);
        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        if(TextUtils.isEmpty(title)){
            setPageTitle("车况描述");
        }else{
            setPageTitle(title);
        }
        String hint = intent.getStringExtra("hint");
        if(TextUtils.isEmpty(hint)){
            et_desc.setHint("请输入能否正常使用，是否缺大件，有何主要故障，\\n车牌是否年审，证件是否齐全等");
        }else{
            et_desc.setHint(hint);
        }
        // Only non-empty text is filled in, so the hint stays visible when nothing was passed.
        String descriptiontext = intent.getStringExtra("desc");
        if(!TextUtils.isEmpty(descriptiontext)){
            et_desc.setText(descriptiontext);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View view, int id) {
        switch(id){
            // Back closes without calling setResult, so the caller gets the default cancelled
            // result and no "desc" extra.
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_commit:
                // Because of trim, input made only of spaces counts as empty and is rejected with
                // a toast while the screen stays open.
                String desc = et_desc.getText().toString().trim();
                if(TextUtils.isEmpty(desc)){
                    ToastUtils.showToast(this,"您输入的车况描述为空，请检查！");
                }else{
                    setResult(RESULT_OK,new Intent().putExtra("desc",desc));
                    finish();
                }
                break;
        }

    }
}
