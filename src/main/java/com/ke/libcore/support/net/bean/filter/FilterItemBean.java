/*
 * Plain mutable holder for one filter option and its selection flag.
 */
package com.ke.libcore.support.net.bean.filter;

public class FilterItemBean {
    public String id;
    public String value;
    public String name;
    public String color;
    public boolean isSelected;
}
