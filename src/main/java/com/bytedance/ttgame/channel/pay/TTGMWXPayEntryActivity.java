package com.bytedance.ttgame.channel.pay;

import g.wrapper_pay.np;

/**
 * 微信支付回调的Activity，这里直接继承wrapper中现成的活动
 */
public class TTGMWXPayEntryActivity extends np {
}
