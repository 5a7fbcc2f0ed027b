/*
 * Models the score page as adapter rows. The outer bean and four nested types extend BaseItemBean
 * and override getItemType with a fixed constant, so an adapter can pick a view for each row. The
 * outer bean returns 1, DesignerPrivilege 2, DesignerPrivilegeItem 3, ScoreAddTips 4 and
 * ScoreAddTipsItem 5. PrivilegeItem instead returns the type passed to its constructor, and its
 * TYPE_TITLE and TYPE_CONTENT reuse 4 and 5.
 */
package com.ke.libcore.base.support.net.bean.mine;

import com.ke.libcore.core.ui.interactive.adapter.BaseItemBean;

import java.util.List;

public class BeiwoScoreBean extends BaseItemBean {

    /**
     * View type of the score header row; the nested row types use 2 through 5.
     */
    public static final int TYPE = 1;

    public Score score;
    public DesignerPrivilege designerPrivilege;
    /**
     * Plain data, not rows: PrivilegeDetail and PrivilegeDetailItem do not extend BaseItemBean.
     */
    public List<PrivilegeDetail> privilegeDetail;
    public String headerTitle;
    public ScoreAddTips scoreAddTips;

    @Override
    public int getItemType() {
        return TYPE;
    }


    public static class ScoreAddTips extends BaseItemBean {
        /**
         * Same value as PrivilegeItem.TYPE_TITLE, so both kinds of row report view type 4.
         */
        public static final int TYPE = 4;

        public String title;
        public List<ScoreAddTipsItem> list;

        @Override
        public int getItemType() {
            return TYPE;
        }
    }

    public static class ScoreAddTipsItem extends BaseItemBean {
        /**
         * Same value as PrivilegeItem.TYPE_CONTENT, so both kinds of row report view type 5.
         */
        public static final int TYPE = 5;

        public String image;
        public String title;
        public String desc;
        public String schema;

        @Override
        public int getItemType() {
            return TYPE;
        }
    }

    public static class PrivilegeDetail {
        public String startTitleBg;
        public String endTitleBg;
        public String title;
        public String subtitle;
        public List<PrivilegeDetailItem> list;
        public String privilegeStatus; // 特权状态
    }

    public static class PrivilegeDetailItem {
        public String title;
        public List<String> list;

    }

    public static class DesignerPrivilege extends BaseItemBean {
        public static final int TYPE = 2;

        public DesignerPrivilegeDetail privilegeDetail;
        public List<DesignerPrivilegeItem> list;

        @Override
        public int getItemType() {
            return TYPE;
        }
    }

    public static class DesignerPrivilegeItem extends BaseItemBean {
        public static final int TYPE = 3;

        public String image;
        public String title;
        public String desc;
        public String schema;

        @Override
        public int getItemType() {
            return TYPE;
        }
    }

    public static class DesignerPrivilegeDetail {
        public String icon;
        public String maintitle;
        public String title;
        public String schema;
    }

    public static class Score {
        public int type;
        public String headerBg;
        public String scoreBg;
        /**
         * A String rather than a number, so it is shown as received.
         */
        public String score;
        public String level;
        public IconItem scoreRule;
        public IconItem scoreRank;
        public String scoreDesc;
        public String schema;
        public String scoreUpdateTime;
    }

    public static class IconItem {
        public String icon;
        public String name;
        public String schema;
    }

    /**
     * RecycleView适配
     */
    public static class PrivilegeItem extends BaseItemBean {

        public static final int TYPE_TITLE = 4;
        public static final int TYPE_CONTENT = 5;
        /**
         * Returned unchanged by getItemType, and any int is accepted, so a value other than
         * TYPE_TITLE or TYPE_CONTENT passes straight to the adapter.
         */
        public int mType;
        public String mContent;

        /**
         * Example: new PrivilegeItem(TYPE_TITLE, "Rights") gives getItemType() of 4 and an
         * mContent of "Rights". Content rows store their text in mContent the same way.
         */
        public PrivilegeItem(int type, String title) {
            mType = type;
            mContent = title;
        }

        @Override
        public int getItemType() {
            return mType;
        }
    }

}
