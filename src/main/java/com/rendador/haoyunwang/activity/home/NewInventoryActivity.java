package com.rendador.haoyunwang.activity.home;

import com.rendador.haoyunwang.activity.newcar.PublishNewCarActivity;

/**
 * 特价新车列表的“库存”入口：上传新车库存（SpecialCart/su_inventory），表单与发布流程沿用
 * PublishNewCarActivity（新车上传）。
 */
public class NewInventoryActivity extends PublishNewCarActivity {
}
