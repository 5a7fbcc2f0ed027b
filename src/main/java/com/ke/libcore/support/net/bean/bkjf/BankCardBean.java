/*
 * Plain holder for recognized bank card fields plus the card image URL.
 */
package com.ke.libcore.support.net.bean.bkjf;

public class BankCardBean {

    public String imgUrl;
    public String bank_name;
    public String card_name;
    public String card_type;
    public String card_no;
    public String valid_thru;

}
