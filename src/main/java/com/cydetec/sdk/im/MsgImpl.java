/*
 * Implements the messaging operations of the IM SDK on top of a local database, a message and
 * media HTTP API and an event bus. The work covers reading conversation history with a server
 * fallback, sending plain, image, audio, video and location messages, marking conversations read,
 * counting unread messages, searching local records, fetching card data and trimming old local
 * messages. Most public methods build an RxJava 1 chain that does its database and network work on
 * the IM executor, switches to the Android main thread and passes the result to a
 * CallBackListener, returning the Subscription so the caller can cancel. The send paths share one
 * order: write the message locally as pending, upload any attached file, rewrite the message
 * content with the uploaded URLs, call the send API, and on any error run sendMsgException so the
 * stored message ends up marked as failed. Shared state lives only in the DBManager, IMManager and
 * IMEventBus singletons; the class itself keeps just constants.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.net.Uri;

import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.exception.MsgException;
import com.cydetec.sdk.im.exception.UploadFileOrDBException;
import com.cydetec.sdk.im.function.ConvMsgRecordFunc;
import com.cydetec.sdk.im.function.ImproveUniversalCardMsgFunc;
import com.cydetec.sdk.im.function.MsgDisplayFilterFunc;
import com.cydetec.sdk.im.function.MsgSendFunc;
import com.cydetec.sdk.im.itf.IMsg;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.CountingRequestBody;
import com.cydetec.sdk.im.net.api.UploadProgressListener;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.CommonFileUploadInfo;
import com.cydetec.sdk.im.net.response.ImageUploadResponse;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserSendImageBean;
import com.cydetec.sdk.im.net.response.VideoUploadResult;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-instance state, so one instance can serve concurrent calls; each call builds its
 * own independent chain and all mutable data goes through the database singletons.
 */
public class MsgImpl implements IMsg {
    private static final String TAG = MsgImpl.class.getSimpleName();

    /**
     * Page size sent to the server when fetchConvMsgList has to fall back to the network and the
     * caller passed size 0.
     */
    private static final int SYNC_MSG_MAX_COUNT = 20;

    /**
     * Thirty days in milliseconds: 30 * 24 * 3600 = 2,592,000 fits in an int, and the trailing L
     * makes the last multiply long, giving 2,592,000,000, which is above the int maximum of
     * 2,147,483,647 and would overflow without it.
     */
    private static final long LOCAL_MSG_STORAGE_EXPIRED_TIME = 30 * 24 * 3600 * 1000L;
    /**
     * Sixty days in milliseconds, 5,184,000,000; the same long multiply keeps it from overflowing.
     * clearLocalExpiredMsgs passes it as the second cutoff.
     */
    private static final long SERVER_MSG_STORAGE_EXPIRED_TIME = 60 * 24 * 3600 * 1000L;

    /**
     * Passes size 0 and startingTime 0, which the full overload treats as "default page": the
     * database helper receives the zeros, and the server fallback turns them into Long.MAX_VALUE
     * and SYNC_MSG_MAX_COUNT.
     */
    @Override
    public Subscription fetchConvMsgList(final long convId, final CallBackListener<List<Msg>> callBack) {
        return fetchConvMsgList(convId, 0, 0, callBack);
    }

