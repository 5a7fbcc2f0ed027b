/*
 * Rich text content with menus. Each MsgMenu holds text, action, name, type and key strings.
 */
package com.cydetec.sdk.im.bean.msg;

import java.util.List;

public class RichTextMsgBean {
    public String content;
    public String desc;
    public List<MsgMenu> menus;

    public static class MsgMenu {
        public String text;
        public String action;
        public String name;
        public String type;
        public String key;
    }
}
