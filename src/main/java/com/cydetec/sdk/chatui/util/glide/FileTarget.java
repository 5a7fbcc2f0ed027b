/*
 * A Glide target for File resources whose callbacks are empty. The no-argument CustomTarget
 * constructor requests the original size, and the request's listener handles the downloaded file,
 * so ready and cleared events need no work here.
 */
package com.cydetec.sdk.chatui.util.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Target of a Glide download to a file at its original size; the request's listener handles
 * the file, so this target keeps nothing.
 */
public class FileTarget extends CustomTarget<File> {

    public FileTarget() {
        super();
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
