/*
 * Bundles two responses into one value: the user configuration response, and the strong-remind
 * options wrapped in a BaseResponse.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.UserConfigResponse;

/**
 * User configuration and strong-reminder options, fetched together.
 */
public class UserConfigBean {
    public UserConfigResponse userConfigResponse;
    public BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse;

    public UserConfigBean(UserConfigResponse userConfigResponse,
                          BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse) {
        // Both references are stored exactly as passed, so either can be null if the caller passes
        // null.
        this.userConfigResponse = userConfigResponse;
        this.strongeRemindOptionBeanBaseResponse = strongeRemindOptionBeanBaseResponse;
    }
}
