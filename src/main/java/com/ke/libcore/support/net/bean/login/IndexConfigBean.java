/*
 * Four index fields: three booleans that default to false, and currentProjectOrderId.
 */
package com.ke.libcore.support.net.bean.login;

public class IndexConfigBean {
    public boolean hasSigned;
    public String currentProjectOrderId;
    public boolean scheduleTableShouldShow;
    public boolean billIndexShouldShow;
}