    /**
     * Reads one page from the local database first and goes to the server only when that page is
     * empty. Both sources then pass through ImproveUniversalCardMsgFunc for this convId before the
     * list reaches the callback on the main thread. Any failure, local or remote, arrives as
     * onError wrapped in an IMException.
     */
    @Override
    public Subscription fetchConvMsgList(final long convId, final int size, final long startingTime, final CallBackListener<List<Msg>> callBack) {
        return Observable.create(new Observable.OnSubscribe<List<Msg>>() {
            @Override
            public void call(Subscriber<? super List<Msg>> subscriber) {
                // Runs on the IM executor, because subscribeOn further down moves the whole create
                // block off the calling thread.
                List<Msg> list = DBManager.getInstance()
                        .getMsgDaoHelper()
                        .getConvMsgList(convId, size, startingTime);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).concatMap(new Func1<List<Msg>, Observable<List<Msg>>>() {
            @Override
            public Observable<List<Msg>> call(List<Msg> msgList) {
                // A null or empty local page triggers the server call. Example: size 0 and
                // startingTime 0 become fetchConvMsgRecord(convId, Long.MAX_VALUE, 20). The
                // records are converted with the current user id by ConvMsgRecordFunc and then
                // filtered by MsgDisplayFilterFunc.
                if (CollectionUtil.isEmpty(msgList)) {
                    return IMNetManager.getInstance()
                            .getMsgApi()
                            .fetchConvMsgRecord(convId, startingTime == 0 ? Long.MAX_VALUE : startingTime, size == 0 ? SYNC_MSG_MAX_COUNT : size)
                            .map(new ConvMsgRecordFunc(IMManager.getInstance().getUserId()))
                            .map(new MsgDisplayFilterFunc());
                }
                // Only the local page is reversed, in place, so local results come back in the
                // opposite order to the one the database helper returns; the server page keeps the
                // order the two map functions produce.
                Collections.reverse(msgList);
                return Observable.just(msgList);
            }
        })
                .map(new ImproveUniversalCardMsgFunc(convId))
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Msg>>() {
                    @Override
                    public void call(List<Msg> list) {
                        if (callBack != null) {
                            callBack.onResponse(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Chooses a send path by message type, and the first matching check wins. Each media branch
     * also needs a non-blank file path. Type -8 further needs that path to parse as a
     * VideoLocalCacheBean, so a -8 message whose path is not such JSON is sent by sendCommonMsg
     * with its content unchanged. The same holds for any type with a blank path: for example, type
     * -2 with an empty path skips the upload. The msg argument must be non-null because its
     * getters are called at once.
     */
    @Override
    public Subscription sendMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        if (msg.getMsgType() == -2 && !StringUtil.isBlanks(msg.getFilePath())) {
            return sendImageMsg(convId, msg, callBack);
        }

        if (msg.getMsgType() == -3 && !StringUtil.isBlanks(msg.getFilePath())) {
            return sendAudioMsg(convId, msg, callBack);
        }

        if (msg.getMsgType() == -8 && !StringUtil.isBlanks(msg.getFilePath()) && JsonTools.fromJson(msg.getFilePath(), VideoLocalCacheBean.class) != null) {
            return sendVideoMsg(convId, msg, callBack);
        }

        if (msg.getMsgType() == -9 && !StringUtil.isBlanks(msg.getFilePath())) {
            return sendLocationMsg(convId, msg, callBack);
        }

        return sendCommonMsg(convId, msg, callBack);
    }

    /**
     * Common failure step for every send pipeline. It runs on the IM executor from each chain's
     * last onErrorResumeNext. Errors not wrapped as UploadFileOrDBException are reported to
     * IMManager as send-failed events; wrapped ones are unwrapped and not reported. It then stores
     * the failed status and an optional network prompt on the message and refreshes the
     * conversation preview. It posts no event itself; the subscriber's error branch posts
     * ConvEvent afterwards.
     */
    private void sendMsgException(Msg msg, Throwable throwable) {
        if (!(throwable instanceof UploadFileOrDBException)) {
            IMManager.getInstance()
                    .onMsgSendFailedEvent(msg.getConvId(),
                            IMManager.getInstance().getIMParam().ucid,
                            msg.getMsgType(),
                            msg.getMsgContent(),
                            throwable != null ? throwable.getMessage() : "", null);
        } else {
            // Unwrapping lets the network check below see the root cause. An upload that timed out
            // arrives as a wrapper around SocketTimeoutException and still gets the network
            // prompt. The reassignment changes only this local parameter, so the caller still
            // passes the wrapper on to the callback.
            throwable = ((UploadFileOrDBException) throwable).mRealThrowable;
        }

        String errorMsg;
        // Every IOException, which includes each of the socket, connect and SSL handshake types
        // listed, selects the fixed retry prompt. Any other error, such as a plain Throwable
        // raised for a bad upload response, leaves the prompt null.
        if (throwable instanceof UnknownHostException ||
                throwable instanceof SocketException ||
                throwable instanceof SocketTimeoutException ||
                throwable instanceof SSLHandshakeException ||
                throwable instanceof ConnectException ||
                throwable instanceof IOException) {
            errorMsg = "网络可能不稳定，请稍后重试";
        } else {
            errorMsg = null;
        }

        // The in-memory object is updated as well as the row, because the same Msg is handed to
        // the callback inside MsgException.
        msg.setStatus(MsgStatus.STAT_SEND_FAILED);
        msg.setErrorPrompt(errorMsg);

        // Stores the status together with the prompt. A null prompt is written as such, which
        // replaces any prompt stored by an earlier call.
        DBManager.getInstance().getMsgDaoHelper()
                .updateMsgStatus(msg.getConvId(), msg.getMsgId(), MsgStatus.STAT_SEND_FAILED, errorMsg);

        // Refreshes the conversation's latest-message preview so it shows the failed state of this
        // message.
        DBManager.getInstance().getConvDaoHelper()
                .updateConvLatestMsg(msg);
    }

    /**
     * Sends a message straight to the API without writing it to the local database first. Failure
     * is reported to IMManager in two ways: a response that is null, has a non-zero errno or has
     * no data, and a thrown error. In the first case the callback still gets onResponse with the
     * raw response, so callers must check errno themselves.
     */
    @Override
    public Subscription sendCommandMsg(final long convId, final long localMsgId, final int msgType, final String msgContent, final String msgAttr, final CallBackListener<MsgSendResponse> callBack) {
        Logg.i(TAG, "sendCommandMsg,[convId:%d,localMsgId:%d,msgType:%d,msgContent:%s,msgAttr:%s]", convId, localMsgId, msgType, msgContent, msgAttr);
        return IMNetManager.getInstance().getMsgApi()
                .sendMsg(convId, localMsgId, msgType, msgContent, msgAttr)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MsgSendResponse>() {
                    @Override
                    public void call(MsgSendResponse msgSendResponse) {
                        Logg.i(TAG, "sendCommandMsg,response:%s", JsonTools.toJson(msgSendResponse));
                        // The errno is passed on as a string code. When the response itself is
                        // null, the code is null and the message text says so.
                        if (msgSendResponse == null || msgSendResponse.errno != 0 || msgSendResponse.data == null) {
                            IMManager.getInstance()
                                    .onMsgSendFailedEvent(convId, IMManager.getInstance().getIMParam().ucid, msgType, msgContent,
                                            msgSendResponse != null ? msgSendResponse.error : "msgSendResponse is null",
                                            msgSendResponse != null ? String.valueOf(msgSendResponse.errno) : null);
                        }
                        if (callBack != null) {
                            callBack.onResponse(msgSendResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "sendCommandMsg error", throwable);
                        // A thrown error is reported with its message text and a null code, then
                        // forwarded to the callback wrapped in an IMException.
                        IMManager.getInstance()
                                .onMsgSendFailedEvent(convId, IMManager.getInstance().getIMParam().ucid, msgType, msgContent, throwable != null ? throwable.getMessage() : "", null);
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Location send: writes the message locally as pending, uploads the file at its file path
     * through the generic file endpoint, stores the returned image_url as the url of the
     * LocationMsgBean held in msgContent, and then sends. The msgContent must already be
     * LocationMsgBean JSON; its other fields survive the parse and serialize round trip.
     */
    private Subscription sendLocationMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        return Observable.create(new Observable.OnSubscribe<Msg>() {
            @Override
            public void call(Subscriber<? super Msg> subscriber) {
                //先插入DB，走标准发送 -> 发送成功
                DBManager.getInstance()
                        .getMsgDaoHelper()
                        .insertOrUpdateLocalMsg(msg);

                DBManager.getInstance()
                        .getConvDaoHelper()
                        .updateConvLatestMsg(msg);

                // Posting ConvEvent before the upload lets conversation views show the pending
                // message while the upload runs.
                IMEventBus.get().post(new ConvEvent());

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }
        })
                .concatMap(new Func1<Msg, Observable<BaseResponse<CommonFileUploadInfo>>>() {
                    @Override
                    public Observable<BaseResponse<CommonFileUploadInfo>> call(Msg pendingMsg) {
                        // Uses the captured msg; it is the same object as pendingMsg, because the
                        // create block emits exactly that instance.
                        File commonFile = new File(msg.getFilePath());
                        RequestBody requestFile =
                                RequestBody.create(MultipartBody.FORM, commonFile);
                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("file", commonFile.getName(), requestFile);

                        return IMNetManager.getInstance().getMediaApi()
                                .uploadCommonFile(body);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BaseResponse<CommonFileUploadInfo>>>() {
                    @Override
                    public Observable<? extends BaseResponse<CommonFileUploadInfo>> call(Throwable throwable) {
                        // Wraps any failure so far, whether the database write or the upload
                        // request, as UploadFileOrDBException, so sendMsgException marks the
                        // message failed without raising a send-failed event. Errors from the
                        // later send call come after this operator and stay unwrapped.
                        return Observable.error(new UploadFileOrDBException(throwable));
                    }
                })
                .concatMap(new Func1<BaseResponse<CommonFileUploadInfo>, Observable<Msg>>() {
                    @Override
                    public Observable<Msg> call(BaseResponse<CommonFileUploadInfo> commonFileUploadResponse) {
                        Logg.i(TAG, "uploadCommonFile,commonFileUploadResponse = " + JsonTools.toJson(commonFileUploadResponse));
                        // A rejected upload is marked failed here without a prompt and then raised
                        // as a wrapped plain Throwable. sendMsgException runs again on it, unwraps
                        // it, finds no IOException and rewrites the status with a null prompt.
                        if (commonFileUploadResponse == null || commonFileUploadResponse.errno != 0 || commonFileUploadResponse.data == null) {
                            msg.setStatus(MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getMsgDaoHelper().updateMsgStatus(msg.getConvId(), msg.getMsgId(), MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(msg);
                            return Observable.error(new UploadFileOrDBException(new Throwable("commonFile upload failed!")));
                        }

                        LocationMsgBean locationMsgBean = JsonTools.fromJson(msg.getMsgContent(), LocationMsgBean.class);
                        locationMsgBean.url = commonFileUploadResponse.data.image_url;

                        // Updating msgContent before the call means both the request and the Msg
                        // later handed to the callback carry the uploaded URL.
                        msg.setMsgContent(JsonTools.toJson(locationMsgBean));

                        // MsgSendFunc turns the send response into the Msg that the subscriber
                        // receives.
                        return IMNetManager.getInstance()
                                .getMsgApi()
                                .sendMsg(convId, msg.getLocalMsgId(), msg.getMsgType(), msg.getMsgContent(), msg.getMsgAttr())
                                .map(new MsgSendFunc(msg));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Msg>>() {
                    @Override
                    public Observable<? extends Msg> call(Throwable throwable) {
                        // Last error stage of the chain; it runs for any error, wrapped or not. It
                        // rethrows the original throwable after the local failure bookkeeping, so
                        // the callback's MsgException carries a wrapper whenever the upload stage
                        // failed.
                        sendMsgException(msg, throwable);
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        // A null Msg from MsgSendFunc skips the event but is still passed to
                        // onResponse.
                        if (msg != null) {
                            IMEventBus.get().post(new ConvEvent());
                        }

                        if (callBack != null) {
                            callBack.onResponse(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error branch always posts ConvEvent, so conversation views read back
                        // the failed status written by sendMsgException.
                        IMEventBus.get().post(new ConvEvent());

                        if (callBack != null) {
                            callBack.onError(new MsgException(msg, throwable));
                        }
                    }
                });
    }

    /**
     * Video send. The message's file path holds a VideoLocalCacheBean JSON with local video and
     * thumbnail paths. The multipart upload carries the video's MD5, the thumbnail and the video,
     * wrapped in a CountingRequestBody for progress. The returned url and thumbnail_url are merged
     * into the VideoMsgBean in msgContent before sending. A CallBackWithEventListener also gets
     * BEGIN, PROCESSING and END upload events on the main thread. A failure after the upload
     * response sends END once from the response stage and again from the error stage.
     */
    private Subscription sendVideoMsg(final long convId, final Msg msg, final CallBackListener<Msg> originCallBack) {
        return Observable.create(new Observable.OnSubscribe<Msg>() {
            @Override
            public void call(Subscriber<? super Msg> subscriber) {
                //先插入DB，走标准发送 -> 发送成功
                DBManager.getInstance()
                        .getMsgDaoHelper()
                        .insertOrUpdateLocalMsg(msg);

                DBManager.getInstance()
                        .getConvDaoHelper()
                        .updateConvLatestMsg(msg);

                IMEventBus.get().post(new ConvEvent());

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }
        })
                .concatMap(new Func1<Msg, Observable<BaseResponse<VideoUploadResult>>>() {
                    @Override
                    public Observable<BaseResponse<VideoUploadResult>> call(Msg pendingMsg) {
                        // sendMsg only routes here after this same parse returned non-null, so
                        // bean is expected to be present.
                        VideoLocalCacheBean bean = JsonTools.fromJson(pendingMsg.getFilePath(), VideoLocalCacheBean.class);
                        File videoFile = new File(bean.local_video_path);
                        File thumbnailFile = new File(bean.local_thumbnail_path);

                        // Computing the MD5 reads the whole video file on the IM executor before
                        // any bytes are uploaded.
                        MultipartBody videoBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("md5", FileCacheUtils.getFileMD5(videoFile))
                                .addFormDataPart("video_thumbnail", thumbnailFile.getName(), RequestBody.create(MediaType.parse("image/*"), thumbnailFile))
                                .addFormDataPart("video", videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile))
                                .build();

                        // BEGIN is emitted once the body is built, before the request starts.
                        if (originCallBack instanceof CallBackWithEventListener) {
                            onVideoMsgEvent(originCallBack, CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_BEGIN);
                        }

                        CountingRequestBody countingBody = new CountingRequestBody(videoBody, new UploadProgressListener() {
                            @Override
                            public void onRequestProgress(long bytesWritten, long contentLength) {
                                // Multiplying before dividing keeps the long arithmetic from
                                // truncating to zero. Example: 2,500,000 bytes written of
                                // 10,000,000 gives 250,000,000 / 10,000,000 = 25 percent.
                                int progress = (int) ((bytesWritten * 100) / contentLength);
                                Logg.d(TAG, "video upload process:" + progress);

                                if (originCallBack instanceof CallBackWithEventListener) {
                                    onVideoMsgEvent(originCallBack, CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_PROCESSING, progress);
                                }
                            }
                        });


                        return IMNetManager.getInstance().getMediaApi()
                                .uploadVideo(countingBody);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BaseResponse<VideoUploadResult>>>() {
                    @Override
                    public Observable<? extends BaseResponse<VideoUploadResult>> call(Throwable throwable) {
                        return Observable.error(new UploadFileOrDBException(throwable));
                    }
                })
                .concatMap(new Func1<BaseResponse<VideoUploadResult>, Observable<Msg>>() {
                    @Override
                    public Observable<Msg> call(BaseResponse<VideoUploadResult> videoUploadResponse) {
                        // END fires as soon as an upload response arrives, whether that response
                        // is a success or a rejection.
                        if (originCallBack instanceof CallBackWithEventListener) {
                            onVideoMsgEvent(originCallBack, CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_END);
                        }

                        Logg.i(TAG, "uploadVideo,videoUploadResponse = " + JsonTools.toJson(videoUploadResponse));
                        if (videoUploadResponse == null || videoUploadResponse.errno != 0 || videoUploadResponse.data == null) {
                            msg.setStatus(MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getMsgDaoHelper().updateMsgStatus(msg.getConvId(), msg.getMsgId(), MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(msg);
                            // Handled as in the location path: marked failed without a prompt,
                            // then wrapped so no send-failed event is raised and sendMsgException
                            // later stores a null prompt.
                            return Observable.error(new UploadFileOrDBException(new Throwable("video upload failed!")));
                        }

                        VideoUploadResult result = videoUploadResponse.data;

                        // Only url and thumbnail_url are replaced; the other fields of the stored
                        // VideoMsgBean content pass through unchanged.
                        VideoMsgBean bean = JsonTools.fromJson(msg.getMsgContent(), VideoMsgBean.class);
                        bean.url = result.url;
                        bean.thumbnail_url = result.thumbnail_url;

                        msg.setMsgContent(JsonTools.toJson(bean));

                        return IMNetManager.getInstance()
                                .getMsgApi()
                                .sendMsg(convId, msg.getLocalMsgId(), msg.getMsgType(), msg.getMsgContent(), msg.getMsgAttr())
                                .map(new MsgSendFunc(msg));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Msg>>() {
                    @Override
                    public Observable<? extends Msg> call(Throwable throwable) {
                        // Closes the upload phase for the listener on any failure, including one
                        // before the upload started, so a UI progress state can end.
                        if (originCallBack instanceof CallBackWithEventListener) {
                            onVideoMsgEvent(originCallBack, CallBackWithEventListener.MessageProcessEvent.VIDEOMSG_STATE_UPLOAD_END);
                        }

                        sendMsgException(msg, throwable);
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        if (msg != null) {
                            IMEventBus.get().post(new ConvEvent());
                        }

                        if (originCallBack != null) {
                            originCallBack.onResponse(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IMEventBus.get().post(new ConvEvent());

                        if (originCallBack != null) {
                            originCallBack.onError(new MsgException(msg, throwable));
                        }
                    }
                });
    }

    /**
     * The video send's events come from the IM executor; like its result they are delivered on the
     * Android main thread.
     */
    private static void onVideoMsgEvent(final CallBackListener<Msg> callBack, final CallBackWithEventListener.MessageProcessEvent event, final Object... extra) {
        // Creates a fresh main-thread worker for each event and posts the listener call to it. The
        // cast relies on every caller having checked instanceof CallBackWithEventListener first,
        // which each call site in sendVideoMsg does.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                ((CallBackWithEventListener) callBack).onProcessMessageEvent(event, extra);
            }
        });
    }

    /**
     * Send without an attachment: stores the message as pending, then sends its content unchanged.
     * The first error wrapper here only covers the local database step, so a failed database write
     * is not reported as a send-failed event, while a failed send call is.
     */
    private Subscription sendCommonMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        return Observable.create(new Observable.OnSubscribe<Msg>() {
            @Override
            public void call(Subscriber<? super Msg> subscriber) {
                //先插入DB，走标准发送 -> 发送成功
                DBManager.getInstance()
                        .getMsgDaoHelper()
                        .insertOrUpdateLocalMsg(msg);

                DBManager.getInstance()
                        .getConvDaoHelper()
                        .updateConvLatestMsg(msg);

                IMEventBus.get().post(new ConvEvent());

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }
        })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Msg>>() {
                    @Override
                    public Observable<? extends Msg> call(Throwable throwable) {
                        return Observable.error(new UploadFileOrDBException(throwable));
                    }
                })
                .concatMap(new Func1<Msg, Observable<Msg>>() {
                    @Override
                    public Observable<Msg> call(Msg pendingMsg) {
                        // pendingMsg is the same instance as msg, so MsgSendFunc and
                        // sendMsgException both work on the object the caller passed in.
                        return IMNetManager.getInstance().getMsgApi()
                                .sendMsg(convId, pendingMsg.getLocalMsgId(), pendingMsg.getMsgType(), pendingMsg.getMsgContent(), pendingMsg.getMsgAttr())
                                .map(new MsgSendFunc(pendingMsg));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Msg>>() {
                    @Override
                    public Observable<? extends Msg> call(Throwable throwable) {
                        sendMsgException(msg, throwable);
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        if (msg != null) {
                            IMEventBus.get().post(new ConvEvent());
                        }

                        if (callBack != null) {
                            callBack.onResponse(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IMEventBus.get().post(new ConvEvent());

                        if (callBack != null) {
                            callBack.onError(new MsgException(msg, throwable));
                        }
                    }
                });
    }

    /**
     * Image send: stores the message as pending, checks that the file exists, and uploads it with
     * the conversation id as a form field. It then replaces msgContent completely with the Gson
     * JSON of the returned UserSendImageBean, unlike the location, video and audio paths, which
     * merge into existing content, and sends.
     */
    private Subscription sendImageMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        return Observable.create(new Observable.OnSubscribe<Msg>() {
            @Override
            public void call(Subscriber<? super Msg> subscriber) {
                //先插入DB，走标准发送 -> 发送成功
                DBManager.getInstance()
                        .getMsgDaoHelper()
                        .insertOrUpdateLocalMsg(msg);

                DBManager.getInstance()
                        .getConvDaoHelper()
                        .updateConvLatestMsg(msg);

                IMEventBus.get().post(new ConvEvent());

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }
        })
                .concatMap(new Func1<Msg, Observable<ImageUploadResponse>>() {
                    @Override
                    public Observable<ImageUploadResponse> call(Msg pendingMsg) {
                        File imageFile = new File(pendingMsg.getFilePath());
                        // A missing file is marked failed here and raised as a plain Throwable.
                        // The next operator wraps it, so it is handled like an upload failure: no
                        // send-failed event, and sendMsgException then stores a null prompt.
                        if (!imageFile.exists()) {
                            pendingMsg.setStatus(MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getMsgDaoHelper().updateMsgStatus(pendingMsg.getConvId(), pendingMsg.getMsgId(), MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(pendingMsg);
                            return Observable.error(new Throwable("image not exists!"));
                        }

                        // The conversation id travels as a separate text part next to the image
                        // part.
                        RequestBody cidBody = RequestBody.create(MultipartBody.FORM, String.valueOf(convId));
                        RequestBody process = RequestBody.create(MediaType.parse("image/*"), imageFile);

                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("image", imageFile.getName(), process);

                        return IMNetManager.getInstance().getMediaApi()
                                .uploadImage(cidBody, body);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ImageUploadResponse>>() {
                    @Override
                    public Observable<? extends ImageUploadResponse> call(Throwable throwable) {
                        return Observable.error(new UploadFileOrDBException(throwable));
                    }
                })
                .concatMap(new Func1<ImageUploadResponse, Observable<Msg>>() {
                    @Override
                    public Observable<Msg> call(ImageUploadResponse imageUploadResponse) {
                        Logg.i(TAG, "uploadImage,imageUploadResponse = " + JsonTools.toJson(imageUploadResponse));
                        if (imageUploadResponse == null || imageUploadResponse.errno != 0 || imageUploadResponse.data == null) {
                            msg.setStatus(MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getMsgDaoHelper().updateMsgStatus(msg.getConvId(), msg.getMsgId(), MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(msg);
                            return Observable.error(new UploadFileOrDBException(new Throwable("image upload failed!")));
                        }

                        UserSendImageBean image = imageUploadResponse.data;
                        // Whatever msgContent held before is discarded; the server's image
                        // description becomes the whole content.
                        msg.setMsgContent(new Gson().toJson(image));

                        return IMNetManager.getInstance()
                                .getMsgApi()
                                .sendMsg(convId, msg.getLocalMsgId(), msg.getMsgType(), msg.getMsgContent(), msg.getMsgAttr())
                                .map(new MsgSendFunc(msg));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Msg>>() {
                    @Override
                    public Observable<? extends Msg> call(Throwable throwable) {
                        sendMsgException(msg, throwable);
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        if (msg != null) {
                            IMEventBus.get().post(new ConvEvent());
                        }

                        if (callBack != null) {
                            callBack.onResponse(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IMEventBus.get().post(new ConvEvent());

                        if (callBack != null) {
                            callBack.onError(new MsgException(msg, throwable));
                        }
                    }
                });
    }

    /**
     * Audio send. Observable.just plus map puts the local database write in the chain's first
     * stage, and subscribeOn still moves it to the IM executor. Unlike the image path, there is no
     * file-existence check before the upload. The upload result's url, size and type are merged
     * into the AudioMsgBean in msgContent before sending.
     */
    private Subscription sendAudioMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        return Observable.just(msg)
                .map(new Func1<Msg, Msg>() {
                    @Override
                    public Msg call(Msg msg) {
                        //先插入DB，走标准发送 -> 发送成功
                        DBManager.getInstance()
                                .getMsgDaoHelper()
                                .insertOrUpdateLocalMsg(msg);

                        DBManager.getInstance()
                                .getConvDaoHelper()
                                .updateConvLatestMsg(msg);

                        IMEventBus.get().post(new ConvEvent());

                        return msg;
                    }
                })
                .concatMap(new Func1<Msg, Observable<BaseResponse<AudioUploadResult>>>() {
                    @Override
                    public Observable<BaseResponse<AudioUploadResult>> call(Msg pendingMsg) {
                        File audioFile = new File(pendingMsg.getFilePath());

                        // Same request shape as the public uploadAudio method: a conversation id
                        // text part plus an audio part.
                        RequestBody cidBody = RequestBody.create(MultipartBody.FORM, String.valueOf(convId));
                        RequestBody process = RequestBody.create(MediaType.parse("audio/*"), audioFile);

                        MultipartBody.Part body =
                                MultipartBody.Part.createFormData("audio", audioFile.getName(), process);

                        return IMNetManager.getInstance().getMediaApi()
                                .uploadAudio(cidBody, body);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BaseResponse<AudioUploadResult>>>() {
                    @Override
                    public Observable<? extends BaseResponse<AudioUploadResult>> call(Throwable throwable) {
                        return Observable.error(new UploadFileOrDBException(throwable));
                    }
                })
                .concatMap(new Func1<BaseResponse<AudioUploadResult>, Observable<Msg>>() {
                    @Override
                    public Observable<Msg> call(BaseResponse<AudioUploadResult> audioUploadResponse) {
                        Logg.i(TAG, "uploadAudio,audioUploadResponse = " + JsonTools.toJson(audioUploadResponse));
                        if (audioUploadResponse == null || audioUploadResponse.errno != 0 || audioUploadResponse.data == null) {
                            msg.setStatus(MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getMsgDaoHelper().updateMsgStatus(msg.getConvId(), msg.getMsgId(), MsgStatus.STAT_SEND_FAILED);
                            DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(msg);
                            return Observable.error(new UploadFileOrDBException(new Throwable("image upload failed!")));
                        }

                        AudioUploadResult result = audioUploadResponse.data;

                        // msgContent must already hold AudioMsgBean JSON; only url, size and type
                        // are replaced from the upload result.
                        AudioMsgBean bean = JsonTools.fromJson(msg.getMsgContent(), AudioMsgBean.class);
                        bean.url = result.url;
                        bean.size = result.size;
                        bean.type = result.type;

                        msg.setMsgContent(JsonTools.toJson(bean));

                        return IMNetManager.getInstance()
                                .getMsgApi()
                                .sendMsg(convId, msg.getLocalMsgId(), msg.getMsgType(), msg.getMsgContent(), msg.getMsgAttr())
                                .map(new MsgSendFunc(msg));
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Msg>>() {
                    @Override
                    public Observable<? extends Msg> call(Throwable throwable) {
                        // Same shared failure step as the other pipelines; an unwrapped error from
                        // the send call is also reported as a send-failed event.
                        sendMsgException(msg, throwable);
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        if (msg != null) {
                            IMEventBus.get().post(new ConvEvent());
                        }

                        if (callBack != null) {
                            callBack.onResponse(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IMEventBus.get().post(new ConvEvent());

                        if (callBack != null) {
                            callBack.onError(new MsgException(msg, throwable));
                        }
                    }
                });
    }

    /**
     * Sets the status to sending in memory before routing. Every send path then writes the message
     * with insertOrUpdateLocalMsg, so the stored failed state is replaced by sending until the new
     * attempt ends.
     */
    @Override
    public Subscription resendMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        msg.setStatus(MsgStatus.STAT_SENDING);

        return sendMsg(convId, msg, callBack);
    }

    /**
     * Uses exactly the same path as sendMsg, so the caller must already have set up the Msg for
     * the target conversation, including its type and file path.
     */
    @Override
    public Subscription forwardMsg(final long convId, final Msg msg, final CallBackListener<Msg> callBack) {
        return sendMsg(convId, msg, callBack);
    }

    /**
     * Returns the first entry of the helper's opposing-message list for the conversation, or null
     * when the list is null or empty. It runs synchronously and is only called from inside IM
     * executor chains.
     */
    private Msg getLatestOpposingMsg(long convId) {
        List<Msg> opposingMsgs = DBManager.getInstance()
                .getMsgDaoHelper()
                .getOpposingMsgList(convId);

        if (CollectionUtil.isEmpty(opposingMsgs)) {
            return null;
        }
        return opposingMsgs.get(0);
    }

    /**
     * Updates the local state first and calls the server afterwards. If the conversation has
     * unread messages, it stores the latest opposing message id as read, clears the unread and at
     * counters, saves the row, posts both events and sends that id to the server. Otherwise it
     * posts only MsgUnreadEvent and makes no network call. The local change is not rolled back if
     * the server call fails.
     */
    @Override
    public Subscription markRead(final long convId, final CallBackListener<BaseResponseInfo> callBack) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                Conv conv = DBManager.getInstance()
                        .getConvDaoHelper()
                        .getConvById(convId);

                if (conv != null && conv.getUnreadMsgCount() > 0) {
                    Msg latestOpposingMsg = getLatestOpposingMsg(convId);
                    if (latestOpposingMsg != null) {
                        conv.setReadedMsgId(latestOpposingMsg.getMsgId());
                    }
                    conv.setUnreadMsgCount(0);
                    conv.setAtStatus(0);

                    DBManager.getInstance()
                            .getConvDaoHelper()
                            .getConvDao()
                            .update(conv);

                    IMEventBus.get().post(new ConvEvent());
                    IMEventBus.get().post(new MsgUnreadEvent());

                    // Emits 0 when no opposing message exists, even though the unread counters
                    // were still cleared locally.
                    subscriber.onNext(latestOpposingMsg != null ? latestOpposingMsg.getMsgId() : 0);
                } else {
                    IMEventBus.get().post(new MsgUnreadEvent());

                    subscriber.onNext(0L);
                }

                subscriber.onCompleted();
            }
        })
                .concatMap(new Func1<Long, Observable<BaseResponseInfo>>() {
                    @Override
                    public Observable<BaseResponseInfo> call(Long msgId) {
                        // Example: a conversation with 0 unread emits 0, and the callback gets a
                        // new empty BaseResponseInfo without any request.
                        if (msgId == null || msgId <= 0) {
                            return Observable.just(new BaseResponseInfo());
                        }

                        return IMNetManager.getInstance()
                                .getMsgApi()
                                .markRead(convId, msgId);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Unlike markRead, calls the server first and updates the local state only if the reply has
     * errno 0. The server gets each unread conversation's latest message id, while the local
     * update uses the latest opposing message id. The callback always receives a new empty
     * BaseResponseInfo rather than the server reply, so a non-zero errno never reaches the caller.
     */
    @Override
    public Subscription batchMarkRead(final List<ConvBean> convBeans, final CallBackListener<BaseResponseInfo> callBack) {
        return Observable.create(new Observable.OnSubscribe<Map<Long, Long>>() {
            @Override
            public void call(Subscriber<? super Map<Long, Long>> subscriber) {
                // Only conversations found locally with unread messages are included. Duplicate
                // conv ids collapse into one map key, and an empty map still produces a request
                // with whatever string longMapToString builds for it.
                Map<Long, Long> idsMap = new HashMap<>();
                for (ConvBean convBean : convBeans) {
                    Conv conv = DBManager.getInstance()
                            .getConvDaoHelper()
                            .getConvById(convBean.convId);
                    if (conv != null && conv.getUnreadMsgCount() > 0) {
                        idsMap.put(convBean.convId, conv.getLatestMsgId());
                    }
                }
                subscriber.onNext(idsMap);
                subscriber.onCompleted();
            }
        })
                .concatMap(new Func1<Map<Long, Long>, Observable<BaseResponseInfo>>() {
                    @Override
                    public Observable<BaseResponseInfo> call(Map<Long, Long> idsMap) {
                        String convIdsStr = CollectionUtils.longMapToString(idsMap);
                        return IMNetManager.getInstance().getMsgApi()
                                .batchMarkRead(convIdsStr);
                    }
                })
                .concatMap(new Func1<BaseResponseInfo, Observable<BaseResponseInfo>>() {
                    // Each conversation is read again from the database here, so a duplicate entry
                    // in convBeans finds 0 unread on its second pass and is skipped.
                    @Override
                    public Observable<BaseResponseInfo> call(BaseResponseInfo baseResponseInfo) {
                        if (baseResponseInfo.errno == 0) {
                            for (ConvBean convbean : convBeans) {
                                Long convId = convbean.convId;
                                Conv conv = DBManager.getInstance()
                                        .getConvDaoHelper()
                                        .getConvById(convId);
                                if (conv != null && conv.getUnreadMsgCount() > 0) {
                                    Msg latestOpposingMsg = getLatestOpposingMsg(convId);
                                    if (latestOpposingMsg != null) {
                                        conv.setReadedMsgId(latestOpposingMsg.getMsgId());
                                    }
                                    conv.setUnreadMsgCount(0);
                                    conv.setAtStatus(0);
                                    DBManager.getInstance()
                                            .getConvDaoHelper()
                                            .getConvDao()
                                            .update(conv);
                                }
                            }

                            // The events are posted once for the whole batch, and only when the
                            // server accepted it.
                            IMEventBus.get().post(new ConvEvent());
                            IMEventBus.get().post(new MsgUnreadEvent());
                        }
                        return Observable.just(new BaseResponseInfo());
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Delegates to syncMsgUnreadConvBeanList and turns the list into one number with
     * IMManager.getRealUnreadMsgCount on the main thread. When there are no visible conversations,
     * the list passed in is null.
     */
    @Override
    public Subscription syncMsgUnreadCount(final CallBackListener<Integer> callBack) {
        return syncMsgUnreadConvBeanList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                if (callBack != null) {
                    callBack.onResponse(IMManager.getInstance().getRealUnreadMsgCount(response));
                }
            }

            @Override
            public void onError(IMException error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    /**
     * Same source as syncMsgUnreadCount, but it keeps only beans whose convType is in convTypes
     * before counting. A null or empty list yields 0 directly. convTypes must be non-null when the
     * list has entries.
     */
    @Override
    public Subscription syncMsgUnreadCountByConvTypes(final List<Integer> convTypes, final CallBackListener<Integer> callBack) {
        return syncMsgUnreadConvBeanList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                if (CollectionUtils.isEmpty(response)) {
                    if (callBack != null) {
                        callBack.onResponse(0);
                    }
                    return;
                }

                List<ConvBean> realConvBeans = new ArrayList<>();
                for (ConvBean convBean : response) {
                    // contains compares with equals, so the type value is boxed and matched by
                    // value.
                    if (convTypes.contains(convBean.convType)) {
                        realConvBeans.add(convBean);
                    }
                }

                if (callBack != null) {
                    callBack.onResponse(IMManager.getInstance().getRealUnreadMsgCount(realConvBeans));
                }
            }

            @Override
            public void onError(IMException error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    /**
     * Collects the visible conversations that have unread messages and are not at disturb status
     * 1, and loads members for each kept bean on the IM executor. It emits null when there are no
     * visible conversations at all, and an empty list when some exist but none qualify, so
     * callbacks must handle both.
     */
    @Override
    public Subscription syncMsgUnreadConvBeanList(final CallBackListener<List<ConvBean>> callBack) {
        return Observable.create(new Observable.OnSubscribe<List<ConvBean>>() {
            @Override
            public void call(Subscriber<? super List<ConvBean>> subscriber) {
                List<Conv> convList = DBManager.getInstance()
                        .getConvDaoHelper()
                        .getVisibleConvList();
                if (!CollectionUtils.isEmpty(convList)) {
                    List<ConvBean> convBeanList = new ArrayList<>();
                    for (Conv conv : convList) {
                        if (conv.getDisturbStatus() == 1) {
                            continue;
                        }

                        ConvBean convBean = new ConvBean(conv);
                        // The unread count is taken from the ConvBean built from the row, not from
                        // the Conv itself.
                        if (convBean.unReadCount <= 0) {
                            continue;
                        }

                        // Members are loaded only for conversations that are kept, which limits
                        // database reads to the unread ones.
                        convBean.initConvMembers();
                        convBeanList.add(convBean);
                    }
                    subscriber.onNext(convBeanList);
                } else {
                    subscriber.onNext(null);
                }
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ConvBean>>() {
                    @Override
                    public void call(List<ConvBean> convBeans) {
                        if (callBack != null) {
                            callBack.onResponse(convBeans);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Reads a single conversation's unread counter on the IM executor; a conversation missing from
     * the database gives 0 instead of an error.
     */
    @Override
    public Subscription syncConvMsgUnreadCount(long convId, final CallBackListener<Integer> callBack) {
        return Observable.just(convId)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long convId) {
                        Conv conv = DBManager.getInstance()
                                .getConvDaoHelper()
                                .getConvById(convId);
                        return conv != null ? conv.getUnreadMsgCount() : 0;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unreadMsgCount) {
                        if (callBack != null) {
                            callBack.onResponse(unreadMsgCount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * A thin async wrapper: the filtering by house code and time range is done entirely by the
     * database helper, and its list, which may be null, is passed through.
     */
    @Override
    public Subscription querySecondHandHouseCardMsg(final long convId, final String houseCode, final long minTime, final long maxTime, final CallBackListener<List<Msg>> callBack) {
        return Observable.create(new Observable.OnSubscribe<List<Msg>>() {
            @Override
            public void call(Subscriber<? super List<Msg>> subscriber) {
                List<Msg> msgList = DBManager.getInstance().getMsgDaoHelper().querySecondHandHouseCardMsg(convId, houseCode, minTime, maxTime);
                subscriber.onNext(msgList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Msg>>() {
                    @Override
                    public void call(List<Msg> msgs) {
                        if (callBack != null) {
                            callBack.onResponse(msgs);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Async wrapper over the helper's per-conversation, per-type query, with its result passed on
     * unchanged.
     */
    @Override
    public Subscription queryLocalConvMsgs(final long convId, final int msgType, final CallBackListener<List<Msg>> callBack) {
        return Observable.create(new Observable.OnSubscribe<List<Msg>>() {
            @Override
            public void call(Subscriber<? super List<Msg>> subscriber) {
                List<Msg> msgList = DBManager.getInstance().getMsgDaoHelper().queryConvMsgs(convId, msgType);
                subscriber.onNext(msgList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Msg>>() {
                    @Override
                    public void call(List<Msg> msgs) {
                        if (callBack != null) {
                            callBack.onResponse(msgs);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Only calls the server. No local message is changed here, and the response goes to the
     * callback even when its errno is non-zero.
     */
    @Override
    public Subscription withdrawMsg(final long convId, final long msgId, final CallBackListener<BaseResponseInfo> callBack) {
        return IMNetManager.getInstance()
                .getMsgApi()
                .withdrawMsg(convId, msgId)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Schedules the Observable form of searchMsgRecord, which itself does no thread switching, on
     * the IM executor and delivers on the main thread.
     */
    @Override
    public Subscription searchMsgRecord(String keyword, final CallBackListener<List<MsgRecordSearchBean>> callBack) {
        return searchMsgRecord(keyword)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MsgRecordSearchBean>>() {
                    @Override
                    public void call(List<MsgRecordSearchBean> msgRecordSearchBeen) {
                        if (callBack != null) {
                            callBack.onResponse(msgRecordSearchBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Same scheduling wrapper around the single-conversation search.
     */
    @Override
    public Subscription searchConvMsgRecord(long convId, String keyword, final CallBackListener<MsgRecordSearchBean> callBack) {
        return searchConvMsgRecord(convId, keyword)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MsgRecordSearchBean>() {
                    @Override
                    public void call(MsgRecordSearchBean convSearchMsgRecords) {
                        if (callBack != null) {
                            callBack.onResponse(convSearchMsgRecords);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Fetches card data for a link, URI-encoding linkUri first. A null reply, a non-zero errno or
     * missing data is logged and delivered through onResponse as null rather than onError. On
     * success a MsgCardConfig holding the card settings and the current calibrated time is stored
     * before the bean is returned.
     */
    @Override
    public Subscription fetchUniversalCard(final long convId, final long msgId, String linkUri, final CallBackListener<UniversalCardBean> callBack) {
        return IMNetManager.getInstance()
                .getMsgApi()
                .fetchUniversalCard(convId, msgId, Uri.encode(linkUri))
                .map(new Func1<BaseResponse<UniversalCardBean>, UniversalCardBean>() {
                    @Override
                    public UniversalCardBean call(BaseResponse<UniversalCardBean> rsp) {
                        if (rsp == null) {
                            Logg.e(TAG, "fetchUniversalCard failed,response is null");
                            return null;
                        }

                        if (rsp.errno != 0) {
                            Logg.e(TAG, "fetchUniversalCard failed,response:" + JsonTools.toJson(rsp));
                            return null;
                        }

                        if (rsp.data == null) {
                            Logg.e(TAG, "fetchUniversalCard failed,response:" + JsonTools.toJson(rsp));
                            return null;
                        }

                        UniversalCardBean dat = rsp.data;

                        // uiModel is converted with toString, so a successful response must
                        // include it. The stored row is keyed by the conversation, message and the
                        // original unencoded link.
                        MsgCardConfig cardConfig = new MsgCardConfig(convId, msgId, linkUri, dat.cardID,
                                dat.forwardable, dat.withdraw, dat.uiModel.toString(), dat.webScheme, dat.nativeScheme,
                                dat.expiresTime, IMManager.getInstance().getLocalCalibrationTime());

                        DBManager.getInstance().getMsgCardConfigDaoHelper().insertMsgCardConfig(cardConfig);
                        return dat;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UniversalCardBean>() {
                    @Override
                    public void call(UniversalCardBean rsp) {
                        if (callBack != null) {
                            callBack.onResponse(rsp);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Uploads an audio file on its own, without a message record. The raw BaseResponse goes to the
     * callback unchecked, so errno handling is up to the caller. audioFile must be non-null, since
     * its name is read while the request is built on the calling thread.
     */
    @Override
    public Subscription uploadAudio(long cid, File audioFile, CallBackListener<BaseResponse<AudioUploadResult>> callBack) {
        RequestBody cidBody = RequestBody.create(MultipartBody.FORM, String.valueOf(cid));
        RequestBody process = RequestBody.create(MediaType.parse("audio/*"), audioFile);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("audio", audioFile.getName(), process);

        return IMNetManager.getInstance().getMediaApi()
                .uploadAudio(cidBody, body)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<AudioUploadResult>>() {
                    @Override
                    public void call(BaseResponse<AudioUploadResult> rsp) {
                        if (callBack != null) {
                            callBack.onResponse(rsp);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Writes the given Msg through the helper's updateLocalMsg on the IM scheduler and returns the
     * same instance to the callback.
     */
    @Override
    public Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> callBack) {
        return Observable.just(msg)
                .map(new Func1<Msg, Msg>() {
                    @Override
                    public Msg call(Msg msg) {
                        DBManager.getInstance().getMsgDaoHelper().updateLocalMsg(msg);
                        return msg;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        if (callBack != null) {
                            callBack.onResponse(msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Searches local messages through searchMsgs with conv id 0, groups the matches by each
     * message's own conv id, and builds one record per conversation. Conversations missing from
     * the database, hidden ones and type 3 ones are dropped. It emits null when nothing matched,
     * but a possibly empty list when matches exist and all their conversations were filtered out.
     * The caller decides the threads.
     */
    @Override
    public Observable<List<MsgRecordSearchBean>> searchMsgRecord(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<List<MsgRecordSearchBean>>() {
            @Override
            public void call(Subscriber<? super List<MsgRecordSearchBean>> subscriber) {
                List<Msg> matchedMsgs = DBManager.getInstance().getMsgDaoHelper().searchMsgs(0, keyword);
                if (CollectionUtil.isEmpty(matchedMsgs)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                // LongSparseArray keeps its keys sorted, so records come out in ascending conv id
                // order. Example: matches in conversations 7, 3 and 7 give keys 3 and 7, with
                // conversation 7 holding its two messages in the order searchMsgs returned them.
                LongSparseArray<List<Msg>> convIdMappedMsgs = new LongSparseArray<>();
                for (Msg msg : matchedMsgs) {
                    List<Msg> mappedMsgs = convIdMappedMsgs.get(msg.getConvId());
                    if (mappedMsgs == null) {
                        mappedMsgs = new ArrayList<>();
                    }
                    mappedMsgs.add(msg);
                    // The first put for a key stores the new list; later puts store the same list
                    // again, which changes nothing.
                    convIdMappedMsgs.put(msg.getConvId(), mappedMsgs);
                }

                // The capacity is the number of distinct conversations; the final size can be
                // smaller after filtering.
                List<MsgRecordSearchBean> convSearchMsgRecords = new ArrayList<>(convIdMappedMsgs.size());

                for (int index = 0; index < convIdMappedMsgs.size(); ++index) {
                    Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convIdMappedMsgs.keyAt(index));
                    if (conv == null ||
                            conv.getHidden() == 1 ||
                            conv.getConvType() == 3) {
                        continue;
                    }

                    convSearchMsgRecords.add(new MsgRecordSearchBean(
                            conv.getConvId(),
                            conv.getConvType(),
                            conv.getConvTitle(),
                            conv.getConvSubTitle(),
                            conv.getConvAvatar(),
                            convIdMappedMsgs.valueAt(index)));
                }
                subscriber.onNext(convSearchMsgRecords);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Searches within one conversation. It emits null when nothing matched or the conversation row
     * is missing. Unlike the global search, it applies no hidden or type filter and adds the
     * conversation's users read from the database.
     */
    public Observable<MsgRecordSearchBean> searchConvMsgRecord(final long convId, final String keyword) {
        return Observable.create(new Observable.OnSubscribe<MsgRecordSearchBean>() {
            @Override
            public void call(Subscriber<? super MsgRecordSearchBean> subscriber) {
                List<Msg> matchedMsgs = DBManager.getInstance().getMsgDaoHelper().searchMsgs(convId, keyword);
                if (CollectionUtil.isEmpty(matchedMsgs)) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
                if (conv == null) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                List<ShortUserInfo> convUsers = IMManager.getInstance().getConvImpl().getConvUsersFromDB(convId);
                subscriber.onNext(new MsgRecordSearchBean(conv.getConvId(), conv.getConvType(), conv.getConvTitle(), conv.getConvSubTitle(), conv.getConvAvatar(), convUsers, matchedMsgs));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Looks at a received push and starts the message sync service with the "wakeup" reason if the
     * pushed message is not yet stored locally; a message already stored causes nothing. The chain
     * is fire and forget: no Subscription is returned and errors are only logged.
     */
    public void filterIMPushInfo(Context context, final IMPushInfo pushInfo) {
        if (context == null || pushInfo == null) {
            return;
        }

        // A stored latest sequence of 0 is treated as first startup, as the log says, and no sync
        // is started from the push.
        if (UserConfigSP.getInstance(context).getLastestSeq() == 0) {
            Logg.i(TAG, "first startup,filterIMPushInfo give up");
            return;
        }

        Observable.create(new Observable.OnSubscribe<Msg>() {
            @Override
            public void call(Subscriber<? super Msg> subscriber) {
                // Looks the message up by the push's conversation and message ids on the IM
                // executor; the decision itself runs on the main thread.
                Msg msg = DBManager.getInstance().getMsgDaoHelper().getMsgById(pushInfo.conv_id, pushInfo.msg_id);
                subscriber.onNext(msg);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Msg>() {
                    @Override
                    public void call(Msg msg) {
                        if (msg == null) {
                            MsgSyncService.startMsgSyncService("wakeup");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "filterIMPushInfo error", throwable);
                    }
                });
    }

    /**
     * Deletes local messages chosen by queryStorageExpiredMsgs using two cutoffs taken from the
     * calibrated clock, and logs how many were removed. Example: a current time of 10,000,000,000
     * ms gives cutoffs of 7,408,000,000 (30 days back) and 4,816,000,000 (60 days back). Which
     * messages those cutoffs select is decided by the database helper.
     */
    public void clearLocalExpiredMsgs() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                long currentTime = IMManager.getInstance().getLocalCalibrationTime();

                //清除本地缓存30天之前的数据
                List<Msg> localExpiredMsgs = DBManager.getInstance().getMsgDaoHelper().queryStorageExpiredMsgs(
                        currentTime - LOCAL_MSG_STORAGE_EXPIRED_TIME,
                        currentTime - SERVER_MSG_STORAGE_EXPIRED_TIME);
                // The count logged is whatever deleteMsgs returns for the list just queried;
                // nothing else is changed and no event is posted.
                int deletedMsgsCounter = DBManager.getInstance().getMsgDaoHelper().deleteMsgs(localExpiredMsgs);//本地清除

                subscriber.onNext(deletedMsgsCounter);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer deletedMsgsCounter) {
                        Logg.i(TAG, "clearLocalExpiredMsgs, size = " + deletedMsgsCounter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "clearLocalExpiredMsgs error", throwable);
                    }
                });
    }
}
