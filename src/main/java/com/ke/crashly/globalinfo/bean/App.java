/*
 * Plain data holder for the app part of a report entry. It has four text fields, each null until
 * set, with getters and setters that store and return values unchanged.
 */
package com.ke.crashly.globalinfo.bean;

/**
 * App part of the global device report.
 */
public class App {
    private String identifier;
    private String build_version;
    private String channel;
    private String release_version;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getBuild_version() {
        return build_version;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRelease_version() {
        return release_version;
    }

    public void setRelease_version(String release_version) {
        this.release_version = release_version;
    }
}
