/*
 * Lets contact list rows hand actions back to the screen that hosts them. A row passes the tapped
 * user, group conversation or organisation, or calls the no-argument forms for fixed destinations.
 */
package com.cydetec.sdk.chatui.component.contacts.ui;

import com.cydetec.sdk.chatui.conv.bean.UserOrgBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * Actions a contacts list row can trigger.
 */
public interface ContactsOperationCallback {
    void makePhoneCall(ShortUserInfo user);

    void goToUserChat(ShortUserInfo user);

    void goToGroupChat(ConvBean group);

    void goToUserDetail(ShortUserInfo user);

    void goToConvDetail(ConvBean group);

    void goToUserOrg(UserOrgBean organization);

    void goToSubscription();

    void goToAllContactGroup();
}
