package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.base.PickPhotoDialogManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.bean.UserResumeBean;
import com.rendador.haoyunwang.utils.DateUtil;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 * 编辑/添加求职简历。extra "json" 是 User/resume 的原始返回，有简历时用来回填；
 * 发布到 Driver/publishResume，成功后以 resultCode 200 返回（我的简历页据此刷新）。
 * 性别、年龄、驾驶经验、学历、所在城市分别由 PickSexActivity、PickActivity、PickCityActivity 选择（都以 200 返回）。
 */
public class UserResumeActivity extends BaseActivity {
    public static final int PICK_SEX = 101, PICK_AGE = 102, PICK_SUFFER = 103, PICK_EDUCATION = 104, PICK_CITY = 105;
    public LinearLayout allView;
    public EditText nameEt, mobileEt;
    public TextView sexTv, ageTv, jingyanTv, xueliTv, cityTv;
    public ImageView thumbIv;
    public String token;
    /** 提交给服务器的值：sex 为 "1"/"2"，age 为数字，jingyan 为数字或 "5+"/"10+" */
    public String sex = "", age = "", jingyan = "", xueli = "", province = "", city = "";
    /** 新选的证照图片（压缩后的本地文件），没选则不上传 */
    public String thumbPath;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_resume;
    }

    @Override
    public void initView() {
        setPageTitle("编辑简历");
        token = SpUtils.getInstance().getString("token", "");
        allView = findViewById(R.id.llt_root);
        nameEt = findViewById(R.id.et_user_name);
        mobileEt = findViewById(R.id.et_mobile);
        sexTv = findViewById(R.id.tv_sex);
        ageTv = findViewById(R.id.tv_age);
        jingyanTv = findViewById(R.id.tv_jingyan);
        xueliTv = findViewById(R.id.tv_xueli);
        cityTv = findViewById(R.id.tv_city);
        thumbIv = findViewById(R.id.iv_thumb);
    }

    @Override
    public void initListener() {
        sexTv.setOnClickListener(this);
        ageTv.setOnClickListener(this);
        jingyanTv.setOnClickListener(this);
        xueliTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        thumbIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mobileEt.setText(SpUtils.getInstance().getString("phonenumber", ""));
        String json = getIntent().getStringExtra("json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        RResult rResult = JSON.parseObject(json, RResult.class);
        if (rResult == null || rResult.getStatus() != 1 || TextUtils.isEmpty(rResult.getResult())) {
            return;
        }
        UserResumeBean bean = JSON.parseObject(rResult.getResult(), UserResumeBean.class);
        nameEt.setText(bean.getUser_name());
        if (!TextUtils.isEmpty(bean.getMobile())) {
            mobileEt.setText(bean.getMobile());
        }
        setSex(bean.getSex());
        if (!TextUtils.isEmpty(bean.getAge())) {
            age = bean.getAge();
            ageTv.setText(age + "岁");
        }
        if (!TextUtils.isEmpty(bean.getJingyan())) {
            jingyan = bean.getJingyan();
            jingyanTv.setText("5+".equals(jingyan) ? "5年以上" : "10+".equals(jingyan) ? "10年以上" : jingyan + "年");
        }
        if (!TextUtils.isEmpty(bean.getXueli())) {
            xueli = bean.getXueli();
            xueliTv.setText(xueli);
        }
        if (!TextUtils.isEmpty(bean.getCity())) {
            province = bean.getProvince() == null ? "" : bean.getProvince();
            city = bean.getCity();
            cityTv.setText(province + city);
        }
        if (!TextUtils.isEmpty(bean.getThumb())) {
            Glide.with(this).load(bean.getThumb()).into(thumbIv);
        }
    }

    private void setSex(String value) {
        if ("1".equals(value)) {
            sex = "1";
            sexTv.setText("男");
        } else if ("2".equals(value)) {
            sex = "2";
            sexTv.setText("女");
        }
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(this, PickActivity.class);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sex:
                startActivityForResult(new Intent(this, PickSexActivity.class), PICK_SEX);
                break;
            case R.id.tv_age:
                pick("age", PICK_AGE);
                break;
            case R.id.tv_jingyan:
                pick("suffer", PICK_SUFFER);
                break;
            case R.id.tv_xueli:
                pick("education", PICK_EDUCATION);
                break;
            case R.id.tv_city:
                startActivityForResult(new Intent(this, PickCityActivity.class), PICK_CITY);
                break;
            case R.id.iv_thumb:
                PickPhotoDialogManager.pickOne(this, allView, "上传证照");
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == requestCodePhoto || requestCode == requestCodeStorage)) {
            Uri uri = requestCode == requestCodePhoto ? photoUri : data.getData();
            thumbPath = PickPhotoDialogManager.savePicked(this, uri, "resume_thumb", 500);
            if (thumbPath != null) {
                Glide.with(this).load(new File(thumbPath)).into(thumbIv);
            }
            return;
        }
        if (resultCode != 200 || data == null) {
            return;
        }
        String value = data.getStringExtra("data");
        switch (requestCode) {
            case PICK_SEX:
                setSex(value);
                break;
            case PICK_AGE:
                age = value.replace("岁", "");
                ageTv.setText(value);
                break;
            case PICK_SUFFER:
                jingyan = value.endsWith("以上") ? value.replace("年以上", "+") : value.replace("年", "");
                jingyanTv.setText(value);
                break;
            case PICK_EDUCATION:
                xueli = value;
                xueliTv.setText(value);
                break;
            case PICK_CITY:
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                cityTv.setText(province + city);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PickPhotoDialogManager.onPermissionsResult(this, requestCode);
    }

    private void submit() {
        String name = nameEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(sex)) {
            showToast("请选择性别");
        } else if (TextUtils.isEmpty(age)) {
            showToast("请选择年龄");
        } else if (TextUtils.isEmpty(jingyan)) {
            showToast("请选择驾驶经验");
        } else if (TextUtils.isEmpty(xueli)) {
            showToast("请选择学历");
        } else if (!DateUtil.regexTel(mobile)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(city) && !"不限".equals(province)) {
            showToast("请选择所在城市");
        } else {
            publish(name, mobile);
        }
    }

    private void publish(String name, String mobile) {
        showProgressDialog("正在发布..");
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://www.appserver.example/index.php/Api/Driver/publishResume")
                .addParams("token", token)
                .addParams("user_name", name)
                .addParams("sex", sex)
                .addParams("age", age)
                .addParams("jingyan", jingyan)
                .addParams("xueli", xueli)
                .addParams("mobile", mobile)
                .addParams("province", province)
                .addParams("city", city);
        if (thumbPath != null) {
            builder.addFile("thumb", "thumb.jpg", new File(thumbPath));
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                showToast("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                RResult rResult = JSON.parseObject(response, RResult.class);
                if (rResult.getStatus() == 1) {
                    showToast(rResult.getMsg());
                    setResult(200);
                    finish();
                } else if (rResult.getStatus() == -2) {
                    new OverduePopupManager(UserResumeActivity.this, allView).show();
                } else {
                    showToast(rResult.getMsg());
                }
            }
        });
    }

    @Override
    public void refresh() {
    }
}
