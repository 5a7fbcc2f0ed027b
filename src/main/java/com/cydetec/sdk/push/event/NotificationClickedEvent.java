/*
 * Event posted on the default EventBus when a notification is tapped. It carries either a
 * new-format or an old-format bean, plus the push channel name.
 */
package com.cydetec.sdk.push.event;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

/**
 * A push notification was tapped; exactly one of the two beans is set.
 */
public class NotificationClickedEvent {
    public NewPushBean newPushBean;
    public PushBean pushBean;
    public String pushChannel;

    /**
     * Leaves pushBean null, so a subscriber checks which bean is set to tell the push format.
     */
    public NotificationClickedEvent(NewPushBean newPushBean, String pushChannel) {
        this.newPushBean = newPushBean;
        this.pushChannel = pushChannel;
    }

    /**
     * Leaves newPushBean null.
     */
    public NotificationClickedEvent(PushBean pushBean, String pushChannel) {
        this.pushBean = pushBean;
        this.pushChannel = pushChannel;
    }
}
