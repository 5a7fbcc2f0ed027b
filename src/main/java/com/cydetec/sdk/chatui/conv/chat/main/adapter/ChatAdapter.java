/*
 * Feeds a chat message list into a RecyclerView and delegates each row's view type, creation and
 * binding to message handlers from MsgHandlerManager. setDatas loads the list in full the first
 * time and later replaces it through a DiffUtil pass, while add appends single messages.
 * onViewAttachedToWindow reports an exposure event the first time a message of certain types comes
 * on screen, keyed by message id. onChatImageClicked gathers every image in the current list so
 * the preview can page between them. Group configuration and profile URL updates are only
 * forwarded to the shared ChatContext, which the handlers also receive.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgItemHandler;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = ChatAdapter.class.getSimpleName();

    private final ChatContext mChatContext;
    private final Context mContext;
    /**
     * The only backing list for the adapter; every count and position lookup reads it, so it must
     * change only together with a matching notify call.
     */
    private final List<Msg> mMsgs = new ArrayList<>();
    private final MsgHandlerManager mMsgHandlerManager;

    // 防止重复曝光
    private Set<Long> mExposureSet;

    public ChatAdapter(Context context, ChatContext chatContext) {
        mExposureSet = new HashSet<>();
        mContext = context;
        mChatContext = chatContext;
        // Handlers get this adapter, the context and the chat context through one shared parameter
        // object, which lets them reach the same ChatContext that the setters below update.
        MsgHandlerParam param = new MsgHandlerParam(this, mContext, mChatContext);
        mMsgHandlerManager = new MsgHandlerManager(param);
        mExposureSet.clear();
    }

    /**
     * Returns the live internal list rather than a copy; changes made through it are not announced
     * to the RecyclerView.
     */
    public List<Msg> getDatas() {
        return mMsgs;
    }

    public void setDatas(final List<Msg> msgs) {
        if (PatchProxy.proxy(new Object[]{msgs}, this, changeQuickRedirect, false, 10111, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input is ignored, so this method can never clear the list; an empty chat
        // keeps its old rows.
        if (CollectionUtils.isEmpty(msgs)) {
            return;
        }
        // On the first load there is nothing to diff against, so the whole list is added and fully
        // redrawn.
        if (CollectionUtils.isEmpty(mMsgs)) {
            mMsgs.addAll(msgs);
            notifyDataSetChanged();
        } else {
            // The diff must be computed while mMsgs still holds the old rows, because the callback
            // reads it; the rows are swapped only afterwards. Example: old ids [a,b] and new ids
            // [a,b,c] with equal contents give a single insertion at position 2.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10123, new Class[0], Integer.TYPE);
                    if (result.isSupported) {
                        return (int) result.result;
                    }
                    return mMsgs.size();
                }

                @Override
                public int getNewListSize() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10124, new Class[0], Integer.TYPE);
                    if (result.isSupported) {
                        return (int) result.result;
                    }
                    return msgs.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{oldItemPosition, newItemPosition}, this, changeQuickRedirect, false, 10125, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                    // TextUtils.equals is null-safe, so two messages that both lack an id count as
                    // the same item.
                    return TextUtils.equals(mMsgs.get(oldItemPosition).getId(), msgs.get(newItemPosition).getId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{oldItemPosition, newItemPosition}, this, changeQuickRedirect, false, 10126, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                    return msgs.get(newItemPosition).equals(mMsgs.get(oldItemPosition));
                }
            });
            // The elements are copied into mMsgs instead of keeping the caller's list, so later
            // changes to that list do not reach the adapter.
            mMsgs.clear();
            mMsgs.addAll(msgs);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    public Msg getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 10112, new Class[]{Integer.TYPE}, Msg.class);
        if (result.isSupported) {
            return (Msg) result.result;
        }
        // Positions past the end give null instead of throwing; a negative position still reaches
        // ArrayList.get and throws.
        if (position >= mMsgs.size()) {
            return null;
        }
        return mMsgs.get(position);
    }

    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10113, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return mMsgs.size();
    }

    public void add(Msg msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10114, new Class[]{Msg.class}, Void.TYPE).isSupported) {
            return;
        }
        mMsgs.add(msg);
        // The new message is always the last row, so with five messages already shown the
        // insertion is reported at position 5.
        notifyItemInserted(mMsgs.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 10115, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Each view holder gets its own handler for the requested view type, and that handler also
        // builds the holder's root view.
        final MsgItemHandler msgItemHandler = mMsgHandlerManager.obtain(viewType);
        return new ChatItemViewHolder(msgItemHandler, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The analytics hook runs before the patch check, so it fires even when a patch replaces
        // the binding.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 10116, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates ChatItemViewHolder
        // instances.
        final ChatItemViewHolder vh = (ChatItemViewHolder) holder;
        vh.bindView(holder.itemView, getItem(position), position);
    }


    /**
     * 视图类型由消息处理器管理类根据消息决定
     */
    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 10117, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        final Msg msg = getItem(position);
        // The message decides the view type, and onCreateViewHolder turns that type back into the
        // handler that bound it.
        return mMsgHandlerManager.getItemViewType(msg);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10118, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return mMsgs.size();
    }


    public void onChatImageClicked(ChatImageClickEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 10119, new Class[]{ChatImageClickEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.d(TAG, "onChatImageClicked: " + event);
        if (event == null || event.msg == null) {
            return;
        }
        String uid = mChatContext.getMyUserId();

        // 获取所所有的图片消息数据，用于图片预览的切换
        List<Msg> sourceList = getDatas();
        // The helper scans the whole list for image messages and returns them with the index of
        // the clicked one, so the preview opens on the tapped image.
        Pair<List<ChatImageBrowseBean>, Integer> imgListAndInitialIndex = ChatAdapterHelper.getAllChatImages(mContext, sourceList, event.msg, uid);
        List<ChatImageBrowseBean> imgList = imgListAndInitialIndex.first;
        int curIndex = imgListAndInitialIndex.second;

        if (!imgList.isEmpty()) {
            // Opening the preview is left to the chat-operation dependency; the adapter only
            // supplies the image list, the start index and the clicked view.
            mChatContext.getChatMsgOperationDependency().onImageMsgClick(
                    mContext, mChatContext.getConvBean(), event.msg, event.clickedView, imgList, curIndex);
            Logg.d(TAG, "onImageMsgClick: imgListSize: %d, initialIndex: %d", imgList.size(), curIndex);
        } else {
            // 图片数据不存在
            ToastUtil.toast(mContext, R.string.chatui_chat_corresponding_image_not_found);
            Logg.e(TAG, "onImageMsgClick: image not found");
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 10120, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // 曝光数据采集
        if (holder instanceof ChatItemViewHolder) {
            ChatItemViewHolder vh = (ChatItemViewHolder) holder;
            // This log and the lookup below index mMsgs by adapter position, so a row without a
            // position yet is skipped.
            if (vh.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Logg.d(TAG, "onViewAttachedToWindow:" +
                    vh.mMsgItemHandler.getClass().getSimpleName() +
                    ";AdapterPosition = " + vh.getAdapterPosition() +
                    ";LayoutPosition" + vh.getLayoutPosition() +
                    ";msg = " + mMsgs.get(vh.getAdapterPosition()).getMsgContent() + "----" + mMsgs.get(vh.getAdapterPosition()).getMsgId());
            Msg msg = mMsgs.get(vh.getAdapterPosition());
            ConvBean convBean = mChatContext.getConvBean();
            // An exposure is only reported when a conversation is known, the message has one of
            // the listed types, and its id is not yet in mExposureSet. Recording the id right
            // after the report keeps rows that scroll back into view from counting again.
            if (msg != null && convBean != null
                    && (msg.getMsgType() == 1
                    || msg.getMsgType() == 2
                    || msg.getMsgType() == 3
                    || msg.getMsgType() == 310
                    || msg.getMsgType() == 330
                    || msg.getMsgType() == 331)
                    && !mExposureSet.contains(msg.getMsgId())) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemExposureEvent(msg, convBean);
                mExposureSet.add(msg.getMsgId());
            }
        }
    }

    public void setGroupConvConfig(GroupConvConfig groupConvConfig) {
        if (PatchProxy.proxy(new Object[]{groupConvConfig}, this, changeQuickRedirect, false, 10121, new Class[]{GroupConvConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null check covers an adapter built with a null ChatContext; the config is stored
        // there for the handlers to read.
        if (mChatContext != null) {
            mChatContext.setGroupConvConfig(groupConvConfig);
        }
    }

    public void updateUserProfileUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 10122, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mChatContext != null) {
            mChatContext.updateUserProfileUrl(url);
        }
    }

    /**
     * Keeps the handler that built this row, so each later bind goes to the handler of the
     * matching view type.
     */
    public static class ChatItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final MsgItemHandler mMsgItemHandler;

        public ChatItemViewHolder(MsgItemHandler msgItemHandler, ViewGroup parent) {
            super(msgItemHandler.getView(parent));
            mMsgItemHandler = msgItemHandler;
        }

        public void bindView(View view, Msg msg, int position) {
            if (PatchProxy.proxy(new Object[]{view, msg, new Integer(position)}, this, changeQuickRedirect, false, 10127, new Class[]{View.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            mMsgItemHandler.bindView(view, msg, position);
        }
    }

}
