/*
 * Each of the five ways to name the target returns the second builder step, which has no target
 * methods, so the target is set exactly once, before options and messages.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

/**
 * First step of the chat page arguments builder: which conversation (by id) or which user to chat with.
 */
public interface IUserInfo {

    IChatFragmentErtrasBuilderActions userId(String userId);

    IChatFragmentErtrasBuilderActions user(String userId, String userName);

    IChatFragmentErtrasBuilderActions convId(long convId);

    IChatFragmentErtrasBuilderActions userWithConvType(String userId, String userName, int convType);

    IChatFragmentErtrasBuilderActions convInfo(long convId, int convType, String userId);
}
