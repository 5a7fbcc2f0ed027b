// Stand-in for the in-house plugin framework (com.ke.ljplugin, not in this tree and not served):
// the description of one installed plugin, with the members the router reads.
package com.ke.ljplugin.model;

public class PluginInfo {
    private final String mName;
    private final String mPackageName;
    private final String mPath;

    public PluginInfo(String name, String packageName, String path) {
        mName = name;
        mPackageName = packageName;
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Path of the plugin file on disk.
     */
    public String getPath() {
        return mPath;
    }
}
