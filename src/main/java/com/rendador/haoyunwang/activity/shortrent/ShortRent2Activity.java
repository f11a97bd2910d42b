/*
 * Runs the nearby-forklift loading and unloading screen as three tabs: a call page, an order page
 * and a records page. The tabs share one container, and switching tabs hides and shows fragments
 * inside it. Intent extras fill the public fields that the fragments read. A non-null "dunwei"
 * extra is copied into the static OrderFragment.temp_id and opens the order tab straight away.
 * Location permission is requested on every start; the result either starts geocoding in the call
 * fragment or sends the user to system settings. Address picking goes through MapSelectActivity,
 * and its result is handed to the call fragment.
 */
package com.rendador.haoyunwang.activity.shortrent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lbq.library.show.Dialog;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BaseActivity;
import com.rendador.haoyunwang.activity.MapSelectActivity;
import com.rendador.haoyunwang.activity.invoice.PermissionDialog;
import com.rendador.haoyunwang.utils.AppUtils;
import com.rendador.haoyunwang.utils.DateUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.view.DiscountInfoDialog;

public class ShortRent2Activity extends BaseActivity {

    public PermissionDialog permissionDialog;
    /**
     * Holds the same three views as btn_call, btn_ing and btn_recode. The array is indexed by tab
     * for colouring, and the single fields are used to register clicks.
     */
    public TextView[] buttons;
    public TextView btn_call;
    public TextView btn_ing;
    public TextView btn_recode;
    /**
     * The index order (0 call, 1 order, 2 records) matches the buttons array and the index taken
     * by setSelection.
     */
    public Fragment[] fragments;
    public RentCallFragment rentCallFragment;
    public OrderFragment orderFragment;
    public ShorRentRecodeFragment recodeFragment;

