/*
 * Plain two-field holder in which both fields are String urls.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Uploaded image: its original and thumbnail URLs.
 */
public class UserSendImageBean {
    public String original;
    public String thumbnail;
}
