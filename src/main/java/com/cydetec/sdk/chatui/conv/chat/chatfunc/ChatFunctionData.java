/*
 * Plain data holder: a list of buttons, each a title plus msg_type, msg_payload and msg_attr
 * describing the message it sends.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import java.util.List;

/**
 * Data of a function item (its "data" JSON), e.g. the buttons of the community panel, each sending
 * a message.
 */
public class ChatFunctionData {
    public List<ButtonData> buttons;

    public static class ButtonData {
        public String title;
        public int msg_type;
        public String msg_payload;
        public String msg_attr;
    }
}