    public String tonnage, use_time; // 吨位，使用时间
    public String on_fix = "3";
    /**
     * Filled from the "dunwei" extra in initView and onNewIntent. A non-null value opens the order
     * tab, and setSelection(1) passes it to orderFragment.reload.
     */
    public String temp_id; //存储临时id
    public int status = 0;
    /**
     * Defaults to "1" when the intent carries no "type" extra, and is passed with temp_id to
     * orderFragment.reload.
     */
    public String type = "";
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_shortrent2;
    }

    @Override
    public void initView() {
        setPageTitle("找附近叉车装卸货");
        g();
        buttons = new TextView[3];
        buttons[0] = (TextView) findView(R.id.btn_call_car);
        buttons[1] = (TextView) findView(R.id.btn_call_ing);
        buttons[2] = (TextView) findView(R.id.btn_call_recode);
        findViewById(R.id.head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_call = (TextView) findView(R.id.btn_call_car);
        btn_ing = (TextView) findView(R.id.btn_call_ing);
        btn_recode = (TextView) findView(R.id.btn_call_recode);

        rentCallFragment = new RentCallFragment();
        orderFragment = new OrderFragment();
        recodeFragment = new ShorRentRecodeFragment();

        fragments = new Fragment[3];
        fragments[0] = rentCallFragment; //点单界面
        fragments[1] = orderFragment; //发布订单界面
        fragments[2] = recodeFragment;//记录页

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the call fragment is added here. The order and records fragments are added on the
        // first call to setSelection.
        transaction.add(R.id.fragment_content, fragments[0]);
        transaction.commit();

        // temp_id and tonnage are both read from the same "dunwei" extra.
        temp_id = getIntent().getStringExtra("dunwei");
        tonnage = getIntent().getStringExtra("dunwei");
        address = getIntent().getStringExtra("address");
        name = getIntent().getStringExtra("name");
        use_time = getIntent().getStringExtra("use_time");
        // Defaults to 0 when the intent has no "status" extra.
        status = getIntent().getIntExtra("status", 0);
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "1";
        }

        // Marks tab 0 as active directly, giving the same colours setSelection(0) would, without a
        // second transaction.
        buttons[0].setTextColor(getResources().getColor(R.color.color_00aeff));
        buttons[0].setBackgroundResource(R.color.white);

        buttons[1].setTextColor(getResources().getColor(R.color.black));
        buttons[1].setBackgroundResource(R.color.color_eeeeee);

        buttons[2].setTextColor(getResources().getColor(R.color.black));
        buttons[2].setBackgroundResource(R.color.color_eeeeee);

        // Runs after the first commit, so setSelection(1) adds the order and records fragments on
        // top of the call fragment and then shows the order tab.
        if (temp_id != null) {
            OrderFragment.temp_id = temp_id;
            check(1);
        }

        //一次性获取精确和粗略位置权限
        if (!AppUtils.checkPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            // The explanation dialog appears only while either location permission is missing.
            // onRequestPermissionsResult dismisses it.
            permissionDialog = PermissionDialog.newInstance("位置信息权限说明", "为方便您在当前位置呼叫附近出租叉车卸货，好运旺需要获取您的位置信息。允许后，您可以随时通过手机系统设置对授权进行管理。");
            permissionDialog.showAllowingStateLoss(getSupportFragmentManager(), getLocalClassName());
        }
        // This request is made even when both permissions are already granted. The
        // request-code-199 callback therefore runs on every start, and that callback is the only
        // place initGeoCoder is called.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 199);
    }

    /**
     * Public entry point that switches tabs by index, with the same meaning as setSelection.
     */
    public void check(int num) {
        setSelection(num);
    }

    private void showDiscountInfoDialog() {
        DiscountInfoDialog dialog = DiscountInfoDialog.Companion.newInstance("10");
        // The right button stores the current second under "discountTime". initData reads that
        // value back to decide whether the dialog shows again.
        dialog.setRightListener(() -> {
            SpUtils.getInstance().save("discountTime", DateUtil.getTodaySecond());
            DiscountInfoDetailActivity.Companion.start(this);
        });
        dialog.show(getSupportFragmentManager(), "discountInfoDialog");
    }

    @Override
    public void initData() {
        // Example: on a first visit, showDiscount is "1" by default and discountTime is empty, so
        // the dialog shows. After the right button stores a time, later visits show the dialog
        // only when DateUtil.isDifferenceTwoHour returns true for that stored value.
        String showDiscount = SpUtils.getInstance().getString("showDiscountInfoType", "1");
        String discountTime = SpUtils.getInstance().getString("discountTime", "");
        if ("1".equals(showDiscount) && TextUtils.isEmpty(discountTime)) {
            showDiscountInfoDialog();
        } else {
            // Reached when showDiscount is not "1" or a time is stored. If showDiscount is not
            // "1", nothing is shown whatever the time check returns.
            boolean isTwoHour = DateUtil.isDifferenceTwoHour(discountTime);
            if ("1".equals(showDiscount) && isTwoHour) {
                showDiscountInfoDialog();
            }
        }
    }

    @Override
    public void initListener() {
        btn_call.setOnClickListener(this);
        btn_ing.setOnClickListener(this);
        btn_recode.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    /**
     * Maps each tab view id to its index in fragments. Other ids fall through the switch and are
     * ignored.
     */
    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_call_car:
                setSelection(0);
                break;
            case R.id.btn_call_ing:
                setSelection(1);
                break;
            case R.id.btn_call_recode:
                setSelection(2);
                break;
        }
    }


    /**
     * Recolours all three tab buttons, hiding two fragments and showing the chosen one, all in a
     * single committed transaction. An index outside 0 to 2 only performs the lazy adds.
     */
    private void setSelection(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The missing fragments are added in the same transaction before the hide calls, so they
        // never appear even briefly. The isAdded checks stop a second add on later calls.
        if (!fragments[1].isAdded()) transaction.add(R.id.fragment_content, fragments[1]);
        if (!fragments[2].isAdded()) transaction.add(R.id.fragment_content, fragments[2]);

        switch (index) {
            case 0:
                buttons[0].setTextColor(getResources().getColor(R.color.color_00aeff));
                buttons[0].setBackgroundResource(R.color.white);

                buttons[1].setTextColor(getResources().getColor(R.color.black));
                buttons[1].setBackgroundResource(R.color.color_eeeeee);

                buttons[2].setTextColor(getResources().getColor(R.color.black));
                buttons[2].setBackgroundResource(R.color.color_eeeeee);
                transaction.hide(fragments[1]);
                transaction.hide(fragments[2]);
                transaction.show(fragments[0]);
                break;
            case 1:
                buttons[1].setTextColor(getResources().getColor(R.color.color_00aeff));
                buttons[1].setBackgroundResource(R.color.white);

                buttons[0].setTextColor(getResources().getColor(R.color.black));
                buttons[0].setBackgroundResource(R.color.color_eeeeee);

                buttons[2].setTextColor(getResources().getColor(R.color.black));
                buttons[2].setBackgroundResource(R.color.color_eeeeee);
                transaction.hide(fragments[0]);
                transaction.hide(fragments[2]);
                transaction.show(fragments[1]);
                // Runs every time the order tab is selected, so the order fragment reloads with
                // whatever temp_id and type hold at that moment.
                orderFragment.reload(temp_id, type);
                break;
            case 2:
                buttons[2].setTextColor(getResources().getColor(R.color.color_00aeff));
                buttons[2].setBackgroundResource(R.color.white);

                buttons[1].setTextColor(getResources().getColor(R.color.black));
                buttons[1].setBackgroundResource(R.color.color_eeeeee);

                buttons[0].setTextColor(getResources().getColor(R.color.black));
                buttons[0].setBackgroundResource(R.color.color_eeeeee);
                transaction.hide(fragments[0]);
                transaction.hide(fragments[1]);
                transaction.show(fragments[2]);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // temp_id is static on OrderFragment, so it outlives this activity. Clearing it stops a
        // later instance from seeing this screen's id.
        OrderFragment.temp_id = "";
    }

    //onNewIntent  在跳转的Activity启动模式为singleInstace等时会被调用，在onCrete()之后进行调用
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the one this activity was started with, so its extras are read.
        setIntent(intent);
        // Only temp_id is refreshed from the new intent. The other extras keep the values read in
        // initView.
        temp_id = getIntent().getStringExtra("dunwei");
        if (temp_id != null) {
            OrderFragment.temp_id = temp_id;
            check(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Request code 100 matches selectAddress. The picker answers with result code 1, not
        // RESULT_OK. Coordinates arrive as strings and are parsed to double before being passed to
        // the call fragment.
        if (resultCode == 1 && requestCode == 100) {
            name = data.getStringExtra("name");
            address = data.getStringExtra("address");
            latitude = Double.parseDouble(data.getStringExtra("latitude"));
            longitude = Double.parseDouble(data.getStringExtra("longitude"));
            rentCallFragment.showLocation(name, address, latitude, longitude);
            MyLog.e("ShortRent2", "返回的地址name--" + name + " -- address--" + address);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request code 1003 closes this screen.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            finish();
        }
    }

    public void selectAddress() {
        // The picked location comes back through onActivityResult under request code 100.
        startActivityForResult(new Intent(ShortRent2Activity.this, MapSelectActivity.class), 100);
    }

    @Override
    public void Dingwei(String name, String address) {
        super.Dingwei(name, address);
    }

    public void updateTime() {
        // Depends on orderFragment, which is created in initView, so this may only be called after
        // initView has run.
        orderFragment.showTime();
    }

    public void toDevice() {
        orderFragment.showDevice();
    }

    /*
     * 检查权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 199) {
            //isGrantAll 判断是否授权 默认是true
            boolean isGrantAll = true;
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
            //循环判断如果存在一个没有授权（后台定位权限除外） 则不是所有都已经授权
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    isGrantAll = false;
                    continue;
                }
            }
            MyLog.e("ShortRent2", "onRequestPermissionsResult---isGrantAll = " + isGrantAll);
            if (isGrantAll) {
                rentCallFragment.initGeoCoder();
                //用户拒绝了权限
            } else {
                // The denial dialog cannot be dismissed by back or outside touch, so the user must
                // press confirm or cancel.
                Dialog.Query dialog = new Dialog.Query(this);
                dialog.create();
                dialog.show();
                dialog.setCancelable(false);
                dialog.title.setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.confirm.setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.content.setText("请在手机设置中允许\n\n好运旺使用您的位置信息");
                dialog.confirm.setOnClickListener(v -> {
                    //弹窗消失并且去设置界面修改权限
                    dialog.cancel();
                    // 直接跳转到应用权限界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" URI with this app's name makes the settings intent open this
                    // app's own details page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    ShortRent2Activity.this.startActivity(intent);
                });
                dialog.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }

        }
    }
}
