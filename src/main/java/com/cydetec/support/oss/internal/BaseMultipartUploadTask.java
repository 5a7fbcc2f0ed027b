/*
 * Runs one multipart upload as a Callable. call first checks the file and computes the part size
 * and count. It then has the subclass initiate the upload, which must fill mUploadId and
 * mInitiateMultipartUploadResult for uploadPart to read. Then the subclass drives the parts.
 * uploadPart may run on pool threads: it records each part's PartETag, the progress or the first
 * failure under mLock and wakes waiters on mLock. completeMultipartUploadResult then sends the
 * sorted parts, and call reports success or failure once to the completed callback.
 */
package com.cydetec.support.oss.internal;

import com.cydetec.support.oss.callback.OSSCompletedCallback;
import com.cydetec.support.oss.callback.OSSProgressCallback;
import com.cydetec.support.oss.exception.ClientException;
import com.cydetec.support.oss.exception.ServiceException;
import com.cydetec.support.oss.model.CompleteMultipartUploadRequest;
import com.cydetec.support.oss.model.CompleteMultipartUploadResult;
import com.cydetec.support.oss.model.InitiateMultipartUploadResult;
import com.cydetec.support.oss.model.MultipartUploadRequest;
import com.cydetec.support.oss.model.PartETag;
import com.cydetec.support.oss.model.UploadPartRequest;
import com.cydetec.support.oss.model.UploadPartResult;
import com.cydetec.support.oss.network.ExecutionContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Frame of a multipart file upload: the subclass initiates the upload (initMultipartUploadUrl) and
 * drives the parts (doMultipartUpload); this class splits the file, uploads one part on request
 * (uploadPart), completes the upload, and reports the outcome to the completed callback.
 */
