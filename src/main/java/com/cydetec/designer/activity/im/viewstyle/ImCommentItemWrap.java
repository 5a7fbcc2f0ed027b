/*
 * Binds one comment notification row in a recycled list: the avatar, name, signature, time and
 * comment text, an optional block with the user's own reply, and a content picture. Tapping the
 * picture opens the row's detail scheme when there is one. Tapping the comment area opens
 * ImCommentReplyFragment through the held FragmentManager. A returned reply is written back into
 * the row's bean, and then ImReplyManager's observers are notified. Because views are reused, each
 * visibility and click state is set on both branches.
 */
package com.cydetec.designer.activity.im.viewstyle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.widget.roundedImg.RoundedImageView;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.bean.ImCommentItemBean;
import com.cydetec.designer.activity.im.fragment.ImCommentReplyFragment;
import com.cydetec.designer.activity.im.presenter.ImReplyManager;
import com.cydetec.imageloader2.loader.LJImageLoader;

public class ImCommentItemWrap extends ItemBinder<ImCommentItemBean, BaseViewHolder> {

    /**
     * Comes from the constructor and is used only to host the reply fragment opened from a row
     * click.
     */
    private FragmentManager fragmentManager;

    public ImCommentItemWrap(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int layout() {
        return R.layout.im_comment_item_wrap;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, final ImCommentItemBean data, int position) {
        // A null bean or null listBean returns before any binding, so the reused view keeps
        // whatever the previous row put in it.
        if (null == data || null == data.listBean) {
            return;
        }

        // The holder view is shown only for position 0 and hidden on every other row.
        holder.getView(R.id.holder).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        ImageView headerView = holder.getView(R.id.im_user_header);
        LJImageLoader.with(MyApplication.getApp())  // 加载图片
                .url(data.listBean.avatar)
                .placeHolder(headerView.getContext().getResources().getDrawable(R.drawable.im_header_placeholder))  // 支持占位图
                .asCircle()  // 是否使用圆形图片
                .into(headerView);

        // 用户昵称
        holder.setText(R.id.im_user_name,data.listBean.name);

        // 是否回调TAG
        TextView imCallbackTagView = holder.getView(R.id.im_callback_tag);
        // The tag and the my-comment block below use the same test, so an empty or null
        // replyContentDoc hides both and a non-empty one shows both.
        imCallbackTagView.setVisibility(TextUtils.isEmpty(data.listBean.replyContentDoc) ? View.GONE: View.VISIBLE);

        // 个性签名
        holder.setText(R.id.im_remark,data.listBean.signDoc);

        // 评论时间
        holder.setText(R.id.im_comment_time,data.listBean.showTime);

        // 评论内容
        holder.setText(R.id.im_comment_content,data.listBean.contentDoc);

        // 我的评论
        LinearLayout myCommentLayout = holder.getView(R.id.im_my_comment_layout);
        if (!TextUtils.isEmpty(data.listBean.replyContentDoc)) {
            myCommentLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.im_my_comment, data.listBean.replyContentDoc);
        } else {
            myCommentLayout.setVisibility(View.GONE);
        }

        // 图片
        RoundedImageView imageView = holder.getView(R.id.im_content_pic);
        LJImageLoader.with(MyApplication.getApp())  // 加载图片
                .url(data.listBean.picUrl)
                .placeHolder(imageView.getContext().getResources().getDrawable(R.drawable.im_image_placeholder))  // 支持占位图
                .into(imageView);
        // 如果需要的话，为图片增加点击事件
        if (!TextUtils.isEmpty(data.listBean.detailUrl)) {
            // The listener is set when detailUrl is non-empty and cleared otherwise, so a
            // recycled view does not keep an older row's click target.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeRouter.openScheme(MyApplication.getApp(), data.listBean.detailUrl);
                }
            });
        } else {
            // setOnClickListener(null) does not reset clickable, so it is cleared here as well;
            // otherwise the picture would still take taps that do nothing.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }

        // A new listener is set on every bind, capturing this row's bean and replacing the one
        // from the row that used the view before.
        holder.getView(R.id.im_comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImCommentReplyFragment
                        .createAndShow(fragmentManager, data.listBean.name,data.listBean.entityType,data.listBean.entityId,data.listBean.parentId,data.listBean.replyId)
                        .setOnReplyResultListener(new ImCommentReplyFragment.OnReplyResultListener() {
                            @Override
                            public void onReplyResult(String result) {
                                // The bean is changed in place, so the next bind of this row shows
                                // the reply tag and the my-comment block with this text.
                                data.listBean.replyContentDoc = result;
                                ImReplyManager.getInstance().notifyObserver();
                            }
                        });
            }
        });
    }
}
