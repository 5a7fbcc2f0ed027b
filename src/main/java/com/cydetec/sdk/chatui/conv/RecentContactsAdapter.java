/*
 * A list adapter that draws each ConvBean as one row holding an avatar and the conversation's
 * display name. Rows are recycled, and each row's ViewHolder is kept in its view tag so lookups
 * happen only once per inflated row.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;

public class RecentContactsAdapter extends BaseListAdapter<ConvBean> {
    private final Object mImageLoadTag;

    public RecentContactsAdapter(Context context, Object imageLoadTag) {
        super(context);
        mImageLoadTag = imageLoadTag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Stays true for recycled rows and becomes false only for a freshly inflated one; the
        // value is passed to loadAvatar.
        boolean useCache = true;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_recent_contacts_list_item, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            useCache = false;
        } else {
            // Every recycled row was inflated in the branch above, so its tag is always a
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConvBean item = getItem(position);
        String agentName = ConvUiHelper.getDisplayAgentName(mContext, item);
        viewHolder.mUserNameTextView.setText(agentName);
        // The same dimension is used for width and height, so the avatar is loaded square.
        ConvUiHelper.loadAvatar(mContext, item.avatarUrl, viewHolder.mAvatarImageView,
                R.dimen.chatui_conv_avatar_size, R.dimen.chatui_conv_avatar_size, useCache);

        return convertView;
    }

    private static class ViewHolder {
        ImageView mAvatarImageView;
        TextView mUserNameTextView;

        ViewHolder(View v) {
            mAvatarImageView = ViewHelper.findView(v, R.id.iv_avatar_image);
            mUserNameTextView = ViewHelper.findView(v, R.id.tv_agent_name);
        }
    }
}
