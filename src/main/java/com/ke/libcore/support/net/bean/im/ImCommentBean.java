/*
 * One page of comment entries, with the same paging fields as ImFansBean and ImPraiseBean.
 */
package com.ke.libcore.support.net.bean.im;

import java.util.List;

public class ImCommentBean {

    public int currentPage;
    public int pageSize;
    public int startIndex;
    public int totalPage;
    public int total;
    /**
     * isMore is an int rather than a boolean.
     */
    public int isMore;
    public List<ListBean> list;

    public static class ListBean {
        public String signDoc;
        public String contentDoc;
        public String avatar;
        public String showTime;
        public String picUrl;
        public String detailUrl;
        public int status; //状态
        public String name;
        public String authorId;
        public String id;
        public String parentId;

        public String entityId;
        public String entityType;

        /**
         * commentId, replyId, parentId and id are four separate String fields.
         */
        public String commentId;
        public String replyId;

        public String replied; //true or false
        public String replyContentDoc;
    }
}
