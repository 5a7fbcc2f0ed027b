package com.cydetec.common.vr.itf;

import java.io.File;

/**
 * The local audio file of a voice message, ready to play; null when it could not be had.
 */
public interface IMAudioMsgPlayCallback {
    void convertVRIMMsg2File(File convertFile);
}
