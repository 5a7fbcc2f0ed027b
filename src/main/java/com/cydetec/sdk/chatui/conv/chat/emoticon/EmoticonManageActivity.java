/*
 * Shows the user's custom emoticons in a four-column grid and lets them add new ones or delete a
 * selection. changeSelectState toggles two modes. In normal mode, the bottom button opens the
 * gallery, and it is disabled once the custom list reaches its limit. In selecting mode, taps on
 * items build mDeleteEmotions, and the bottom button asks for confirmation before deleteEmotions
 * sends their ids. The grid is filled from EmoticonManager's custom list on create, again when the
 * load request answers, and whenever an AddEmoticonEvent arrives on the bus. A successful delete
 * removes the items from the adapter and posts a DeleteEmoticonEvent with their ids.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.AddEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.DeleteEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.conv.net.response.EmotionList;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.GridDividerItemDecoration;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class EmoticonManageActivity extends ChatUiBaseActivity implements View.OnClickListener, EmoticonSelectCallBack {

    /**
     * Span count given to the grid layout manager.
     */
    public static final int COLUMN_COUNT = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView mEmotionList;
    /**
     * Bottom action button. Its text, background and click listener are rewritten on each mode
     * change, each pick and each delete.
     */
    private TextView mButtomBtn;
    private EmoticonManagerAdapter mAdapter;
    /**
     * Items picked for deletion, in tap order. The list is cleared on every mode change and after
     * a delete response.
     */
    private List<GifEmoticonManageBean> mDeleteEmotions = new ArrayList<>();
    /**
     * True while items can be picked for deletion. Only changeSelectState flips it.
     */
    private boolean isSelectingState = false;
    private ModalLoadingView mLoadingView;
    private TextView mRightBtn;
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9813, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_emotion_manager);
        mEmotionList = findView(R.id.emotion_list);
        mButtomBtn = findView(R.id.emotion_func_btn);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        TextView textView = findView(R.id.base_title_center_title);
        textView.setText(R.string.chatui_chat_manage_emotion_text);

        mRightBtn = findView(R.id.base_title_right_text_btn);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setOnClickListener(this);
        mRightBtn.setText(R.string.chatui_arrange);
        // Runs before the grid exists, so the add button reflects whatever custom list
        // EmoticonManager already holds. The load callback checks the limit again once the request
        // answers.
        updateButtomBtnAddEmotionState();
        initRecyclerView();
        mSubscriptions.add(EmoticonManager.getInstance().loadCustomEmotionList(mLoadCustomEmotionCallback));
        // Registered after the adapter is created, because onAddEmotion writes to mAdapter.
        IMEventBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribes pending load and delete requests, then drops the bus registration so no
        // further events reach this destroyed screen.
        mSubscriptions.unsubscribe();
        IMEventBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEmotionSelected(ImageView alertImageView, int position) {
        if (PatchProxy.proxy(new Object[]{alertImageView, new Integer(position)}, this, changeQuickRedirect, false, 9815, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Taps are ignored outside selecting mode.
        if (isSelectingState) {
            GifEmoticonManageBean emoticonManageBean = mAdapter.getDatas().get(position);
            // The view's selected flag doubles as the membership flag: a selected view means its
            // item is already in mDeleteEmotions.
            if (alertImageView.isSelected()) {
                alertImageView.setSelected(false);
                // Removes the first entry with a matching id rather than matching by reference.
                // For example, with picks [3, 7], deselecting item 7 leaves [3].
                for (int i = 0; i < mDeleteEmotions.size(); i++) {
                    if (mDeleteEmotions.get(i).id == emoticonManageBean.id) {
                        mDeleteEmotions.remove(i);
                        break;
                    }
                }
            } else {
                alertImageView.setSelected(true);
                mDeleteEmotions.add(emoticonManageBean);
            }
            // The background is gray while nothing is picked and turns to the delete colour once
            // at least one item is picked.
            mButtomBtn.setBackground(getResources().getDrawable(mDeleteEmotions.size() == 0 ?
                    R.color.chatui_voice_call_suggest_text : R.color.chatui_delete_emotion_bg));
            updateButtomBtnDeleteEmotionState();
        }
    }

    @Override
    public void onEmotionLongSelected(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9816, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A long press only enters selecting mode. It does not pick the pressed item, and it does
        // nothing when selecting mode is already on.
        if (!isSelectingState) {
            changeSelectState();
        }
    }

    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, COLUMN_COUNT);
        mEmotionList.setLayoutManager(gridLayoutManager);
        mAdapter = new EmoticonManagerAdapter(this, this);
        GridDividerItemDecoration gridDivider = new GridDividerItemDecoration(1, getResources().getColor(R.color.chatui_chat_divider));
        mEmotionList.setAdapter(mAdapter);
        mEmotionList.addItemDecoration(gridDivider);
        // Shows EmoticonManager's current list immediately, before the load request started in
        // onCreate answers.
        mAdapter.setDatas(EmoticonManager.getInstance().getCustomList());
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9818, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.base_title_right_text_btn) {
            changeSelectState();
        } else if (id == R.id.emotion_func_btn) {
            // In selecting mode the button deletes. With nothing picked it does nothing, and no
            // dialog appears.
            if (isSelectingState) {
                if (mDeleteEmotions.size() > 0) {
                    MyAlertDialog dialog = new MyAlertDialog(this);
                    dialog.setMessage(R.string.chatui_chat_delete_emotion_hint);
                    dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9831, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Confirming starts the delete request. The dialog closes at once,
                            // while the loading overlay covers the screen until a callback runs.
                            deleteEmotions();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 9832, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {
                // Plain startActivity, so no result comes back here. Newly created emoticons reach
                // this screen through AddEmoticonEvent, which EmoticonCreateActivity posts.
                startActivity(GalleryActivity.buildStartIntent(this, null, 1, 1));
            }
        }
    }

    /**
     * isSelectingState is read before it is flipped at the end, so each branch handles the mode
     * being left. For example, starting from false: the adapter shows select marks, the right
     * button shows the cancel text, the bottom button becomes "delete", and only then does the
     * flag become true.
     */
    private void changeSelectState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAdapter.setShowEmotionSelect(!isSelectingState);
        // Picks never carry across modes. Leaving selecting mode drops them without deleting
        // anything.
        mDeleteEmotions.clear();
        if (isSelectingState) {
            mRightBtn.setText(R.string.chatui_arrange);
            // Leaving selecting mode restores the add label and checks the limit again.
            setButtomBtnAddEmotion();
        } else {
            mRightBtn.setText(R.string.chatui_voice_call_concel);
            setButtonBtnDeleteEmotion();
        }
        isSelectingState = !isSelectingState;
    }

    private void setButtomBtnAddEmotion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mButtomBtn.setText(getResources().getString(R.string.chatui_chat_add_new_emotion_text));
        updateButtomBtnAddEmotionState();
    }

    private void updateButtomBtnAddEmotionState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9821, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // adding is disabled once the custom emoticon limit is reached
        if (EmoticonManager.getInstance().getCustomList().size() < 150) {
            // Below the limit, the button gets the add colour and this activity as its listener.
            mButtomBtn.setBackground(getResources().getDrawable(R.color.chatui_add_emotion_bg));
            mButtomBtn.setOnClickListener(this);
        } else {
            // At the limit, the listener is removed, so taps do nothing in normal mode.
            mButtomBtn.setBackground(getResources().getDrawable(R.color.chatui_voice_call_suggest_text));
            mButtomBtn.setOnClickListener(null);
        }
    }

    private void setButtonBtnDeleteEmotion() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9822, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts gray because entering selecting mode, or finishing a delete, leaves nothing
        // picked.
        mButtomBtn.setBackground(getResources().getDrawable(R.color.chatui_voice_call_suggest_text));
        updateButtomBtnDeleteEmotionState();
    }

    private void updateButtomBtnDeleteEmotionState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener is attached again every time, because the add state removes it when the
        // list is full.
        mButtomBtn.setOnClickListener(this);
        int count = mDeleteEmotions.size();
        if (count > 0) {
            // For example, three picks show the delete label followed by "(3)".
            mButtomBtn.setText(getResources().getString(R.string.chatui_delete) + "(" + count + ")");
        } else {
            mButtomBtn.setText(getResources().getString(R.string.chatui_delete));
        }
    }

    private void deleteEmotions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9824, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This guard also ensures the loop below appends at least one comma, so the trailing trim
        // removes a comma.
        if (mDeleteEmotions.size() == 0) {
            return;
        }
        // Joins the ids with commas and then deletes the last character. Ids 3 and 7 give "3,7".
        StringBuffer stringBuffer = new StringBuffer();
        for (GifEmoticonManageBean emoticonManageBean : mDeleteEmotions) {
            stringBuffer.append(emoticonManageBean.id);
            stringBuffer.append(",");
        }
        stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
        String deleteIds = stringBuffer.toString();
        showLoadingView();
        // The callback is kept in a field, and the subscription joins mSubscriptions so onDestroy
        // unsubscribes it.
        mSubscriptions.add(EmoticonManager.getInstance().deleteEmotions(deleteIds, mDeleteEmotionsCallBack));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEmotion(AddEmoticonEvent event) {
        // Runs on the main thread. It reloads the whole list from EmoticonManager rather than
        // inserting the single id, then checks the add limit again.
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9825, new Class[]{AddEmoticonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "AddEmoticonItem");
        mAdapter.setDatas(EmoticonManager.getInstance().getCustomList());
        updateButtomBtnAddEmotionState();
    }

    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9826, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The overlay is created on first use and reused for later requests.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void dismissLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9827, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The isShowing check makes this a no-op when the overlay was never shown or is already
        // dismissed.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    private CallBackListener<BaseResponse> mDeleteEmotionsCallBack = new CallBackListener<BaseResponse>() {

        @Override
        public void onResponse(BaseResponse response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9828, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            // The local removal runs for any response delivered here, and errno is not read. Only
            // onError leaves the grid unchanged.
            dismissLoadingView();
            // Ids are copied out first because mDeleteEmotions is cleared before the event that
            // needs them is posted.
            int[] ids = new int[mDeleteEmotions.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = mDeleteEmotions.get(i).id;
            }

            mAdapter.del(mDeleteEmotions);
            mDeleteEmotions.clear();
            // The screen stays in selecting mode, and the bottom button resets to gray "delete"
            // with no count.
            setButtonBtnDeleteEmotion();
            // Posted after the adapter has already dropped the items, carrying the ids that were
            // sent to the server.
            IMEventBus.get().post(new DeleteEmoticonEvent(ids));
        }

        @Override
        public void onError(IMException e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9829, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                return;
            }
            // On failure only the overlay closes. The picks stay in mDeleteEmotions, so the user
            // can confirm again.
            dismissLoadingView();
        }
    };

    private CallBackListener<BaseResponse<EmotionList>> mLoadCustomEmotionCallback = new CallBackListener<BaseResponse<EmotionList>>() {

        @Override
        public void onResponse(BaseResponse<EmotionList> response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9830, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            // Takes the list from EmoticonManager rather than from the response body, then checks
            // the add limit against the refreshed list.
            mAdapter.setDatas(EmoticonManager.getInstance().getCustomList());
            updateButtomBtnAddEmotionState();
        }

        // Load errors are ignored, and the grid keeps the list set in initRecyclerView.
        @Override
        public void onError(IMException e) {

        }
    };
}
