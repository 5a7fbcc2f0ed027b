/*
 * Holds one page of praise records with paging counters and an int isMore flag. Each entry carries
 * an id, picture and detail URLs, a name, a display time, text and an avatar.
 */
package com.ke.libcore.base.support.net.bean.im;

import java.util.List;

public class ImPraiseBean {

    public int totalPage;
    public int startIndex;
    public int pageSize;
    public int total;
    public int currentPage;
    public int isMore;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String picUrl;
        public String detailUrl;
        public String name;
        public String showTime;
        public String doc;
        public String avatar;
    }
}
