/*
 * Previews one picked image and, when the title-bar "use" button is tapped, uploads it as a custom
 * emoticon. Callers build the launch intent with getStartIntent, which stores the ImageItem under
 * the key that onCreate reads back before loading a resized preview. The upload subscription is
 * kept in mSubscriptions so that onDestroy unsubscribes it. The loading overlay shown before the
 * upload is dismissed in both callback branches. On success, the new emoticon id is posted as an
 * AddEmoticonEvent, the response is handed back with result code CREATE, and the activity
 * finishes.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.AddEmoticonEvent;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EmoticonCreateActivity extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * Result code passed to setResult after a successful upload.
     */
    public static final int CREATE = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ModalLoadingView mLoadingView;
    private ImageItem mImgItem;
    private ImageView mEmotionImg;
    private static final String EXTRA_IMG = "img_item";
    private TextView mUseTv;

    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    /**
     * Use this to launch the screen. onCreate reads the image from EXTRA_IMG and dereferences it
     * without a null check.
     */
    public static Intent getStartIntent(Context context, ImageItem imageItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, imageItem}, null, changeQuickRedirect, true, 9805, new Class[]{Context.class, ImageItem.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, EmoticonCreateActivity.class);
        intent.putExtra(EXTRA_IMG, imageItem);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9806, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_emotion_create);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mUseTv = findView(R.id.base_title_right_text_btn);
        mUseTv.setVisibility(View.VISIBLE);
        mUseTv.setOnClickListener(this);
        mUseTv.setText(R.string.chatui_chat_use);
        mUseTv.setTextColor(getResources().getColor(UiConstant.getMainColor()));
        mUseTv.setOnClickListener(this);

        mEmotionImg = findView(R.id.img_emotion);
        // The item comes from getStartIntent. A launch without it leaves mImgItem null, and the
        // image path lookup below then fails.
        mImgItem = getIntent().getParcelableExtra(EXTRA_IMG);

        // getDimension returns pixels as a float, and the cast truncates it. The same value is
        // used as width and height, so the preview fits inside a square of that side.
        int defSize = (int) getResources().getDimension(R.dimen.chatui_chat_emotion_max_len);
        CydetecImageLoader.loadResizeCenterInside(EmoticonCreateActivity.this, mImgItem.getImagePath(), defSize, defSize,
                R.drawable.chatui_default_image, R.drawable.chatui_default_image, mEmotionImg);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click counts as consumed and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9808, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.base_title_right_text_btn) {
            // The overlay is shown before the request is subscribed, so it is already up when
            // either callback dismisses it.
            showLoadingView();
            // The subscription is added to mSubscriptions so onDestroy unsubscribes it together
            // with any others.
            mSubscriptions.add(EmoticonManager.getInstance().uploadCustomImg(mImgItem.getImagePath(), mUploadImgCallBack));
        }
    }

    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The overlay is created on the first upload and reused for later taps.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    private void dismissLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The isShowing check makes this a no-op when the overlay was never shown or is already
        // dismissed.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    private CallBackListener<BaseResponse<GifEmoticonMsgBean>> mUploadImgCallBack = new CallBackListener<BaseResponse<GifEmoticonMsgBean>>() {

        @Override
        public void onResponse(BaseResponse<GifEmoticonMsgBean> response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9811, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            // The overlay is dismissed before the response is examined, so it closes whatever the
            // response holds.
            dismissLoadingView();
            // Only errno 0 with a data payload counts as success. Any other response just hides
            // the overlay and leaves the screen open, so the user can tap "use" again.
            if (response != null && response.errno == 0 && response.data != null) {
                // EmoticonManageActivity subscribes to this event and reloads its grid from
                // EmoticonManager.
                IMEventBus.get().post(new AddEmoticonEvent(response.data.emoticonId));

                Intent data = new Intent();
                // The whole response goes back to the launching screen under the "data" key,
                // together with result code CREATE.
                data.putExtra("data", response);
                setResult(CREATE, data);
                finish();
            }
        }

        @Override
        public void onError(IMException e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9812, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                return;
            }
            // Failures are only logged. The user stays on the preview with the overlay removed.
            Logg.i(TAG, "mUploadImgCallBack", e);
            dismissLoadingView();
        }
    };
}
