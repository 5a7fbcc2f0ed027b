/*
 * Holds one conversation's configuration as five mutable fields with plain getters and setters and
 * no logic; the Robust hook field is never read by these methods.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;

public class GroupChatConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long convId;
    private int convType;
    private int privilege;
    private String userLabels;
    private String roles;

    /**
     * The parameter order puts roles before userLabels, the reverse of the field declarations;
     * both are Strings, so passing them in field order compiles and swaps their values.
     */
    public GroupChatConfig(long convId, int convType, int privilege, String roles, String userLabels) {
        this.convId = convId;
        this.convType = convType;
        this.privilege = privilege;
        this.roles = roles;
        this.userLabels = userLabels;
    }

    /**
     * Leaves convId, convType and privilege at 0 and both strings at null until they are set.
     */
    public GroupChatConfig() {

    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(String userLabels) {
        this.userLabels = userLabels;
    }

}
