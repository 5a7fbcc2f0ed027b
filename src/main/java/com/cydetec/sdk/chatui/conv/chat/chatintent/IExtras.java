/*
 * Single method returning an Android Bundle; the second builder step extends it and presetText
 * returns it.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;

/**
 * Last step of the chat page arguments builder: the Bundle built so far.
 */
public interface IExtras {

    Bundle get();
}
