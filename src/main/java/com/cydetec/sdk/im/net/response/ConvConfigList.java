/*
 * Two Long id lists and a list of ConvUserFoldGroupInfo, one list per kind of setting.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Sticky-top, do-not-disturb and folded-group settings of all conversations.
 */
public class ConvConfigList {
    public List<Long> stickytop;
    public List<Long> nodisturb;
    public List<ConvUserFoldGroupInfo> fold_groups;
}
