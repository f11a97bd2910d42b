/*
 * Displays one message passed in through Intent extras, labels it by its numeric type, and lets
 * the user open the related order or goods page or delete the message. For the two trade types,
 * initView rebuilds a payment bean from the message's JSON data, and the content tap later reads
 * that bean's goods id. Deleting goes through a confirm dialog and a server call. The back key,
 * the back image and a successful delete each report RESULT_OK to the caller.
 */
package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.mine.LongRentOrderDetailActivity;
import com.rendador.haoyunwang.activity.mine.RentCarOrderDetailActivity;
import com.rendador.haoyunwang.bean.BuyCarBean;
import com.rendador.haoyunwang.bean.MsgBean;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.rendador.haoyunwang.view.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 消息详情
 */

public class MyMessageDetailActivity extends BaseActivity {

    public TextView contenttv;

    public String dataJson;
    public String msg_type;

    public ImageView iv_delete;
    public String msg_id;
    public String temp_id;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mymessagedetail;
    }

    public TextView tv_push_time;
    public TextView tv_msg_type;
    public String push_time;
    public BuyCarBean.ResultBean payBean;//支付成功数据

    @Override
    public void initView() {
        setPageTitle("消息详情");
        //将秒数转换为时间显示
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        contenttv = (TextView) findView(R.id.tv_content);
        tv_push_time = (TextView) findView(R.id.tv_push_time);
        tv_msg_type = (TextView) findView(R.id.tv_msg_type);
        iv_delete = (ImageView) findView(R.id.iv_delete);
        String content = getIntent().getStringExtra("content");
        msg_type = getIntent().getStringExtra("msg_type");
        push_time = getIntent().getStringExtra("push_time");
        msg_id = getIntent().getStringExtra("msg_id");
        temp_id = getIntent().getStringExtra("temp_id");
        dataJson=getIntent().getStringExtra("data");
        contenttv.setText(content);
        // push_time arrives as a decimal string of seconds, and multiplying by 1000 gives the
        // milliseconds Date expects. For example, "1000" becomes 1,000,000 ms.
        tv_push_time.setText("发送时间："+dateFormat.format(new Date(Long.valueOf(push_time) * 1000)));
        // Types "1" to "5" map to label texts. Any other value leaves the label as laid out and
        // builds no payment bean.
        if("1".equals(msg_type)){
            tv_msg_type.setText("年月租");
        } else if("2".equals(msg_type)){
            tv_msg_type.setText("临时租");
        } else if("3".equals(msg_type)){
            tv_msg_type.setText("系统消息");
        } else if("4".equals(msg_type)){
            tv_msg_type.setText("二手叉车买卖通知");
            setPayBean();
        }
        else if("5".equals(msg_type)){
            tv_msg_type.setText("新车买卖通知");
            // For type 5, payBean is already a blank bean before setPayBean runs, so it stays
            // non-null even without a pay time. Type 4 leaves it null in that case, and the
            // content tap then does nothing.
            payBean=new BuyCarBean.ResultBean();
            setPayBean();
        }
    }

    private void setPayBean() {
        // dataJson is the raw "data" extra; whether its pay_add_time is present and non-empty
        // decides if a bean is built at all.
        MsgBean.ResultBean.ResBean bean = gson.fromJson(dataJson, MsgBean.ResultBean.ResBean.class);
        String pay_add_time = bean.getPay_add_time();
        if (pay_add_time!=null&&!pay_add_time.isEmpty()){
            payBean=new BuyCarBean.ResultBean();
            // Every bean built here is marked with pay status "2" and carries the goods id, order
            // number, pay time and amount copied from the message.
            payBean.setPay_status("2");
            payBean.setGoods_id(bean.getGoods_id());
            payBean.setOrder_sn(bean.getOrder_sn());
            payBean.setPay_add_time(pay_add_time);
            payBean.setMoney(bean.getMoney());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        contenttv.setOnClickListener(this);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms; negative() closes the dialog without
                // any action.
                new ShowDialog(R.layout.dialog_delete_msg)
                        .show2(MyMessageDetailActivity.this, "确定", "取消", new ShowDialog.OnBottomClickListener() {
                            @Override
                            public void positive() {
                                // Token and user_id fall back to empty strings when not stored;
                                // msg_id is whatever the launching Intent supplied.
                                HashMap<String, String> mHashMap = new HashMap<>();
                                mHashMap.put("token", SpUtils.getInstance().getString("token", ""));
                                mHashMap.put("user_id", SpUtils.getInstance().getString("user_id", ""));
                                mHashMap.put("msg_id", msg_id);

                                OkHttpUtils.post()
                                        .url("https://www.app.example/index.php/Api/User/delMsg")
                                        .params(mHashMap)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtils.showToast(MyMessageDetailActivity.this, "网络异常");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                MyLog.e("dev", "删除系统消息返回-" + response);
                                                try {
                                                    // Parsing sits inside the try, so a body that is not
                                                    // valid JSON only prints a stack trace and leaves
                                                    // the page open.
                                                    RResult rResult = JSON.parseObject(response, RResult.class);
                                                    if (rResult.getStatus() == 1) {
                                                        ToastUtils.showToast(MyMessageDetailActivity.this, rResult.getMsg());
                                                        // Reporting RESULT_OK lets the caller
                                                        // reload its message list after a successful delete.
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    } else {
                                                        // On any status other than 1, the server's message
                                                        // is shown and the page stays open.
                                                        ToastUtils.showToast(MyMessageDetailActivity.this, rResult.getMsg());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                            }

                            @Override
                            public void negative() {

                            }
                        });
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets the same result whether or not a delete
        // happened.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view, int viewId) {
        switch (viewId) {
            case R.id.backimg:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_content:
                // Type 1 passes temp_id under the key order_id, and type 2 passes it under
                // temp_id; types 3 and unknown types open nothing.
                if("1".equals(msg_type)){
                    Intent i=new Intent(this,LongRentOrderDetailActivity.class);
                    i.putExtra("order_id",temp_id);
                    startActivity(i);
                } else if("2".equals(msg_type)){
                    Intent i=new Intent(this,RentCarOrderDetailActivity.class);
                    i.putExtra("temp_id",temp_id);
                    startActivity(i);
                }else if ("4".equals(msg_type)){//二手车
                    if (payBean==null)return;
                    // Type 4 passes "1" and type 5 passes "2" as the first argument, each with the
                    // goods id from payBean; the remaining arguments are the same fixed values for
                    // both.
                    BargainPriceDetailNewActivity.Companion.start(MyMessageDetailActivity.this,"1",payBean.getGoods_id(),"0",false,null,null);
                }else if ("5".equals(msg_type)){//新车
                    if (payBean==null)return;
                    BargainPriceDetailNewActivity.Companion.start(MyMessageDetailActivity.this,"2",payBean.getGoods_id(),"0",false,null,null);
                }
                break;

        }
    }
}
