/*
 * Plain holder filled by ImSchemeUtil.parseChatUri from chat-scheme query parameters. Fields whose
 * keys are absent keep 0 or null.
 */
package com.ke.libcore.support.im.engine.lib.schema;

/**
 * Description：打开聊天页的scheme 参数
 */
public class ImSchemeParams {
    public String from_ucid;// ucid
    public long conv_id;// 会话ID
    public int conv_type;// 会话类型
    public long msg_id;// 消息ID
    public long msg_local_id;
    public String redirect_url;
    public String redirect_scheme;
    public String house_info;
}
