/*
 * Either method may be left unimplemented; callers can invoke both unconditionally because the
 * defaults do nothing.
 */
package com.ke.libcore.core.widget.photoview;

/**
 * Gallery callbacks: a tap on the gallery, and a request to close it. Both default to doing
 * nothing so each listener implements only the one it needs.
 */
public interface OnTapCallback {
    default void onTap() {
    }

    default void onHideGallery() {
    }
}