public abstract class BaseMultipartUploadTask<Request extends MultipartUploadRequest, Result extends CompleteMultipartUploadResult>
        implements Callable<Result> {
    private static final int POOL_SIZE = 3;

    /**
     * Guards mPartETags and mUploadedLength. It is also the monitor that uploadPart notifies when
     * all parts are in or one fails.
     */
    protected final Object mLock = new Object();
    protected InternalRequestOperation mApiOperation;
    protected Request mRequest;
    protected OSSCompletedCallback<Request, Result> mCompletedCallback;
    protected ExecutionContext mContext;
    protected String mUploadFilePath;
    protected int mFileType;
    protected long mFileLength;
    /** [0] = part size, [1] = part count */
    protected int[] mPartAttr = new int[2];
    protected InitiateMultipartUploadResult mInitiateMultipartUploadResult;
    protected String mUploadId;
    /**
     * Core and maximum size are both POOL_SIZE with an unbounded queue, so at most three tasks run
     * at once and the rest wait in line.
     */
    protected ThreadPoolExecutor mPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 3000L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Holds only the first failure of any part; later failures are dropped.
     */
    protected volatile Exception mUploadException;
    protected final List<PartETag> mPartETags = new ArrayList<>();
    private long mUploadedLength;

    public BaseMultipartUploadTask(InternalRequestOperation apiOperation, Request request, int fileType,
                                   OSSCompletedCallback<Request, Result> completedCallback, ExecutionContext context) {
        mApiOperation = apiOperation;
        mRequest = request;
        mFileType = fileType;
        mCompletedCallback = completedCallback;
        mContext = context;
        mUploadFilePath = request.getUploadFilePath();
    }

    public abstract void initMultipartUploadUrl() throws ClientException, ServiceException;

    public abstract Result doMultipartUpload() throws IOException, ServiceException, ClientException, InterruptedException;

    @Override
    public Result call() throws Exception {
        try {
            checkInitData();
            initMultipartUploadUrl();
            Result result = doMultipartUpload();
            // The callback runs before the result is returned or the error rethrown, on the thread
            // executing call.
            if (mCompletedCallback != null) {
                mCompletedCallback.onSuccess(mRequest, result);
            }
            return result;
        } catch (ServiceException e) {
            if (mCompletedCallback != null) {
                mCompletedCallback.onFailure(mRequest, null, e);
            }
            throw e;
        } catch (Exception e) {
            ClientException ce = e instanceof ClientException ? (ClientException) e : new ClientException(e.getMessage(), e);
            if (mCompletedCallback != null) {
                mCompletedCallback.onFailure(mRequest, ce, null);
            }
            throw ce;
        }
    }

    /** Checks the file and works out the part size and count. */
    protected void checkInitData() throws ClientException {
        if (mUploadFilePath == null) {
            throw new ClientException("upload file path is null");
        }
        File file = new File(mUploadFilePath);
        if (!file.isFile() || file.length() == 0) {
            throw new ClientException("upload file is missing or empty: " + mUploadFilePath);
        }
        mFileLength = file.length();
        // Example: a 10,500,000-byte file with a 5,000,000-byte part size gives ceiling(10,500,000
        // / 5,000,000) = 3 parts, the last of 500,000 bytes. A part size of zero or less is raised
        // to 1.
        long partSize = Math.max(1L, mRequest.getPartSize());
        int partCount = (int) ((mFileLength + partSize - 1) / partSize);
        // A file smaller than the part size becomes one part of the file's length. For example,
        // 3,000 bytes against 5,000,000 gives size 3,000 and count 1.
        mPartAttr[0] = (int) Math.min(partSize, mFileLength);
        mPartAttr[1] = Math.max(1, partCount);
    }

    /**
     * Lets subclasses stop between steps. Without an execution context, the task counts as never
     * cancelled.
     */
    protected void checkCancel() throws ClientException {
        if (mContext != null && mContext.getCancellationHandler().isCancelled()) {
            throw new ClientException("multipart upload task is cancelled");
        }
    }

    /** Uploads part readIndex (0-based) of partSize bytes; wakes the waiting task when all are in or one fails. */
    public void uploadPart(int readIndex, int partSize, int partNum) {
        RandomAccessFile raf = null;
        try {
            if (mContext != null && mContext.getCancellationHandler().isCancelled()) {
                throw new ClientException("multipart upload task is cancelled");
            }
            byte[] content = new byte[partSize];
            raf = new RandomAccessFile(mUploadFilePath, "r");
            // The offset steps by the standard part size in mPartAttr[0], not by partSize, so the
            // caller passes a shorter length for the last part. In the example above, index 2
            // starts at 10,000,000 and reads 500,000 bytes.
            raf.seek((long) readIndex * mPartAttr[0]);
            // readFully throws when fewer than partSize bytes remain, and that is handled like any
            // other part failure.
            raf.readFully(content);
            int partNumber = readIndex + 1;
            UploadPartRequest request = new UploadPartRequest(mUploadId, partNumber,
                    mInitiateMultipartUploadResult.getUploadUrl(partNumber));
            request.setPartContent(content);
            UploadPartResult result = mApiOperation.syncUploadPart(request).getResult();
            synchronized (mLock) {
                mPartETags.add(new PartETag(partNumber, result.getETag()));
                mUploadedLength += partSize;
                onProgress(mUploadedLength, mFileLength);
                // partNum is the total part count the waiter expects. The notify fires only when
                // the last part lands, whatever the order of completion.
                if (mPartETags.size() == partNum) {
                    mLock.notifyAll();
                }
            }
        } catch (Exception e) {
            synchronized (mLock) {
                if (mUploadException == null) {
                    mUploadException = e;
                }
                // Waiters are woken on every failure, so they can check mUploadException instead
                // of waiting for parts that will not arrive.
                mLock.notifyAll();
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onProgress(long current, long total) {
        OSSProgressCallback callback = mRequest.getProgressCallback();
        if (callback != null) {
            callback.onProgress(mRequest, current, total);
        }
    }

    /** Completes the upload with the parts in order. */
    @SuppressWarnings("unchecked")
    protected Result completeMultipartUploadResult() throws ClientException, ServiceException {
        List<PartETag> parts;
        synchronized (mLock) {
            // Copying under the lock lets the sort run without blocking part threads that may
            // still add to the list.
            parts = new ArrayList<>(mPartETags);
        }
        // Parts finish in any order, so they are sorted by part number before the complete
        // request.
        Collections.sort(parts, new Comparator<PartETag>() {
            @Override
            public int compare(PartETag a, PartETag b) {
                return Integer.compare(a.getPartNumber(), b.getPartNumber());
            }
        });
        CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest(mUploadId, parts);
        return (Result) mApiOperation.syncCompleteMultipartUpload(request);
    }
}
