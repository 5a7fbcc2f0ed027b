/*
 * Keeps one app-wide cache of emoticon data in a single EmoticonInfo: the bag list, the sticker
 * lists per bag, the user's custom list and the emoji list. It fills that cache from EmotionApi
 * requests and from a bundled JSON asset. Network methods build Rx chains that subscribe on the IM
 * scheduler and call a CallBackListener on the Android main thread, and they update the shared
 * lists only when a response has errno 0 and non-null data. Collect, upload and delete edit
 * customList in place, so it should first be seeded by queryEmoticonBagList or
 * loadCustomEmotionList.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.net.api.EmotionApi;
import com.cydetec.sdk.chatui.conv.net.response.EmoticonBagInfo;
import com.cydetec.sdk.chatui.conv.net.response.EmoticonBagList;
import com.cydetec.sdk.chatui.conv.net.response.EmotionList;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class EmoticonManager {
    private static final String TAG = EmoticonManager.class.getSimpleName();
    public static final int MAX_CUSTOM_COUNT = 150;
    /**
     * Equals 20480 and is passed as the size argument of PhotoUtils.compressImage in
     * uploadCustomImg.
     */
    private static final int IMAGE_SIZE = 20 * 1024;
    /**
     * Given in dp and converted to pixels with DpUtil before it is passed to compressImage as the
     * boundary argument.
     */
    private static final int IMAGE_BOUNDARY = 145;
    private static final String STICKER_SAVE_DIR = "stickers";
    private static final String DOWNLOADED_STICKER_DIR = "downloaded";
    private final Context mContext;
    private final File mStickerSaveBaseDir;
    /**
     * The single cache object behind every getter, so callers and this class read and write the
     * same list instances.
     */
    private final EmoticonInfo mEmoticonInfo;

    /**
     * The holder idiom defers construction to the first call, when the JVM initialises
     * SingletonHolder; the constructor then calls getFilesDir on ContextHolder.appContext(), so
     * that context must be available by then.
     */
    public static EmoticonManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        static EmoticonManager sInstance = new EmoticonManager();
    }

    private EmoticonManager() {
        mContext = ContextHolder.appContext();
        mStickerSaveBaseDir = new File(mContext.getFilesDir(), STICKER_SAVE_DIR);
        mEmoticonInfo = new EmoticonInfo();
    }

    /**
     * Builds the path files/stickers/downloaded/<bagId>/<emoticonId> under the app's internal
     * files directory, so bagId 7 and emoticonId 42 give .../stickers/downloaded/7/42. Only the
     * bag directory is created here, not the file.
     */
    public File getExternalGifEmoticonFilePath(int bagId, int emoticonId) {
        File dir = getExternalGifEmoticonDir(bagId);
        return new File(dir, String.valueOf(emoticonId));
    }

    /**
     * Creates the bag directory and any missing parents on demand; the result of mkdirs is
     * ignored, so the returned File may name a directory that does not exist.
     */
    private File getExternalGifEmoticonDir(int bagId) {
        File dir = new File(mStickerSaveBaseDir, DOWNLOADED_STICKER_DIR);
        File stickerDir = new File(dir, String.valueOf(bagId));
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        return stickerDir;
    }

    /**
     * Returns the live cached list, which queryEmoticonBagList clears and refills, so holders of
     * this reference see later updates.
     */
    public List<EmoticonBagInfo> getEmoticonBagList() {
        return mEmoticonInfo.emoticonBagList;
    }

    /**
     * Returns null when no successful sticker response was stored for this package id.
     */
    public List<GifEmoticonManageBean> getStickerList(int packageId) {
        return mEmoticonInfo.stickerMap.get(packageId);
    }

    /**
     * Returns the live list that collect, upload and delete edit in place; new items go in at
     * index 0.
     */
    public List<GifEmoticonManageBean> getCustomList() {
        return mEmoticonInfo.customList;
    }

    private Observable<BaseResponse<EmotionList>> getQueryCustomObservable() {
        return IMNetManager
                .getInstance()
                .createApi(EmotionApi.class)
                .queryEmotionList();
    }

    /**
     * toMap keys each emitted response by the captured bagId, so a single response becomes a
     * one-entry map {bagId: response} and the later zip step can tell which bag it belongs to.
     */
    private Observable<Map<Integer, BaseResponse<EmotionList>>> getQueryStickerObservable(final int bagId) {
        return IMNetManager
                .getInstance()
                .createApi(EmotionApi.class)
                .queryEmotionList(bagId)
                .toMap(new Func1<BaseResponse<EmotionList>, Integer>() {
                    @Override
                    public Integer call(BaseResponse<EmotionList> emotionListBaseResponse) {
                        return bagId;
                    }
                });
    }

    /**
     * concatMap sends the per-bag sticker queries one after another in list order, and toList
     * gathers their maps into one list in that same order, which emits only after every bag query
     * completes.
     */
    private Observable<List<Map<Integer, BaseResponse<EmotionList>>>> getQueryStickerListObservable(List<EmoticonBagInfo> emoticonBagInfoList) {
        return Observable.from(emoticonBagInfoList)
                .concatMap(new Func1<EmoticonBagInfo, Observable<Map<Integer, BaseResponse<EmotionList>>>>() {
                    @Override
                    public Observable<Map<Integer, BaseResponse<EmotionList>>> call(EmoticonBagInfo emoticonBagInfo) {
                        return getQueryStickerObservable(emoticonBagInfo.id);
                    }
                })
                .toList();
    }

    /**
     * Loads the bag list, then the stickers of each bag, and zips that with the custom-list query
     * into the shared EmoticonInfo, which goes to the callback on the main thread. Any error from
     * any of these requests ends the chain in onError instead.
     */
    public Subscription queryEmoticonBagList(final CallBackListener<EmoticonInfo> callback
            , String bagId) {
        return IMNetManager
                .getInstance()
                .createApi(EmotionApi.class)
                .queryEmotionBagList(bagId)
                .concatMap(new Func1<BaseResponse<EmoticonBagList>, Observable<List<Map<Integer, BaseResponse<EmotionList>>>>>() {
                    @Override
                    public Observable<List<Map<Integer, BaseResponse<EmotionList>>>> call(BaseResponse<EmoticonBagList> emoticonBagListBaseResponse) {
                        // On a failed or empty bag response the previous bag list is kept, so
                        // stickers are then queried for the bags cached before.
                        if (emoticonBagListBaseResponse != null
                                && emoticonBagListBaseResponse.errno == 0
                                && emoticonBagListBaseResponse.data != null
                                && emoticonBagListBaseResponse.data.list != null) {
                            mEmoticonInfo.emoticonBagList.clear();
                            mEmoticonInfo.emoticonBagList.addAll(emoticonBagListBaseResponse.data.list);
                        }
                        if (emoticonBagListBaseResponse != null && !TextUtils.isEmpty(emoticonBagListBaseResponse.error)) {
                            Logg.e(TAG, "queryEmotionBagList, error" + emoticonBagListBaseResponse.error);
                        }
                        // Reads mEmoticonInfo.emoticonBagList after it has been replaced, so the
                        // sticker queries follow the fresh bag list when one arrived.
                        return getQueryStickerListObservable(mEmoticonInfo.emoticonBagList);
                    }
                })
                .zipWith(getQueryCustomObservable(), new Func2<List<Map<Integer, BaseResponse<EmotionList>>>, BaseResponse<EmotionList>, EmoticonInfo>() {
                    @Override
                    public EmoticonInfo call(List<Map<Integer, BaseResponse<EmotionList>>> mapList, BaseResponse<EmotionList> emotionListBaseResponse) {
                        if (emotionListBaseResponse != null
                                && emotionListBaseResponse.errno == 0
                                && emotionListBaseResponse.data != null
                                && emotionListBaseResponse.data.list != null) {
                            mEmoticonInfo.customList.clear();
                            mEmoticonInfo.customList.addAll(convertMsgBeanList(emotionListBaseResponse.data.list));
                        }
                        BaseResponse<EmotionList> response = null;
                        int id = 0;
                        // stickerMap is rebuilt from scratch, so a bag whose sticker response
                        // failed has no entry afterwards and getStickerList returns null for it.
                        mEmoticonInfo.stickerMap.clear();
                        // Each map holds the one entry made by toMap in getQueryStickerObservable,
                        // so the inner loop just pulls out its bag id and response.
                        for (Map<Integer, BaseResponse<EmotionList>> map : mapList) {
                            for (Map.Entry<Integer, BaseResponse<EmotionList>> entry : map.entrySet()) {
                                response = entry.getValue();
                                id = entry.getKey();
                            }
                            if (response != null && response.errno == 0
                                    && response.data != null
                                    && response.data.list != null) {
                                mEmoticonInfo.stickerMap.put(id, convertMsgBeanList(response.data.list));
                            }
                            if (response != null && !TextUtils.isEmpty(response.error)) {
                                Logg.e(TAG, "getQueryCustomObservable, getQueryStickerListObservable error" + response.error);
                            }
                        }

                        // Returns the shared instance itself, so the callback receives the same
                        // object the getters read from.
                        return mEmoticonInfo;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EmoticonInfo>() {
                    @Override
                    public void call(EmoticonInfo emoticonInfo) {
                        Logg.i(TAG, "queryEmotionBagList success :", emoticonInfo);
                        if (callback != null) {
                            callback.onResponse(emoticonInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "queryEmotionBagList error :", throwable);
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                    }
                });

    }

    /**
     * Refreshes only the custom list. The raw response is passed to the callback even when errno
     * is non-zero; the list is changed only on success, and any server error text is shown as a
     * toast.
     */
    public Subscription loadCustomEmotionList(final CallBackListener<BaseResponse<EmotionList>> callback) {
        return getQueryCustomObservable()
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<EmotionList>>() {
                    @Override
                    public void call(BaseResponse<EmotionList> response) {
                        Logg.i(TAG, "queryEmotionList success :", response);
                        if (response != null
                                && response.errno == 0
                                && response.data != null
                                && response.data.list != null) {
                            mEmoticonInfo.customList.clear();
                            mEmoticonInfo.customList.addAll(convertMsgBeanList(response.data.list));
                        }
                        if (response != null && !TextUtils.isEmpty(response.error)) {
                            ToastUtil.toast(mContext, response.error);
                        }
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "queryEmotionList error :", throwable);
                        if (callback != null) {
                            callback.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Asks the server to collect an emoticon, and on errno 0 puts the returned bean at the front
     * of customList before calling back. A non-zero errno only shows a failure toast and never
     * calls back, and callback is used without a null check, so it must be non-null.
     */
    public Subscription collectEmotion(int emotionId, final CallBackListener<GifEmoticonMsgBean> callback) {
        return IMNetManager
                .getInstance()
                .createApi(EmotionApi.class)
                .collectEmotion(emotionId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<GifEmoticonMsgBean>>() {
                    @Override
                    public void call(BaseResponse<GifEmoticonMsgBean> gifEmoticonMsgBeanBaseResponse) {
                        Logg.i(TAG, "collectEmotion success :", gifEmoticonMsgBeanBaseResponse);
                        if (gifEmoticonMsgBeanBaseResponse != null) {
                            if (gifEmoticonMsgBeanBaseResponse.errno == 0) {
                                mEmoticonInfo.customList.add(0, new GifEmoticonManageBean(gifEmoticonMsgBeanBaseResponse.data));
                                ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_success));
                                callback.onResponse(gifEmoticonMsgBeanBaseResponse.data);
                            } else {
                                ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_faild));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "collectEmotion error :", throwable);
                        callback.onError(new IMException(throwable));
                        IMEventBus.get().unregister(this);
                    }
                });
    }

    /**
     * Removes only the first entry with a matching id and leaves the list unchanged when none
     * matches.
     */
    private void removeCustomEmotion(int emotionId) {
        for (int i = 0; i < mEmoticonInfo.customList.size(); i++) {
            if (mEmoticonInfo.customList.get(i).id == emotionId) {
                mEmoticonInfo.customList.remove(i);
                break;
            }
        }
    }

    /**
     * emotionIds is a comma-separated id string such as "3,8,15", sent as is. On errno 0 it is
     * split and each id is removed from customList before the callback runs, and callback must be
     * non-null here.
     */
    public Subscription deleteEmotions(final String emotionIds, final CallBackListener<BaseResponse> callback) {
        return IMNetManager
                .getInstance()
                .createApi(EmotionApi.class)
                .deleteEmotion(emotionIds)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        Logg.i(TAG, "deleteEmotions success :", baseResponse);
                        if (baseResponse != null) {
                            if (baseResponse.errno == 0) {
                                // Integer.valueOf parses each piece without trimming, so the ids
                                // must have no spaces around the commas.
                                String[] ids = emotionIds.split(",");
                                for (int i = 0; i < ids.length; i++) {
                                    removeCustomEmotion(Integer.valueOf(ids[i]));
                                }
                                callback.onResponse(baseResponse);
                            }
                            // The error toast is independent of errno, so a response can both
                            // succeed and show server text.
                            if (!TextUtils.isEmpty(baseResponse.error)) {
                                ToastUtil.toast(mContext, baseResponse.error);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "deleteEmotions error :", throwable);
                        callback.onError(new IMException(throwable));
                    }
                });
    }

    /**
     * Compresses the image off the main thread and then uploads the result. It returns null when
     * compressImage gives no Observable, and in that case the callback is never called.
     */
    public Subscription uploadCustomImg(final String imagePath
            , final CallBackListener<BaseResponse<GifEmoticonMsgBean>> callback) {
        Observable<String> observable = PhotoUtils.compressImage(imagePath, DpUtil.dip2px(mContext, IMAGE_BOUNDARY), IMAGE_SIZE);
        if (observable != null) {
            // Subscribes on a scheduler wrapping the IM executor rather than getIMScheduler; the
            // upload itself starts from the main-thread subscriber.
            return observable
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String compressPath) {
                            // fall back to the original image when compression yields no path
                            if (TextUtils.isEmpty(compressPath)) {
                                File file = new File(imagePath);
                                uploadEmotionAfterCompressed(file, callback);
                            } else {
                                File file = new File(compressPath);
                                uploadEmotionAfterCompressed(file, callback);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A compression failure only logs and shows a fixed toast; the
                            // callback is not told.
                            Logg.i(TAG, "CompressedEmotion, compress fail", throwable);
                            ToastUtil.toast(mContext, "压缩图片失败");
                        }
                    });
        }
        return null;
    }

    /**
     * Sends the file as a multipart form part named "file" with its own file name, and on errno 0
     * puts the returned bean at the front of customList.
     */
    private void uploadEmotionAfterCompressed(File file, final CallBackListener<BaseResponse<GifEmoticonMsgBean>> callback) {
        final RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), imageBody);
        IMNetManager
                .getInstance()
                .createApi(EmotionApi.class)
                .uploadEmotion(part)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<GifEmoticonMsgBean>>() {
                    @Override
                    public void call(BaseResponse<GifEmoticonMsgBean> gifEmoticonMsgBeanBaseResponse) {
                        Logg.i(TAG, "uploadEmotion success :", gifEmoticonMsgBeanBaseResponse);
                        if (gifEmoticonMsgBeanBaseResponse != null) {
                            if (gifEmoticonMsgBeanBaseResponse.errno == 0) {
                                mEmoticonInfo.customList.add(0, new GifEmoticonManageBean(gifEmoticonMsgBeanBaseResponse.data));
                                ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_success));
                            } else {
                                ToastUtil.toast(mContext, mContext.getResources().getString(R.string.chatui_chat_add_faild));
                            }
                        }
                        // The callback gets the response in every non-error case, including null
                        // or a non-zero errno, so callers must check it themselves.
                        callback.onResponse(gifEmoticonMsgBeanBaseResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.i(TAG, "uploadEmotion error :", throwable);
                        callback.onError(new IMException(throwable));
                    }
                });
    }

    /**
     * Parses the emoji asset once and caches the result; while the cache is empty, each call
     * parses the asset again.
     */
    public List<GifEmoticonManageBean> getEmojiList() {
        if (mEmoticonInfo.emojiList.size() != 0) {
            return mEmoticonInfo.emojiList;
        }
        String json = readAssetsFile(mContext, "EmojiList.json");
        List<GifEmoticonManageBean> gifEmoticonManageBeans = new ArrayList<>();
        // The page size used by the delete-key rule below. With 60 entries the delete beans go
        // after index 25, 51 and 59, giving 63 items.
        int pageItemCounts = 26;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray emojiList = jsonObject.optJSONArray("emoji_list");
            if (emojiList != null) {
                int index = 0;
                int page = 1;
                // index also counts entries that are not JSON objects, so skipped entries still
                // move the page boundary.
                while (index < emojiList.length()) {
                    JSONObject jsonObj = emojiList.optJSONObject(index);
                    if (jsonObj != null) {
                        GifEmoticonManageBean gifEmoticonManageBean = new GifEmoticonManageBean();
                        // pId -1 marks a built-in emoji, as distinct from the delete key's -2 set
                        // in buildDeleteEmojiBean.
                        gifEmoticonManageBean.pId = -1;
                        gifEmoticonManageBean.name = jsonObj.optString("name");
                        gifEmoticonManageBean.pName = "emoji";
                        // The unicode field is a code point; Character.toChars turns it into one
                        // char, or a surrogate pair for code points above 0xFFFF, and that text is
                        // stored in pngPath.
                        char[] unicode = Character.toChars(jsonObj.optInt("unicode", 0));
                        gifEmoticonManageBean.pngPath = String.valueOf(unicode);
                        gifEmoticonManageBeans.add(gifEmoticonManageBean);
                        // a delete key closes every full page and the last one
                        if ((index + 1) == (page * pageItemCounts) || index == emojiList.length() - 1) {
                            gifEmoticonManageBeans.add(buildDeleteEmojiBean());
                            page++;
                        }
                    }
                    index++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mEmoticonInfo.emojiList.clear();
        mEmoticonInfo.emojiList.addAll(gifEmoticonManageBeans);
        return gifEmoticonManageBeans;
    }

    /**
     * A null list yields an empty list rather than null.
     */
    private List<GifEmoticonManageBean> convertMsgBeanList(List<GifEmoticonMsgBean> list) {
        List<GifEmoticonManageBean> resultList = new ArrayList<>();
        if (list != null) {
            for (GifEmoticonMsgBean bean : list) {
                resultList.add(new GifEmoticonManageBean(bean));
            }
        }
        return resultList;
    }

    /**
     * The delete key carries only pId -2; its other fields keep their default values.
     */
    private GifEmoticonManageBean buildDeleteEmojiBean() {
        GifEmoticonManageBean deleteObj = new GifEmoticonManageBean();
        deleteObj.pId = -2;
        return deleteObj;
    }

    /**
     * Reads the asset in one read sized by available(). On IOException it returns a fixed message
     * instead of JSON, so parsing in getEmojiList then throws JSONException and the emoji list
     * stays empty.
     */
    private String readAssetsFile(Context context, String fileName) {
        String result;
        try {
            InputStream is = context.getAssets().open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            result = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            result = "读取错误，请检查文件是否存在";
        }
        return result;
    }

    /**
     * Looks the name up linearly in the cached bag list and returns "" when no bag has this id.
     */
    public String getEmotionPackageName(int packageId) {
        if (!(mEmoticonInfo == null || mEmoticonInfo.emoticonBagList == null)) {
            for (EmoticonBagInfo emoticonBagInfo : mEmoticonInfo.emoticonBagList) {
                if (packageId == emoticonBagInfo.id) {
                    return emoticonBagInfo.name;
                }
            }
        }
        return "";
    }
}
