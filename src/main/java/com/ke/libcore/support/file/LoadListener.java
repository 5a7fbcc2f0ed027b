/*
 * Callback a FileRenderer uses to tell FilePresenter whether showing succeeded.
 */
package com.ke.libcore.support.file;

public interface LoadListener {

    void onLoadSuccess();

    void onLoadError();
}
