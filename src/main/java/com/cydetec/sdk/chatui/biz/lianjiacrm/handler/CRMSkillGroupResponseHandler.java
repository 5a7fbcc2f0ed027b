/*
 * Renders a left-side CRM card that lists skill groups as tappable text rows. bindView parses the
 * message content into a CydetecCRMMsgBean, then parses its content string as a
 * CrmSkillGroupResponseBean. It rebuilds the card's LinearLayout with one TextView per skill
 * group, each enabled according to the bean's isClickable flag. Tapping a row first passes through
 * the analytics hook and the patch proxy. It then sets isClickable to false on the bean captured
 * at bind time and posts a CrmCreateSessionEvent for that group on the IM event bus. Finally it
 * disables every row in the card, so one card sends at most one selection while these views stay
 * bound.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmSkillGroupResponseBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.event.CrmCreateSessionEvent;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseLeftViewHolder;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.event.IMEventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CRMSkillGroupResponseHandler extends BaseLeftMsgHandler<CRMSkillGroupResponseHandler.SkillGroupViewHolder>
        implements CRMSubTypeMsgHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CydetecCRMMsgBean mCrmMsgBean;

    public CRMSkillGroupResponseHandler(MsgHandlerParam msgHandlerParam) {
        // The card layout must contain a LinearLayout with id crm_skill_group_layout; the holder
        // looks it up in the content view.
        super(msgHandlerParam, R.layout.chatui_chat_item_detail_crm_skill_respond_card);
    }


    @Override
    public void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7786, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.bindView();
        mCrmMsgBean = JsonTools.fromJson(mMsg.getMsgContent(), CydetecCRMMsgBean.class);
        // Second parse: the outer bean's content string carries the skill group list.
        final CrmSkillGroupResponseBean bean = JsonTools.fromJson(mCrmMsgBean.content, CrmSkillGroupResponseBean.class);
        // Clearing first matters because rows are added with addView on each bind; without it,
        // binding the same holder again would add the groups a second time.
        mViewHolder.mSkillGroupLayout.removeAllViews();
        // A null bean or an empty list leaves the layout empty, so the card shows no rows.
        if ((bean != null) && (CollectionUtil.isNotEmpty(bean.skillgroups))) {
            for (final CrmSkillGroupResponseBean.SkillGroup skillGroup : bean.skillgroups) {
                TextView groupNameTv = new TextView(mContext);
                groupNameTv.setText(skillGroup.skillName);
                groupNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                // A colour state list, so the text colour follows the view's state, including the
                // enabled flag set a few lines below.
                groupNameTv.setTextColor(mContext.getResources().getColorStateList(R.color.chatui_chat_crm_text_selector));
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row gets an 8dp top margin through its own LayoutParams, which are passed
                // to addView below.
                vlp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.chatui_dimen_8dp);
                // A bean whose isClickable is false renders every row disabled from the start.
                groupNameTv.setEnabled(bean.isClickable);
                groupNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1, the click is consumed and no
                        // session event is posted.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // A patch that handles the click replaces everything below, including the
                        // event post and the disabling of rows.
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7788, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // 点一次之后，保存isClickable状态，更新视图
                        bean.isClickable = false;
                        //invoke 重进
                        IMEventBus.get().post(new CrmCreateSessionEvent(skillGroup));
                        // The holder is read at click time, not at bind time, so the rows disabled
                        // are the ones in the layout when the click happens.
                        if (mViewHolder != null && mViewHolder.mSkillGroupLayout != null) {
                            //禁用所有TextView点击事件
                            final int childCount = mViewHolder.mSkillGroupLayout.getChildCount();
                            // Example: with three groups, childCount is 3 and rows 0, 1 and 2 are
                            // all disabled, not just the tapped one.
                            for (int i = 0; i < childCount; i++) {
                                mViewHolder.mSkillGroupLayout.getChildAt(i).setEnabled(false);
                            }
                        }
                    }
                });
                mViewHolder.mSkillGroupLayout.addView(groupNameTv, vlp);
            }
        }

    }

    @Override
    public SkillGroupViewHolder newViewHolder(View baseView, View contentView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseView, contentView}, this, changeQuickRedirect, false, 7787, new Class[]{View.class, View.class}, SkillGroupViewHolder.class);
        if (result.isSupported) {
            return (SkillGroupViewHolder) result.result;
        }
        return new SkillGroupViewHolder(baseView, contentView);
    }

    static class SkillGroupViewHolder extends BaseLeftViewHolder {
        LinearLayout mSkillGroupLayout;

        SkillGroupViewHolder(View baseView, View contentView) {
            super(baseView, contentView);

            // Looked up in the content view, unlike the tail views of the text handlers, which are
            // found in the base view.
            mSkillGroupLayout = (LinearLayout) ViewHelper.findView(contentView, R.id.crm_skill_group_layout);
        }
    }
}
