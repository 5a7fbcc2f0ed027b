/*
 * Input configuration answered by ChatFunctionInfoApi.queryChatFunctionimelyConfig.
 */
package com.cydetec.sdk.chatui.conv.net.response;

/**
 * Per-conversation input configuration: audio/video/emoticon policies, recorder version and codec, and the B-side user profile url.
 */
public class ChatFunctionTimelyConfig {
    /**
     * The audio policy is numeric, while the video and emoticon policies are strings.
     */
    public int audio_policy;
    public String video_policy;
    public String emoticon_policy;
    public String arec_version;
    public String audio_codec;
    public String buser_avatar_url;
}
