/*
 * Binds the page header from the whole BeiwoScoreBean. It sets the background and score images,
 * the score, its description, the level and the update time, plus two entries, rank and rule, each
 * with an icon, a name and an optional scheme link. A null item.score skips every field, and each
 * empty string skips only its own setter. Score, description and level text go into the inner
 * TextView that BeiwoScoreNonPaddingTextView exposes through getTextView. Clicks open schemes
 * through SchemeRouter, with the engine application as context.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoScoreHeaderWrap extends ItemBinder<BeiwoScoreBean, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindViewHolder(BaseViewHolder holder, BeiwoScoreBean item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 6501, new Class[]{BaseViewHolder.class, BeiwoScoreBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (item != null) {
            // A listener is set only when a schema exists; no branch removes a listener from an
            // earlier binding.
            View scoreLayout = holder.itemView.findViewById(R.id.layout_score);
            if (item.score != null && !TextUtils.isEmpty(item.score.schema)) {
                scoreLayout.setOnClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{item, view}, null, changeQuickRedirect, true, 6504, new Class[]{BeiwoScoreBean.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // item.score.schema is read again when the click happens, from the item
                    // captured at bind time.
                    SchemeRouter.openScheme(EngineApplication.getInstance(), item.score.schema);
                });
            }
            ImageView hearerImg = holder.itemView.findViewById(R.id.imv_header);
            if (item.score != null && !TextUtils.isEmpty(item.score.headerBg)) {
                LJImageLoader.with(MyApplication.getApp()).url(item.score.headerBg).into(hearerImg);
            }
            ImageView scoreImg = holder.itemView.findViewById(R.id.imv_score);
            if (item.score != null && !TextUtils.isEmpty(item.score.scoreBg)) {
                LJImageLoader.with(MyApplication.getApp()).url(item.score.scoreBg).into(scoreImg);
            }
            BeiwoScoreNonPaddingTextView tvScoreDescView = holder.itemView.findViewById(R.id.tv_score_desc);
            // The text goes into the wrapped TextView rather than into the wrapper view itself.
            TextView paddingTextViewScoreDesc = tvScoreDescView.getTextView();
            if (item.score != null && !TextUtils.isEmpty(item.score.scoreDesc)) {
                paddingTextViewScoreDesc.setText(item.score.scoreDesc);
            }

            BeiwoScoreNonPaddingTextView tvScore = holder.itemView.findViewById(R.id.tv_score);
            TextView paddingTextViewScore = tvScore.getTextView();
            // The score is a string and is shown as given, with no number formatting.
            if (item.score != null && !TextUtils.isEmpty(item.score.score)) {
                paddingTextViewScore.setText(item.score.score);
            }

            BeiwoScoreNonPaddingTextView tvLevel = holder.itemView.findViewById(R.id.tv_level);
            TextView paddingTextViewLevel = tvLevel.getTextView();
            if (item.score != null && !TextUtils.isEmpty(item.score.level)) {
                paddingTextViewLevel.setText(item.score.level);
            }

            TextView tvUpdateTime = holder.itemView.findViewById(R.id.tv_update_time);
            if (item.score != null && !TextUtils.isEmpty(item.score.scoreUpdateTime)) {
                tvUpdateTime.setText(item.score.scoreUpdateTime);
            }

            // 积分等级
            View scoreRankView = holder.itemView.findViewById(R.id.layout_score_rank);
            ImageView scoreRankIcon = holder.itemView.findViewById(R.id.imv_score_rank);
            TextView scoreRankName  = holder.itemView.findViewById(R.id.tv_score_rank);
            // The rank entry is bound only when both score and scoreRank exist; each of its three
            // parts is then guarded on its own string.
            if (item.score != null && item.score.scoreRank != null) {
                if (!TextUtils.isEmpty(item.score.scoreRank.schema)) {
                    scoreRankView.setOnClickListener(view -> {
                        if (PatchProxy.proxy(new Object[]{item, view}, null, changeQuickRedirect, true, 6503, new Class[]{BeiwoScoreBean.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SchemeRouter.openScheme(EngineApplication.getInstance(), item.score.scoreRank.schema);
                    });
                }
                if (!TextUtils.isEmpty(item.score.scoreRank.icon)) {
                    LJImageLoader.with(MyApplication.getApp()).url(item.score.scoreRank.icon).into(scoreRankIcon);
                }
                if (!TextUtils.isEmpty(item.score.scoreRank.name)) {
                    scoreRankName.setText(item.score.scoreRank.name);
                }
            }
            //积分规则
            View scoreRuleView = holder.itemView.findViewById(R.id.layout_score_rule);
            ImageView scoreRuleIcon = holder.itemView.findViewById(R.id.imv_score_rule);
            TextView scoreRuleName  = holder.itemView.findViewById(R.id.tv_score_rule);
            // The rule entry follows the same rules as the rank entry: a null scoreRule skips it,
            // and each empty string skips its own part.
            if (item.score != null && item.score.scoreRule != null) {

                if (!TextUtils.isEmpty(item.score.scoreRule.schema)) {
                    scoreRuleView.setOnClickListener(view -> {
                        if (PatchProxy.proxy(new Object[]{item, view}, null, changeQuickRedirect, true, 6502, new Class[]{BeiwoScoreBean.class, View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        SchemeRouter.openScheme(EngineApplication.getInstance(), item.score.scoreRule.schema);
                    });
                }

                if (!TextUtils.isEmpty(item.score.scoreRule.icon)) {
                    LJImageLoader.with(MyApplication.getApp()).url(item.score.scoreRule.icon).into(scoreRuleIcon);
                }
                if (!TextUtils.isEmpty(item.score.scoreRule.name)) {
                    scoreRuleName.setText(item.score.scoreRule.name);
                }
            }
        }
    }

    @Override
    public int layout() {
        // Header layout; every id looked up in bindViewHolder must exist in it, or findViewById
        // returns null and the calls on that view throw.
        return R.layout.beiwo_score_header_layout;
    }
}
