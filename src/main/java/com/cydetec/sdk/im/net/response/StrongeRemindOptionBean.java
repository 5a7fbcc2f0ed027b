/*
 * Describes strong-reminder settings for a conversation: switch states, a list of strategies, a
 * time window given as begin and end strings, and a guide text. It is a plain data holder without
 * Parcel support; the two static builders make the default strategies, each pairing a type key
 * with its display detail.
 */
package com.cydetec.sdk.im.net.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class StrongeRemindOptionBean {

    /**
     * The type keys pair with the detail texts below, "first_msg" with the first-message text and
     * "every_msg" with the every-message text, as the builders combine them.
     */
    public static final String STRATEGY_TYPE_FIRST = "first_msg";
    public static final String STRATEGY_TYPE_EVERY = "every_msg";

    public static final String STRATEGY_DETAIL_FIRST = "每个用户当天首条消息";
    public static final String STRATEGY_DETAIL_EVERY = "每个用户当天每一条消息";

    public static ChangeQuickRedirect changeQuickRedirect;
    public int switch_status;
    public int current_conv_switch;
    public List<StrategyBean> strategy;
    public String begin_time;
    public String end_time;
    public String setting_guide;

    public StrongeRemindOptionBean(int switch_status, int current_conv_switch, List<StrategyBean> strategy, String begin_time, String end_time, String setting_guide) {
        this.switch_status = switch_status;
        this.current_conv_switch = current_conv_switch;
        this.strategy = strategy;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.setting_guide = setting_guide;
    }

    public static class StrategyBean {

        public String type;
        public String detail;
        public int switch_status;

        public StrategyBean(String type, String detail, int switch_status) {
            this.type = type;
            this.detail = detail;
            this.switch_status = switch_status;
        }
    }

    public static StrategyBean buildFirstStrategy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14538, new Class[0], StrategyBean.class);
        // The first-message strategy is built switched on with 1, while buildEveryStrategy builds
        // its strategy with 0.
        return proxy.isSupported ? (StrategyBean) proxy.result : new StrategyBean(STRATEGY_TYPE_FIRST, STRATEGY_DETAIL_FIRST, 1);
    }

    public static StrategyBean buildEveryStrategy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14539, new Class[0], StrategyBean.class);
        return proxy.isSupported ? (StrategyBean) proxy.result : new StrategyBean(STRATEGY_TYPE_EVERY, STRATEGY_DETAIL_EVERY, 0);
    }

}
