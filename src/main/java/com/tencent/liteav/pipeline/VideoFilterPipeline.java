/*
 * Runs each camera or video texture through a fixed chain: the background filter, the beauty
 * filter, an optional listener hook, and then the foreground filter. The listener is told the
 * final texture at the end. initBeauty must be called before processFrame, because processFrame
 * drops every frame while no beauty filter exists. The two image filters are optional, and each
 * stage passes its output texture id to the next. processFrame swaps the frame's width and height
 * in place for 90 or 270 degree rotation, so every stage after the background filter, and the
 * listener, sees the rotated size.
 */
package com.tencent.liteav.pipeline;

import android.content.Context;
import com.tencent.liteav.beauty.BeautyFilter;
import com.tencent.liteav.data.VideoFrame;
import com.tencent.liteav.data.Viewport;
import com.tencent.liteav.editer.FrameListener;
import com.tencent.liteav.filter.ImageFilter;

// 视频滤镜管线
public class VideoFilterPipeline {
    private Context context;

    // 美颜滤镜
    private BeautyFilter beautyFilter;
    // 背景滤镜
    private ImageFilter backFilter;

    // 前景滤镜
    private ImageFilter frontFilter;
    // 视频画面显示窗口
    private Viewport viewport;

    private FrameListener frameListener;

    public VideoFilterPipeline(Context context) {
        this.context = context;
    }

    public void initBeauty() {
        // 美颜
        beautyFilter = new BeautyFilter(context, true);
    }

    public void initFilters() {
        // 前景滤镜
        frontFilter = new ImageFilter(false);
        frontFilter.init();
        // 背景滤镜
        backFilter = new ImageFilter(true);
        backFilter.init();
    }

    /**
     * Each filter is set to null after release, so calling this again does nothing, and
     * processFrame simply skips the released filters.
     */
    public void releaseFilters() {
        if (frontFilter != null) {
            frontFilter.release();
            frontFilter = null;
        }
        if (backFilter != null) {
            backFilter.release();
            backFilter = null;
        }
    }

    public void releaseBeauty() {
        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    /**
     * The front filter never receives this matrix, so only the first two stages apply the
     * transform.
     */
    public void setTransformMatrix(float[] mtx) {
        if (beautyFilter != null) {
            beautyFilter.setMatrix(mtx);
        }
        if (backFilter != null) {
            backFilter.setMatrix(mtx);
        }
    }

    public void processFrame(int textureId, VideoFrame videoFrame) {
        // If beauty is not initialized, the frame is dropped entirely and the listener never gets
        // onFrameDone.
        if (this.beautyFilter == null) {
            return;
        }
        if (videoFrame == null) {
            return;
        }

        // The background filter runs before the size swap, so it sees the frame's unrotated width
        // and height.
        textureId = applyBackFilter(textureId, videoFrame);
        videoFrame = swapSizeForRotation(videoFrame);

        this.beautyFilter.setMode(0);
        textureId = beautyFilter.processFrame(textureId,
                videoFrame.getWidth(), videoFrame.getHeight(), 0, 0, 0);

        if (frameListener != null) {
            // The listener may replace the texture, and its returned id is what the front filter
            // draws.
            textureId = frameListener.onProcessFrame(textureId, videoFrame);
        }

        textureId = applyFrontFilter(textureId, videoFrame);

        if (frameListener != null) {
            frameListener.onFrameDone(textureId, videoFrame);
        }
    }

    private VideoFrame swapSizeForRotation(VideoFrame videoFrame) {
        // A rotation of 0 gives 360, which matches neither case, so there is no swap. A rotation
        // of 90 gives 270, so a 1280x720 frame becomes 720x1280.
        int rotation = 360 - videoFrame.getRotation();
        if (rotation == 90 || rotation == 270) {
            int height = videoFrame.getHeight();
            videoFrame.setHeight(videoFrame.getWidth());
            videoFrame.setWidth(height);
        }
        return videoFrame;
    }

    private int applyFrontFilter(int textureId, VideoFrame videoFrame) {
        if (this.frontFilter == null) {
            return textureId;
        }

        // 外部filter可能需要videoWidth和videoHeight
        if (videoFrame.getWidth() != 0 && videoFrame.getHeight() != 0) {
            // Frames with zero width or height bypass the filter. The output size comes from the
            // viewport, so setViewport must be called before frames reach this filter.
            this.frontFilter.setRenderMode(PipelineConfig.getInstance().renderMode);
            this.frontFilter.setInputSize(videoFrame.getWidth(), videoFrame.getHeight());
            this.frontFilter.setOutputSize(viewport.width, viewport.height);
            textureId = this.frontFilter.processFrame(textureId);
        }

        return textureId;
    }

    private int applyBackFilter(int textureId, VideoFrame videoFrame) {
        if (backFilter == null) {
            return textureId;
        }
        // 外部filter可能需要videoWidth和videoHeight
        if (videoFrame.getWidth() != 0 && videoFrame.getHeight() != 0) {
            this.backFilter.setRenderMode(PipelineConfig.getInstance().renderMode);

            int rotation = 360 - videoFrame.getRotation();
            this.backFilter.setRotation(rotation);
            this.backFilter.setInputSize(videoFrame.getWidth(), videoFrame.getHeight());
            // 如果是90 or 270，视频放到矩形中时长宽反过来
            if (rotation == 90 || rotation == 270) {
                // For a 1280x720 input at rotation 270, the output is set to 720x1280 so the
                // rotated picture fills the target.
                this.backFilter.setOutputSize(videoFrame.getHeight(), videoFrame.getWidth());
            } else {
                this.backFilter.setOutputSize(videoFrame.getWidth(), videoFrame.getHeight());
            }
            textureId = this.backFilter.processFrame(textureId);
        }

        return textureId;
    }
}
