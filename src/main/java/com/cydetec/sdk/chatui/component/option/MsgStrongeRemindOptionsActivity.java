/*
 * Shows and edits the message strong-reminder settings: a master switch, a current-conversation
 * switch, a frequency strategy, a start/end time window and an HTML guide text. onCreate builds
 * the views, fills them from the config cached in UserConfigSP (or from built-in defaults), then
 * fetches the server config, caches it and binds again. Each edit follows the same cycle: read the
 * cached bean through getMsgConfigStrongeRemind, change one field, write the bean back, then
 * upload the whole config with setStrongeRemindOptionConfig. The upload's response overwrites the
 * cache once more. Each edit also reports an old and a new value to the SDK's statistics
 * dependency.
 */
package com.cydetec.sdk.chatui.component.option;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.TimeBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RichTextLinkMovementMethod;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.RichTextTagHandler;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.TimePickerBottomDialog;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 消息强提醒设置activity
 */
public class MsgStrongeRemindOptionsActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Passed to each PatchProxy.proxy call in the outer class; when such a call reports
     * isSupported, the method returns at once (with the proxy's result for non-void methods)
     * instead of running its own body. Each anonymous class declares its own field of the same
     * name for the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts the page with a plain intent carrying no extras, so the page takes all its state from
     * the cache and the network.
     */
    public static void startActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8792, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.startActivity(new Intent(activity, MsgStrongeRemindOptionsActivity.class));
    }

    private LinearLayout mStartTimeLinearLayout;
    private LinearLayout mEndTimeLinearLayout;
    private CheckBox mStrongeRemindCb;
    private CheckBox mStrongeRemindCurConvCb;

    private LinearLayout mFrequencyLinearLayout;
    private TextView mFrequencyValueTextView;
    private TextView mStartTimeValueTextView;
    private TextView mEndTimeValueTextView;

    /**
     * Two entries, filled in by initView: the "first" strategy at index 0 and the "every" strategy
     * at index 1. The list serves as the fallback strategy list and as the source of the frequency
     * label when nothing is selected. The list instance itself is assigned into cached beans, so
     * later switch_status edits change these same objects.
     */
    private List<StrongeRemindOptionBean.StrategyBean> defaultFrequencyItems;

    private TextView mInstructions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8793, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The theme and window settings come before super.onCreate and setContentView so they
        // apply to the window being built: translucent with no title, a transparent background and
        // no window animation.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_msg_stronge_remind_options);
        // The order matters: initView must fill the view fields and defaultFrequencyItems before
        // bindView reads them. The network request comes last so that its response can bind over
        // the cached values.
        initView();
        bindView();
        requestStrongeRemindOptionConfig();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((TextView) findView(R.id.base_title_center_title)).setText(getString(R.string.chatui_conversation_stronge_remind_options));

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 for this click, the handler stops and the
                // page stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8807, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        // bindView and the click handlers read these fields, so they must be set before either
        // runs.
        mStrongeRemindCb = (CheckBox) findView(R.id.cb_stronge_remind);
        mStrongeRemindCurConvCb = (CheckBox) findView(R.id.cb_stronge_remind_cur_conv);

        mFrequencyLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_stronge_remind_frequency);
        mFrequencyValueTextView = (TextView) findView(R.id.chatui_msg_options_stronge_remind_frequency_value);

        mStartTimeLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_stronge_remind_start_time);
        mStartTimeValueTextView = (TextView) findView(R.id.chatui_msg_options_stronge_remind_start_time_value);

        mEndTimeLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_stronge_remind_end_time);
        mEndTimeValueTextView = (TextView) findView(R.id.chatui_msg_options_stronge_remind_end_time_value);

        mInstructions = (TextView) findView(R.id.chatui_msg_options_stronge_remind_instructions);

        // All three rows send their clicks to this activity's onClick, which dispatches by view
        // id.
        mFrequencyLinearLayout.setOnClickListener(this);
        mStartTimeLinearLayout.setOnClickListener(this);
        mEndTimeLinearLayout.setOnClickListener(this);

        // The checkboxes use click listeners rather than checked-change listeners, so the
        // setChecked calls in bindView do not trigger an upload or an analytics event.
        mStrongeRemindCb.setOnClickListener(this);
        mStrongeRemindCurConvCb.setOnClickListener(this);

        // The order is relied on: bindView shows the detail of index 0 when no strategy is marked
        // selected.
        defaultFrequencyItems = new ArrayList<>();
        defaultFrequencyItems.add(StrongeRemindOptionBean.buildFirstStrategy());
        defaultFrequencyItems.add(StrongeRemindOptionBean.buildEveryStrategy());
    }

    /**
     * 设置view数据
     */
    private void bindView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A switch counts as on for any nonzero value, not only for 1.
        StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
        String endTime = msgConfigStrongeRemind.end_time;
        String beginTime = msgConfigStrongeRemind.begin_time;
        List<StrongeRemindOptionBean.StrategyBean> strategy = msgConfigStrongeRemind.strategy;
        boolean strongeRemindOnChecked = msgConfigStrongeRemind.switch_status != 0;
        boolean strongeRemindCurConvChecked = msgConfigStrongeRemind.current_conv_switch != 0;

        mStrongeRemindCb.setChecked(strongeRemindOnChecked);
        mStrongeRemindCurConvCb.setChecked(strongeRemindCurConvChecked);
        // When the master switch is off, the frequency row, time rows and current-conversation
        // checkbox stop taking clicks.
        setStrongeRemindOptionsClickEnable(strongeRemindOnChecked);

        // Takes the first strategy whose switch_status is exactly 1. For example, with [first:0,
        // every:1] the label shows every's detail. When no strategy matches, the label falls back
        // to the first default's detail; this changes only the text and not the cache.
        String chooseFrequencyStr = null;
        for (StrongeRemindOptionBean.StrategyBean item : strategy) {
            if (item.switch_status == 1) {
                chooseFrequencyStr = item.detail;
                break;
            }
        }

        mFrequencyValueTextView.setText(chooseFrequencyStr == null ? defaultFrequencyItems.get(0).detail : chooseFrequencyStr);

        // convert2TimeBean may return null; in that case the matching label keeps whatever text it
        // already had.
        TimeBean beginTimeBean = TimeBean.convert2TimeBean(beginTime);
        TimeBean endTimeBean = TimeBean.convert2TimeBean(endTime);

        if (beginTimeBean != null) {
            mStartTimeValueTextView.setText(beginTimeBean.format());
        }
        if (endTimeBean != null) {
            mEndTimeValueTextView.setText(endTimeBean.format());
        }

        // The guide is rendered only when it is non-empty; otherwise the instructions view keeps
        // its layout text.
        if (!TextUtils.isEmpty(msgConfigStrongeRemind.setting_guide)) {
            setupView(msgConfigStrongeRemind.setting_guide, mInstructions);
        }
    }

    /**
     * 从缓存中获取强提醒设置，没有缓存时返回默认设置
     */
    private StrongeRemindOptionBean getMsgConfigStrongeRemind() {
        // Reads the cached bean from UserConfigSP on each call. Callers change the returned bean
        // and must write it back with setMsgConfigStrongeRemind, because only that write persists
        // an edit.
        PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8797, new Class[0], StrongeRemindOptionBean.class);
        if (_result.isSupported) {
            return (StrongeRemindOptionBean) _result.result;
        }
        StrongeRemindOptionBean msgConfigStrongeRemind = UserConfigSP.getInstance(this).getMsgConfigStrongeRemind();
        if (msgConfigStrongeRemind == null) {
            // With no cache, both numeric switches start at 0 and times are formatted from
            // TimeBean(9, 0) and TimeBean(21, 0), with the shared default list and a null last
            // argument. Nothing is stored until an edit writes this bean back.
            msgConfigStrongeRemind = new StrongeRemindOptionBean(0, 0, defaultFrequencyItems,
                    new TimeBean(9, 0).format(), new TimeBean(21, 0).format(), null);
        } else if (msgConfigStrongeRemind.strategy == null) {
            // A cached bean without a strategy list gets the shared default list, so the loops
            // below can iterate it without a null check.
            msgConfigStrongeRemind.strategy = defaultFrequencyItems;
        }
        return msgConfigStrongeRemind;
    }

    /**
     * 返回频率选项列表
     */
    private List<StrongeRemindOptionBean.StrategyBean> getStrategy() {
        PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8798, new Class[0], List.class);
        if (_result.isSupported) {
            return (List<StrongeRemindOptionBean.StrategyBean>) _result.result;
        }
        // Supplies the item list for the frequency dialog.
        List<StrongeRemindOptionBean.StrategyBean> strategy = getMsgConfigStrongeRemind().strategy;
        return strategy == null ? defaultFrequencyItems : strategy;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8799, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // For the start-time row, the picker receives the stored end time through withEndTime. For
        // the end-time row, it receives the stored begin time through withStartTime.
        int id = v.getId();
        if (id == R.id.chatui_msg_options_stronge_remind_frequency) {
            showChooseFrequencyDialog();

        } else if (id == R.id.chatui_msg_options_stronge_remind_start_time) {
            TimePickerBottomDialog timePickerBottomDialog = new TimePickerBottomDialog(this)
                    .withEndTime(TimeBean.convert2TimeBean(getMsgConfigStrongeRemind().end_time))
                    .withTitle(getString(R.string.chatui_msg_options_stronge_remind_start_time_title))
                    .withFinishBtnClickCallback(new TimePickerBottomDialog.Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void updateTime(TimeBean timeBean) {
                            if (PatchProxy.proxy(new Object[]{timeBean}, this, changeQuickRedirect, false, 8814, new Class[]{TimeBean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Reports before the label changes, so the old label text is still
                            // available as the "before" value and the new formatted time serves as
                            // the "after" value.
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_start_time_title),mStartTimeValueTextView.getText().toString(), timeBean.format());
                            mStartTimeValueTextView.setText(timeBean.format());
                            // Saves the new begin time into the cache first, then uploads the full
                            // config built from that cache.
                            StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
                            msgConfigStrongeRemind.begin_time = timeBean.format();
                            UserConfigSP.getInstance(MsgStrongeRemindOptionsActivity.this).setMsgConfigStrongeRemind(msgConfigStrongeRemind);
                            setStrongeRemindOptionConfig();
                        }
                    });

            timePickerBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8815, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A cancelled pick reports the current label text as both the old and the new
                    // value.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_start_time_title),mStartTimeValueTextView.getText().toString(),mStartTimeValueTextView.getText().toString());
                }
            });

            timePickerBottomDialog.show();

        } else if (id == R.id.chatui_msg_options_stronge_remind_end_time) {
            TimePickerBottomDialog timePickerBottomDialog = new TimePickerBottomDialog(this)
                    .withStartTime(TimeBean.convert2TimeBean(getMsgConfigStrongeRemind().begin_time))
                    .withTitle(getString(R.string.chatui_msg_options_stronge_remind_end_time_title))
                    .withFinishBtnClickCallback(new TimePickerBottomDialog.Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void updateTime(TimeBean timeBean) {
                            if (PatchProxy.proxy(new Object[]{timeBean}, this, changeQuickRedirect, false, 8816, new Class[]{TimeBean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Same order as the start-time callback: report with the old label
                            // text, update the label, save end_time, then upload.
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_end_time_title),mEndTimeValueTextView.getText().toString(), timeBean.format());
                            mEndTimeValueTextView.setText(timeBean.format());
                            StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
                            msgConfigStrongeRemind.end_time = timeBean.format();
                            UserConfigSP.getInstance(MsgStrongeRemindOptionsActivity.this).setMsgConfigStrongeRemind(msgConfigStrongeRemind);
                            setStrongeRemindOptionConfig();
                        }
                    });

            timePickerBottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8817, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A cancelled end-time pick reports the unchanged label text as both values.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_end_time_title),mEndTimeValueTextView.getText().toString(),mEndTimeValueTextView.getText().toString());
                }
            });

            timePickerBottomDialog.show();

        } else if (id == R.id.cb_stronge_remind) {
            // A CheckBox has already toggled when its click listener runs, so isChecked is the new
            // state and !isOpen is the previous one. Turning the switch on reports closed as the
            // old value and opened as the new one.
            boolean isOpen = mStrongeRemindCb.isChecked();
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind),getDigValue(!isOpen),getDigValue(isOpen));
            // Re-enables or disables the dependent rows before the new state is saved and
            // uploaded.
            setStrongeRemindOptionsClickEnable(isOpen);
            StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
            msgConfigStrongeRemind.switch_status = isOpen ? 1 : 0;
            UserConfigSP.getInstance(this).setMsgConfigStrongeRemind(msgConfigStrongeRemind);
            setStrongeRemindOptionConfig();

        } else if (id == R.id.cb_stronge_remind_cur_conv) {
            // Unlike the master switch, this checkbox leaves the clickability of the other rows
            // unchanged. It can only be clicked while the master switch is on.
            boolean isOpen = mStrongeRemindCurConvCb.isChecked();
            ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_cur_conv),getDigValue(!isOpen),getDigValue(isOpen));
            StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
            msgConfigStrongeRemind.current_conv_switch = isOpen ? 1 : 0;
            UserConfigSP.getInstance(this).setMsgConfigStrongeRemind(msgConfigStrongeRemind);
            setStrongeRemindOptionConfig();
        }
    }

    /**
     * Maps a switch state to the localized opened or closed string used in analytics reports.
     */
    private String getDigValue(boolean switchedOn) {
        PatchProxyResult _result = PatchProxy.proxy(new Object[]{new Byte(switchedOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8800, new Class[]{boolean.class}, String.class);
        if (_result.isSupported) {
            return (String) _result.result;
        }
       return switchedOn ? getString(R.string.chatui_opened) : getString(R.string.chatui_closed);
    }

    /**
     * 展示选择频率dialog
     */
    private void showChooseFrequencyDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each dialog row shows the strategy's detail text.
        BottomDialog.BaseDialogListAdapter<StrongeRemindOptionBean.StrategyBean> mDialogAdapter = new BottomDialog.BaseDialogListAdapter<StrongeRemindOptionBean.StrategyBean>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public String getItemData(StrongeRemindOptionBean.StrategyBean data) {
                return data.detail;
            }
        };
        // The dialog lists the strategies from getStrategy, so its rows are the bean objects held
        // in the cache read at the time it opens.
        final BottomDialog<StrongeRemindOptionBean.StrategyBean> dialog = new BottomDialog<StrongeRemindOptionBean.StrategyBean>(this, R.string.chatui_msg_options_stronge_remind_frequency_dialog_title, getStrategy(), -1) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public BaseDialogListAdapter<StrongeRemindOptionBean.StrategyBean> initAdapter() {
                return mDialogAdapter;
            }
        };
        dialog.setmBottomTextView(getString(R.string.chatui_cancel), null);

        // On cancel the loop keeps the last strategy with a nonzero status because it does not
        // break. The type stays "" if none is set, and that type is reported as both the old and
        // the new value.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8818, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                String type = "";
                for (StrongeRemindOptionBean.StrategyBean item : getMsgConfigStrongeRemind().strategy) {
                    if(item.switch_status!=0){
                        type = item.type;
                    }
                }
                ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_frequency_title),type,type);
            }
        });

        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<StrongeRemindOptionBean.StrategyBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onItemClick(int position, StrongeRemindOptionBean.StrategyBean data, View v) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), data, v}, this, changeQuickRedirect, false, 8819, new Class[]{Integer.TYPE, StrongeRemindOptionBean.StrategyBean.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A single pass records the previously selected type before changing each item,
                // then marks only items whose type equals the tapped type. For example, [first:1,
                // every:0] with "every" tapped reports first's type as the old value and leaves
                // [first:0, every:1].
                StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
                String type = "";
                for (StrongeRemindOptionBean.StrategyBean strategyBean : msgConfigStrongeRemind.strategy) {
                    if(strategyBean.switch_status!=0){
                        type = strategyBean.type;
                    }
                    if (TextUtils.equals(strategyBean.type, data.type)) {
                        strategyBean.switch_status = 1;
                    } else {
                        strategyBean.switch_status = 0;
                    }
                }

                ChatUiSdk.getChatStatisticalAnalysisDependency().onStrongeRemindOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind_frequency_title),type,data.type);

                // The modified bean is saved before the upload, because
                // setStrongeRemindOptionConfig rebuilds its request from the cache.
                UserConfigSP.getInstance(MsgStrongeRemindOptionsActivity.this).setMsgConfigStrongeRemind(msgConfigStrongeRemind);

                mFrequencyValueTextView.setText(data.detail);

                setStrongeRemindOptionConfig();
                // The dialog closes only after the save and the upload have been started.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 设置消息强提醒各设置项的可点击状态
     */
    private void setStrongeRemindOptionsClickEnable(boolean on) {
        // Only the clickable flag changes. The master checkbox is left alone, so the user can
        // always switch the feature back on.
        if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8802, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mFrequencyLinearLayout.setClickable(on);
        mStrongeRemindCurConvCb.setClickable(on);
        mStartTimeLinearLayout.setClickable(on);
        mEndTimeLinearLayout.setClickable(on);
    }

    /**
     * 拉取消息强提醒设置，缓存后刷新界面
     */
    private Subscription requestStrongeRemindOptionConfig() {
        // The request runs on the IM scheduler and its results arrive on the main thread. On
        // success with non-null data the server bean replaces the cache and bindView repaints
        // every field. A null response or an error is only logged, so the cached or default values
        // stay on screen.
        PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8803, new Class[0], Subscription.class);
        if (_result.isSupported) {
            return (Subscription) _result.result;
        }
        return IMNetManager.getInstance().getMsgApi().syncRemindOptionConfig()
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<StrongeRemindOptionBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(BaseResponse<StrongeRemindOptionBean> baseResponse) {
                        if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 8808, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (baseResponse != null && baseResponse.data != null) {
                            saveRemindOptionConfig(baseResponse.data);
                            bindView();
                        } else {
                            Logg.e(TAG, "requestStrongeRemindOptionConfig error, result null");
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8809, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "requestStrongeRemindOptionConfig exception : ", throwable);
                    }
                });
    }

    /**
     * 上报消息强提醒设置
     */
    private Subscription setStrongeRemindOptionConfig() {
        PatchProxyResult _result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8804, new Class[0], Subscription.class);
        if (_result.isSupported) {
            return (Subscription) _result.result;
        }
        // Each switch is sent as its decimal string (for example "1"), and the times are sent as
        // their stored strings. The strategy type is the first entry with switch_status exactly 1,
        // or null when none is selected.
        StrongeRemindOptionBean msgConfigStrongeRemind = getMsgConfigStrongeRemind();
        String chooseStrategyType = null;
        for (StrongeRemindOptionBean.StrategyBean strategyBean:msgConfigStrongeRemind.strategy) {
            if (strategyBean.switch_status == 1) {
                chooseStrategyType = strategyBean.type;
                break;
            }
        }
        return IMNetManager.getInstance().getMsgApi().setRemindOptionConfig(String.valueOf(msgConfigStrongeRemind.switch_status),
                String.valueOf(msgConfigStrongeRemind.current_conv_switch),
                chooseStrategyType,
                msgConfigStrongeRemind.begin_time,
                msgConfigStrongeRemind.end_time)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<StrongeRemindOptionBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(BaseResponse<StrongeRemindOptionBean> baseResponse) {
                        if (PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 8810, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A non-null response replaces the whole cached bean. The views are not
                        // rebound here, so they keep showing the local edit.
                        if (baseResponse != null && baseResponse.data != null) {
                            saveRemindOptionConfig(baseResponse.data);
                        } else {
                            Logg.e(TAG, "setStrongeRemindOptionConfig error, result null");
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 8811, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "setStrongeRemindOptionConfig exception : ", throwable);
                    }
                });
    }

    /**
     * 缓存消息强提醒设置
     */
    private void saveRemindOptionConfig(StrongeRemindOptionBean data) {
        // Stores the given bean in place of any earlier one, including its strategy list and guide
        // text.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 8805, new Class[]{StrongeRemindOptionBean.class}, Void.TYPE).isSupported) {
            return;
        }
        UserConfigSP.getInstance(this).setMsgConfigStrongeRemind(data);
    }

    /**
     * 解析HTML文本，并把其中的链接替换为可点击的Span
     */
    public void setupView(final String content, final TextView contentTextView) {
        if (PatchProxy.proxy(new Object[]{content, contentTextView}, this, changeQuickRedirect, false, 8806, new Class[]{String.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // RichTextTagHandler handles tags that Html.fromHtml does not know. The result is copied
        // into a SpannableStringBuilder because a Spanned cannot have its spans replaced.
        Spanned spanned = Html.fromHtml(content, null, new RichTextTagHandler());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] spans = stringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        //对所有URLSpan进行遍历处理
        for (URLSpan span : spans) {
            // The new span reuses the original range and flags, so the link covers exactly the
            // same text.
            int start = stringBuilder.getSpanStart(span);
            int end = stringBuilder.getSpanEnd(span);
            int flags = stringBuilder.getSpanFlags(span);
            final String linkUrl = span.getURL();
            //设置可以点击处理的Span
            stringBuilder.setSpan(new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 8812, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A link with an empty URL does nothing when tapped.
                    if (TextUtils.isEmpty(linkUrl)) {
                        return;
                    }

                    // URLs beginning with "cydetec" go to the in-app scheme handler with 0L as its
                    // second argument; every other URL is passed to the SDK's URL click
                    // dependency.
                    if (linkUrl.startsWith("cydetec")) {
                        SchemeUtil.handUrlSchemeClick(MsgStrongeRemindOptionsActivity.this, 0L, linkUrl);
                    } else {
                        ChatUiSdk.getChatMsgOperationDependency().onUrlClick(MsgStrongeRemindOptionsActivity.this, linkUrl);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 8813, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Applies the link color without calling super, so the link text is drawn
                    // without the underline ClickableSpan would add by default.
                    ds.setColor(ds.linkColor);
                }
            }, start, end, flags);
            // Removing the original URLSpan stops the default URL handling, so only the
            // ClickableSpan above reacts to taps.
            stringBuilder.removeSpan(span);
        }

        // The pressed color is set on the shared movement-method instance before that instance is
        // attached. A LinkMovementMethod-style movement method is needed for the ClickableSpans to
        // receive taps.
        contentTextView.setLinksClickable(true);
        RichTextLinkMovementMethod.getInstance().setColor(getResources().getColor(R.color.chatui_pressed_384A4E59));
        contentTextView.setMovementMethod(RichTextLinkMovementMethod.getInstance());
        contentTextView.setText(stringBuilder);
    }
}
