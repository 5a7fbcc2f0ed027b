/*
 * Status fields of a module list request, with the modules nested one level down in data.list.
 */
package com.bk.dynamic.bean;

import java.util.List;

/**
 * Server reply listing every module: errno "0" = ok.
 */
public class ModelsAllResponse {
    public String errno;
    public String errmsg;
    public String request_id;
    public Data data;

    public static class Data {
        public List<ModuleItem> list;
    }
}
