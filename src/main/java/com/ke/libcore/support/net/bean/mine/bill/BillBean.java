/*
 * One sub-contract's bill, extending AdapterItem: its status, three amount strings and three
 * lists, for paid items, items still to pay and payment records. All amounts are Strings, so any
 * sum or comparison needs parsing first.
 */
package com.ke.libcore.support.net.bean.mine.bill;

import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;

import java.util.List;

public class BillBean extends AdapterItem {
    public String decoratePaymentOrderId;       //子合同id
    /**
     * The status is an int code, while decoratePaymentOrderStatusBizDesc carries its text.
     */
    public int decoratePaymentOrderStatus;      //子合同状态
    public String decoratePaymentOrderStatusBizDesc;        //子合同状态描述
    public String paidAmount;          //已支付费用
    public String toBePaidAmount;      //待支付费用
    public String totalAmount;         //子合同金额
    public List<PaidFundListBean> paidFundList;     //已支付费项列表
    public List<ToBePaidFundListBean> toBePaidFundList;     //待支付费项列表
    public List<PaymentRecordListBean> paymentRecordList;   //支付记录列表


    public static class PaidFundListBean extends AdapterItem {
        public String fundAmount;     //支付费用
        public String fundName;       //费用类型描述
    }

    /**
     * Repeats decoratePaymentOrderId, so each item names its own sub-contract.
     */
    public static class ToBePaidFundListBean extends AdapterItem {
        public String paidAmount;          //已支付费用
        public String toBePaidAmount;      //待支付费用
        public String fundAmount;          //费用金额
        public String fundName;            //费用描述
        public String decorateFundId;           //费用id
        public String decoratePaymentOrderId;   //子合同id
        public boolean supportMergedFundPay;    //是否支持多笔合并付款
        /**
         * The na_ fields are plain booleans that start false on each new instance.
         */
        public boolean na_selected;     //是否选中，用于切换数据
        public boolean na_merge_pay;      //是否支持合并付款，如果是的话，点击后直接发起合并支付
    }

    public static class PaymentRecordListBean extends AdapterItem {
        public String paymentCategoryDesc;     //支付分类
        public String fundName;         //费项名称
        public String payAmount;       //支付/退款金额
        public String paymentStatusDesc;      //支付/退款状态描述
        public String tradeTime;       //交易时间
        public String middleEndSN;     //SN号
        public int recordType;           //记录类型
        public int paymentStatus;        //支付/退款状态
        public boolean mergedFundPay;   //是否合并支付
        /**
         * mergedFundList and refundFundList share FundBean, which, unlike the other nested types,
         * does not extend AdapterItem.
         */
        public List<FundBean> mergedFundList;        //合并支付时的费项列表
        public List<FundBean> refundFundList;        //退款时的费项列表
        public boolean na_show_divider;      //控制分割线的展示和隐藏
    }

    public static class FundBean {
        public String fundName;           //费项名称
        public String fundAmount;         //费项金额
    }
}
