/*
 * Lets the uploader pull a token and cookie from the caller and report back a state and a message.
 */
package com.cydetec.soundlib.vrrecorder;

/**
 * Credentials and result sink of an audio upload. (doCallbak is the SDK's spelling.)
 */
public interface UploadAudioDependency {
    String getToken();

    String getCookie();

    void doCallbak(int state, String msg);
}
