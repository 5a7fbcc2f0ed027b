/*
 * Plain holder for one settings-menu entry: title, summary, jump scheme and event id.
 */
package com.cydetec.sdk.im.net.response;

public class ConvConfigMenuItem {
    public String title;
    public String summary;
    public String jump_scheme;
    public String eventid;
}
