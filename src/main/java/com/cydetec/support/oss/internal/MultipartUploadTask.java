/*
 * Runs one multipart upload. It first reads the image's size and MIME type without decoding pixels
 * and opens an upload session to get an upload id. It then schedules one job per part on the
 * task's own pool and waits on mLock until every part has an ETag or a failure is recorded.
 * mPartAttr supplies the part size at index 0 and the part count at index 1. A failure is rethrown
 * by checkException, which also shuts the pool down; on success the parts are committed and the
 * pool is released.
 */
package com.cydetec.support.oss.internal;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.model.CompleteMultipartUploadResult;
import com.cydetec.support.oss.model.InitiateMultipartUploadRequest;
import com.cydetec.support.oss.model.InitiateMultipartUploadResult;
import com.cydetec.support.oss.model.MultipartUploadRequest;
import com.cydetec.support.oss.network.ExecutionContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.concurrent.Callable;

public class MultipartUploadTask extends BaseMultipartUploadTask<MultipartUploadRequest, CompleteMultipartUploadResult> implements Callable<CompleteMultipartUploadResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MultipartUploadTask(InternalRequestOperation apiOperation, MultipartUploadRequest request, int fileLength,
                               OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult> completedCallback,
                               ExecutionContext context) {
        super(apiOperation, request, fileLength, completedCallback, context);
    }

    @Override
    public void initMultipartUploadUrl() throws ClientException, ServiceException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15442, new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; outWidth, outHeight and
        // outMimeType come from the file header.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mUploadFilePath, options);

        String mimeType = options.outMimeType;
        // A file BitmapFactory cannot read leaves outMimeType null, which is sent as an empty
        // string.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "";
        }
        InitiateMultipartUploadRequest initMultipart = new InitiateMultipartUploadRequest(mFileType, options.outWidth, options.outHeight, mPartAttr[1], mimeType);
        OSSAsyncTask<InitiateMultipartUploadResult> asyncTask = mApiOperation.initMultipartUpload(initMultipart);
        // Blocks this thread until the initiate request finishes, then keeps its upload id in
        // mUploadId.
        mInitiateMultipartUploadResult = asyncTask.getResult();
        mUploadId = mInitiateMultipartUploadResult.uploadId;
    }

    @Override
    public CompleteMultipartUploadResult doMultipartUpload() throws IOException, ServiceException, ClientException, InterruptedException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15443, new Class[]{}, CompleteMultipartUploadResult.class);
        if (proxy.isSupported) {
            return (CompleteMultipartUploadResult) proxy.result;
        }
        checkCancel();

        int singlePartSize = mPartAttr[0];
        int partNum = mPartAttr[1];
        int currentIndex = 0;
        for (int i = 0; i < partNum; i++) {
            // Checked before each part is scheduled, so once a failure is recorded no further
            // parts are queued and the pool is shut down.
            checkException();
            if (mPoolExecutor != null) {
                if (i == partNum - 1) {
                    // The last part takes what remains of mFileLength after the bytes already
                    // assigned. For a 10,500,000-byte file with part size 4,000,000 and 3 parts,
                    // the first two parts get 4,000,000 each and the last gets 10,500,000 −
                    // 8,000,000 = 2,500,000.
                    singlePartSize = (int) (mFileLength - currentIndex);
                }
                // Copied into final locals so each Runnable keeps its own index and size instead
                // of the loop's changing values.
                final int readIndex = i;
                final int partSize = singlePartSize;
                currentIndex += partSize;
                mPoolExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15447, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        uploadPart(readIndex, partSize, partNum);
                    }
                });
            }
        }

        //  等待取消、已完成、报错
        synchronized (mLock) {
            // Checked under mLock and re-checked after every wake-up, until all parts are done or
            // an exception is recorded.
            while (checkWaitCondition(partNum) && mUploadException == null) {
                mLock.wait();
            }
        }

        //  再次检查有无异常，并将线程池中的资源回收
        checkException();
        // Reached only when every part has an ETag and no exception was recorded; the commit runs
        // before the pool is released.
        CompleteMultipartUploadResult completeMultipartUploadResult = completeMultipartUploadResult();
        releasePool();
        return completeMultipartUploadResult;
    }

    public boolean checkWaitCondition(int partNum) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(partNum)}, this, changeQuickRedirect, false, 15444, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With partNum 3 and two ETags collected this returns true and the caller keeps waiting;
        // at three ETags it returns false.
        return mPartETags.size() != partNum;
    }

    public void checkException() throws IOException, ServiceException, ClientException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15445, new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The pool is released before throwing, so parts still in the queue never start.
        if (mUploadException != null) {
            releasePool();
            if (mUploadException instanceof IOException) {
                throw (IOException) mUploadException;
            } else if (mUploadException instanceof ServiceException) {
                throw (ServiceException) mUploadException;
            } else if (mUploadException instanceof ClientException) {
                throw (ClientException) mUploadException;
            } else {
                // Any other Throwable is wrapped in a ClientException that keeps its message and
                // cause, so callers see only the three declared types.
                throw new ClientException(mUploadException.getMessage(), mUploadException);
            }
        }
    }

    public void releasePool() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15446, new Class[]{}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (mPoolExecutor != null) {
            // Clearing the queue drops parts that have not started; shutdown then lets running
            // parts finish but accepts no new ones, and a repeated call changes nothing.
            mPoolExecutor.getQueue().clear();
            mPoolExecutor.shutdown();
        }
    }
}
