/*
 * Groups the messages of one conversation that matched a search with that conversation's id, type,
 * title, subtitle, avatar and, optionally, its members.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import java.util.List;

/**
 * Messages of one conversation that match a search.
 */
public class MsgRecordSearchBean {
    public long convId;
    public int convType;
    public String convTitle;
    public String convSubTitle;
    public String convAvatar;
    public List<ShortUserInfo> convMembers;
    public List<Msg> msgs;

    public MsgRecordSearchBean() {
    }

    public MsgRecordSearchBean(long convId, int convType, String convTitle, String convSubTitle,
                               String convAvatar, List<Msg> msgs) {
        // Delegates to the full constructor with convMembers set to null.
        this(convId, convType, convTitle, convSubTitle, convAvatar, null, msgs);
    }

    public MsgRecordSearchBean(long convId, int convType, String convTitle, String convSubTitle,
                               String convAvatar, List<ShortUserInfo> convMembers, List<Msg> msgs) {
        // The lists are stored as given, not copied, so later changes to them are visible through
        // this bean.
        this.convId = convId;
        this.convType = convType;
        this.convTitle = convTitle;
        this.convSubTitle = convSubTitle;
        this.convAvatar = convAvatar;
        this.convMembers = convMembers;
        this.msgs = msgs;
    }
}
