/*
 * Builds the chat gallery's folder list from the device MediaStore. One observable queries images
 * and one queries videos. Each turns cursor rows into ImageItem objects, drops files that no
 * longer exist, and groups the rest into per-directory FolderEntity objects in the shared mItems
 * list. interactor() zips the two item lists through FolderFun into one date-sorted list and wraps
 * it as a root folder, then appends the grouped folders, merging the video folders into one at
 * index 1. The last map reads mItems, so it needs both loader streams to have completed, which zip
 * and toList ensure.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery.domain;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.cydetec.httpservice.adapter.rxadapter.SchedulersCompat;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.util.ChatUiSp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class GalleryUseCase extends UseCase<List<FolderEntity>> {


    /**
     * Policy value that turns on video support, but only together with a mode other than 1 or 2.
     */
    private static final String VIDEO_ENABLE = "enable";
    private static final String VIDEO_DISABLE = "disable";

    /**
     * Upper bound on MediaStore DURATION, which is in milliseconds, so videos longer than 30
     * seconds are dropped when rows are mapped; a video of exactly 30000 ms is kept.
     */
    private static final int MAX_VIDEO_TIME = 30000;

    /**
     * Column order matters: index 2 (DATE_ADDED) is the sort column, and the row mapping reads
     * columns by index into this array.
     */
    private static final String[] GALLERY_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
    };

    /**
     * Same layout as the image projection, except that index 2 is DATE_MODIFIED, so videos are
     * sorted and dated by modification time; DURATION is added for the length check.
     */
    private static final String[] GALLERY_VIDEO_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };

    /**
     * 是否支持视频
     */
    private boolean isEnableVideo = false;

    /**
     * Both loaders are queried synchronously through loadInBackground on the subscribing thread.
     */
    private final CursorLoader mCursorLoader;
    private final CursorLoader mVideoCursorLoader;

    /*
     * 文件分组实例
     */
    private List<FolderEntity> mItems = new ArrayList<>();
    /**
     * mFolderEntity and mImageEntity are prototypes whose newInstance supplies each new folder or
     * item.
     */
    private FolderEntity mFolderEntity = new FolderEntity();
    // 图片详细实例
    private ImageItem mImageEntity = new ImageItem();

    /**
     * Root folder title, chosen in the constructor to match whether videos are shown.
     */
    private String mFolderTitle;

    private Context mContext;

    /**
     * Video is on only when the stored policy is "enable" and mode is neither 1 nor 2; for
     * example, policy "enable" with mode 0 shows pictures and videos, while mode 1 falls back to
     * all pictures.
     */
    private GalleryUseCase(Context context, int mode) {
        String videoPolicy = ChatUiSp.getInstance().getVideoPolicy();
        mContext = context;
        if (TextUtils.equals(videoPolicy, VIDEO_ENABLE)
                && mode != 1 && mode != 2) {
            this.isEnableVideo = true;
            mFolderTitle = context.getResources().getString(R.string.chatui_chat_gallery_pictures_and_videos);
        } else {
            this.isEnableVideo = false;
            mFolderTitle = context.getResources().getString(R.string.chatui_chat_gallery_all_pictures);
        }
        // Neither query passes a selection, and both order by projection index 2 descending, so
        // the newest rows come first.
        mCursorLoader = new CursorLoader(context
                , MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , GALLERY_PROJECTION,
                null, null,
                GALLERY_PROJECTION[2] + " DESC"
        );
        mVideoCursorLoader = new CursorLoader(context
                , MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                , GALLERY_VIDEO_PROJECTION,
                null, null,
                GALLERY_VIDEO_PROJECTION[2] + " DESC"
        );
    }

    public static GalleryUseCase createdUseCase(Context context, int mode) {
        return new GalleryUseCase(context, mode);
    }

    /**
     * @param type   图片 or 视频
     * @param loader 不同的CursorLoader
     */
    private Observable<List<ImageItem>> getLoaderObservable(final int type, final CursorLoader loader) {
        // Each row is emitted as the same Cursor object moved forward, so the map step must read
        // it synchronously before the next onNext.
        return Observable.create(new Observable.OnSubscribe<Cursor>() {
                    @Override
                    public void call(final Subscriber<? super Cursor> subscriber) {
                        // 可能后台线程加载 cursor 不到位
                        final Cursor cursor = loader.loadInBackground();
                        // 中途退出，及时解除资源注册
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                // Runs on unsubscribe. It cancels and closes only if the loader
                                // reports started and the cursor is still open, so a cursor
                                // already closed after a full pass is left alone.
                                if (loader.isStarted() && cursor != null
                                        && !cursor.isClosed()) {
                                    loader.cancelLoad();
                                    cursor.close();
                                }
                            }
                        }));

                        // If the subscriber has already left, nothing is emitted.
                        if (!subscriber.isUnsubscribed()) {
                            if (cursor == null) {
                                // A null cursor is reported to the subscriber as an error.
                                subscriber.onError(new NullPointerException("cursor must not be null"));
                            } else {
                                while (cursor.moveToNext()) {
                                    subscriber.onNext(cursor);
                                }
                                // Closed here on normal completion, before onCompleted, so the
                                // unsubscribe action then finds the cursor closed and skips it.
                                cursor.close();
                                subscriber.onCompleted();
                            }
                        }
                    }
                }
        ).map(new Func1<Cursor, ImageItem>() {
            @Override
            public ImageItem call(Cursor cursor) {
                String path = null;
                String name = null;
                long dateTime = 0;
                String imageId = null;
                String uri = null;

                // Type 0 reads the image projection and type 1 the video projection; any other
                // type leaves path null, so the filter below drops the row.
                if (type == 0) {
                    int pathCol = cursor.getColumnIndexOrThrow(GALLERY_PROJECTION[0]);
                    int nameCol = cursor.getColumnIndexOrThrow(GALLERY_PROJECTION[1]);
                    int dateTimeCol = cursor.getColumnIndexOrThrow(GALLERY_PROJECTION[2]);
                    int imageIdCol = cursor.getColumnIndex(GALLERY_PROJECTION[3]);
                    path = cursor.getString(pathCol);
                    name = cursor.getString(nameCol);
                    dateTime = cursor.getLong(dateTimeCol);
                    // A positive _ID becomes both the id string and a content uri, so id 42 gives
                    // the image content uri ending in /42; a zero or missing id leaves both null.
                    imageId = cursor.getInt(imageIdCol) > 0 ? String.valueOf(cursor.getInt(imageIdCol)) : null;
                    uri = cursor.getInt(imageIdCol) > 0 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(cursor.getInt(imageIdCol))).build().toString() : null;
                } else if (type == 1) {
                    int pathCol = cursor.getColumnIndexOrThrow(GALLERY_VIDEO_PROJECTION[0]);
                    int nameCol = cursor.getColumnIndexOrThrow(GALLERY_VIDEO_PROJECTION[1]);
                    int dateTimeCol = cursor.getColumnIndexOrThrow(GALLERY_VIDEO_PROJECTION[2]);
                    int imageIdCol = cursor.getColumnIndex(GALLERY_VIDEO_PROJECTION[3]);
                    // 时长
                    int videoTimeColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    path = cursor.getString(pathCol);
                    name = cursor.getString(nameCol);
                    dateTime = cursor.getLong(dateTimeCol);
                    imageId = cursor.getInt(imageIdCol) > 0 ? String.valueOf(cursor.getInt(imageIdCol)) : null;
                    // Returning null skips the rest of the mapping, and the filter removes the
                    // null; a 45000 ms video is dropped and a 30000 ms one is kept.
                    if (cursor.getInt(videoTimeColumn) > MAX_VIDEO_TIME) {
                        return null;
                    }
                    uri = cursor.getInt(imageIdCol) > 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(cursor.getInt(imageIdCol))).build().toString() : null;
                }

                // 图片实例
                ImageItem imageEntity = mImageEntity.newInstance();
                imageEntity.setImageId(imageId);
                imageEntity.setImagePath(path);
                // The thumb path is always null here, so any folder headed by a video also gets a
                // null thumb path.
                imageEntity.setThumbPath(null);
                imageEntity.setUri(uri);
                imageEntity.setImageName(name);
                imageEntity.setDate(dateTime);
                imageEntity.setType(type);
                return imageEntity;
            }
        }).filter(new Func1<ImageItem, Boolean>() {
            @Override
            public Boolean call(ImageItem imageEntity) {
                // 是否过滤&&文件是否存在
                if (imageEntity == null || imageEntity.getImagePath() == null) {
                    return false;
                }
                File file = new File(imageEntity.getImagePath());
                File parent = file.getParentFile();
                return file.exists() && parent != null;
            }
        }).doOnNext(new Action1<ImageItem>() {
            @Override
            public void call(ImageItem imageEntity) {
                // Runs for each surviving item and files it into mItems, which interactor also
                // reads. Videos all get the all-videos name while images use their directory name,
                // and both keep the directory's absolute path.
                File parent = new File(imageEntity.getImagePath()).getParentFile();
                FolderEntity folderEntity = mFolderEntity.newInstance();
                if (imageEntity.getType() == 1) {
                    folderEntity.setFolderName(mContext.getResources().getString(R.string.chatui_chat_gallery_all_videos));
                } else {
                    folderEntity.setFolderName(parent.getName());
                }
                folderEntity.setFolderPath(parent.getAbsolutePath());

                // 重复创建FolderEntity set不生效
                if (!mItems.contains(folderEntity)) {
                    if (imageEntity.getType() == 1) {
                        folderEntity.setThumbPath(imageEntity.getThumbPath());
                    } else {
                        folderEntity.setThumbPath(imageEntity.getImagePath());
                    }

                    folderEntity.setType(imageEntity.getType());
                    folderEntity.setUri(imageEntity.getUri());
                    folderEntity.addImage(imageEntity);
                    mItems.add(folderEntity);
                } else {
                    mItems.get(mItems.indexOf(folderEntity)).addImage(imageEntity);
                }
            }
        }).toList();
    }

    @Override
    public Observable<List<FolderEntity>> interactor() {
        // zip waits for one list from each loader, and FolderFun merges them newest first.
        // FolderFun checks only the raw policy, so the map below strips videos again when mode
        // disabled them.
        return Observable
                .zip(getLoaderObservable(0, mCursorLoader), getLoaderObservable(1, mVideoCursorLoader), new FolderFun()).map(new Func1<List<ImageItem>, FolderEntity>() {
                    @Override
                    public FolderEntity call(List<ImageItem> itemList) {
                        //合并成根目录
                        FolderEntity folderEntity = mFolderEntity.newInstance();
                        folderEntity.setFolderName(mFolderTitle);
                        folderEntity.setFolderPath("");
                        folderEntity.setChecked(true);
                        // Removes videos that FolderFun let in when the policy is "enable" but
                        // mode is 1 or 2.
                        if (!isEnableVideo) {
                            List<ImageItem> imagesOnly = new ArrayList<>();
                            for (ImageItem imageItem : itemList) {
                                if (imageItem.getType() == 0) {
                                    imagesOnly.add(imageItem);
                                }
                            }
                            itemList.clear();
                            itemList.addAll(imagesOnly);
                        }
                        // The first item, which is the newest after FolderFun's sort, supplies the
                        // root's thumb, uri and type; with no items these stay unset, but the root
                        // folder is still returned.
                        if (itemList.size() > 0) {
                            // 传缩略图
                            ImageItem item = itemList.get(0);
                            if (item.getType() == 1) {
                                folderEntity.setThumbPath(item.getThumbPath());
                            } else {
                                folderEntity.setThumbPath(item.getImagePath());
                            }
                            folderEntity.setUri(item.getUri());
                            folderEntity.setType(item.getType());
                        }
                        folderEntity.setImageEntities(itemList);
                        return folderEntity;
                    }
                }).map(new Func1<FolderEntity, List<FolderEntity>>() {
                    @Override
                    public List<FolderEntity> call(FolderEntity folderEntity) {
                        // all files
                        List<FolderEntity> folderEntityList
                                = new ArrayList<>(mItems.size() + 1);

                        folderEntityList.add(folderEntity);

                        List<ImageItem> videoImages = new ArrayList<>();
                        FolderEntity videoFolderEntity = mFolderEntity.newInstance();
                        for (int i = 0; i < mItems.size(); i++) {
                            FolderEntity folder = mItems.get(i);
                            // Folders are matched by their displayed name, so every folder
                            // carrying the all-videos name is merged here and never listed on its
                            // own, even when video is off.
                            if (TextUtils.equals(folder.getFolderName(),
                                    mContext.getResources().getString(R.string.chatui_chat_gallery_all_videos))) {
                                // Video items are joined folder by folder in mItems order, so with
                                // several video directories the merged list is not re-sorted by
                                // date.
                                videoImages.addAll(folder.getImageEntities());
                            } else {
                                folderEntityList.add(folder);
                            }
                        }

                        // The merged folder goes in at index 1, between the root and the directory
                        // folders, and is left unchecked while the root is checked.
                        if (isEnableVideo && videoImages.size() > 0) {
                            videoFolderEntity.setFolderName(mContext.getResources().getString(R.string.chatui_chat_gallery_all_videos));
                            videoFolderEntity.setFolderPath("");
                            videoFolderEntity.setChecked(false);
                            ImageItem videoItem = videoImages.get(0);
                            if (videoItem.getType() == 1) {
                                videoFolderEntity.setThumbPath(videoItem.getThumbPath());
                            } else {
                                videoFolderEntity.setThumbPath(videoItem.getImagePath());
                            }
                            videoFolderEntity.setType(videoItem.getType());
                            videoFolderEntity.setUri(videoItem.getUri());
                            videoFolderEntity.setImageEntities(videoImages);
                            folderEntityList.add(1, videoFolderEntity);
                        }
                        return folderEntityList;
                    }
                }).compose(SchedulersCompat.applyIoSchedulers());
    }
}
