package com.rendador.haoyunwang.activity.home;

import com.rendador.haoyunwang.activity.pay.EntrustDetailActivity;

/**
 * 委托详情：详情页弹窗的“查看详情”与联系车主页打开，extras（goods_id、title、cartype、price、count）
 * 与“去支付”打开的 EntrustDetailActivity 相同，界面与支付流程沿用它。
 */
public class NewIWeituoActivity extends EntrustDetailActivity {
}
