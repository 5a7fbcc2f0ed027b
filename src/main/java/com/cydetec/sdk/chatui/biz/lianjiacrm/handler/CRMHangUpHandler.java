/*
 * Renders a CRM hang-up item in the chat list and runs its satisfaction survey. bindView parses
 * the message content into a CydetecCRMMsgBean, then parses that bean's content string into a
 * CrmHangUpBean. It shows the desc notice and, when satisfactionSurvey is 1, an evaluate button.
 * The button opens a bottom, full-width dialog with three rating bars preset to RATE_MAX and a
 * suggestion box. Submitting posts a CrmServiceRateEvent on IMEventBus, which
 * CydetecCrmLifecycleImpl forwards to its presenter. The beans are handler fields overwritten by
 * each bind, so the dialog's submit reads the bean of the most recently bound message.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.lianjiacrm.bean.CrmHangUpBean;
import com.cydetec.sdk.chatui.biz.lianjiacrm.event.CrmServiceRateEvent;
import com.cydetec.sdk.chatui.biz.lianjiacrm.widget.CommonRatingBar;
import com.cydetec.sdk.chatui.biz.msg.CydetecCRMMsgBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.BaseMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.ChatViewHolderBase;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.event.IMEventBus;

public class CRMHangUpHandler extends BaseMsgHandler<CRMHangUpHandler.PublicCardViewHolder> implements CRMSubTypeMsgHandler {

    @Override
    public int overrideBaseLayoutResId() {
        return R.layout.chatui_chat_item_crm_hang_up;
    }

    private CrmHangUpBean mCrmHangUpBean;
    private CydetecCRMMsgBean mCrmMsgBean;

    public CRMHangUpHandler(MsgHandlerParam msgHandlerParam) {
        super(msgHandlerParam, 0, false);
    }

    @Override
    public void bindView() {
        // Parsed afresh on every bind. The evaluated state shown below comes only from isEvaluated
        // in this content, since submitting the dialog changes the button but not the stored
        // message.
        mCrmMsgBean = JsonTools.fromJson(mMsg.getMsgContent(), CydetecCRMMsgBean.class);
        mCrmHangUpBean = JsonTools.fromJson(mCrmMsgBean.content, CrmHangUpBean.class);
        // A null or empty desc hides the notice instead of showing a blank line.
        if (TextUtils.isEmpty(mCrmMsgBean.desc)) {
            mViewHolder.mHangUpNotiveTv.setVisibility(View.GONE);
        } else {
            mViewHolder.mHangUpNotiveTv.setVisibility(View.VISIBLE);
            mViewHolder.mHangUpNotiveTv.setText(mCrmMsgBean.desc);
        }
        // The survey row is shown only when the bean parsed and satisfactionSurvey equals 1;
        // otherwise it is hidden.
        if (mCrmHangUpBean != null && mCrmHangUpBean.satisfactionSurvey == 1) {
            mViewHolder.mHangUpEvaluateLayout.setVisibility(View.VISIBLE);
            if (mCrmHangUpBean.isEvaluated) {
                mViewHolder.mEvaluateStartBtn.setText(R.string.chatui_crm_evaluate_already);
                mViewHolder.mEvaluateStartBtn.setEnabled(false);
            } else {
                mViewHolder.mEvaluateStartBtn.setText(R.string.chatui_crm_evaluate_now);
                mViewHolder.mEvaluateStartBtn.setEnabled(true);
                // The click listener is attached only in the not-evaluated branch. In the
                // evaluated branch the button is disabled, so it ignores taps.
                mViewHolder.mEvaluateStartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEvaluate();
                    }
                });
            }
        } else {
            mViewHolder.mHangUpEvaluateLayout.setVisibility(View.GONE);
        }

    }

    private void showEvaluate() {

        // Inflated with no parent, so the dialog's size comes from FullWidthDialog.show rather
        // than the layout root's parameters.
        final ViewGroup mLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.chatui_dialog_crm_evaluate, null);

        final FullWidthDialog evaluateDialog = new FullWidthDialog(mContext);
        evaluateDialog.setContentView(mLayout);

        View closeBtn = ViewHelper.findView(mLayout, R.id.iv_crm_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateDialog.dismiss();
            }
        });

        final TextView reactionTv = ViewHelper.findView(mLayout, R.id.tv_reaction_rate);
        final CommonRatingBar reactionRate = ViewHelper.findView(mLayout, R.id.reaction_rate_bar);
        // Each bar writes its own score label through the chatui_crm_evaluate_score format
        // whenever its listener reports a new ratings value. All three bars start at RATE_MAX.
        reactionRate.setOnSeekChangedListener(new CommonRatingBar.OnSeekChangedListener() {
            @Override
            public void onSeekChanged(CommonRatingBar bar, int progress, int ratings) {
                reactionTv.setText(mContext.getString(R.string.chatui_crm_evaluate_score, ratings));
            }
        });
        reactionRate.setRating(RATE_MAX);

        final TextView solvedTv = ViewHelper.findView(mLayout, R.id.tv_solved_rate);
        final CommonRatingBar solvedRate = ViewHelper.findView(mLayout, R.id.solved_rate_bar);
        solvedRate.setOnSeekChangedListener(new CommonRatingBar.OnSeekChangedListener() {
            @Override
            public void onSeekChanged(CommonRatingBar bar, int progress, int ratings) {
                solvedTv.setText(mContext.getString(R.string.chatui_crm_evaluate_score, ratings));
            }
        });
        solvedRate.setRating(RATE_MAX);

        final TextView attitudeTv = ViewHelper.findView(mLayout, R.id.tv_attitude_rate);
        final CommonRatingBar attitudeRate = ViewHelper.findView(mLayout, R.id.attitude_rate_bar);
        attitudeRate.setOnSeekChangedListener(new CommonRatingBar.OnSeekChangedListener() {
            @Override
            public void onSeekChanged(CommonRatingBar bar, int progress, int ratings) {
                attitudeTv.setText(mContext.getString(R.string.chatui_crm_evaluate_score, ratings));
            }
        });
        attitudeRate.setRating(RATE_MAX);

        final EditText suggestEt = ViewHelper.findView(mLayout, R.id.et_suggest);

        View submitBtn = ViewHelper.findView(mLayout, R.id.tv_crm_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts drop any fraction, so a rating of 4.5 would be sent as 4.
                int reaction = (int) reactionRate.getRatings();
                int solved = (int) solvedRate.getRatings();
                int atutude = (int) attitudeRate.getRatings();
                Editable text = suggestEt.getText();
                // The event is posted only when the bean exists and has a non-empty callUuid, and
                // an empty suggestion is sent as an empty string. The thank-you toast, dismissal
                // and button update below run either way.
                if (mCrmHangUpBean != null && !TextUtils.isEmpty(mCrmHangUpBean.callUuid)) {
                    IMEventBus.get().post(new CrmServiceRateEvent(mCrmHangUpBean.callUuid, reaction, solved, atutude, TextUtils.isEmpty(text)?"":text.toString()));
                }
                ToastUtil.toast(mContext, R.string.chatui_crm_evaluate_thanks);
                evaluateDialog.dismiss();
                // Marks the item as evaluated locally, so the button stays disabled while this
                // view remains bound.
                if (mViewHolder != null && mViewHolder.mEvaluateStartBtn != null) {
                    mViewHolder.mEvaluateStartBtn.setEnabled(false);
                    mViewHolder.mEvaluateStartBtn.setText(R.string.chatui_crm_evaluate_already);
                }
            }
        });

        evaluateDialog.show();
    }

    /**
     * Starting value for all three rating bars, so an untouched dialog submits 5, 5 and 5.
     */
    public static final int RATE_MAX = 5;

    /**
     * Dialog themed with chatui_crm_evaluate_dialog whose window is pinned to the bottom at full
     * width each time it is shown.
     */
    private static class FullWidthDialog extends Dialog {
        Context mContext;

        public FullWidthDialog(Context context) {
            super(context, R.style.chatui_crm_evaluate_dialog);
            mContext = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void show() {
            super.show();

            // Attributes are changed after super.show() and applied with setAttributes. The result
            // is a bottom-gravity window that matches its parent's width and wraps its content's
            // height.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The keyboard starts hidden and the window resizes when it opens. Zero decor padding
            // lets the content reach the window edges.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);

            getWindow().setAttributes(params);
        }
    }

    @Override
    public PublicCardViewHolder newViewHolder(View convertView, View itemRoot) {
        return new PublicCardViewHolder(convertView, itemRoot);
    }

    /**
     * Looks up the notice text, evaluate button and survey row once when the holder is created, so
     * bindView only changes their state.
     */
    static class PublicCardViewHolder extends ChatViewHolderBase {
        TextView mHangUpNotiveTv;
        Button mEvaluateStartBtn;
        View mHangUpEvaluateLayout;

        PublicCardViewHolder(View convertView, View itemRoot) {
            super(convertView, itemRoot);
            mEvaluateStartBtn = ViewHelper.findView(convertView, R.id.crm_evaluate_start_btn);
            mHangUpNotiveTv = ViewHelper.findView(convertView, R.id.chatui_tv_chat_notice_text);
            mHangUpEvaluateLayout = ViewHelper.findView(convertView, R.id.crm_hang_up_evaluate_layout);
        }
    }
}
