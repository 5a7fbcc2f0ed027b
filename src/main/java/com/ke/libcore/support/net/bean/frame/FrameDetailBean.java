/*
 * Models the frame detail page response as plain public-field classes nested in one outer type,
 * with no logic except ProspectImageInfo.isVrImage. Each top-level field holds one page section,
 * and six of them follow the same shape of a title plus a list of item beans. ReceivedCaseBean,
 * ProposalBean and PlanBean extend AdapterItem, so one list typed by AdapterItem can hold all
 * three; ReceivedCaseBean keeps both a plan and a proposal slot beside its int type. Several
 * nested types copy the same fields under other names, so editing one shape does not change its
 * twins.
 */
package com.ke.libcore.support.net.bean.frame;

import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.support.net.bean.share.ShareBean;

import java.util.List;

/**
 * 户型详情页接口数据
 */
public class FrameDetailBean {
    // 分享信息
    public ShareBean share;
    // 户型基础信息
    public FrameBean frame;
    // 更多方案设计
    public List<DesignerProposalCardBean> proposalCards;
    // 前期信息切片
    public ProspectBean prospect;
    // 相似户型
    public SimilarFrame similarFrame;
    // 户型分析
    public FrameAnalysisBean frameAnalysis;
    // 方案
    public Proposal proposal;
    // 前期资料
    public Received received;
    // 相似户型有装修有案列
    public SimilarFrameCaseGroup similarFrameCase;
    //我要装修
    public ProposalList proposalList;

    public static class ProspectBean {
        public String title;
        public List<ProspectImageSetBean> list;
    }

    /**
     * The schema sits on the whole analysis section; each AnalysisItemBean then nests its own list
     * of AnalysisTabBean entries, three levels deep.
     */
    public static class FrameAnalysisBean {
        public String title;
        public String schema;
        public List<AnalysisItemBean> list;
    }

    public static class AnalysisItemBean {
        public String title;
        public String icon;
        public List<AnalysisTabBean> list;
    }

    public static class AnalysisTabBean {
        public String text;
        public String icon;
        /**
         * An int rather than a boolean; nothing in this class says which values mean selected.
         */
        public int selected;
    }

    public static class SimilarFrame {
        public String title;
        public List<SimilarFrameBean> list;
    }

    /**
     * cover and bottom arrive both as bare strings and as ProspectImageInfo (coverWithType,
     * bottomWithType), so a reader wanting the VR flag must use the typed pair.
     */
    public static class ProspectImageSetBean {
        public String frameId;
        public String title;
        /**
         * Stored as received; it is not summed here from the count fields inside imageList.
         */
        public int totalCount;
        public String cover;
        public String bottom;
        public List<ImageListBean> imageList;

        public ProspectImageInfo coverWithType;
        public ProspectImageInfo bottomWithType;

        public static class ImageListBean {
            public String name;
            public int count;
            /**
             * count is kept beside this list and is not checked against its size, so the two may
             * differ.
             */
            public List<ProspectImageInfo> imageUrlWithType;
        }
    }

    public static class ProspectImageInfo {
        public String imageUrl;
        /**
         * 是否是VR图片
         */
        public boolean isVrImage() {
            // Only exactly 1 counts as VR; any other value, including 0 left by a missing type,
            // returns false.
            return type == 1;
        }

        public String schema;
        public int type; // 1 表示VR
    }

    /**
     * Shares the base type AdapterItem with PlanBean and ProposalBean; type says which of plan or proposal
     * is meant to be filled.
     */
    public static class ReceivedCaseBean extends AdapterItem {
        public int type;
        public PlanBean plan;
        public ProposalBean proposal;
    }

    public static class Received {
        public String title;
        public List<ReceivedCaseBean> list;
    }

    /**
     * Unlike the int type fields elsewhere in this file, this type is a String.
     */
    public static class ButtonsBean {
        public String type;
        public String text;
        public String textColor;
        public String schema;
    }

    public static class LabelBean {
        public String backgroundColor;
        public String text;
        public String textColor;
    }

    public static class AuthorBean {
        public String type;
        public String avatar;
        public String name;
        public String summary;
        public String schema;
        public String avatarTag;
        public String price;
        public String userId;
        public String imUserId;
    }

    public static class ProposalBean extends AdapterItem {
        public int imageType;
        public String imageUrl;
        public String title;
        public String summary;
        public LabelBean label;
        public String schema;
        public int displayStatus;
        /**
         * A long here, while ProposalListBean.proposalOrderId is an int, so an id above 2147483647
         * fits this field but not that one.
         */
        public long proposalOrderId;
        public AuthorBean author;
        public List<ButtonsBean> buttons;
        public String statusText;
        public String statusDesc;
    }

