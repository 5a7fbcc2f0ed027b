/*
 * Merges the image list and video list into one list sorted newest first, adding the videos only
 * when ChatUiSp's video policy is "enable"; it serves as the zip function that joins the two
 * gallery loader streams.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery.domain;

import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.util.ChatUiSp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Func2;

public class FolderFun implements Func2<List<ImageItem>, List<ImageItem>, List<ImageItem>> {
    @Override
    public List<ImageItem> call(List<ImageItem> imageItems, List<ImageItem> videoImages) {
        List<ImageItem> itemList = new ArrayList<>();
        itemList.addAll(imageItems);
        if(ChatUiSp.getInstance().getVideoPolicy().equals("enable")){
            itemList.addAll(videoImages);
        }
        Collections.sort(itemList, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem lhs, ImageItem rhs) {
                // Subtracting lhs from rhs gives descending order: items dated 200 and 100 come
                // out with 200 first.
                return Long.signum(rhs.getDate() - lhs.getDate());
            }
        });
        return itemList;
    }
}
