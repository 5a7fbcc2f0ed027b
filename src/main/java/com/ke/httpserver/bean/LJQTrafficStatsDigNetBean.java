/*
 * Flat string fields added to the base upload body, so each network statistics request carries its
 * device and app identity.
 */
package com.ke.httpserver.bean;

/**
 * Network statistics upload, with the device and app fields the statistics server groups by.
 */
public class LJQTrafficStatsDigNetBean extends LJQDigNetBean {
    public String udid;
    public String osVersion;
    public String model;
    public String packageName;
    public String appVersion;
    public String buildVersion;
    public String carrierCode;
    public String carrierName;
    public String appName;
}
