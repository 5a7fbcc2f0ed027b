/*
 * Plain data holder for the system part of a report entry: four text fields, null until set, with
 * unchecked getters and setters.
 */
package com.ke.crashly.globalinfo.bean;

/**
 * Operating system part of the global device report.
 */
public class SystemInfo {
    private String model;
    private String name;
    private String release_version;
    private String rom_version;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelease_version() {
        return release_version;
    }

    public void setRelease_version(String release_version) {
        this.release_version = release_version;
    }

    public String getRom_version() {
        return rom_version;
    }

    public void setRom_version(String rom_version) {
        this.rom_version = rom_version;
    }
}
