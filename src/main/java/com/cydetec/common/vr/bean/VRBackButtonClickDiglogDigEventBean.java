package com.cydetec.common.vr.bean;

/**
 * Analytics events sent when the user answers the back confirm dialog.
 */
public class VRBackButtonClickDiglogDigEventBean {
    public VRDigEventBean negative;
    public VRDigEventBean positive;

    public VRBackButtonClickDiglogDigEventBean(VRDigEventBean negative, VRDigEventBean positive) {
        this.negative = negative;
        this.positive = positive;
    }
}
