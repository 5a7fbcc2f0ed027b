/*
 * Holds one conversation record as plain mutable state: twenty private fields, filled either
 * positionally by the full constructor or one by one through the no-argument constructor and the
 * setters, then read back through matching getters. No method validates, copies or derives
 * anything, so each getter returns exactly the last value stored. The latestMsg field carries a
 * whole Msg object next to the separate latestMsgId number, and nothing in this class keeps the
 * two consistent.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 类描述：[对应db表Conv存储的目标数据]
 */
public class Conv {
    /**
     * Robust hot-patch hook; no method of this class consults it, so it has no effect on the
     * getters and setters below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private long convId;
    private int convType;
    private String convTitle;
    private String convSubTitle;
    private String convAvatar;
    /**
     * Stored independently of latestMsgId and latestMsg; this class never compares or orders the
     * three.
     */
    private long readedMsgId;
    private long latestMsgId;
    private long createTime;
    private long modifyTime;
    private int memberCount;
    private String creator;
    private String admin;
    /**
     * hidden, disturbStatus, atStatus and stickyTopStatus are plain ints with no range check, so
     * any value passed to the constructor or a setter is kept as is.
     */
    private int hidden;
    private int disturbStatus;
    private int unreadMsgCount;
    /**
     * Holds a reference, not a copy: changes made to the Msg through its own setters are also seen
     * through getLatestMsg on this Conv.
     */
    private Msg latestMsg;
    private int atStatus;
    private int stickyTopStatus;
    private String categories;
    private String convAttr;

    /**
     * Assigns every argument to the field of the same name by position. Several neighbouring
     * parameters share a type; for example readedMsgId, latestMsgId, createTime and modifyTime are
     * four consecutive longs, so swapping two of them still compiles and silently stores the
     * values in the wrong fields.
     */
    public Conv(long convId, int convType, String convTitle, String convSubTitle, String convAvatar, long readedMsgId,
                long latestMsgId, long createTime, long modifyTime, int memberCount, String creator,
                String admin, int hidden, int disturbStatus, int unreadMsgCount,
                Msg latestMsg, int atStatus, int stickyTopStatus, String categories, String convAttr) {
        this.convId = convId;
        this.convType = convType;
        this.convTitle = convTitle;
        this.convSubTitle = convSubTitle;
        this.convAvatar = convAvatar;
        this.readedMsgId = readedMsgId;
        this.latestMsgId = latestMsgId;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.memberCount = memberCount;
        this.creator = creator;
        this.admin = admin;
        this.hidden = hidden;
        this.disturbStatus = disturbStatus;
        this.unreadMsgCount = unreadMsgCount;
        this.latestMsg = latestMsg;
        this.atStatus = atStatus;
        this.stickyTopStatus = stickyTopStatus;
        this.categories = categories;
        this.convAttr = convAttr;
    }

    /**
     * Leaves numeric fields at 0 and object fields, latestMsg included, at null, so a read before
     * the matching setter runs returns 0 or null.
     */
    public Conv() {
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

    public String getConvTitle() {
        return convTitle;
    }

    public void setConvTitle(String convTitle) {
        this.convTitle = convTitle;
    }

    public String getConvSubTitle() {
        return convSubTitle;
    }

    public void setConvSubTitle(String convSubTitle) {
        this.convSubTitle = convSubTitle;
    }

    public String getConvAvatar() {
        return convAvatar;
    }

    public void setConvAvatar(String convAvatar) {
        this.convAvatar = convAvatar;
    }

    public long getReadedMsgId() {
        return readedMsgId;
    }

    public void setReadedMsgId(long readedMsgId) {
        this.readedMsgId = readedMsgId;
    }

    public long getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(long latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /**
     * Accepts any int, negative values included; no lower bound is enforced here.
     */
    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public Msg getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(Msg latestMsg) {
        this.latestMsg = latestMsg;
    }

    public int getAtStatus() {
        return atStatus;
    }

    public void setAtStatus(int atStatus) {
        this.atStatus = atStatus;
    }

    public int getStickyTopStatus() {
        return stickyTopStatus;
    }

    public void setStickyTopStatus(int stickyTopStatus) {
        this.stickyTopStatus = stickyTopStatus;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getConvAttr() {
        return convAttr;
    }

    public void setConvAttr(String convAttr) {
        this.convAttr = convAttr;
    }
}
