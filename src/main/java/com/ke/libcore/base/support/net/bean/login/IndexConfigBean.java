/*
 * Holds two configuration strings: designerEnterSchema and beiWoQualifications.
 */
package com.ke.libcore.base.support.net.bean.login;

public class IndexConfigBean {


    public String designerEnterSchema;
    public String beiWoQualifications;
}
