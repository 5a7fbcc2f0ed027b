/*
 * Renders video frames to several outputs from one private GL thread. The constructor starts a
 * HandlerThread; initEGL and then initTextureRender, in the order InitRunnable calls them, create
 * one EglCore, a shared renderer and, for each entry in infoList, a renderer with its own
 * SurfaceTexture and Surface that are handed to that output's callback. submitFrame posts
 * drawFrame to the thread. drawFrame proceeds only after the output's SurfaceTexture has signalled
 * a new image; otherwise it parks the frame until onFrameAvailable reposts it. stop posts the
 * teardown: the context-destroy notice, then the renderers, then EGL, and finally it quits the
 * thread.
 */
package com.tencent.liteav.multigen;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.tencent.liteav.basic.egl.EglCore;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.frame.VideoFrame;
import com.tencent.liteav.editer.FrameRenderCallback;
import com.tencent.liteav.editer.GLFrameListener;
import com.tencent.liteav.renderer.TextureRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持多路输出的视频帧生成器
 */
public class VideoGLMultiGenerate {

    private final String TAG = "VideoGLMultiGenerate";
    /**
     * Work from stop and submitFrame is posted through this handler, so it runs in order on
     * glThread.
     */
    private HandlerThread glThread;
    private Handler       handler;

    // 用于管理多路输出的List
    public List<VideoGLInfo> infoList = new ArrayList<>();

    /**
     * Used only for outputs without a frameCallback, where it draws the output's SurfaceTexture
     * itself.
     */
    private TextureRenderer textureRenderer;
    private EglCore         eglCore;
    /**
     * Passed to EglCore.create; these are whatever values the fields hold when initEGL runs.
     */
    private int             width, height;
    /**
     * Set only while handling the last entry of infoList, so with an empty list it stays false and
     * every drawFrame returns false.
     */
    private boolean         textureReady; // 用于判断是否TextureRender都创建好了
    /**
     * Receives the EGL context after creation and again before the context is released.
     */
    private GLFrameListener frameListener;

    /**
     * VideoGLInfo主要用来管理数据
     */
    public class VideoGLInfo {
        private SurfaceTexture               surfaceTexture;
        private Surface                      surface;
        private FrameRenderCallback          frameCallback;
        private TextureRenderer              textureRenderer;
        /**
         * Holds at most one waiting frame; a newer frame parked before the image arrives
         * overwrites the older one.
         */
        VideoFrame                           pendingFrame;
        int                                  index;
        VideoGLMultiGenerate                 owner;
        /**
         * Set when the SurfaceTexture reports an image and consumed by drawFrame; the paths in
         * this class update it under the outer instance's lock.
         */
        boolean                              frameAvailable;
        private SurfaceTexture.OnFrameAvailableListener frameAvailableListener;
        /**
         * Filled by getTransformMatrix on each draw and replaced by a zeroed array on teardown;
         * end and last frames reuse whatever value it holds.
         */
        private float[] transformMatrix = new float[16];
        /**
         * Viewport size used for this output in drawFrame.
         */
        private int   width, height;
    }

    /**
     * VideoGLMultiGenerate构造函数
     */
    public VideoGLMultiGenerate() {
        // The thread is started in the constructor so the Handler has a looper; it lives until the
        // stop task quits it.
        glThread = new HandlerThread("GLMultiGene");
        glThread.start();
        handler = new Handler(glThread.getLooper());
    }

