/*
 * Message attribute model: at lists mentioned users and biz_src maps source keys to values.
 * isBizForcibleReplace is typed as Object, and it is read only as set or unset.
 */
package com.cydetec.sdk.im.bean.msg;

import java.util.List;
import java.util.Map;

/**
 * Message attributes (msg_attr JSON): the users mentioned (@) and the business source of the
 * message. isBizForcibleReplace is a local marker (non-null: the business source replaces the
 * stored one).
 */
public class MsgAttrBean {
    public List<String> at;
    public Map<String, String> biz_src;
    public Object isBizForcibleReplace;

    public MsgAttrBean() {
    }

    /**
     * Leaves at and isBizForcibleReplace null.
     */
    public MsgAttrBean(Map<String, String> biz_src) {
        this.biz_src = biz_src;
    }
}
