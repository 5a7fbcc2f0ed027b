/*
 * Data record of one template module, filled from server replies and written into the local meta
 * file with Java serialization. The local fields fileName and isEnabled sit beside the server
 * fields, so one object carries both.
 */
package com.bk.dynamic.bean;

import java.io.Serializable;

/**
 * One template module of the dynamic-view server: id, name, version, the url of its compiled
 * template, the lowest SDK version that can render it, and (locally) its cache file name and
 * whether this SDK can use it. Kept in the module meta file, so it is Serializable.
 */
public class ModuleItem implements Serializable {
    /**
     * Fixed here, so stored objects can still be read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /**
     * The version is an integer, while minSdkVersion is kept as text.
     */
    public int version;
    public String url;
    public String minSdkVersion;
    public String fileName;
    public boolean isEnabled;

    @Override
    public String toString() {
        return "ModuleItem{id='" + id + "', name='" + name + "', version=" + version + ", fileName='" + fileName
                + "', isEnabled=" + isEnabled + '}';
    }
}
