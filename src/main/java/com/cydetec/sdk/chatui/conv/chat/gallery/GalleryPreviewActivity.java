/*
 * Shows a full-screen pager of picked images and videos and returns the user's choices to the
 * calling screen as an activity result. A caller builds the launching intent with
 * buildChatImagePreviewIntent. onCreate reads those extras into two parallel lists, the items and
 * their display paths, then fills the pager. The page listener keeps the current index, the
 * counter and the select and video icons in step with the visible page. Selection toggles change
 * both each ImageItem's selected flag and mSelectedImageList, and back hands the item list and the
 * original-image checkbox state to the caller under result code PHOTO or SEND.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.ChatImageBrowseAdapter;
import com.cydetec.sdk.chatui.conv.chat.media.VideoPlayActivty;
import com.cydetec.sdk.chatui.view.MyViewPager;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewActivity extends ChatUiBaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener {

    /**
     * Key for the trimmed conversation copy; the other extras use literal keys, and back reuses
     * "data" and "is_send_original_image" for the result.
     */
    private static final String EXTRA_CONV_BEAN = "conv_bean";

    private ConvBean mConvBean;
    private LinearLayout mBackBtn;
    private ImageView mSelectorBtn;
    private TextView mImageIndex;
    private TextView mImageNum;
    private TextView mSendNum;
    private TextView mSendBtn;
    private CheckBox mOriginalImageCb;
    private MyViewPager mImageBrowser;
    private int mPageIndex;
    private ArrayList<ImageItem> mImageList;
    private ArrayList<ImageItem> mSelectedImageList;
    /**
     * Display URIs built in initIntentData, one per entry of mImageList in the same order, so a
     * pager position is also an index into mImageList.
     */
    private List<String> mImagePaths;
    private ImageView mVideoIcon;
    private boolean isOriginalImage;


    /**
     * Result codes given to setResult in back: PHOTO when leaving by the back button or by tapping
     * a photo, SEND when leaving by the send button.
     */
    public static final int PHOTO = 2;
    public static final int SEND = 3;

    /**
     * Read from the intent and applied in findViews: 0 leaves the checkbox alone, 1 forces it on
     * and locks it, 2 unchecks and hides it.
     */
    public int mCompressedType=0;

    @Override
    public boolean isLightTheme() {
        return false;
    }

    public static Intent buildChatImagePreviewIntent(Context context,
                                                     ConvBean convBean, ArrayList<ImageItem> imageItems, int index) {
        return buildChatImagePreviewIntent(context, convBean, imageItems, index, false);
    }

    public static Intent buildChatImagePreviewIntent(Context context,
                                                     ConvBean convBean, ArrayList<ImageItem> imageItems, int index, boolean isSendOriginalImage) {
        return buildChatImagePreviewIntent(context, convBean, imageItems, index, isSendOriginalImage, 0);
    }

    /**
     *
     * @param convBean 会话bean
     * @param imageItems 包含当前预览图片的选中图片集合
     * @param index 当前预览的图片下标
     * @param isSendOriginalImage 进入预览时是否选中原图
     * @param compressedType  0 默认, 1 原图选项选中且不可更改, 2 隐藏原图选项
     */
    public static Intent buildChatImagePreviewIntent(Context context,
                                                     ConvBean convBean, ArrayList<ImageItem> imageItems, int index, boolean isSendOriginalImage, int compressedType) {
        Intent intent = new Intent(context, GalleryPreviewActivity.class);
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("data", imageItems);
        intent.putExtra("is_send_original_image", isSendOriginalImage);
        intent.putExtra("CompressedType", compressedType);
        // Only convAttr, convType and convId are copied into a fresh ConvBean; with a null
        // convBean no extra is written, and mConvBean later reads back as null.
        if (convBean != null) {
            ConvBean b = new ConvBean();
            b.convAttr = convBean.convAttr;
            b.convType = convBean.convType;
            b.convId = convBean.convId;
            intent.putExtra(EXTRA_CONV_BEAN, b);
        }
        return intent;
    }

    /**
     * Must run before findViews, which reads isOriginalImage and mCompressedType to set up the
     * checkbox; a null or empty list returns early, leaving both path and selection lists empty.
     */
    public void initIntentData(Bundle intent) {
        mConvBean = intent.getParcelable(EXTRA_CONV_BEAN);
        mPageIndex = intent.getInt("index", 0);
        mImageList = intent.getParcelableArrayList("data");
        isOriginalImage = intent.getBoolean("is_send_original_image");
        mCompressedType = intent.getInt("CompressedType");
        mImagePaths = new ArrayList<>();
        mSelectedImageList = new ArrayList<>();
        if (mImageList == null || mImageList.isEmpty()) {
            return;
        }
        //默认全部选中
        mSelectedImageList.addAll(mImageList);

        for (ImageItem item : mImageList) {
            // A video (type 1) with a thumbnail is shown by that thumbnail; a video without one
            // falls through and is treated like a photo below.
            if (item.getType() == 1 && !TextUtils.isEmpty(item.getThumbPath())) {
                //视频
                mImagePaths.add("file:///" + item.getThumbPath());
                continue;
            }
            String orgUri = item.getUri();
            if (!TextUtils.isEmpty(orgUri)) {
                mImagePaths.add(orgUri);
            } else {
                mImagePaths.add("file:///" + item.getImagePath());
            }
        }

    }


    @Override
    public int getStatusBarColor() {
        return R.color.chatui_bg_picture_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are parsed before the layout is inflated because findViews depends on the
        // parsed checkbox settings.
        initIntentData(getIntent().getExtras());
        setContentView(R.layout.chatui_activity_gallery_preview);
        findViews();
        if (mImagePaths != null) {
            mImageBrowser.setAdapter(new ChatImageBrowseAdapter(this, mImagePaths, this));
            // Jumps straight to the requested page without animation; the listener is added only
            // afterwards, so this first page gets no onPageSelected call and its video icon is set
            // by hand below.
            mImageBrowser.setCurrentItem(mPageIndex, false);
            mImageBrowser.addOnPageChangeListener(this);
            // The counter is split into two views: for index 2 of 5 items, tv_index shows "3" and
            // tv_number shows "/5".
            mImageNum.setText("/" + mImagePaths.size());
            mImageIndex.setText(Integer.toString(mPageIndex + 1));
            mSendNum.setVisibility(View.VISIBLE);
            mSendNum.setText(mSelectedImageList.size() + "");
            mSendBtn.setEnabled(true);
            // A null item list means there is nothing to show, so the video icon stays hidden.
            if (mImageList == null) {
                mVideoIcon.setVisibility(View.GONE);
                return;
            }
            if (mImageList.get(mPageIndex).getType() == 1) {
                mVideoIcon.setVisibility(View.VISIBLE);
            } else {
                mVideoIcon.setVisibility(View.GONE);
            }
        }
    }


    private void findViews() {
        mImageBrowser = (MyViewPager) findViewById(R.id.imageBrowser);
        mBackBtn = (LinearLayout) findView(R.id.btn_back);
        mSelectorBtn = (ImageView) findView(R.id.btn_select);
        mImageIndex = (TextView) findView(R.id.tv_index);
        mImageNum = (TextView) findView(R.id.tv_number);
        mSendNum = (TextView) findView(R.id.tv_selected_num);
        mSendBtn = (TextView) findView(R.id.tv_send);
        mVideoIcon = (ImageView) findView(R.id.iv_video_icon);
        mOriginalImageCb = (CheckBox) findView(R.id.cb_original_image);
        // The incoming checkbox state is applied first, then compressed types 1 and 2 override it.
        mOriginalImageCb.setChecked(isOriginalImage);

        if (mCompressedType == 1) {
            mOriginalImageCb.setChecked(true);
            mOriginalImageCb.setEnabled(false);
        } else if (mCompressedType == 2) {
            mOriginalImageCb.setChecked(false);
            mOriginalImageCb.setVisibility(View.GONE);
        }

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryPreviewActivity.this.back(PHOTO);
            }
        });
        mSelectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling acts on the item of the visible page, tracked through mPageIndex.
                ImageItem current = mImageList.get(mPageIndex);
                //如果没有选中,那么则需要选中
                if (current.isSelected()) {
                    current.setSelected(false);
                    // Removes the first entry that equals current, undoing the add in the other
                    // branch.
                    mSelectedImageList.remove(current);
                    mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_unselected);
                } else {
                    current.setSelected(true);
                    mSelectedImageList.add(current);
                    mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_selected);
                }
                // With nothing selected the count is hidden and send is disabled; otherwise the
                // count shows the list size.
                if (mSelectedImageList.isEmpty()) {
                    mSendNum.setVisibility(View.GONE);
                    mSendBtn.setEnabled(false);

                } else {
                    mSendNum.setVisibility(View.VISIBLE);
                    mSendNum.setText(mSelectedImageList.size() + "");
                    mSendBtn.setEnabled(true);
                }
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryPreviewActivity.this.back(SEND);
            }
        });
        mVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageItem imageItem = mImageList.get(mPageIndex);
                // Plays the visible item, passing the conversation copy, which may be null.
                Intent intent = VideoPlayActivty.getStartIntent(GalleryPreviewActivity.this, imageItem, mConvBean);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Only photos (type 0) close the screen on tap, so a tap on a video page leaves it open
        // for the play icon.
        ImageItem item = mImageList.get(mPageIndex);
        if (item.getType() == 0) {
            back(PHOTO);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPageIndex in step so the select, video and tap handlers act on the visible item.
        mPageIndex = position;
        mImageIndex.setText(Integer.toString(position + 1));
        //每次更新UI
        ImageItem current = mImageList.get(position);
        if (current.isSelected()) {
            mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_selected);
        } else {
            mSelectorBtn.setImageResource(R.drawable.chatui_icon_chat_album_unselected);
        }
        if (current.getType() == 1) {
            mVideoIcon.setVisibility(View.VISIBLE);
        } else {
            mVideoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The result carries the whole mImageList with each item's selected flag rather than
     * mSelectedImageList; the caller tells a send from a plain return by the result code.
     */
    private void back(int type) {
        Intent intent = new Intent();
        intent.putExtra("is_send_original_image", mOriginalImageCb.isChecked());
        intent.putParcelableArrayListExtra("data", mImageList);
        setResult(type, intent);
        finish();
    }

}
