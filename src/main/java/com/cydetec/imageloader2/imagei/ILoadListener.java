/*
 * Per-request hook on a url load; both methods receive the url, so one listener can serve several
 * requests.
 */
package com.cydetec.imageloader2.imagei;

import android.graphics.drawable.Drawable;

/**
 * Result of a url load into a view. Return true to consume the event (Glide then leaves the
 * target alone), false to let the target be updated as usual.
 */
public interface ILoadListener {
    boolean onException(Exception e, String url);

    boolean onResourceReady(Drawable resource, String url);
}
