/*
 * Describes one filter option with a display color, id, name, value and a flag for whether it is
 * selected.
 */
package com.ke.libcore.base.support.net.bean.filter;

public class FilterItemBean {
    public String color;
    public String id;
    public String name;
    public String value;
    public boolean isSelected;
}
