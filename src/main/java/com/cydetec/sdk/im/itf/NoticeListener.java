/*
 * Receives each VR notice bean as it arrives.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.VRNoticeBean;

public interface NoticeListener {
    void onVRNoticeArrived(VRNoticeBean vrNoticeBean);
}
