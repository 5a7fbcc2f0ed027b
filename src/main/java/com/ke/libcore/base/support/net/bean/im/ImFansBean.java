/*
 * Holds one page of followers with the same paging counters as the comment bean. Each entry has an
 * id, name, follow time and avatar.
 */
package com.ke.libcore.base.support.net.bean.im;

import java.util.List;

public class ImFansBean {

    public int totalPage;
    public int startIndex;
    public int pageSize;
    public int total;
    public int currentPage;
    public int isMore;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String name;
        public String followTime;
        public String avatar;
    }
}
