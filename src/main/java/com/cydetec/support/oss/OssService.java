/*
 * Wraps OSSClient with caller-facing methods. Each method stores the token in the shared
 * OSSContext, starts the asynchronous request, and delivers the outcome through CommonCallback or
 * OSSCallback after re-posting it to the Android main thread. For multi-file uploads, each path
 * gets its own request tagged with its position. The per-file outcomes are gathered in one locked
 * list and handed over once, sorted by position, after the last one arrives. Each method first
 * lets a registered patch redirect take over the call.
 */
package com.cydetec.support.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.support.oss.bean.ImageBean;
import com.cydetec.support.oss.bean.ImageInfo;
import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.model.CompleteMultipartUploadResult;
import com.cydetec.support.oss.model.GetImageInfoRequest;
import com.cydetec.support.oss.model.GetImageInfoResult;
import com.cydetec.support.oss.model.MultipartUploadRequest;
import com.cydetec.support.oss.model.UpdateImageInfoRequest;
import com.cydetec.support.oss.model.UpdateImageInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * OSS上传服务
 */


public class OssService {

  /**
   * This is the slot for a patch redirect, which PatchProxy.proxy consults at the top of each
   * method. When the redirect handles a method, that method returns at once and skips its body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private OSSClient mOssClient;
  /**
   * The Handler is bound to the main looper, so every Runnable posted below runs on the UI thread.
   * This keeps OSSCallback's promise that onResponse runs on the main thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());

  /**
   * Sets the debug flag both in the process-wide OSSContext and in the static OSSLog. The last
   * OssService constructed therefore decides logging for all instances.
   */
  public OssService(Context context, boolean debug) {
    this.mOssClient = new OSSClient(context);
    OSSContext.get().setDebug(debug);
    OSSLog.debugEnable(debug);
  }

