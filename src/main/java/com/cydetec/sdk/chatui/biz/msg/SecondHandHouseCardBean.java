package com.cydetec.sdk.chatui.biz.msg;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Payload of a house card message (second-hand, rent, new house).
 */
@Keep
public class SecondHandHouseCardBean {

    // 买卖房源
    public final static int HOUSE_TYPE_SELL = 1;
    // 租赁，普通房源
    public final static int HOUSE_TYPE_RENT = 2;
    // 租赁，分布式公寓
    public final static int HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT = 3;
    // 新房
    public final static int HOUSE_TYPE_NEW = 4;

    /**
     * SOURCE retention means the IntDef is a lint check only; at runtime houseType can hold any
     * int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HOUSE_TYPE_SELL,
            HOUSE_TYPE_RENT,
            HOUSE_TYPE_RENT_DISTRIBUTED_APARTMENT,
            HOUSE_TYPE_NEW
    })
    public @interface HOUSE_TYPE {
    }

    @HOUSE_TYPE
    public int houseType;

    // 在售
    public final static int HOUSE_STATE_ON_SALE = 1;
    // 已售
    public final static int HOUSE_STATE_SOLD = 2;
    // 停售
    public final static int HOUSE_STATE_STOP_SELLING = 3;

    /**
     * Lint check only; at runtime houseState can hold any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            HOUSE_STATE_ON_SALE,
            HOUSE_STATE_SOLD,
            HOUSE_STATE_STOP_SELLING
    })
    public @interface HOUSE_STATE {
    }

    @HOUSE_STATE
    public int houseState;

    // 总价，万元
    public int price;
    // 总价，文字描述
    public String price_text;
    // 朝向
    public String orientation;
    // 面积，abs_area
    public double area;

    /**
     * Room layout, counted as bedrooms and halls.
     */
    public int houseBedroomCount;
    public int houseHallCount;

    // 小区名
    public String communityName;

    // 带看引导，可能为空
    public String guidance;
    // 经纪人品牌
    public String brandLabel;

    public String houseCode;

    /**
     * Lines of the card's description, as the sender formatted them.
     */
    public String lineText1;
    public String lineText2;
    public String lineText3;
    // 房源图片地址
    public String houseImgUrl;
    public String houseName;
    public String schemeUrl;

    // 计算方式：timeoutTime 和 validTime 只需要有一个返回即可

    // 使用时间长度
    public long validTime;
    // 有效期限（确切时间）
    public long timeoutTime;

    // 发送方号码屏蔽提示
    public String senderPrompt;
    // 接收方号码屏蔽提示
    public String receiverPrompt;

    /**
     * May be null when the payload has no buttons.
     */
    public List<SecondHandHouseButton> buttons;

    public static class SecondHandHouseButton {
        public String text;
        public String action;
        public String target_ucid;
    }
}
