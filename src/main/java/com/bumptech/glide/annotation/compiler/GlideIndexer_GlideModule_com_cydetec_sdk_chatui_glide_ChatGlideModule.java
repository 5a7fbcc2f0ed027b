package com.bumptech.glide.annotation.compiler;

/**
 * Index entry that lists the ChatGlideModule library module for Glide.
 */
@Index(
modules = "com.cydetec.sdk.chatui.glide.ChatGlideModule"
)
public class GlideIndexer_GlideModule_com_cydetec_sdk_chatui_glide_ChatGlideModule{

}
