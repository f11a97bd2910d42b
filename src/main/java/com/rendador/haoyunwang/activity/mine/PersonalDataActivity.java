/*
 * Shows and edits the user's profile. initData first fills the avatar, nickname and phone from
 * values cached in SpUtils. Every onResume reloads the token and calls refresh, which fetches
 * User/userInfo. show then caches the non-empty fields and fills every row. Text fields are edited
 * on separate pages that submit on their own; this page only sees their changes through the reload
 * on the next onResume. The avatar goes through PickPhotoDialogManager, onActivityResult saves the
 * picked image, and upload sends it to User/editUserpic, then refreshes.
 */
package com.rendador.haoyunwang.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.SetCompanyActivity;
import com.rendador.haoyunwang.activity.SetPhoneNunberActivity;
import com.rendador.haoyunwang.activity.SetSexActivity;
import com.rendador.haoyunwang.activity.login.SetPasswoidActivity;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.GlideUtil;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 * 个人资料：头像、昵称、性别、手机号、公司名称、常用地址、发票抬头。
 * 每次回到本页都从 User/userInfo 重新读取；头像经 User/editUserpic 上传，其余各项由各自的修改页提交。
 */
public class PersonalDataActivity extends BaseActivity {
    public LinearLayout allView;
    public ImageView avatarIv;
    public TextView nicknameTv, sexTv, phoneTv, companyTv, addressTv, invoiceTitleTv;
    /**
     * Set in onResume before each refresh, and reused by upload.
     */
    public String token;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {
        setPageTitle("个人资料");
        allView = findViewById(R.id.llt_root);
        avatarIv = findViewById(R.id.iv_avatar);
        nicknameTv = findViewById(R.id.tv_nickname);
        sexTv = findViewById(R.id.tv_sex);
        phoneTv = findViewById(R.id.tv_phone);
        companyTv = findViewById(R.id.tv_company);
        addressTv = findViewById(R.id.tv_address);
        invoiceTitleTv = findViewById(R.id.tv_invoice_title);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_company).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_invoice_title).setOnClickListener(this);
        findViewById(R.id.tv_password).setOnClickListener(this);
        findViewById(R.id.tv_security).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Cached values give an immediate display before the userInfo reply arrives; an empty
        // cached avatar leaves the image view untouched.
        String headimg = SpUtils.getInstance().getString("headimg", "");
        if (!TextUtils.isEmpty(headimg)) {
            GlideUtil.setCircleImage(this, headimg, avatarIv);
        }
        nicknameTv.setText(SpUtils.getInstance().getString("nickname", ""));
        phoneTv.setText(SpUtils.getInstance().getString("phonenumber", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read before refresh, because refresh sends this field.
        token = SpUtils.getInstance().getString("token", "");
        refresh();
    }

    @Override
    public void refresh() {
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/User/userInfo")
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                RResult rResult = JSON.parseObject(response, RResult.class);
                if (rResult.getStatus() == 1) {
                    show(JSON.parseObject(rResult.getResult()));
                } else if (rResult.getStatus() == -2) {
                    new OverduePopupManager(PersonalDataActivity.this, allView).show();
                } else {
                    showToast(rResult.getMsg());
                }
            }
        });
    }

    private void show(JSONObject user) {
        // Avatar, nickname and mobile are cached and shown only when non-empty, so a blank server
        // value keeps the earlier display and cache.
        String headPic = user.getString("head_pic");
        if (!TextUtils.isEmpty(headPic)) {
            SpUtils.getInstance().save("headimg", headPic);
            GlideUtil.setCircleImage(this, headPic, avatarIv);
        }
        String nickname = user.getString("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            SpUtils.getInstance().save("nickname", nickname);
            nicknameTv.setText(nickname);
        }
        String mobile = user.getString("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            SpUtils.getInstance().save("phonenumber", mobile);
            phoneTv.setText(mobile);
        }
        String sex = user.getString("sex");
        // "1" is male, "2" is female; anything else, including null, shows as not set.
        sexTv.setText("1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "未设置");
        // Company, address and invoice title are not cached; an empty value shows "未设置".
        companyTv.setText(orUnset(user.getString("gongsi")));
        addressTv.setText(orUnset(user.getString("address")));
        invoiceTitleTv.setText(orUnset(user.getString("invoice_title")));
    }

    private static String orUnset(String s) {
        return TextUtils.isEmpty(s) ? "未设置" : s;
    }

    /**
     * One edit page serves three fields, told apart by the flag: 1 address, 2 company, 3 invoice
     * title (see the click cases below).
     */
    private void editInfo(int flag) {
        Intent intent = new Intent(this, SetCompanyActivity.class);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_avatar:
                PickPhotoDialogManager.pickOne(this, allView, "修改头像");
                break;
            case R.id.ll_nickname:
                startActivity(new Intent(this, SetNickNameActivity.class));
                break;
            case R.id.ll_sex:
                // Passes the displayed text, for example "男", not the server code.
                startActivity(new Intent(this, SetSexActivity.class).putExtra("sex", sexTv.getText().toString()));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(this, SetPhoneNunberActivity.class));
                break;
            case R.id.ll_address:
                editInfo(1);
                break;
            case R.id.ll_company:
                editInfo(2);
                break;
            case R.id.ll_invoice_title:
                editInfo(3);
                break;
            case R.id.tv_password:
                startActivity(new Intent(this, SetPasswoidActivity.class));
                break;
            case R.id.tv_security:
                startActivity(new Intent(this, SecurityActivity.class));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is handed to PickPhotoDialogManager.
        PickPhotoDialogManager.onPermissionsResult(this, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the two picker request codes are handled; other results fall
        // through to the superclass alone.
        if (resultCode == RESULT_OK && (requestCode == requestCodePhoto || requestCode == requestCodeStorage)) {
            // A camera result uses the stored photoUri, while a gallery result carries its Uri in
            // the returned Intent.
            Uri uri = requestCode == requestCodePhoto ? photoUri : data.getData();
            String path = PickPhotoDialogManager.savePicked(this, uri, "head_pic", 300);
            // When the helper returns null, nothing is uploaded.
            if (path != null) {
                upload(path);
            }
        }
    }

    private void upload(String path) {
        showProgressDialog("正在上传..");
        OkHttpUtils.post().url("https://www.appserver.example/index.php/Api/User/editUserpic")
                .addParams("token", token)
                .addFile("head_pic", "head_pic.jpg", new File(path))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                showToast("上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                RResult rResult = JSON.parseObject(response, RResult.class);
                if (rResult.getStatus() == 1) {
                    showToast(rResult.getMsg());
                    // Reloading after success reads the new head_pic back from the server, which
                    // caches and shows it through show.
                    refresh();
                } else if (rResult.getStatus() == -2) {
                    new OverduePopupManager(PersonalDataActivity.this, allView).show();
                } else {
                    showToast(rResult.getMsg());
                }
            }
        });
    }
}
