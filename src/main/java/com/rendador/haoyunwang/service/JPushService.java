/*
 * Empty subclass of JPush's JCommonService; every behavior comes from the library class.
 */
package com.rendador.haoyunwang.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService    {
}
