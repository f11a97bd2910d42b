/*
 * Lets the user mark which of five documents they can provide and returns that choice to the
 * caller. Each image tap toggles one flag in license and redraws all five images. Commit refuses
 * an all-zero selection and otherwise returns the array under the extra "license" with RESULT_OK.
 * initListener attaches listeners to the views found in initView, so initView must run first.
 */
package com.rendador.haoyunwang.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.utils.ToastUtils;

public class LicenceActivity extends BaseActivity {

    public ImageButton img_back;
    public Button btn_commit;
    /**
     * One 0/1 flag per document, in the order iv_license_plate, iv_certificate, iv_make,
     * iv_report, iv_bill; the caller receives the array in this index order.
     */
    public int[] license = {0,0,0,0,0};
    public ImageView iv_license_plate;
    public ImageView iv_certificate;
    public ImageView iv_make;
    public ImageView iv_report;
    public ImageView iv_bill;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_licence;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setPageTitle("证照选择");
        iv_license_plate = (ImageView) findViewById(R.id.iv_license_plate);
        iv_certificate = (ImageView) findViewById(R.id.iv_certificate);
        iv_make = (ImageView) findViewById(R.id.iv_make);
        iv_report = (ImageView) findViewById(R.id.iv_report);
        iv_bill = (ImageView) findViewById(R.id.iv_bill);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        img_back = (ImageButton) findViewById(R.id.img_back);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.img_back:
              // Back closes without setResult, so the caller gets RESULT_CANCELED and no extras.
              finish();
                break;
            case R.id.iv_license_plate:
                // Each image case flips its own slot between 0 and 1, then changeLicenseBg
                // repaints every image from the whole array.
                if (license[0]==0){
                    license[0] = 1;
                }else {
                    license[0] = 0;
                }
                changeLicenseBg(license);
                break;
            case R.id.iv_certificate:
                if (license[1]==0){
                    license[1] = 1;
                }else {
                    license[1] = 0;
                }
                changeLicenseBg(license);
                break;
            case R.id.iv_make:
                if (license[2]==0){
                    license[2] = 1;
                }else {
                    license[2] = 0;
                }
                changeLicenseBg(license);
                break;
            case R.id.iv_report:
                if (license[3]==0){
                    license[3] = 1;
                }else {
                    license[3] = 0;
                }
                changeLicenseBg(license);
                break;
            case R.id.iv_bill:
                if (license[4]==0){
                    license[4] = 1;
                }else {
                    license[4] = 0;
                }
                changeLicenseBg(license);
                break;
            case R.id.btn_commit:
                // With nothing chosen a toast is shown and the screen stays open.
                if (license[0]==0&&license[1]==0&&license[2]==0&&license[3]==0&&license[4]==0){
                    ToastUtils.showToast(LicenceActivity.this,"请选择您能提供的证照！");
                    return;
                }
                // The whole array goes into the Intent; choosing only certificate and bill, for
                // example, returns {0,1,0,0,1}.
                setResult(RESULT_OK, new Intent().putExtra("license", license));
                finish();
                break;
        }
    }

    @Override
    public void initListener() {

        iv_license_plate.setOnClickListener(this);
        iv_certificate.setOnClickListener(this);
        iv_make.setOnClickListener(this);
        iv_report.setOnClickListener(this);
        iv_bill.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    /**
     * A flag of 1 gets the pressed drawable and 0 the normal one. Until the first tap, the images
     * keep whatever background the layout gives them.
     */
    private void changeLicenseBg(int[] license){
        iv_license_plate.setBackgroundResource(license[0]==1?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
        iv_certificate.setBackgroundResource(license[1]==1?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
        iv_make.setBackgroundResource(license[2]==1?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
        iv_report.setBackgroundResource(license[3]==1?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
        iv_bill.setBackgroundResource(license[4]==1?R.drawable.press_icon_grab_years:R.drawable.normal_icon_grab_years);
    }
    /**
     * Left empty; nothing on this screen is reloaded.
     */
    @Override
    public void refresh() {

    }
}
