/*
 * Groups one app, device, system and user record into a report entry. Each part is null until set
 * and is held by reference, not copied.
 */
package com.ke.crashly.globalinfo.bean;

/**
 * One entry of the global device report.
 */
public class Infos {
    private App app;
    private Device device;
    private SystemInfo system;
    private User user;

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public SystemInfo getSystem() {
        return system;
    }

    public void setSystem(SystemInfo system) {
        this.system = system;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
