/*
 * Registers, as a Glide library module, a loader that turns String models into InputStreams
 * through ChatGlideUrlLoader, so those image URLs gain the request headers that loader adds.
 */
package com.cydetec.sdk.chatui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;
import com.cydetec.sdk.chatui.util.glide.ChatGlideUrlLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public class ChatGlideModule extends LibraryGlideModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        if (PatchProxy.proxy(new Object[]{context, glide, registry}, this, changeQuickRedirect, false, 12635, new Class[]{Context.class, Glide.class, Registry.class}, Void.TYPE).isSupported) {
            return;
        }

        // prepend puts this factory ahead of Glide's built-in String loaders, so it is tried first
        // for every String model.
        registry.prepend(String.class, InputStream.class, new ChatGlideUrlLoader.Factory());
    }
}
