/*
 * Marks an output's SurfaceTexture as holding a new image and, if a frame was waiting, draws that
 * frame at once on the calling thread and then clears it.
 */
package com.tencent.liteav.multigen;

import android.graphics.SurfaceTexture;

class VideoGLInfoFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    VideoGLMultiGenerate.VideoGLInfo info;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // SurfaceTexture有了新的图像数据，标记一下，并处理之前等待中的帧
        info.frameAvailable = true;
        if (info.pendingFrame != null) {
            info.owner.drawFrame(info.pendingFrame, info.index);
            info.pendingFrame = null;
        }
    }
}
