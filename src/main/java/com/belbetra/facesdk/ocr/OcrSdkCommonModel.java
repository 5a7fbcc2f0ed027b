package com.belbetra.facesdk.ocr;

import java.io.Serializable;

/**
 * <pre>
 *     desc   :ocr sdk 通用模型
 * </pre>
 */
public class OcrSdkCommonModel implements Serializable {
    /**
     * 证件识别类型
     */
    public String type;

    /**
     * 类型 0、5 时使用，0 与其他值走不同的识别入口
     */
    public int side;
    /**
     * 是否支持相册选取
     */
    public boolean isAlbum;
}
