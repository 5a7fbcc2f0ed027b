/*
 * Binds one customer record to a row of the customer list and wires up the row's actions.
 * bindViewHolder fills each view's text, color and visibility from the record, then attaches click
 * handlers. A row tap opens the record's detail scheme, the remark area opens a MorePopWindow with
 * the record's buttons, the chat entry sends an IM message, and the phone entry asks the server
 * for a number before showing a call dialog. The listener given to the constructor is passed to
 * every MorePopWindow, so the list's owner handles menu picks. getTimeStr turns a contract start
 * time into the countdown shown in the row header.
 */
package com.cydetec.designer.activity.main.customer.list;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.im.chat2.ImMessageSender;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.base.support.net.bean.phone.PhoneBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CustomerItemWrap extends ItemBinder<CustomerListBean.CustomerBean, BaseViewHolder> {
    /**
     * Hook that each PatchProxy guard reads; while no patch is set, every method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten on every bind, so it holds only the record most recently bound, not the record
     * of any particular row.
     */
    CustomerListBean.CustomerBean bean;
    /**
     * Shared by every row this binder draws and handed to each MorePopWindow it opens.
     */
    private MorePopWindow.OnItemClickListener mOnItemClickListener;

    public CustomerItemWrap(MorePopWindow.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseViewHolder, final CustomerListBean.CustomerBean data, final int position) {
        // When a patch handles this method, it runs instead and the body is skipped; the same
        // guard opens each method and handler below.
        if (PatchProxy.proxy(new Object[]{baseViewHolder, data, new Integer(position)}, this, changeQuickRedirect, false, 6330,
                new Class[]{BaseViewHolder.class, CustomerListBean.CustomerBean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        bean = data;
        baseViewHolder.setVisible(R.id.img_top, data.isTop);
        baseViewHolder.setVisible(R.id.img_vip, data.buyHouseFromPrirevio);
        // An empty or null source hides the source row as GONE, so it leaves no blank gap.
        if (!TextUtils.isEmpty(data.from)) {
            baseViewHolder.setVisible(R.id.from_layout, true);
            baseViewHolder.setText(R.id.tv_source, data.from);
        } else {
            baseViewHolder.setGone(R.id.from_layout, false);
        }

        TextView name = (TextView) baseViewHolder.getView(R.id.name);
        // Shows the name alone, or "name·resblockName" when the second part is present, for
        // example "A·B".
        if (TextUtils.isEmpty(data.resblockName)) {
            name.setText(data.name);
        } else {
            name.setText(data.name + "·" + data.resblockName);
        }
        name.setTextColor(getTextColor(data));

        final TextView tag = (TextView) baseViewHolder.getView(R.id.tag);
        tag.setText(data.statusText);
        // parseColor throws for a null or malformed string; the catch keeps the bind going, and
        // the tag keeps its current text color, which on a recycled row comes from the previously
        // bound record.
        try {
            tag.setTextColor(Color.parseColor(data.statusColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setColor(Color.parseColor(data.statusColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An alpha of 20 out of 255 turns the status color into a faint tinted background behind
        // the tag text, with 2dp rounded corners.
        gradientDrawable.setAlpha(20);
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(context, 2));
        tag.setBackground(gradientDrawable);

        final TextView tv_designer = (TextView) baseViewHolder.getView(R.id.tv_designer);
        if (TextUtils.isEmpty(data.managerDesignerName)){
            tv_designer.setVisibility(View.GONE);
        }else{
            tv_designer.setVisibility(View.VISIBLE);
            // Appends a fixed suffix meaning "in charge of design" to the designer's name; no name
            // hides the line.
            tv_designer.setText(data.managerDesignerName+"负责设计");
        }

        final TextView frame = (TextView) baseViewHolder.getView(R.id.frame);
        frame.setText(data.layout);
        // Layout, area, price and city all share getContentColor, so a greyed-out record dims all
        // of them together.
        frame.setTextColor(getContentColor(data));

        final TextView area = (TextView) baseViewHolder.getView(R.id.area);
        area.setText(data.areaText);
        area.setTextColor(getContentColor(data));

        TextView amountHint = (TextView) baseViewHolder.getView(R.id.amount_hint);
        amountHint.setText(data.priceTitle + "：");
        final TextView amount = (TextView) baseViewHolder.getView(R.id.amount);
        amount.setText(data.priceDesc);
        amount.setTextColor(getContentColor(data));

        final TextView city = (TextView) baseViewHolder.getView(R.id.city);
        city.setText(data.cityName);
        city.setTextColor(getContentColor(data));

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as consumed and nothing
                // else runs; this check comes before the patch guard in every click handler here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6334,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SchemeRouter.openScheme(context, data.detailSchema);
            }
        });

        View remarkWrapper = baseViewHolder.getView(R.id.remark_wrapper);
        // The more-actions entry appears only when the record has buttons to show in the popup.
        remarkWrapper.setVisibility(CollectionUtils2.isEmpty(data.buttons)?View.GONE:View.VISIBLE);
        remarkWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6335,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // position is the adapter position captured at bind time; the popup also receives
                // isTop, and picks are reported to mOnItemClickListener.
                new MorePopWindow(position)
                        .show(v, data.buttons,mOnItemClickListener,data.isTop);
            }
        });


        // sourceType "2" or "3" shows the phone entry and "1" or "3" shows online chat, so "3"
        // shows both and any other value shows neither.
        boolean canCall = ("2".equals(data.sourceType) || "3".equals(data.sourceType));
        baseViewHolder.setGone(R.id.tel_wrapper, canCall);
        baseViewHolder.setGone(R.id.tv_online, "1".equals(data.sourceType)||"3".equals(data.sourceType));
        // Without contact permission both entries are hidden whatever sourceType says; this must
        // run after the two calls above so it overrides them.
        if (!data.hasContactAuth) {
            baseViewHolder.setGone(R.id.tel_wrapper, false);
            baseViewHolder.setGone(R.id.tv_online, false);
        }

        View telWrapper = baseViewHolder.getView(R.id.tel_wrapper);
        View tvOnline = baseViewHolder.getView(R.id.tv_online);
        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6336,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The click event is sent before the login check, so it is recorded for logged-out
                // users too.
                new ClickEvent("33842")
                        .setUiCode("customer/managementlist")
                        .dispatch();
                // A logged-out user is sent to login and no message goes out; the tap has to be
                // repeated after signing in.
                if (!LoginManager.getInstance().isLogin()) {
                    LoginActivity.actionStart(context, null);
                    return;
                }
                ImMessageSender.sendMessage(context, data.ucid);
            }
        });

        telWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6337,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The record carries no phone number; each tap asks allocByClue for one using the
                // record id.
                ServiceFactory.createService(ApiService.class)
                        .allocByClue(data.id)
                        .enqueue(new BaseResultCallback<BaseResultDataInfo<PhoneBean>>() {
                            @Override
                            public void onResponse(BaseResultDataInfo<PhoneBean> responseBean, Throwable throwable, LinkCall linkCall) {
                                if (PatchProxy.proxy(new Object[]{responseBean, throwable, linkCall}, this, changeQuickRedirect, false, 6338,
                                        new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // The call dialog opens only on a successful response that carries
                                // data.
                                if (responseBean != null && responseBean.isSuccess() && responseBean.data != null) {
                                    DialogHelper.showCallDialog(context, responseBean.data.getPhoneNum()).show();

                                } else {
                                    // On failure, shows the server's message when a response
                                    // object arrived, otherwise a generic error string.
                                    if (responseBean != null) {
                                        ToastUtil2.show(responseBean.message);
                                    } else {
                                        ToastUtil2.show(R.string.something_wrong);
                                    }
                                }
                            }
                        });
            }
        });
        // showButtons governs the whole bottom button row, independently of the per-button rules
        // above.
        if (!data.showButtons) {
            baseViewHolder.getView(R.id.bottom_btn_layout).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.bottom_btn_layout).setVisibility(View.VISIBLE);
        }

        RelativeLayout updateStatusLayout = (RelativeLayout)baseViewHolder.getView(R.id.top_layout);
        TextView signStatus = (TextView)baseViewHolder.getView(R.id.sign_status);
        TextView signTime = (TextView) baseViewHolder.getView(R.id.sign_time);
        // A tip takes priority over the contract status and always hides the countdown; with
        // neither, the header is hidden.
        if (!TextUtils.isEmpty(data.tip)){
            updateStatusLayout.setVisibility(View.VISIBLE);
            signStatus.setText(data.tip);
            signTime.setVisibility(View.GONE);
        }else{
            if (TextUtils.isEmpty(data.contractingStatus)){
                updateStatusLayout.setVisibility(View.GONE);
            }else{
                updateStatusLayout.setVisibility(View.VISIBLE);
                signStatus.setText(data.contractingStatus);
                // startContractTime is in seconds and is multiplied by 1000 for getTimeStr. A
                // value of 0 means no time, and signTime is hidden.
                if (data.startContractTime!=0){
                    String timeStr = getTimeStr(data.startContractTime*1000);
                    // getTimeStr returns the reply_timeout text once more than 24 hours have
                    // passed; matching that text hides the whole header instead of showing it.
                    if(TextUtils.equals(timeStr,context.getResources().getString(R.string.reply_timeout))){
                        updateStatusLayout.setVisibility(View.GONE);
                    }else{
                        signTime.setText(timeStr);
                        signTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    signTime.setVisibility(View.GONE);
                }
            }
        }
    }

    // Remaining time of the 24-hour window since mills, formatted as HH:mm:ss
    private String getTimeStr( long mills) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(mills)}, this, changeQuickRedirect, false, 6331,
                new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Milliseconds elapsed since the start; the 24-hour window counts down from here.
        long millsSurplus = System.currentTimeMillis()-mills;
        int hourMillis = 3600*1000;
        int twentyFourHourMillis = 24*hourMillis;
        // The comparison is strictly greater, so exactly 24 hours elapsed still formats as
        // 00:00:00.
        if (millsSurplus>twentyFourHourMillis){
            return context.getResources().getString(R.string.reply_timeout);
        }
        StringBuffer buffer = new StringBuffer();
        // Example: a start 1h30m15s ago gives 5,415,000 elapsed, so 80,985,000 remain, which is 22
        // h, then 1,785,000 giving 29 min and 45 s, shown as "22:29:45".
        long timeSurplus = twentyFourHourMillis-millsSurplus;
        int hour = (int)(timeSurplus/hourMillis);
        timeSurplus = timeSurplus%hourMillis;
        int minute = (int)timeSurplus/(60*1000);
        int second = (int)(timeSurplus%(60*1000)/1000);
        // Each field is zero-padded to two digits, so 5 hours shows as "05".
        if (hour<10){
            buffer.append("0");
        }
        buffer.append(hour);
        buffer.append(":");
        if (minute<10){
            buffer.append("0");
        }
        buffer.append(minute);
        buffer.append(":");
        if (second<10){
            buffer.append("0");
        }
        buffer.append(second);
        return buffer.toString();
    }

    /**
     * Status "6" or "7" gives a light grey name (0xffa6a6a6); any other status, or null data,
     * gives the darker 0xff555555.
     */
    private int getTextColor(CustomerListBean.CustomerBean data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6332,
                new Class[]{CustomerListBean.CustomerBean.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (data != null && ("6".equals(data.status) || "7".equals(data.status))) {
            return 0xffa6a6a6;
        }
        return 0xff555555;
    }

    /**
     * Uses the same status rule and grey as getTextColor, but the normal content color is the
     * lighter 0xff737373, one step lighter than the name.
     */
    private int getContentColor(CustomerListBean.CustomerBean data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6333,
                new Class[]{CustomerListBean.CustomerBean.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (data != null && ("6".equals(data.status) || "7".equals(data.status))) {
            return 0xffa6a6a6;
        }
        return 0xff737373;
    }

    @Override
    public int layout() {
        // Every row this binder draws is inflated from this single layout.
        return R.layout.customer_item;
    }

}
