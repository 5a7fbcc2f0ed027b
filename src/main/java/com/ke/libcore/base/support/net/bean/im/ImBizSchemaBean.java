/*
 * Holds a list of ImBizIdBean entries. The inner ListBean pairs a biz id with a schema and push
 * content.
 */
package com.ke.libcore.base.support.net.bean.im;

import com.ke.libcore.support.net.bean.im.ImBizIdBean;

import java.util.List;

public class ImBizSchemaBean {

    public List<ImBizIdBean> list;

    public class ListBean {
        public String bizId;
        public String schema;
        public String pushContent;
    }

}
