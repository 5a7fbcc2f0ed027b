/*
 * Binds a file message card: its name, a human-readable size and an icon chosen from the file
 * type. bindView gets the FileMsgBean through MsgContentUtils. When no bean comes back, it blanks
 * the card and removes the detail view's click listener. FileMsgViewHolder keeps the detail view
 * itself so that listener can be reached.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FileMsgHelper {

    private static final int KILOBYTE = 1024;

    /**
     * 1024 * 1024 = 1048576 bytes.
     */
    private static final int MEGABYTE = KILOBYTE * KILOBYTE;

    public static ChangeQuickRedirect changeQuickRedirect;

    FileMsgHelper() {
    }

    static void bindView(Context context, FileMsgViewHolder viewHolder, Msg msg) {
        if (PatchProxy.proxy(new Object[]{context, viewHolder, msg}, null, changeQuickRedirect, true, 10203,
                new Class[]{Context.class, FileMsgViewHolder.class, Msg.class}, void.class).isSupported) {
            return;
        }
        int defaultImage = R.drawable.chatui_card_file_default_image;
        FileMsgBean fileMsgBean = MsgContentUtils.getFileBean(msg);
        if (fileMsgBean != null) {
            viewHolder.mFileTitleTv.setText(fileMsgBean.name);
            String fileSize;
            // The test is strictly greater than. Example: 2621440 bytes gives "2.50M", exactly
            // 1048576 gives "1024.0K", and 512 gives "0.5K".
            if (fileMsgBean.size > MEGABYTE) {
                // 超过1M
                fileSize = String.format("%.2fM", (double) fileMsgBean.size * 1.0 / MEGABYTE);
            } else {
                // 不超过1M时以K显示
                fileSize = String.format("%.1fK", (double) fileMsgBean.size * 1.0 / KILOBYTE);
            }
            viewHolder.mFileSizeTv.setText(fileSize);
            defaultImage = getFileIconRes(fileMsgBean);
            viewHolder.mFileIconIv.setImageResource(defaultImage);
        } else {
            viewHolder.mFileTitleTv.setText("");
            viewHolder.mFileSizeTv.setText("");
            viewHolder.mFileIconIv.setImageResource(defaultImage);
            viewHolder.detailView.setOnClickListener(null);
        }
    }

    /**
     * Only exact lowercase types match, so "PDF", ".pdf" or a null type fall through to the
     * generic file icon.
     */
    private static int getFileIconRes(FileMsgBean fileMsgBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileMsgBean}, null, changeQuickRedirect, true, 10204,
                new Class[]{FileMsgBean.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int defaultImage = R.drawable.chatui_card_file_default_image;
        if (TextUtils.equals("ppt", fileMsgBean.type) || TextUtils.equals(
                "pptx", fileMsgBean.type)) {
            defaultImage = R.drawable.chatui_card_file_ppt_image;
        } else if (TextUtils.equals("doc", fileMsgBean.type) || TextUtils.equals(
                "docx", fileMsgBean.type)) {
            defaultImage = R.drawable.chatui_card_file_word_image;
        } else if (TextUtils.equals("xls", fileMsgBean.type) || TextUtils.equals(
                "xlsx", fileMsgBean.type)) {
            defaultImage = R.drawable.chatui_card_file_excel_image;
        } else if (TextUtils.equals("pdf", fileMsgBean.type)) {
            defaultImage = R.drawable.chatui_card_file_pdf_image;
        } else if (TextUtils.equals("rtf", fileMsgBean.type)) {
            defaultImage = R.drawable.chatui_card_file_rtf_image;
        } else if (TextUtils.equals("txt", fileMsgBean.type)) {
            defaultImage = R.drawable.chatui_card_file_txt_image;
        } else if (TextUtils.equals("zip", fileMsgBean.type)
                || TextUtils.equals("rar", fileMsgBean.type)
                || TextUtils.equals("7z", fileMsgBean.type)
                || TextUtils.equals("cab", fileMsgBean.type)
                || TextUtils.equals("iso", fileMsgBean.type)
                ) {
            defaultImage = R.drawable.chatui_card_file_zip_image;
        }
        return defaultImage;
    }

    /**
     * Field lookups happen once here, and bindView reuses them for each message.
     */
    static class FileMsgViewHolder {
        TextView mFileTitleTv;
        TextView mFileSizeTv;
        ImageView mFileIconIv;
        View detailView;

        FileMsgViewHolder(View detailView) {
            this.detailView = detailView;
            this.mFileTitleTv = detailView.findViewById(R.id.tv_file_msg_title);
            this.mFileSizeTv = detailView.findViewById(R.id.tv_file_msg_size);
            this.mFileIconIv = detailView.findViewById(R.id.iv_file_msg_image);
        }
    }
}