    /**
     * 停止VideoGLMultiGenerate
     */
    public void stop() {
        TXCLog.i(TAG, "stop");
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The frame listener is told while the context is still valid, and only then
                    // are the renderers released and EGL destroyed; messages posted after quit are
                    // not run.
                    if (null != frameListener && null != eglCore) {
                        frameListener.onGLContextDestroy(eglCore.getEglContext());
                    }
                    destroyTextureRender();
                    destroyEGL();
                    glThread.quit();
                }
            });
        }
    }

    /**
     * 初始化TextureRender，包括TextureRender本身，SurfaceTexture，和Surface的创建
     */
    /* package */ final void initTextureRender() {
        TXCLog.i(TAG, "initTextureRender");
        textureRenderer = new TextureRenderer(false);
        textureRenderer.init();
        for (int i = 0; i < infoList.size(); i++) {
            VideoGLInfo info = infoList.get(i);
            info.textureRenderer = new TextureRenderer(true);
            info.textureRenderer.init();
            // The SurfaceTexture is bound to this output renderer's texture id, so images queued
            // to the Surface land in that texture.
            info.surfaceTexture = new SurfaceTexture(info.textureRenderer.getTextureId());
            info.surface = new Surface(info.surfaceTexture);
            final VideoGLInfo glInfo = info;
            final int glIndex = i;
            info.frameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    final VideoFrame pending;
                    // The flag is set and the waiting frame taken and cleared under the lock, so a
                    // frame is reposted at most once; the draw itself is posted so that
                    // updateTexImage runs on the GL thread.
                    synchronized (VideoGLMultiGenerate.this) {
                        glInfo.frameAvailable = true;
                        pending = glInfo.pendingFrame;
                        glInfo.pendingFrame = null;
                    }
                    if (null != pending) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                drawFrame(pending, glIndex);
                            }
                        });
                    }
                }
            };
            info.surfaceTexture.setOnFrameAvailableListener(info.frameAvailableListener);
            if (null != info.frameCallback) {
                // The callback gets the Surface and its index so it can start producing images for
                // this output.
                info.frameCallback.onSurfaceCreated(info.surface, i);
            }
            if (i == infoList.size() - 1) {
                textureReady = true;
            }
        }

        // Sent only after every output has been set up.
        if (null != frameListener) {
            frameListener.onGLContextCreated(eglCore.getEglContext());
        }
    }

    /**
     * 销毁TextureRender，包括TextureRender的本身，SurfaceTexture和Surface
     */
    private void destroyTextureRender() {
        TXCLog.i(TAG, "destroyTextureRender");
        // Cleared first, so draws that are still queued return at once instead of touching
        // released objects.
        textureReady = false;
        for (int i = 0; i < infoList.size(); i++) {
            VideoGLInfo info = infoList.get(i);
            if (null != info.textureRenderer) {
                info.textureRenderer.release();
                info.textureRenderer = null;
                if (null != info.surfaceTexture) {
                    // The listener is detached before release, so no further image callbacks
                    // arrive for a torn-down output.
                    info.surfaceTexture.setOnFrameAvailableListener(null);
                    info.surfaceTexture.release();
                    info.surfaceTexture = null;
                }
                if (null != info.surface) {
                    info.surface.release();
                    info.surface = null;
                }
                info.surfaceTexture = null;
                info.pendingFrame = null;
                info.frameAvailable = false;
                info.transformMatrix = new float[16];
            }
        }
        if (null != textureRenderer) {
            textureRenderer.release();
        }
        textureRenderer = null;
    }

    /**
     * 初始化EGL
     */
    /* package */ final void initEGL() {
        TXCLog.i(TAG, "initEGL");
        eglCore = EglCore.create(null, null, null, width, height);
    }

    /**
     * 销毁EGL
     */
    private void destroyEGL() {
        TXCLog.i(TAG, "destroyEGL");

        for (int i = 0; i < infoList.size(); i++) {
            VideoGLInfo info = infoList.get(i);
            // In stop this runs after destroyTextureRender, so info.surface is already null by the
            // time the callback receives it.
            if (null != info.frameCallback) {
                info.frameCallback.onSurfaceDestroy(info.surface, i);
            }
        }

        if (null != eglCore) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * 将需要生成的视频帧提交进来
     *
     * @param frame 需要进行绘制的帧
     * @param index 帧的index，可以用来区分不同的出路
     */
    public synchronized void submitFrame(final VideoFrame frame, final int index) {
        // Indexes at or beyond the list size are dropped with a log; valid frames are only posted
        // here and drawn later on the GL thread.
        if (infoList == null || infoList.size() == 0 || index >= infoList.size()) {
            TXCLog.e(TAG, "setListener, mVideoGLInfoList is empty or mIndex is larger than size");
            return;
        }
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    drawFrame(frame, index);
                }
            });
        }
    }

    /**
     * 生成帧
     *
     * @param frame 需要绘制的帧
     * @param index 帧的index
     * @return 是否成功绘制帧
     */
    /* package */ final boolean drawFrame(VideoFrame frame, int index) {
        // Frames arriving before setup finishes or after teardown are dropped, not queued.
        if (!textureReady) {
            return false;
        }

        VideoGLInfo info = infoList.get(index);

        // End and last frames skip the image wait and are handed over with the current matrix; the
        // call still returns false.
        if (frame.isEndFrame() || frame.isLastFrame()) {
            // 这类帧不等待SurfaceTexture的新图像，直接回调出去
            if (null != info.frameCallback) {
                // Texture type 0 passes the frame's own texture id; any other type passes the id
                // of the output renderer's texture.
                if (frame.getTextureType() == 0) {
                    info.frameCallback.onTextureProcess(frame.getTextureId(), info.transformMatrix, frame, index);
                } else {
                    info.frameCallback.onTextureProcess(info.textureRenderer.getTextureId(), info.transformMatrix, frame, index);
                }
            }
            return false;
        }

        boolean needDraw;
        synchronized (this) {
            // Example: frame A arrives before its image, so it is parked; when the image lands,
            // onFrameAvailable sets the flag and reposts A, and this branch then consumes the
            // flag.
            if (!info.frameAvailable) {
                // 尚没有新的图像数据
                // 标记下当前视频帧，一旦有了新的数据图像数据，我们就来处理这一帧
                info.pendingFrame = frame;
                return false;
            } else {
                // Past this block needDraw is always true.
                needDraw = info.frameAvailable;
                info.frameAvailable = false;
            }
        }

        // 设置当前出路的Viewport
        GLES20.glViewport(0, 0, info.width, info.height);

        if (needDraw) {
            try {
                if (null != info.surfaceTexture) {
                    // updateTexImage latches the newest image; if it throws, the matrix keeps its
                    // previous value and drawing continues.
                    info.surfaceTexture.updateTexImage();
                    info.surfaceTexture.getTransformMatrix(info.transformMatrix);
                }
            } catch (Exception e) {
                // 忽略更新图像时的异常
            }
        }

        // With a callback, the texture id goes to the caller; without one, the shared renderer
        // draws the SurfaceTexture into the current EGL surface.
        if (null != info.frameCallback) {
            if (frame.getTextureType() == 0) {
                info.frameCallback.onTextureProcess(frame.getTextureId(), info.transformMatrix, frame, index);
            } else {
                info.frameCallback.onTextureProcess(info.textureRenderer.getTextureId(), info.transformMatrix, frame, index);
            }
        } else {
            // 上面是通过回调方式将当前处理完的TextureId抛给外部处理，
            // 这里则通过给定SurfaceTexture的方式，由VideoGLMultiGenerate自己来处理。
            if (textureRenderer != null && needDraw) {
                textureRenderer.drawSurfaceTexture(info.surfaceTexture);
            }
        }
        // True means the image flag was consumed and the frame was handed on or drawn.
        return true;
    }
}
