/*
 * Filters a page of messages down to those whose hidden flag is 0, which drops the ones
 * ConvMsgRecordFunc sets to 1. It returns a new list in the original order, and a null or empty
 * input yields null rather than an empty list.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 消息显示模块，过滤分页拉取到的含有隐藏数据的，需要排除掉隐藏的消息
 */
public class MsgDisplayFilterFunc implements Func1<List<Msg>, List<Msg>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<Msg> call(List<Msg> msgList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 14430,
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<Msg>) result.result;
        }
        if (CollectionUtil.isNotEmpty(msgList)) {
            // Sized to the input, because at most every message is kept.
            List<Msg> displayMsgList = new ArrayList<>(msgList.size());
            for (Msg msg : msgList) {
                if (msg.getHidden() == 0) {
                    displayMsgList.add(msg);
                }
            }
            return displayMsgList;
        }
        return null;
    }
}
