/*
 * Queries MediaStore images through a LoaderManager and groups them by parent directory into
 * ImageFolder lists. The constructor starts loader 0 for all images, or loader 1 with a path
 * filter, and onCreateLoader builds the matching CursorLoader sorted newest first by date added.
 * When the cursor arrives, buildFolders skips rows whose file is missing or empty and makes one
 * folder per parent directory. It then puts an all-images folder first, stores the list in
 * ImageFolderStore and passes it to the callback. The folders list is reused and cleared on each
 * load.
 */
package com.ke.libcore.support.imagepicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.ke.libcore.R;
import com.ke.libcore.support.imagepicker.bean.ImageFolder;
import com.ke.libcore.support.imagepicker.bean.ImageItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片扫描功能辅助类:
 * 专门放图片文件夹的数据扫描
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private FragmentActivity activity;
    private FolderCallback callback;        //图片扫描完成的回调接口

    /**
     * Column order matters: onCreateLoader and buildFolders read columns by index, with [1] the
     * file path and [6] the date added.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};
    /**
     * The same instance goes to ImageFolderStore and to the callback, and it is cleared on the
     * next load.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();  //所有的图片文件夹

    public ImageDataSource(FragmentActivity activity, String path, FolderCallback callback) {
        this.activity = activity;
        this.callback = callback;

        LoaderManager loaderManager = activity.getSupportLoaderManager();
        // A null path selects loader 0. Any other path selects loader 1 and is put under the
        // "path" key, which onCreateLoader reads back.
        if (path == null) {
            loaderManager.initLoader(0, null, this);           //加载所有的图片
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(1, bundle, this);    //加载指定路径下的图片
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id), args}, this, changeQuickRedirect, false, 3052, new Class[]{Integer.TYPE, Bundle.class}, Loader.class);
        if (result.isSupported) {
            return (Loader) result.result;
        }
        CursorLoader cursorLoader = null;
        if (id == 0)
            cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[6] + " DESC");
        // Loader 1 matches DATA LIKE '%path%', so any image whose full path contains the text
        // matches, subfolders included. For example "DCIM" matches ".../DCIM/Camera/a.jpg". Ids
        // other than 0 and 1 return null.
        if (id == 1)
            cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, projection[1] + " like ?", new String[]{"%" + args.getString("path") + "%"}, projection[6] + " DESC");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        buildFolders(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (PatchProxy.proxy(new Object[]{loader}, this, changeQuickRedirect, false, 3054, new Class[]{Loader.class}, Void.TYPE).isSupported) {
            return;
        }
        System.out.println("--------");
    }


    public void buildFolders(Loader<Cursor> loader, Cursor data) {
        if (PatchProxy.proxy(new Object[]{loader, data}, this, changeQuickRedirect, false, 3053, new Class[]{Loader.class, Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        // Emptied first, so a repeat load rebuilds the folders and does not add to old ones.
        folders.clear();

        if (data != null) {
            ArrayList<ImageItem> allImages = new ArrayList<>();   //所有图片的集合,不分文件夹
            while (data.moveToNext()) {

                //查询数据
                String imageName = data.getString(data.getColumnIndexOrThrow(projection[0]));
                String imagePath = data.getString(data.getColumnIndexOrThrow(projection[1]));
                File file = new File(imagePath);
                // 兼容底层获取到的已经删除在库里的图片数据
                if (!file.exists() || file.length() == 0) {
                    // A skipped row is left out of both allImages and every folder.
                    continue;
                }
                long imageSize = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                int imageWidth = data.getInt(data.getColumnIndexOrThrow(projection[3]));
                int imageHeight = data.getInt(data.getColumnIndexOrThrow(projection[4]));
                String imageMimeType = data.getString(data.getColumnIndexOrThrow(projection[5]));
                long imageAddTime = data.getLong(data.getColumnIndexOrThrow(projection[6]));

                //封装实体
                ImageItem imageItem = new ImageItem();
                imageItem.name = imageName;
                imageItem.path = imagePath;
                imageItem.size = imageSize;
                imageItem.width = imageWidth;
                imageItem.height = imageHeight;
                imageItem.mimeType = imageMimeType;
                imageItem.addTime = imageAddTime;
                allImages.add(imageItem);

                //根据父路径分类存放图片
                File imageFile = new File(imagePath);
                File parentFile = imageFile.getParentFile();
                // A new ImageFolder is made per row. contains and indexOf compare with
                // ImageFolder.equals, so grouping by directory depends on how that equality is
                // defined.
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.name = parentFile.getName();
                imageFolder.path = parentFile.getAbsolutePath();

                if (!folders.contains(imageFolder)) {
                    ArrayList<ImageItem> images = new ArrayList<>();
                    images.add(imageItem);
                    // The first image seen in a directory becomes its cover; with the newest-first
                    // order that is the newest image there.
                    imageFolder.cover = imageItem;
                    imageFolder.images = images;
                    folders.add(imageFolder);
                } else {
                    //更新
                    ImageFolder folder = folders.get(folders.indexOf(imageFolder));
                    folder.images.add(imageItem);
                }
            }

            //防止没有图片报异常
            if (data.getCount() > 0 && allImages.size() > 0) {
                //构造所有图片的集合
                ImageFolder allImagesFolder = new ImageFolder();
                allImagesFolder.name = activity.getResources().getString(R.string.ip_all_images);
                allImagesFolder.path = "/";
                allImagesFolder.cover = allImages.get(0);
                allImagesFolder.images = allImages;
                // Put at index 0 so the all-images entry comes first. Its path is "/" and its
                // cover is the newest image kept.
                folders.add(0, allImagesFolder);
            }
        }

        // 数据缓存
        ImageFolderStore.getInstance().setImageFolders(folders);

        // 回调事件
        callback.onFoldersLoaded(folders);

        //释放内存
        activity.getSupportLoaderManager().destroyLoader(0);
    }

    /**
     * Receives the folder list, which has the all-images entry first when any image was kept.
     */
    public interface FolderCallback {
        void onFoldersLoaded(List<ImageFolder> folders);
    }

}
