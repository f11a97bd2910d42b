/*
 * Hosts two tabs in one container, a ShortGrapFragment and a ShorGrapRecodeFragment, switched by
 * hide/show, with the tab buttons recoloured to mark the selected one. On start it checks that GPS
 * is on, asks for location permission when needed, and registers itself with the application's
 * location service. Each successful fix saves the city and passes the coordinates to Dingwei.
 * Request code 199 links the permission request to its result handler, and 200 links the location
 * settings screen back to a fresh permission check.
 */
package com.rendador.haoyunwang.activity.shortgrap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lbq.library.show.Dialog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.SettingVoiceActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;

public class ShortGrap2Activity extends BaseActivity implements TencentLocationListener {

    public ShortGrapFragment fragment1;
    public ShorGrapRecodeFragment fragment2;
    public TextView btn_call;
    public ImageButton backimg;
    public TextView btn_recode;
    /**
     * fragments and buttons are index-aligned: index 0 is the ShortGrapFragment tab and index 1
     * the record tab, and setSelection depends on that order.
     */
    public Fragment[] fragments;

    public TextView[] buttons;
    public String on_fix ="3";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortgrap2;
    }


    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        setPageTitle("临时租抢单");
        buttons = new TextView[]{
                this.<TextView>findView(R.id.btn_call_car),
                this.<TextView>findView(R.id.btn_call_recode),
        };

        backimg = (ImageButton) findViewById(R.id.imgbtn_back);

        btn_call = findView(R.id.btn_call_car);
        btn_recode = findView(R.id.btn_call_recode);

        fragment1 = new ShortGrapFragment();
        fragment2 = new ShorGrapRecodeFragment();
        fragments = new Fragment[]{fragment1, fragment2};
        // Only the first fragment is added here; the second is added lazily by setSelection on the
        // first switch.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 添加显示第一个fragment
        fragmentTransaction.add(R.id.fragment_content, fragments[0]);
        fragmentTransaction.commit();
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // The initial colours mark tab 0 as selected, matching the fragment just added, and mirror
        // case 0 of setSelection.
        buttons[0].setTextColor(getResources().getColor(R.color.white));
        buttons[0].setBackgroundResource(R.color.color_00aeff);

        buttons[1].setTextColor(getResources().getColor(R.color.color_00aeff));
        buttons[1].setBackgroundResource(R.color.white);

        requestPermission();
    }
    /**
     * Three outcomes. If GPS is off, it opens the location settings screen with code 200, and
     * onActivityResult calls back here once GPS is on. Below API 23 it registers for updates
     * directly, since runtime permissions do not apply. Otherwise it registers if fine and coarse
     * location are both held, or shows an explanation dialog and requests them with code 199.
     */
    private void requestPermission() {
        //定位权限
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(Build.VERSION.SDK_INT<23){
                MyApplication.getInstance().locationService.registerListener(ShortGrap2Activity.this, false);
            }else {
                String[] permission = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };

                if (!AppUtils.checkPermission(this, permission)) {
                    privacyDialog = PermissionDialog.newInstance("位置信息权限说明", "为方便您在当前位置呼叫附近出租叉车卸货，示例应用需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
                    // The explanation dialog stays up alongside the system prompt and is dismissed
                    // in onRequestPermissionsResult.
                    privacyDialog.showAllowingStateLoss(getSupportFragmentManager(), ShortGrap2Activity.class.getSimpleName());
                    ActivityCompat.requestPermissions(ShortGrap2Activity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    }, 199);
                } else {
                    MyApplication.getInstance().locationService.registerListener(ShortGrap2Activity.this, false);

                }
            }
        } else {
            ToastUtils.showToast(MyApplication.getContext(), "使用定位前请您先打开GPS！");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 200);
        }
    }
    @Override
    public void initListener() {
        // Both tab buttons go to onClick(View, int) below, which maps their ids to a tab index.
        btn_call.setOnClickListener(this);
        btn_recode.setOnClickListener(this);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Switches to the record tab (index 1) exactly as its button does.
     */
    public void changePage(){
        setSelection(1);
    }
    @Override
    public void onClick(View view, int viewId) {
        switch (viewId){
            case R.id.btn_call_car:
                setSelection(0);
                break;
            case R.id.btn_call_recode:
                setSelection(1);
                break;
        }
    }
    /**
     * Each call opens its own transaction. fragments[1] is added only if not yet added, so a first
     * call with index 0 adds it and hides it in the same commit. Showing index 1 triggers the
     * record fragment's onHiddenChanged, which reloads its list. Any index other than 0 or 1
     * commits only that possible add.
     */
    private void setSelection(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!fragments[1].isAdded()) {
            fragmentTransaction.add(R.id.fragment_content, fragments[1]);
        }
        switch (index){
            case 0:
                buttons[0].setTextColor(getResources().getColor(R.color.white));
                buttons[0].setBackgroundResource(R.color.color_00aeff);

                buttons[1].setTextColor(getResources().getColor(R.color.color_00aeff));
                buttons[1].setBackgroundResource(R.color.white);
                fragmentTransaction.hide(fragments[1]);
                fragmentTransaction.show(fragments[0]);
                break;

            case 1:
                buttons[1].setTextColor(getResources().getColor(R.color.white));
                buttons[1].setBackgroundResource(R.color.color_00aeff);

                buttons[0].setTextColor(getResources().getColor(R.color.color_00aeff));
                buttons[0].setBackgroundResource(R.color.white);

                fragmentTransaction.hide(fragments[0]);
                fragmentTransaction.show(fragments[1]);
                break;
        }
        fragmentTransaction.commit();
    }


    /**
     * Only ERROR_OK fixes are used. The city is saved through string concatenation, so a null city
     * is stored as "null". The coordinates reach Dingwei as decimal strings.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (TencentLocation.ERROR_OK == i) {
            // 定位成功
            MyLog.d("bobo", " main onLocationChanged  " + tencentLocation.getLatitude());
            MyLog.d("bobo", "main  onLocationChanged  " + tencentLocation.getLongitude());
            //定位到城市
            SpUtils.getInstance().save("city",tencentLocation.getCity()+"");
            Dingwei(String.valueOf(tencentLocation.getLatitude()),String.valueOf(tencentLocation.getLongitude()));
        } else {
            MyLog.d("bobo", "main onLocationChanged  error = " + i);
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {
    }

    public void checkVoice(View view) {
        Intent intent = new Intent();
        intent.setClass(this,SettingVoiceActivity.class);
        startActivity(intent);
    }

    /**
     * The explanation dialog is dismissed for any request code. For 199, any denied permission
     * clears granted, except background location, which is ignored. index walks permissions
     * alongside grantResults, and the length check prevents an out-of-range read. Example: results
     * [GRANTED, DENIED] for fine and coarse give false, so instead of registering for updates a
     * non-cancellable dialog offers the app's settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        if (requestCode == 199) {
            boolean granted = true;
            int index = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED && permissions.length > index && !Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissions[index])) {
                    granted = false;
                }
                index++;
            }
            if (granted) {
                MyApplication.getInstance().locationService.registerListener(ShortGrap2Activity.this,false);
            } else {
                final Dialog.Query query = new Dialog.Query(ShortGrap2Activity.this);
                query.create();
                query.show();
                query.setCancelable(false);
                query.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
                query.content.setText("请在手机设置中允许\n\n示例应用使用您的位置信息");
                query.confirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        query.cancel();
                        // Opens this app's details page in system settings, addressed by its
                        // package name.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", ShortGrap2Activity.this.getPackageName(), null));
                        ShortGrap2Activity.this.startActivity(intent);
                    }
                });
                query.cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        query.cancel();
                    }
                });
            }
        }
    }

    /**
     * Coming back from the location settings screen (code 200) reruns the permission flow only if
     * GPS is now on. If GPS is still off nothing happens, so the settings screen is not reopened
     * in a loop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestPermission();
            }
        }
    }
}