  /**
   * Sends a GetImageInfoRequest built from the given strings. On success the caller receives only
   * result.list, not the whole result object.
   */
  public void getImageInfo(String token, List<String> list,
                           final CommonCallback<List<ImageBean>> callback) {
    if (PatchProxy.proxy(new Object[]{token, list, callback}, this, changeQuickRedirect, false,
            15406,
            new Class[]{String.class, List.class, CommonCallback.class}, void.class).isSupported) {
      return;
    }

    // The token lives in the shared OSSContext rather than in the request. Any later call on any
    // OssService overwrites it.
    OSSContext.get().setToken(token);

    final GetImageInfoRequest request = new GetImageInfoRequest(list);
    mOssClient.getImageInfo(request,
            new OSSCompletedCallback<GetImageInfoRequest, GetImageInfoResult>() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onSuccess(GetImageInfoRequest request, final GetImageInfoResult result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect,
                        false, 15410,
                        new Class[]{GetImageInfoRequest.class, GetImageInfoResult.class},
                        void.class).isSupported) {
                  return;
                }

                // Switches to the main thread before calling back. result is final, so the
                // Runnable can read it after this method returns.
                mHandler.post(new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            15412, new Class[0],
                            void.class).isSupported) {
                      return;
                    }
                    callback.onSuccess(result.list);
                  }
                });
              }

              @Override
              public void onFailure(GetImageInfoRequest request, final ClientException clientException,
                                    final ServiceException serviceException) {
                if (PatchProxy.proxy(
                        new Object[]{request, clientException, serviceException}, this,
                        changeQuickRedirect, false, 15411,
                        new Class[]{GetImageInfoRequest.class, ClientException.class,
                                ServiceException.class}, void.class).isSupported) {
                  return;
                }

                mHandler.post(new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            15413, new Class[0],
                            void.class).isSupported) {
                      return;
                    }
                    // Only a ClientException supplies the code and message. When only the service
                    // failed, the caller sees code 0 and an empty message, and serviceException
                    // itself is not passed on.
                    callback.onError(clientException != null ? clientException.errorCode : 0,
                            clientException != null ? clientException.getMessage() : "");
                  }
                });
              }
            });
  }

  /**
   * Works like getImageInfo, but on success the caller receives the whole UpdateImageInfoResult.
   */
  public void updateImageInfo(String token, List<ImageInfo> list,
                              final CommonCallback<UpdateImageInfoResult> callback) {
    if (PatchProxy.proxy(new Object[]{token, list, callback}, this, changeQuickRedirect, false,
            15407,
            new Class[]{String.class, List.class, CommonCallback.class}, void.class).isSupported) {
      return;
    }

    OSSContext.get().setToken(token);

    UpdateImageInfoRequest request = new UpdateImageInfoRequest(list);
    mOssClient.updateImageInfo(request,
            new OSSCompletedCallback<UpdateImageInfoRequest, UpdateImageInfoResult>() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onSuccess(UpdateImageInfoRequest request,
                                    final UpdateImageInfoResult result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect,
                        false, 15414,
                        new Class[]{UpdateImageInfoRequest.class, UpdateImageInfoResult.class},
                        void.class).isSupported) {
                  return;
                }

                mHandler.post(new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                            false, 15416, new Class[0],
                            void.class).isSupported) {
                      return;
                    }
                    callback.onSuccess(result);
                  }
                });


              }

              @Override
              public void onFailure(UpdateImageInfoRequest request, final ClientException clientException,
                                    final ServiceException serviceException) {
                if (PatchProxy.proxy(
                        new Object[]{request, clientException, serviceException}, this,
                        changeQuickRedirect, false, 15415,
                        new Class[]{UpdateImageInfoRequest.class, ClientException.class,
                                ServiceException.class}, void.class).isSupported) {
                  return;
                }

                mHandler.post(new Runnable() {
                  public static ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                            false, 15417, new Class[0],
                            void.class).isSupported) {
                      return;
                    }
                    // Uses the same mapping as getImageInfo: code 0 and an empty message unless a
                    // ClientException is present.
                    callback.onError(clientException != null ? clientException.errorCode : 0,
                            clientException != null ? clientException.getMessage() : "");
                  }
                });
              }
            });
  }

  /**
   * 多张图片上传
   *
   * @param token        签名
   * @param ossCallback 上传结果回调
   * @param localImages 图片本地地址
   */
  public void imageUpload(String token, final OSSCallback ossCallback, String... localImages) {
    if (PatchProxy.proxy(new Object[]{token, ossCallback, localImages}, this, changeQuickRedirect, false, 15408, new Class[]{String.class, OSSCallback.class, String[].class}, void.class).isSupported) {
      return;
    }

    // The check runs on the caller's thread before the token is stored. An empty call throws,
    // leaves OSSContext unchanged and never reaches ossCallback.
    if (localImages==null||localImages.length==0){
      throw new IllegalArgumentException("file path must not be null");
    }

    OSSContext.get().setToken(token);

    // fileSize is the number of responses to wait for. The list is shared by all per-file
    // callbacks and guarded by synchronizing on the list itself.
    final int fileSize = localImages.length;
    final List<OSSResponse> responses=new ArrayList<>(fileSize);
    for (int i = 0; i < fileSize; i++) {
      final MultipartUploadRequest request = new MultipartUploadRequest(token, localImages[i]);
      // The index travels with the request and comes back in the response. This lets results be
      // put back in input order, whatever order the uploads finish in.
      request.setIndex(i);

      // Each path is uploaded as its own task on OSSClient's shared pool, all with file type 1.
      // The callbacks may run in any order and at the same time.
      mOssClient.asyncMultipartUpload(1, request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
          if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 15418, new Class[]{MultipartUploadRequest.class, CompleteMultipartUploadResult.class}, void.class).isSupported) {
            return;
          }
          // A success is recorded with code 0 and the URL taken from result.image.
          OSSResponse ossResponse=new OSSResponse(true, 0, "操作成功", result.image.url,request.getIndex());
          // The add and the completeness check happen under the same lock. So only the add that
          // brings the count to fileSize can trigger delivery.
          synchronized (responses) {
            responses.add(ossResponse);
            checkResponseSize(responses,fileSize,ossCallback);
          }
        }

        @Override
        public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
          if (PatchProxy.proxy(new Object[]{request, clientException, serviceException}, this, changeQuickRedirect, false, 15419, new Class[]{MultipartUploadRequest.class, ClientException.class, ServiceException.class}, void.class).isSupported) {
            return;
          }
          // msg stays null when only the service failed, because only a ClientException supplies
          // it. A ServiceException is only logged.
          String msg = null;
          if (clientException != null) {
            // 异常处理数据
            OSSLog.d(clientException);
            msg = clientException.getMessage();
          }
          if (serviceException != null) {
            // 异常处理数据
            OSSLog.d(serviceException);
          }

          // Failures are recorded as responses too, with success false and a null URL. So a failed
          // path still counts toward fileSize, and ossCallback gets one entry per path.
          OSSResponse response = new OSSResponse(false, clientException != null ? clientException.errorCode :0 , msg, null,request.getIndex());
          synchronized (responses) {
            responses.add(response);
            checkResponseSize(responses,fileSize,ossCallback);
          }
        }
      });
    }
  }

  /**
   * Runs while the caller holds the lock on responses. It returns early until the count reaches
   * dataSize, then sorts the list in place by index and posts it to the main thread. Example:
   * three paths finish in the order 2, 0, 1, so the list fills as [2,0,1]. The third add makes the
   * size 3, the sort gives [0,1,2], and ossCallback receives that order.
   */
  private void checkResponseSize(List<OSSResponse> responses, int dataSize, final OSSCallback ossCallback) {
    if (PatchProxy.proxy(new Object[]{responses, new Integer(dataSize), ossCallback}, this, changeQuickRedirect, false, 15409, new Class[]{List.class, Integer.TYPE, OSSCallback.class}, void.class).isSupported) {
      return;
    }
    // Completion is judged by the count alone, so it relies on each upload reporting exactly once.
    if (responses.size()<dataSize){
      return;
    }

    //对结果重新排序
    Collections.sort(responses, new Comparator<OSSResponse>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public int compare(OSSResponse o1, OSSResponse o2) {
        // Indexes run from 0 to fileSize-1, so plain subtraction cannot overflow and the sort is
        // ascending.
        return o1.index-o2.index;
      }
    });

      // The same list object is handed to the callback. Once every path has reported once, nothing
      // adds to it any more.
      mHandler.post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15420, new Class[0], void.class).isSupported) {
            return;
          }
          OSSLog.d(responses);
          ossCallback.onResponse(responses);
        }
      });

  }

}
