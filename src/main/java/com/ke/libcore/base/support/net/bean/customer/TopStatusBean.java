/*
 * Pairs a customer id with an int top-setting value for that customer.
 */
package com.ke.libcore.base.support.net.bean.customer;

public class TopStatusBean {

    public String customerId;

    public int topSet;
}
