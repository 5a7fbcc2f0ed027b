/*
 * Plain data model for one chat function menu entry, either filled by Gson from cached JSON or
 * built in code. The constructors chain from the fewest to the most arguments. Place defaults to
 * FUNC_LOCATE_IN, and data, action and the colors default to null. Three static builders make
 * built-in entries with a localized label, a fixed icon and no url. toString renders most fields
 * for logging.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;

import com.google.gson.JsonObject;
import com.cydetec.sdk.chatui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatFunctionItem {

    /**
     * Values for place; ChatFunctionCache.put keeps every item placed "in" even when its text
     * repeats, and removes repeated text among the others.
     */
    public static final String FUNC_LOCATE_IN = "in";
    public static final String FUNC_LOCATE_ABOVE = "above";
    public static final String FUNC_LOCATE_IN_ABOVE = "in_above";

    /**
     * Values for businessType.
     */
    public static final int BUSINESS_TYPE_IMSDK = 1;
    public static final int BUSINESS_TYPE_OTHER = 2;

    /**
     * Values for funcType.
     */
    public static final int FUNCTION_TYPE_SEND_IMAGE = 1;
    public static final int FUNCTION_TYPE_TAKE_PICTURE = 2;
    public static final int FUNCTION_TYPE_SCAN = 3;
    public static final int FUNCTION_TYPE_HOUSE_SOURCE = 4;
    public static final int FUNCTION_TYPE_NEW_HOUSE = 5;
    public static final int FUNCTION_TYPE_RENT = 6;
    public static final int FUNCTION_TYPE_FREQUENT_PHRASE = 7;
    public static final int FUNCTION_TYPE_RECONSIGNMENT = 8;
    public static final int FUNCTION_TYPE_COMMON_WEB = 9;
    public static final int FUNCTION_TYPE_VR_WEB = 10;
    public static final int FUNCTION_TYPE_SCHEME = 11;
    public static final int FUNCTION_TYPE_SPEECH_INPUT = 12;

    public static final String FUNC_ACTION_OPEN = "open";

    /**
     * Fixed remote icons used by the three static builders.
     */
    public static final String ICON_SEND_IMAGE_FUNC = "http://img.imagecdn.example/im-public/photo.png";
    public static final String ICON_TAKE_PICTURE = "http://img.imagecdn.example/im-public/camera.png";
    public static final String ICON_SCAN = "http://img.imagecdn.example/im-public/scan.png";

    /**
     * These annotations have no members and SOURCE retention, so they only mark int fields and
     * parameters for readers and do not limit the values assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FUNCTION_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BUSINESS_TYPE {
    }

    // 功能 ID
    public String itemId;

    /**
     * 菜单图标
     */
    public String icon;
    /**
     * 菜单名称
     */
    public String text;
    /**
     * 菜单类型
     */
    @FUNCTION_TYPE
    public int funcType;
    /**
     * 业务类型
     */
    @BUSINESS_TYPE
    public int businessType;
    /**
     * 菜单url
     */
    public String url;
    /**
     * 位置
     */
    public String place;
    /**
     * 动态数据
     */
    public String data;
    /**
     * 动作
     */
    public String action;
    /**
     * 文字颜色
     */
    public String textColor;
    /**
     * 背景颜色
     */
    public String bgColor;
    /**
     * 边框颜色
     */
    public String borderColor;
    /**
     * 是否需要“新”标识
     */
    public boolean needMarkNew;
    /**
     * 新手引导内容
     */
    public String guideContent;
    /**
     * 唯一标识 uniq_id
     */
    public String uniq_id;
    /**
     * 动作数据
     */
    public JsonObject action_data;
    /**
     * 业务侧自定义字段
     */
    public String menuFlag;

    /**
     * Leaves every field at its default, so the fields can be filled one by one, as Gson does when
     * it reads ChatFunctionInfo.
     */
    public ChatFunctionItem() {
    }

    public ChatFunctionItem(String iconUrl, String text,
                            @FUNCTION_TYPE int functionType,
                            @BUSINESS_TYPE int businessType,
                            String url) {
        // Without a place argument, the item is placed FUNC_LOCATE_IN.
        this(iconUrl, text, functionType, businessType, url, FUNC_LOCATE_IN);
    }

    public ChatFunctionItem(String iconUrl, String text,
                            @FUNCTION_TYPE int functionType,
                            @BUSINESS_TYPE int businessType,
                            String url, String place) {
        this(iconUrl, text, functionType, businessType, url, place, null);
    }

    public ChatFunctionItem(String iconUrl, String text,
                            @FUNCTION_TYPE int functionType,
                            @BUSINESS_TYPE int businessType,
                            String url, String place, String data) {
        this(iconUrl, text, functionType, businessType, url, place, data, null, null, null);
    }

    /**
     * itemId, borderColor, needMarkNew, guideContent, uniq_id, action_data and menuFlag are not
     * set by any constructor and stay at their defaults.
     */
    public ChatFunctionItem(String icon, String text,
                            @FUNCTION_TYPE int funcType,
                            @BUSINESS_TYPE int businessType,
                            String url, String place,
                            String data, String action, String textColor, String bgColor) {
        this.icon = icon;
        this.text = text;
        this.funcType = funcType;
        this.businessType = businessType;
        this.url = url;
        this.place = place;
        this.data = data;
        this.action = action;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    /**
     * Built-in send-photo entry: IMSDK business type, null url, placed "in".
     */
    public static ChatFunctionItem buildSendImageFunc(Context context) {
        return new ChatFunctionItem(ICON_SEND_IMAGE_FUNC,
                context.getString(R.string.chatui_function_send_photo),
                ChatFunctionItem.FUNCTION_TYPE_SEND_IMAGE,
                ChatFunctionItem.BUSINESS_TYPE_IMSDK, null);
    }

    public static ChatFunctionItem buildTakePictureFunc(Context context) {
        return new ChatFunctionItem(ICON_TAKE_PICTURE,
                context.getString(R.string.chatui_function_take_picture),
                ChatFunctionItem.FUNCTION_TYPE_TAKE_PICTURE,
                ChatFunctionItem.BUSINESS_TYPE_IMSDK, null);
    }

    /**
     * Unlike the photo and camera builders, the scan entry uses BUSINESS_TYPE_OTHER.
     */
    public static ChatFunctionItem buildScanFunc(Context context) {
        return new ChatFunctionItem(ICON_SCAN,
                context.getString(R.string.chatui_function_scan),
                ChatFunctionItem.FUNCTION_TYPE_SCAN,
                ChatFunctionItem.BUSINESS_TYPE_OTHER, null);
    }

    @Override
    public String toString() {
        // uniq_id, action_data and menuFlag are not included in the output.
        return "ChatFunctionItem{" +
                "itemId=" + itemId + "" +
                "icon=" + icon +
                ", text=" + text +
                ", funcType=" + funcType +
                ", businessType=" + businessType +
                ", url=" + url +
                ", place=" + place +
                ", data=" + data +
                ", action=" + action +
                ", textColor=" + textColor +
                ", bgColor=" + bgColor +
                ", borderColor=" + borderColor +
                ", needMarkNew=" + needMarkNew +
                ", guideContent=" + guideContent +
                '}';
    }
}
