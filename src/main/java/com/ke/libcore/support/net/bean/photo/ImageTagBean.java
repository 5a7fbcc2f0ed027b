/*
 * Describes tagged images: each list entry links a belongId and belongType to content with a url,
 * width and height, a text, and positioned labels.
 */
package com.ke.libcore.support.net.bean.photo;

import java.util.List;

public class ImageTagBean {
    public List<ListBean> list;

    public static class ListBean {
        public String belongId;
        public String belongType;
        public String id;
        public ContentBean content;
    }

    public static class ContentBean {
        public String url;
        public MetaBean meta;
        public String desc;
        public List<LabelBean> labels;
    }

    public static class MetaBean {
        public int width;
        public int height;
    }

    public static class LabelBean {
        public int positionX;
        public int positionY;
        public String value;
        /**
         * Set independently of positionX; nothing here computes it from the coordinates.
         */
        public boolean na_right_half;
    }
}