    /**
     * Also extends AdapterItem, so plans and proposals can share one list in the received section.
     */
    public static class PlanBean extends AdapterItem {
        public int displayStatus;
        public String frameId;
        public String vrUrl;
        public String imageUrl;
        public String title;
        public int imageType;
        public String schema;
        public int progressValue;
        public String progressTitle;
        public String progressSubtitle;
        public LabelBeanX label;
        public List<TagsBean> tags;
        public String appraiseText;
        public int vrId;
    }

    /**
     * Same three fields as LabelBean and TagsBean, but each is its own class, so instances cannot
     * be assigned across them.
     */
    public static class LabelBeanX {
        public String backgroundColor;
        public String text;
        public String textColor;
    }

    public static class TagsBean {
        public String backgroundColor;
        public String text;
        public String textColor;
    }

    public static class SimilarFrameBean {
        public String resblockName;
        public String frameGroupId;
        public String frameImage;
        public String title;
        /**
         * Whole numbers only here, while FrameBean.area is a double; an area of 89.5 keeps its
         * fraction there but cannot be held in this int.
         */
        public int area;
        public int roomCount;
        public int parlorCount;
        public String schema;
    }

    public static class Proposal {
        public String title;
        public ProposalInfoBean proposalInfo;
    }

    /**
     * Its nested DesignerInfoBean is also the designer type of SimilarFrameCaseBean, so changing
     * its fields changes that section too.
     */
    public static class ProposalInfoBean {

        public String userAvatar;
        public String userName;
        public String userContentDescription;
        public List<String> tags;
        public SubProposalInfoSchemaBean subProposalInfoSchema;

        public static class SubProposalInfoSchemaBean {
            public String designerContentDescription;
            public DesignerInfoBean designerInfo;
            public List<String> contentImages;
        }

        public static class DesignerInfoBean {
            public String name;
            public String summary;
            public String schema;
            public String avatar;
            public String userId;
            public String avatarTag;
            public String certificatedUrl;
            public int certificated;
        }
    }

    public static class SimilarFrameCaseGroup {
        public String title;
        public List<SimilarFrameCaseBean> list;
        public ButtonBean button;
    }

    public static class ProposalList {
        public String title;
        public List<ProposalListBean> list;
    }

    /**
     * Nests its own SubProposalInfoSchemaBean and DesignerInfoBean, separate from the same-named
     * types in ProposalInfoBean; the two DesignerInfoBean classes hold the same eight fields in a
     * different order, yet cannot be swapped without copying.
     */
    public static class ProposalListBean {

        public int proposalOrderId;
        public String userAvatar;
        public String userName;
        public String userContentDescription;
        public ButtonBean button;
        public SubProposalInfoSchemaBean subProposalInfoSchema;
        public List<String> tags;

        public static class SubProposalInfoSchemaBean {
            public String designerContentDescription;
            public DesignerInfoBean designerInfo;
            public List<String> contentImages;
        }

        public static class DesignerInfoBean {
            public String name;
            public String avatar;
            public String schema;
            public String userId;
            public String certificatedUrl;
            public String summary;
            public int certificated;
            public String avatarTag;
        }
    }

    /**
     * button is a plain String, while applyButton carries both text and schema; canApply and
     * isApplied are ints, not booleans.
     */
    public static class DesignerProposalCardBean {
        public String title;
        public String subTitle;
        public String button;
        public int type;
        public int canApply;
        public int isApplied;
        public String imageUrl;
        public ApplyButtonBean applyButton;
    }

    public static class ApplyButtonBean {
        public String text;
        public String schema;
    }

    public static class SimilarFrameCaseBean {
        public String title;
        public String description;
        public String schema;
        public String type;
        public String tag;
        public String imageUrl;
        public String caseId;
        /**
         * Borrows ProposalInfoBean.DesignerInfoBean, not the twin in ProposalListBean.
         */
        public ProposalInfoBean.DesignerInfoBean designerInfo;
        public List<String> tags;
        public String vrDesignBrand;
        public String leftCornerTag;
    }

    /**
     * Same two fields as ApplyButtonBean; SimilarFrameCaseGroup and ProposalListBean both use this
     * one.
     */
    public static class ButtonBean {
        public String text;
        public String schema;
    }

    public static class FrameBean {
        public String title;
        public double area;
        public int roomCount;
        public int parlorCount;
        public String schema;
        public String frameGroupId;
        public String frameImage;
        public String resblockName;
    }
}
