/*
 * Implements a media picker screen that lists device photos and videos folder by folder in a
 * three-column grid, lets the user select up to a limit, and hands the selection back to the
 * caller. Launch extras (limit, caller mode, compression mode, conversation) are read once in
 * onCreate before the views and data are set up, and those fields steer every later branch.
 * GalleryUseCase delivers the folder list, whose first folder fills the grid, and the category
 * dialog swaps folders while keeping selections. Sending copies each selected item into a cache
 * file on an IO thread, then either posts a SelectedImagesEvent or returns an Intent result before
 * finishing.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.camera.util.MediaMatedataParser;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonCreateActivity;
import com.cydetec.sdk.chatui.conv.chat.event.SelectedImagesEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.domain.GalleryUseCase;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MarginDecoration;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.util.FileCacheUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GalleryActivity extends ChatUiBaseActivity {

    /**
     * Intent and bundle key for the selection limit; parseIntent ignores values that are not
     * positive.
     */
    private static final String EXTRA_MAX_PICTURE_COUNT = "max_pic_count";

    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_CONV_BEAN = "conv_bean";

    /**
     * Declared limit for video length, not read anywhere in this class.
     */
    private static final int MAX_VIDEO_TIME = 30;
    private static final int DEFAULT_MAX_SELECTABLE_PICTURE_COUNT = 9;

    /**
     * Caller mode in which tapping an item opens EmoticonCreateActivity instead of toggling
     * selection, and the send, preview and count views are hidden.
     */
    public static final int FROM_EMOTION_MANAGE_ACTIVITY = 1; //表情管理-本地添加
    /**
     * Caller mode that reports the selection through IMEventBus rather than through setResult, and
     * the only mode that compresses photos when sending.
     */
    public static final int FROM_BKM_ACTIVITY = 2;

    private RecyclerView mGallery;
    private RelativeLayout mBottomNav;
    private TextView mGalleryCategory;
    private TextView mSelectedNum;
    private TextView mPreviewBtn;
    private TextView mSendBtn;
    private CheckBox mOriginalImageCb;
    /**
     * Set from the "CompressedType" extra: 1 forces the original-image checkbox on and disables
     * it, 2 unchecks and hides it, any other value leaves it to the user.
     */
    public int mCompressedType = 0;

    private int mMaxCount = DEFAULT_MAX_SELECTABLE_PICTURE_COUNT;
    private GalleryAdapter mGalleryAdapter;
    private GalleryCategoryAdapter mCategoryAdapter;
    private GalleryCategoryDialog mCategoryDialog;
    /**
     * Items picked so far, in tap order; also the list sent, previewed and reported back, so
     * adapter items and this list must share identity for contains/remove to match.
     */
    private ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    private List<FolderEntity> mFolders;
    private FolderEntity mCurrentFolderEntity;
    private GalleryUseCase mUseCase;
    private ModalLoadingView mLoadingView;
    private ConvBean mConvBean;

    public int mFrom;

    /**
     * Copies only convAttr, convType and convId into a fresh ConvBean, so the parcelled extra
     * carries just those three fields; a null conversation is simply left out of the intent.
     */
    public static Intent buildStartIntent(Context context, ConvBean convBean, int maxPictureCount) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_MAX_PICTURE_COUNT, maxPictureCount);
        if (convBean != null) {
            ConvBean newConvBean = new ConvBean();
            newConvBean.convAttr = convBean.convAttr;
            newConvBean.convType = convBean.convType;
            newConvBean.convId = convBean.convId;
            intent.putExtra(EXTRA_CONV_BEAN, newConvBean);
        }
        return intent;
    }

    /**
     * Same as the overload above but also stores the caller mode, which parseIntent reads with 0
     * as default, a value matching neither mode constant.
     */
    public static Intent buildStartIntent(Context context, ConvBean convBean, int maxPictureCount, int from) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_MAX_PICTURE_COUNT, maxPictureCount);
        intent.putExtra(EXTRA_FROM, from);
        if (convBean != null) {
            ConvBean newConvBean = new ConvBean();
            newConvBean.convAttr = convBean.convAttr;
            newConvBean.convType = convBean.convType;
            newConvBean.convId = convBean.convId;
            intent.putExtra(EXTRA_CONV_BEAN, newConvBean);
        }
        return intent;
    }

    /**
     * Bundle form of the launch extras, for callers that attach extras themselves; the
     * "CompressedType" key must match the one parseIntent reads.
     */
    public static Bundle buildStartBundle(int maxPicCount, int from, int compressedType, ConvBean data) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_PICTURE_COUNT, maxPicCount);
        bundle.putInt(EXTRA_FROM, from);
        if (data != null) {
            ConvBean convBean = new ConvBean();
            convBean.convAttr = data.convAttr;
            convBean.convType = data.convType;
            convBean.convId = data.convId;
            bundle.putParcelable(EXTRA_CONV_BEAN, convBean);
        }
        bundle.putInt("CompressedType", compressedType);
        return bundle;
    }

    /**
     * Reads the "data" list that the send path's onCompleted places in the result intent for
     * callers outside FROM_BKM_ACTIVITY.
     */
    public static List<ImageItem> getData(Intent result) {
        return result.getParcelableArrayListExtra("data");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_gallery);

        // parseIntent must run first because initView reads mCompressedType and mFrom, and
        // initData passes mFrom to the use case.
        parseIntent();
        initView();
        initData();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // A zero or negative extra keeps the default, e.g. an extra of 0 leaves mMaxCount at 9,
        // while 4 caps selection at 4.
        int maxCount = intent.getIntExtra(EXTRA_MAX_PICTURE_COUNT, DEFAULT_MAX_SELECTABLE_PICTURE_COUNT);
        if (maxCount > 0) {
            mMaxCount = maxCount;
        }
        this.mConvBean = intent.getParcelableExtra(EXTRA_CONV_BEAN);
        this.mFrom = intent.getIntExtra(EXTRA_FROM, 0);
        this.mCompressedType = intent.getIntExtra("CompressedType", 0);
    }

    /**
     * A video may only be picked when nothing else is selected; if anything is, the toast says
     * either that photos and videos cannot mix (a photo, type 0, is present) or that only one
     * video is allowed.
     */
    private void selectVideo(ImageItem item) {
        if (mSelectedImages.size() > 0) {// Video can only send one.
            if (hasAddFileType(0)) {
                ToastUtil.toast(this, getString(R.string.chatui_chat_gallery_no_photo_video));
            } else {
                ToastUtil.toast(this, getString(R.string.chatui_chat_gallery_only_video));
            }
            return;
        }

        item.setSelected(true);
        mSelectedImages.add(item);
        resetState(item);
    }

    /**
     * Redraws the tapped cell and syncs the bottom bar: with e.g. 3 selected the count shows "3"
     * and send/preview are enabled, with 0 they are disabled and the count hidden.
     */
    private void resetState(ImageItem item) {
        mGalleryAdapter.updateItem(item, true);
        int count = mSelectedImages.size();
        if (count > 0) {
            setSendEnabled(true);
            mSelectedNum.setText("" + count);
        } else {
            setSendEnabled(false);
        }
    }

    private void initView() {
        initTitleBar();

        mGallery = (RecyclerView) findView(R.id.rv_gallery);
        mBottomNav = (RelativeLayout) findView(R.id.rl_bottom_nav);
        mGalleryCategory = (TextView) findView(R.id.tv_gallery_category);
        mSelectedNum = (TextView) findView(R.id.tv_selected_num);
        mPreviewBtn = (TextView) findView(R.id.tv_preview);
        mOriginalImageCb = (CheckBox) findView(R.id.cb_original_image);

        // Applies the compression mode before any user interaction so the checkbox state is fixed
        // for the whole session in modes 1 and 2.
        if (mCompressedType == 1) {
            mOriginalImageCb.setChecked(true);
            mOriginalImageCb.setEnabled(false);
        } else if (mCompressedType == 2) {
            mOriginalImageCb.setChecked(false);
            mOriginalImageCb.setVisibility(View.GONE);
        }

        mGalleryAdapter = new GalleryAdapter(this, mFrom);
        mGalleryAdapter.setOnItemClickListener(new OnItemClickListener<ImageItem>() {
            @Override
            public void onItemClick(int position, ImageItem item, View v) {
                if (mFrom == FROM_EMOTION_MANAGE_ACTIVITY) {
                    Intent emoticonCreateIntent = EmoticonCreateActivity.getStartIntent(GalleryActivity.this, item);
                    startActivityForResult(emoticonCreateIntent, 2);
                    return;
                }
                // Deselecting is always allowed; the limit and type checks only guard adding.
                if (mSelectedImages.contains(item)) {
                    item.setSelected(false);
                    mSelectedImages.remove(item);
                } else { // Handle select count
                    // Order matters: the count limit is checked before the type, so with mMaxCount
                    // 9 and 9 photos selected even a video tap just shows the limit toast.
                    if (mSelectedImages.size() >= mMaxCount) {
                        ToastUtil.toast(GalleryActivity.this,
                                GalleryActivity.this.getString(R.string.chatui_send_pic_number_limit, mMaxCount));
                        return;
                    } else if (item.getType() == 1) {// handler video
                        selectVideo(item);
                        return;
                    } else if (hasAddFileType(1)) {
                        ToastUtil.toast(GalleryActivity.this, getString(R.string.chatui_chat_gallery_no_photo_video));
                        return;
                    } else {
                        item.setSelected(true);
                        mSelectedImages.add(item);
                    }
                }

                resetState(item);
            }
        });

        // Three columns; setHasFixedSize tells RecyclerView that adapter changes won't resize the
        // list itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mGallery.setLayoutManager(gridLayoutManager);
        mGallery.setHasFixedSize(true);
        mGallery.addItemDecoration(new MarginDecoration(this));

        mGallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        mGallery.setAdapter(mGalleryAdapter);

        mGalleryCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the bottom bar down by its own height first and only opens the folder
                // dialog when that animation ends; the dialog's dismiss listener slides it back.
                ViewCompat.animate(mBottomNav).translationY(mBottomNav.getHeight())
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(new ViewPropertyAnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(View view) {
                                // Builds the dialog lazily in case the folder list has not
                                // produced it yet, and the isFinishing check avoids showing a
                                // dialog on a closing activity.
                                if (mCategoryDialog == null)
                                    initGalleryCategoryDialog(mFolders);

                                if (mCategoryDialog != null && !isFinishing()) {
                                    mCategoryDialog.show();
                                }
                            }
                        });
            }
        });

        mPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens at index 0 of the current selection and carries the checkbox state
                // and compression mode; results come back through onActivityResult as PHOTO or
                // SEND.
                Intent intent = GalleryPreviewActivity.buildChatImagePreviewIntent(GalleryActivity.this, mConvBean, mSelectedImages, 0, mOriginalImageCb.isChecked(), mCompressedType);

                startActivityForResult(intent, 2);
            }
        });

        // mSendBtn is already assigned here because initTitleBar runs at the start of initView.
        if (mFrom == FROM_EMOTION_MANAGE_ACTIVITY) {
            mSendBtn.setVisibility(View.GONE);
            mPreviewBtn.setVisibility(View.GONE);
            mSelectedNum.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_gallery);

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In FROM_BKM_ACTIVITY mode the caller is told about the current selection even on
                // cancel, with the last flag false to mark that nothing was sent.
                if (mFrom == FROM_BKM_ACTIVITY) {
                    IMEventBus.get().post(new SelectedImagesEvent(mSelectedImages, mOriginalImageCb.isChecked(), false));
                }
                finish();
            }
        });

        mSendBtn = (TextView) findView(R.id.tv_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendImage();
            }
        });
    }

    private void initData() {
        mUseCase = GalleryUseCase.createdUseCase(this, mFrom);
        mUseCase.subscribe(new Subscriber<List<FolderEntity>>() {
            @Override
            public void onCompleted() {
                // After the folder list completes, the bottom bar is animated to its resting
                // position after a long-animation delay.
                ViewCompat.animate(mBottomNav)
                        .translationY(0)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_longAnimTime))
                        .withLayer();
            }

            @Override
            public void onError(Throwable e) {
                Logg.e(TAG, e.toString());
            }

            @Override
            public void onNext(List<FolderEntity> folderEntries) {
                // The first emitted folder becomes the visible one; the dialog is rebuilt from
                // this list so mCategoryDialog is normally ready before the user taps the category
                // view.
                mFolders = folderEntries;

                initGalleryCategoryDialog(mFolders);
                mCurrentFolderEntity = folderEntries.get(0);
                mGalleryCategory.setText(mCurrentFolderEntity.getFolderName());

                // Pushes the folder's items into the adapter, which acts as an Rx subscriber,
                // through a one-item Observable.
                Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
            }
        });
    }

    /**
     * Scans the whole selection and reports whether any item has the given type (0 photo, 1
     * video); used to keep photos and videos from being mixed.
     */
    private boolean hasAddFileType(int type) {
        boolean hasAddImage = false;
        for (ImageItem imageItem : mSelectedImages) {
            if (imageItem.getType() == type) {
                hasAddImage = true;
            }
        }
        return hasAddImage;
    }

    private void initGalleryCategoryDialog(List<FolderEntity> folderEntries) {
        mCategoryAdapter = new GalleryCategoryAdapter(this);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener<FolderEntity>() {
            @Override
            public void onItemClick(int position, FolderEntity item, View v) {
                mCategoryDialog.dismiss();
                // Picking the folder already shown only closes the dialog, leaving the grid and
                // its selections untouched.
                if (mCurrentFolderEntity.equals(item)) return;
                refreshData(item);
            }
        });
        Observable.just(folderEntries).subscribe(mCategoryAdapter);

        mCategoryDialog = new GalleryCategoryDialog(this, mCategoryAdapter);
        mCategoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewCompat.animate(mBottomNav)
                        .translationY(0)
                        .setStartDelay(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(null);
            }
        });
    }

    /**
     * Before showing another folder, any of its items equal to a selected item is replaced by the
     * instance held in mSelectedImages, so toggling in the grid acts on the same object the
     * selection list holds; the rest are marked unselected.
     */
    private void refreshData(FolderEntity folderEntry) {
        List<ImageItem> imageEntities = folderEntry.getImageEntities();

        for (int i = 0; i < imageEntities.size(); i++) {
            ImageItem imageItem = imageEntities.get(i);
            int index = mSelectedImages.indexOf(imageItem);
            if (index > -1) {
                imageEntities.set(i, mSelectedImages.get(index));
            } else {
                imageItem.setSelected(false);
            }
        }

        folderEntry.setImageEntities(imageEntities);

        // Moves the checked mark from the old folder to the new one and lets the category adapter
        // redraw both rows.
        mCurrentFolderEntity.setChecked(false);
        folderEntry.setChecked(true);

        mCategoryAdapter.updateItem(mCurrentFolderEntity, folderEntry);

        mCurrentFolderEntity = folderEntry;

        Observable.just(mCurrentFolderEntity.getImageEntities()).subscribe(mGalleryAdapter);
        // Unlike the first folder set in initData, names shown after a switch are lower-cased.
        mGalleryCategory.setText(mCurrentFolderEntity.getFolderName().toLowerCase());
    }

    /**
     * Count label, preview and send always change together so none of them acts on an empty
     * selection.
     */
    private void setSendEnabled(boolean enabled) {
        mSelectedNum.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mPreviewBtn.setEnabled(enabled);
        mSendBtn.setEnabled(enabled);
    }

    private void sendImage() {
        showLoadingView();
        // Each selected item is processed in turn on an IO thread; results are observed on the
        // main thread, and the subscription is added to mCompositeSubscription.
        mCompositeSubscription.add(Observable.from(mSelectedImages).map(new Func1<ImageItem, ImageItem>() {
            @Override
            public ImageItem call(ImageItem imageItem) {
                // Items without a URI are passed through unchanged; for the rest the content is
                // copied into the app cache, and a video also gets a thumbnail if it has none.
                if (!TextUtils.isEmpty(imageItem.getUri())) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(Uri.parse(imageItem.getUri()));

                        File destFile;
                        if (imageItem.getType() == 1) {
                            destFile = FileCacheUtils.getVideoCacheFile(GalleryActivity.this, imageItem.getImageName());
                            if (TextUtils.isEmpty(imageItem.getThumbPath())) {
                                String thumbPath = MediaMatedataParser.getVideoThumb(GalleryActivity.this, imageItem.getUri(),
                                        imageItem.getImagePath(), imageItem.getImageId());
                                imageItem.setThumbPath(thumbPath);
                            }
                        } else {
                            destFile = FileCacheUtils.getImageCacheFile(GalleryActivity.this, imageItem.getImageName());
                        }
                        // If opening, copying or compressing throws, the exception is logged and
                        // the item keeps its previous path and size; the finally block closes the
                        // stream either way.
                        FileUtil.copy(inputStream, destFile);

                        // Only photos in FROM_BKM_ACTIVITY mode with the original-image box
                        // unchecked are compressed, into the chat file path, which then replaces
                        // the cached copy as the item's path.
                        if ((mFrom == FROM_BKM_ACTIVITY) && (imageItem.getType() == 0) && !mOriginalImageCb.isChecked()) {
                            String path = FileUtils.getChatFilePath(imageItem.getImageName());

                            PhotoUtils.compressImage(destFile.getPath(), path, 1280, 200 * 1024);
                            destFile = new File(path);
                        }

                        Logg.e("hhhh", "imagePath=" + imageItem.getImagePath());
                        // The item now points at the local copy, so receivers read files from the
                        // cache rather than the content URI.
                        imageItem.setImagePath(destFile.getAbsolutePath());
                        Logg.e("hhhh", "imagePath=" + imageItem.getImagePath());
                        imageItem.setSize(FileUtils.getFileSize(destFile));
                    } catch (Exception e) {
                        Logg.e(TAG, "sendImage copyFile error", e);
                    } finally {
                        CloseableUtil.close(inputStream, 3);
                    }
                }
                return imageItem;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ImageItem>() {
            @Override
            public void onCompleted() {
                dismissLoadingView();
                if (mFrom == FROM_BKM_ACTIVITY) {
                    IMEventBus.get().post(new SelectedImagesEvent(mSelectedImages, mOriginalImageCb.isChecked(), true));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("is_send_original_image", mOriginalImageCb.isChecked());
                    intent.putParcelableArrayListExtra("data", mSelectedImages);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingView();
            }

            @Override
            public void onNext(ImageItem imageItem) {
            }
        }));
    }

    /**
     * Replaces the selection with the list returned by the preview screen and drops entries the
     * user unchecked there, clearing their cells; the checkbox is set before the null check, so it
     * follows the result even without a list.
     */
    private void updateSelectImg(Bundle b) {
        mSelectedImages = b.getParcelableArrayList("data");
        mOriginalImageCb.setChecked(b.getBoolean("is_send_original_image"));

        if (mSelectedImages == null)
            return;

        // update adapter
        List<ImageItem> removeIndexList = new ArrayList<>(mSelectedImages.size());
        for (ImageItem imageItem : mSelectedImages) {
            if (!imageItem.isSelected()) {
                removeIndexList.add(imageItem);
                mGalleryAdapter.updateItem(imageItem, false);
            }
        }
        for (ImageItem index : removeIndexList) {
            mSelectedImages.remove(index);
        }
        mGalleryAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    /**
     * Same bar update as resetState but without redrawing a single cell, since updateSelectImg
     * already refreshed the whole adapter.
     */
    private void updateSelectedCount() {
        if (mSelectedImages.isEmpty()) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
            mSelectedNum.setText("" + mSelectedImages.size());
        }
    }

    /**
     * The modal loader is created once and reused for later sends.
     */
    private void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
    }

    /**
     * Skips dismissal when the activity is finishing or the loader is not showing.
     */
    private void dismissLoadingView() {
        if (!isFinishing() && mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel returns before data is read; other result codes dispatch on resultCode alone,
        // since both launches here use request code 2.
        if (resultCode == RESULT_CANCELED) return;
        Bundle extras = data.getExtras();
        if (resultCode == GalleryPreviewActivity.PHOTO) {
            if (null != extras) {
                updateSelectImg(extras);
            }
        } else if (resultCode == GalleryPreviewActivity.SEND) {
            if (null != extras) {
                updateSelectImg(extras);
                // SEND from preview first merges the returned selection and then sends it straight
                // away without going back to the grid.
                sendImage();
            }
        } else if (resultCode == EmoticonCreateActivity.CREATE) {
            // A created emoticon ends this picker as well.
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the title-bar back button: in FROM_BKM_ACTIVITY mode the selection is posted
        // with the sent flag false before finishing.
        if (mFrom == FROM_BKM_ACTIVITY) {
            IMEventBus.get().post(new SelectedImagesEvent(mSelectedImages, mOriginalImageCb.isChecked(), false));
        }
        finish();
    }
}
