/*
 * Pairs bizId with schema; non-static ListBean instances need an enclosing ImBizSchemaBean.
 */
package com.ke.libcore.support.net.bean.im;

import java.util.List;

public class ImBizSchemaBean {
    public List<ListBean> list;

    public class ListBean {
        public String bizId;
        public String schema;
    }
}
