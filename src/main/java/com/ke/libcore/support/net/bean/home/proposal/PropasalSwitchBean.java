/*
 * Holds one flag, currentStatus, which is false unless set.
 */
package com.ke.libcore.support.net.bean.home.proposal;

public class PropasalSwitchBean {
    public boolean currentStatus;
}
