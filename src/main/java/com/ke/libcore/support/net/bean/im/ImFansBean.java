/*
 * One page of follower entries with avatar, name, followTime and id; its paging fields mirror
 * ImCommentBean.
 */
package com.ke.libcore.support.net.bean.im;

import java.util.List;

public class ImFansBean {

    public int currentPage;
    public int pageSize;
    public int startIndex;
    public int totalPage;
    public int total;
    public int isMore;
    public List<ListBean> list;

    public static class ListBean {
        public String avatar;
        public String name;
        public String followTime;
        public String id;
    }
}
