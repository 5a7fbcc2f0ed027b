/*
 * Holds one page of comments with paging counters: total, start index, page size, current page,
 * total pages and isMore. Each entry gives a comment's entity, parent and author ids, its reply
 * and content text, and display fields.
 */
package com.ke.libcore.base.support.net.bean.im;

import java.util.List;

public class ImCommentBean {

    public int total;
    public int startIndex;
    public int pageSize;
    public int currentPage;
    public int totalPage;
    /**
     * An int rather than a boolean, so callers test it against a number.
     */
    public int isMore;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String entityId;
        public String entityType;
        public String commentId;
        public String parentId;
        public String authorId;
        public String replyContentDoc;
        public String replyId;
        public String contentDoc;
        public String signDoc;
        public String showTime;
        public String replied;
        public int status;
        public String name;
        public String avatar;
        public String picUrl;
        public String detailUrl;
    }
}
