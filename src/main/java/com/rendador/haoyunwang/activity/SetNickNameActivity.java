/*
 * Lets the user change their nickname. initView reads the stored token and binds the edit field. A
 * click on the right text button sends the token and the trimmed nickname as POST parameters. On
 * status 1 the nickname is also saved to preferences; the server message is shown either way and
 * the personal data screen is started with the flag true.
 */
package com.rendador.haoyunwang.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.PersonalDataActivity;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class SetNickNameActivity extends BaseActivity {

    private EditText nicknameedit;
    private ImageButton backimg;
    private String nicknamestr, token;


    @Override
    public void onClick(View v, int id) {
            switch (id) {
                case R.id.btn_text:
                    // Trimming makes a name of only spaces count as empty, so the check below
                    // rejects it.
                    nicknamestr = nicknameedit.getText().toString().trim();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("token", token);
                    map.put("nickname", nicknamestr);
                    // The map is built before this check but is only sent when the name is
                    // non-empty; an empty name only shows a toast and makes no request.
                    if (!nicknamestr.equals(""))
                    {
                        OkHttpUtils.post().url("https://www.haulage-app.example/index.php/Api/User/editNickname").params(map).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                RResult rResult = JSON.parseObject(response, RResult.class);
                                if (rResult.getStatus()==1)
                                {
                                    // Only the locally stored nickname is updated here, and only
                                    // on status 1; any other status still shows the server message
                                    // and still moves on.
                                    SpUtils.getInstance().save("nickname", nicknamestr);
                                }
                                Toast.makeText(SetNickNameActivity.this,rResult.getMsg(),Toast.LENGTH_SHORT).show();
                                // This runs for every parsed response, success or not, so the user
                                // always leaves this screen once the server answers.
                                ActivityUtil.start(SetNickNameActivity.this, PersonalDataActivity.class, true);
                            }
                        });
                    }else
                    {
                        Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setnickname;
    }

    @Override
    public void initView() {
        setPageTitle("修改昵称");
        showTextBtn();
        setRightTextBtnText("完成");
        // The token is read once when the view is set up, so the request uses whatever value was
        // stored when the screen opened.
        token = SpUtils.getInstance().getString("token", "");
        backimg = (ImageButton) findViewById(R.id.img_back);
        nicknameedit = (EditText) findViewById(R.id.edit_personal_setnickname);
    }

    @Override
    public void initListener() {
        // The back image only closes the screen; it never sends an edit.
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void refresh() {

    }
}
