/*
 * Starts a WeChat in-app payment from a server-supplied order. It checks the payload's app id
 * against a fixed id and registers that id with the WeChat SDK. If the WeChat app is missing it
 * shows a toast and stops; otherwise it copies the order fields into a PayReq and sends it.
 */
package com.rendador.haoyunwang.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rendador.haoyunwang.bean.SpecialCarPayWXBean;

/**
 * 支付助手，处理微信支付
 */
public class PaymentHelper {

    public static void startWeChatPay(Activity activity, SpecialCarPayWXBean.ResultBean payBean, String extData) {
        if (activity == null || payBean == null) {
            return;
        }

        // payBean.getData() must be non-null here, and an app id mismatch ends the call without
        // any message to the user.
        if (!"YOUR_WECHAT_APP_ID".equals(payBean.getData().getAppid())) {
            return;
        }

        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = payBean.getData().getPartnerid();
        req.prepayId = payBean.getData().getPrepayid();
        req.nonceStr = payBean.getData().getNoncestr();
        req.timeStamp = String.valueOf(payBean.getData().getTimestamp());
        req.extData = extData;
        req.packageValue = payBean.getData().getPackageX();
        req.sign = payBean.getData().getSign();
        wxapi.sendReq(req);
    }
}
