/*
 * Keeps one lazily created, process-wide render mode setting, which the video filter pipeline
 * reads on every frame.
 */
package com.tencent.liteav.pipeline;

import com.tencent.liteav.config.BaseConfig;

public class PipelineConfig extends BaseConfig {
    private static PipelineConfig instance;

    public static PipelineConfig getInstance() {
        if (instance == null) {
            instance = new PipelineConfig();
        }
        return instance;
    }

    private PipelineConfig() {

    }

    public int renderMode;
}
