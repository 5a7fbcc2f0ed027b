/*
 * Creates the owner's EGL context first, then the texture renderers that need it.
 */
package com.tencent.liteav.multigen;

class InitRunnable implements Runnable {
    VideoGLMultiGenerate owner;

    @Override
    public void run() {
        owner.initEGL();
        owner.initTextureRender();
    }
}
