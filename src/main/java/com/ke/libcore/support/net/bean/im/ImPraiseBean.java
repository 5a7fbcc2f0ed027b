/*
 * One page of praise entries, each with doc text, avatar, name, time, id and picture and detail
 * URLs, using ImCommentBean's paging fields.
 */
package com.ke.libcore.support.net.bean.im;

import java.util.List;

public class ImPraiseBean {

    public int currentPage;
    public int pageSize;
    public int startIndex;
    public int totalPage;
    public int total;
    public int isMore;
    public List<ListBean> list;

    public static class ListBean {
        public String doc;
        public String avatar;
        public String name;
        public String showTime;
        public String id;
        public String picUrl;
        public String detailUrl;
    }
}
