/*
 * Shows the result screen after a WeChat Pay payment and reacts to the outcome. onCreate inflates
 * the layout and hands the launching intent to the SDK through handleIntent. When the intent also
 * carries a "paytype" extra, onCreate reveals the matching panel and posts sticky EventBus
 * strings. When the SDK delivers a payment response, onResp parses the order data from extData
 * into the same fields, shows a panel on success, and for some types asks the server for the
 * order's pay status; failure or cancel closes the screen. onClick later reads those shared fields
 * to open car payment or dial a number.
 */
package com.rendador.haoyunwang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rendador.haoyunwang.MainActivity;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.BargainPriceDetailNewActivity;
import com.rendador.haoyunwang.activity.UserResumeMessageActivity;
import com.rendador.haoyunwang.activity.home.ForkliftAddInsuranceInfoActivity;
import com.rendador.haoyunwang.activity.pay.PayCarOrdertActivity;
import com.rendador.haoyunwang.activity.shortgrap.ShortGrap2Activity;
import com.rendador.haoyunwang.bean.SpanWxNotifyBean;
import com.rendador.haoyunwang.bean.WxPayResultBean;
import com.rendador.haoyunwang.bean.WxPayResultEvent;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.MyUtils;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.roundview.RoundLinearLayout;
import com.rendador.haoyunwang.view.roundview.RoundRelativeLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    /**
     * Intent extra key; onCreate reads the literal "paytype" directly rather than this field.
     */
    public static String PAYTYPE = "paytype";
    /**
     * The PAY_* values are matched against both the intent's "paytype" extra and the type inside
     * the SDK's extData to pick which result panel is shown.
     */
    public static final String PAY_WEITOU = "weitou";
    public static final String PAY_GOODS = "snap";
    public static final String PAY_CAR = "paycar";
    public static final String PAY_MEMBERS = "members";
    public static final String PAY_YAJIN = "yajin";
    public static final String PAY_CONTACT_NUM = "contact_num";
    /**
     * Created in onCreate; onNewIntent reuses it, so it is only valid after onCreate has run.
     */
    public IWXAPI api;
    public String paytype = "";
    public LinearLayout llBootWeitou, llCAR, llMember, llNoaml;
    public RoundLinearLayout ll_contact_num_pay_result;
    public RoundRelativeLayout rl_call_owner;
    public Button btn_call;
    public Button btn_paycar;
    public ImageButton img_back;
    public TextView tv_back_home;
    public TextView tv_title;
    public TextView tv_webactivity_title;
    /**
     * Order fields shared by both launch paths: filled from intent extras in onCreate or from
     * extData in onResp, whichever ran last, and read later by onClick and contactCarOwner.
     */
    public String goodsId = "";
    public String pid = "";
    public String pay_id = "";
    /**
     * Defaults to 1 when the intent has no "cartype" extra.
     */
    public int cartype = 1;
    public TextView tv_tip;
    public String sale_id;
    /**
     * Used by the three status-check callbacks to parse server replies.
     */
    public Gson gson;
    public String carOwnerPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_pay_success);

        tv_webactivity_title = (TextView) findViewById(R.id.tv_webactivity_title);
        llNoaml = (LinearLayout) findViewById(R.id.ll_noaml);
        llBootWeitou = (LinearLayout) findViewById(R.id.ll_root_weituo);
        llMember = (LinearLayout) findViewById(R.id.ll_member);
        ll_contact_num_pay_result = (RoundLinearLayout) findViewById(R.id.ll_contact_num_pay_result);
        rl_call_owner = (RoundRelativeLayout) findViewById(R.id.rl_call_owner);
        llCAR = (LinearLayout) findViewById(R.id.ll_car);
        btn_paycar = (Button) findViewById(R.id.btn_paycar);
        img_back = (ImageButton) findViewById(R.id.img_back);
        btn_call = (Button) findViewById(R.id.btn_call);
        gson = new Gson();
        tv_back_home = (TextView) findViewById(R.id.tv_back_home);
        tv_tip = (TextView) findViewById(R.id.tv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        Intent intent = getIntent();
        // Any SDK response carried by the intent is dispatched to onResp/onReq on this activity.
        api.handleIntent(intent, this);

        // Listeners are attached before the early return so the buttons work whether the screen
        // was opened by the app or by the SDK.
        setListener();
        paytype = intent.getStringExtra("paytype");
        // With no "paytype" extra, getStringExtra yields null, so paytype is left null and the
        // panel choice is left to onResp.
        if (TextUtils.isEmpty(paytype)) {
            return;
        }

        // Extras are copied into fields so the click handlers can forward them later.
        cartype = intent.getIntExtra("cartype", 1);
        pid = intent.getStringExtra("pid");
        goodsId = intent.getStringExtra("goods_id");
        sale_id = intent.getStringExtra("sale_id");
        pay_id = intent.getStringExtra("pay_id");
        carOwnerPhone = intent.getStringExtra("carOwnerPhone");

        // paytype is non-empty here, so the string switch cannot see null; sticky posts are also
        // delivered to subscribers that register after this call, and the member and snap cases
        // show a panel without posting anything.
        switch (paytype) {
            case PAY_WEITOU:
                llBootWeitou.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky("pay_weitou_end");
                break;
            case PAY_CAR:
                llCAR.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky("pay_car_end");
                break;
            case PAY_MEMBERS:
                llMember.setVisibility(View.VISIBLE);
                break;
            case PAY_GOODS:
                llNoaml.setVisibility(View.VISIBLE);
                break;
            case PAY_YAJIN:
                llNoaml.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky("pay_yajin_end");
                break;
            case PAY_CONTACT_NUM:
                tv_webactivity_title.setText("支付成功");
                ll_contact_num_pay_result.setVisibility(View.VISIBLE);
                EventBus.getDefault().postSticky("pay_contact_num");
                break;
            // Unrecognised types fall back to the normal result panel.
            default:
                llNoaml.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void setListener() {
        img_back.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_paycar.setOnClickListener(this);
        rl_call_owner.setOnClickListener(this);
    }

    //    拨打客服电话
    public void goContact(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is required.
        Intent loadIntent = new Intent(Intent.ACTION_DIAL);
        Uri pw = Uri.parse("tel:" + "4000000000");
        loadIntent.setData(pw);
        startActivity(loadIntent);
    }

    //    打开车辆详情
    public void goCarOwner(View view) {
        // cartype is turned into a string by concatenating with "", e.g. 1 becomes "1".
        BargainPriceDetailNewActivity.Companion.start(this, "" + cartype, goodsId, "0", false, null, null);
    }

    //    返回首页
    public void gobackHome(View view) {
        ActivityUtil.start(this, MainActivity.class, true);
    }

    //    接单
    public void jiedan(View view) {
        ActivityUtil.start(this, ShortGrap2Activity.class, true);
    }


    /**
     * Requests from the SDK are not handled; only payment responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        MyLog.e("bobo", "onPayFinish, errCode = " + resp.errCode);
        // The response is cast to PayResp and its extData, the string attached when the payment
        // was requested, is parsed as JSON; this happens before the type check below.
        String extData = ((PayResp) resp).extData;
        SpanWxNotifyBean spanWxNotifyBean = new Gson().fromJson(extData, SpanWxNotifyBean.class);
        int type = resp.getType();
        // 5 为微信支付的回调类型
        if (type == 5) {
            // Overwriting the shared fields makes later button clicks act on the order that was
            // just paid.
            paytype = spanWxNotifyBean.getType();
            goodsId = spanWxNotifyBean.getGoodsId();
            cartype = spanWxNotifyBean.getCartype();
            pid = spanWxNotifyBean.getPid();
            pay_id = spanWxNotifyBean.getPay_id();
            sale_id = spanWxNotifyBean.getSale_id();
            carOwnerPhone = spanWxNotifyBean.getCar_owner_phone();

            // WeChat SDK codes: 0 is success, -1 a general error, -2 a user cancel; any other code
            // leaves the screen unchanged.
            switch (resp.errCode) {
                case 0://成功
                    // Switches on the parsed type again rather than on the field just set; both
                    // hold the same value.
                    switch (spanWxNotifyBean.getType()) {
                        // "driver" orders are confirmed with the server through a type 2 query.
                        case "driver":
                            llNoaml.setVisibility(View.VISIBLE);
                            check_driver_status(spanWxNotifyBean.getOrderSn());
                            break;
                        case PAY_WEITOU:
                            llBootWeitou.setVisibility(View.VISIBLE);
                            EventBus.getDefault().postSticky("pay_weitou_end");
                            break;
                        case PAY_MEMBERS:
                            llMember.setVisibility(View.VISIBLE);
                            break;
                        case PAY_CAR:
                            llCAR.setVisibility(View.VISIBLE);
                            EventBus.getDefault().postSticky("pay_car_end");
                            break;
                        case PAY_GOODS:
                            llNoaml.setVisibility(View.VISIBLE);
                            // category and pay_id are passed on so the query callback can decide
                            // whether to open the insurance screen.
                            check_snap_status(spanWxNotifyBean.getOrderSn(), spanWxNotifyBean.getCategory(), spanWxNotifyBean.getPay_id());
                            tv_tip.setText("平台将于约定时间内发货，请注意查收，如有疑问，请联系平台客服");
                            break;
                        // "special" orders are confirmed through a type 1 query.
                        case "special":
                            llNoaml.setVisibility(View.VISIBLE);
                            check_special_status(spanWxNotifyBean.getOrderSn());
                            break;
                        case PAY_CONTACT_NUM:
                            tv_webactivity_title.setText("支付成功");
                            ll_contact_num_pay_result.setVisibility(View.VISIBLE);
                            EventBus.getDefault().postSticky("pay_contact_num");
                            break;
                        default:
                            llNoaml.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case -1:
                    // finish only schedules closing, so the toast that follows is still shown.
                    finish();
                    ToastUtils.showToast(this, "支付失败");
                    break;
                case -2:
                    finish();
                    ToastUtils.showToast(this, "支付取消");
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent, and handleIntent sends
        // its SDK response to onResp again without recreating the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        // The back button and the "back home" text both go to MainActivity.
        switch (v.getId()) {
            case R.id.img_back:
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.tv_back_home:
                ActivityUtil.start(this, MainActivity.class, true);
                break;
            case R.id.btn_call://拨打电话
                Intent loadIntent = new Intent(Intent.ACTION_DIAL);
                Uri pw = Uri.parse("tel:" + "4000000000");
                loadIntent.setData(pw);
                startActivity(loadIntent);
                break;
            case R.id.btn_paycar:     //选车支付
                // Forwards the stored order fields, taken from whichever of onCreate or onResp
                // last filled them, to the car payment screen.
                Intent intent = new Intent(this, PayCarOrdertActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("cartype", cartype);
                intent.putExtra("pid", pid);
                intent.putExtra("pay_id", pay_id);
                startActivity(intent);
                break;
            case R.id.rl_call_owner:
                // carOwnerPhone is null when neither the intent extra nor extData supplied it.
                MyUtils.call_phone(carOwnerPhone, this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 特价车支付结果查询
     *
     * @param order_sn
     */
    private void check_special_status(String order_sn) {
        // type "1" tells the orderquery endpoint this is a special-car order. A reply with status
        // 1 and pay_status 2 counts as paid and only shows a toast, status -1 shows the server's
        // message, and any other status does nothing. Network errors are ignored, and only JSON
        // syntax errors are caught.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("order_sn", order_sn);
        OkHttpUtils.post().url("https://www.freightapp.example/index.php/Api/Pay/orderquery").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw reply is logged before parsing, so malformed replies still appear in the
                // log.
                MyLog.e("bobo", "特价车支付回调--" + response);
                try {
                    WxPayResultBean wxPayResultBean = gson.fromJson(response, WxPayResultBean.class);
                    if (wxPayResultBean.getStatus() == 1) {
                        if (wxPayResultBean.getPay_status() == 2) {
                            ToastUtils.showToast(WXPayEntryActivity.this, "支付成功");
                        }
                    } else if (wxPayResultBean.getStatus() == -1) {
                        ToastUtils.showToast(WXPayEntryActivity.this, wxPayResultBean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 招司机套餐支付结果查询
     *
     * @param order_sn
     */
    private void check_driver_status(String order_sn) {
        // Same query as check_special_status but with type "2". A confirmed payment also opens
        // UserResumeMessageActivity.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("order_sn", order_sn);
        OkHttpUtils.post().url("https://www.freightapp.example/index.php/Api/Pay/orderquery").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "招司机购买套餐回调--" + response);
                try {
                    WxPayResultBean wxPayResultBean = gson.fromJson(response, WxPayResultBean.class);
                    if (wxPayResultBean.getStatus() == 1) {
                        if (wxPayResultBean.getPay_status() == 2) {
                            ToastUtils.showToast(WXPayEntryActivity.this, "购买成功");
                            ActivityUtil.start(WXPayEntryActivity.this, UserResumeMessageActivity.class, true);
                        }
                    } else if (wxPayResultBean.getStatus() == -1) {
                        ToastUtils.showToast(WXPayEntryActivity.this, wxPayResultBean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 抢购支付回调
     *
     * @param order_sn
     */
    private void check_snap_status(String order_sn, final String category, final String pay_id) {
        // Same query with type "3". category and pay_id are final because the anonymous callback
        // captures them.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("order_sn", order_sn);
        OkHttpUtils.post().url("https://www.freightapp.example/index.php/Api/Pay/orderquery").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.e("bobo", "抢购活动支付回调--" + response);
                try {
                    WxPayResultBean wxPayResultBean = gson.fromJson(response, WxPayResultBean.class);
                    if (wxPayResultBean.getStatus() == 1) {
                        if (wxPayResultBean.getPay_status() == 2) {


                            // For category "2" a confirmed payment opens the insurance info screen
                            // with the payId extra. It then posts a non-sticky
                            // WxPayResultEvent(true), so only subscribers already registered
                            // receive it, and closes this screen.
                            if ("2".equals(category)) {
                                Intent intent = new Intent(WXPayEntryActivity.this, ForkliftAddInsuranceInfoActivity.class);
                                intent.putExtra("payId", pay_id);
                                startActivity(intent);
                                EventBus.getDefault().post(new WxPayResultEvent(true));
                                finish();
                            }


                            // Reached for every paid reply, including right after finish in the
                            // category "2" branch, so the success toast is always shown.
                            ToastUtils.showToast(WXPayEntryActivity.this, "支付成功");
                        }
                    } else if (wxPayResultBean.getStatus() == -1) {
                        ToastUtils.showToast(WXPayEntryActivity.this, wxPayResultBean.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 扣减次数后联系车主
     */
    private void contactCarOwner() {

        // The token comes from SpUtils, with "" when none is stored. type "1" and goods_id
        // identify the usage to deduct.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.getInstance().getString("token", ""));
        params.put("goods_id", goodsId);
        params.put("type", "1");
        OkHttpUtils.post().url("https://www.freightapp.example/index.php/Api/SpecialCart/reduce").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {
                // Dials the owner after any successful HTTP reply whatever its body says. A
                // network error leads to no call.
                MyUtils.call_phone(carOwnerPhone, WXPayEntryActivity.this);
            }
        });
    }

}
