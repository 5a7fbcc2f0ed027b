/*
 * Collects several outgoing messages, each with a type and one or more content strings, so they
 * can be passed as a Parcelable and sent together. Callers add messages with addMsg. Before
 * sending, parseToMsgTypeListAndMsgContentList flattens them into two parallel lists. The nested
 * MsgBody is parceled as a typed list inside the outer bean.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多条消息发送时使用
 */
public class MsgBodyTransferBean implements Parcelable {

    /**
     * Starts as an empty list so addMsg works right away. The Parcel constructor replaces it with
     * the list it reads.
     */
    public List<MsgBody> msgBodyList = new ArrayList<>();

    public MsgBodyTransferBean() {

    }

    public MsgBodyTransferBean(Parcel in) {
        msgBodyList = in.createTypedArrayList(MsgBody.CREATOR);
    }

    /**
     * A single content is always added, even when empty. Empty strings are dropped later, during
     * flattening.
     */
    public void addMsg(int msgType, String msgContent) {
        msgBodyList.add(new MsgBody(msgType, msgContent));
    }

    /**
     * A null or empty list adds no body at all.
     */
    public void addMsg(int msgType, List<String> msgContentList) {
        if (CollectionUtil.isNotEmpty(msgContentList)) {
            msgBodyList.add(new MsgBody(msgType, msgContentList));
        }
    }

    /**
     * Emits one type per non-empty content string, so both lists have the same length and index i
     * in one matches index i in the other. For example, bodies (1, ["a", ""]) and (2, ["b"]) give
     * types [1, 2] and contents ["a", "b"].
     */
    public Pair<List<Integer>, List<String>> parseToMsgTypeListAndMsgContentList() {
        List<Integer> msgTypeList = new ArrayList<>();
        List<String> msgContentList = new ArrayList<>();
        for (MsgBody msgBody : msgBodyList) {
            for (String msgContent : msgBody.msgContentList) {
                if (!TextUtils.isEmpty(msgContent)) {
                    msgTypeList.add(msgBody.msgType);
                    msgContentList.add(msgContent);
                }
            }
        }
        return Pair.create(msgTypeList, msgContentList);
    }

    @Override
    public String toString() {
        return "MsgBodyTransferBean{" +
                ", msgBodyList='" + msgBodyList + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(msgBodyList);
    }

    public static final Creator<MsgBodyTransferBean> CREATOR = new Creator<MsgBodyTransferBean>() {
        @Override
        public MsgBodyTransferBean createFromParcel(Parcel in) {
            return new MsgBodyTransferBean(in);
        }

        @Override
        public MsgBodyTransferBean[] newArray(int size) {
            return new MsgBodyTransferBean[size];
        }
    };

    public static class MsgBody implements Parcelable{
        public final int msgType;
        public final List<String> msgContentList;

        public MsgBody(int msgType, String msgContent) {
            this.msgType = msgType;
            // Collections.singletonList cannot be changed. After a parcel round trip,
            // createStringArrayList returns a new ArrayList instead.
            this.msgContentList = Collections.singletonList(msgContent);
        }

        public MsgBody(int msgType, List<String> msgContentList) {
            this.msgType = msgType;
            this.msgContentList = msgContentList;
        }

        /**
         * Reads the int type, then the string list, matching the order writeToParcel uses.
         */
        public MsgBody(Parcel in) {
            msgType = in.readInt();
            msgContentList = in.createStringArrayList();
        }

        @Override
        public String toString() {
            return "MsgBody{" +
                    "msgType=" + msgType +
                    ", msgContentList='" + msgContentList + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(msgType);
            dest.writeStringList(msgContentList);
        }

        public static final Creator<MsgBody> CREATOR = new Creator<MsgBody>() {
            @Override
            public MsgBody createFromParcel(Parcel in) {
                return new MsgBody(in);
            }

            @Override
            public MsgBody[] newArray(int size) {
                return new MsgBody[size];
            }
        };
    }
}
