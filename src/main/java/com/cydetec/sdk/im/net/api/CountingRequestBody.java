/*
 * Decorator around an OkHttp RequestBody: the content type and length come from the wrapped body.
 * writeTo sends the bytes through a ForwardingSink that adds each chunk to a running total and
 * reports that total to the listener.
 */
package com.cydetec.sdk.im.net.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written while it is sent.
 */
public class CountingRequestBody extends RequestBody {
    private final RequestBody mDelegate;
    private final UploadProgressListener mListener;

    public CountingRequestBody(RequestBody delegate, UploadProgressListener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before writing. If it is 0 or unknown (-1), the check below
        // suppresses every progress call, so the listener never sees a non-positive total.
        final long contentLength = contentLength();
        Sink countingSink = new ForwardingSink(sink) {
            private long mBytesWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The count advances only after the underlying write returns, so a write that
                // throws does not inflate the total.
                super.write(source, byteCount);
                mBytesWritten += byteCount;
                if (mListener != null && contentLength > 0) {
                    mListener.onRequestProgress(mBytesWritten, contentLength);
                }
            }
        };
        // The delegate writes into an Okio buffer over the counting sink, so progress arrives in
        // the buffer's chunk sizes rather than once per delegate write.
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        mDelegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it the final
        // call, e.g. 1000 of 1000, could be missing.
        bufferedSink.flush();
    }
}
