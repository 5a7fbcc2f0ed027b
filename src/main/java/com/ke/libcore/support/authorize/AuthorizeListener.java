package com.ke.libcore.support.authorize;

/**
 * Outcome of the first-launch consent (privacy authorization) dialog.
 */
public interface AuthorizeListener {
    /** The user agreed. */
    void authorized();

    /** The user declined; the app should close. */
    void finish();
}
