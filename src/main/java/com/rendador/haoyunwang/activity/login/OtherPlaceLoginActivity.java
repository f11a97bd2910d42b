/*
 * Shown when the account has been signed in on another device. It clears all SpUtils data as soon
 * as it is created, then shows a dialog that cannot be cancelled over a blank view. Pressing the
 * button finishes this activity and starts LoginActivity2 with OtherPlaceLogin set to 1, so a
 * successful login there opens MainActivity.
 */
package com.rendador.haoyunwang.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.rendador.haoyunwang.utils.SpUtils;

/**
 * 别处登录
 */

public class OtherPlaceLoginActivity extends AppCompatActivity {

    private AlertDialog.Builder conflictBuilder;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View view = new View(this);
        setContentView(view);

        context = this;

        //清理本地账号数据
        SpUtils.getInstance().clear();

        //弹出dialog
        if (conflictBuilder == null)
            conflictBuilder = new AlertDialog.Builder(this);
        conflictBuilder.setTitle("下线通知");
        conflictBuilder.setMessage("同一帐号已在其他设备登录");
        conflictBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                conflictBuilder = null;
                finish();
                //跳转登录页面
                Intent intent = new Intent(context, LoginActivity2.class);
                // These flags start the login screen in a fresh task and clear every activity that
                // was open before.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("OtherPlaceLogin", 1);//别处登录
                startActivity(intent);

            }
        });
        // Back and outside taps cannot close the dialog, so its button is the only way out.
        conflictBuilder.setCancelable(false);
        conflictBuilder.create().show();

    }
}
