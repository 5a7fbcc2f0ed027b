/*
 * Wraps one boolean status flag for the proposal switch.
 */
package com.ke.libcore.base.support.net.bean.home.proposal;

public class PropasalSwitchBean {
    public boolean currentStatus;
}
