/*
 * Builds PDF and Excel export folders under the app's external cache directory, creating each on
 * first use and returning its absolute path as a string.
 */
package com.ke.libcore.core.appconfig;

import com.ke.libcore.EngineApplication;

import java.io.File;

public class ExportDirs {


    /**
     * PDF 导出目录
     */
    public static String getPdfDir() {
        String pdfDir = EngineApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + "pdf";
        File file = new File(pdfDir);
        // mkdirs also creates any missing parent folders; an existing folder is left as is and the
        // same path is returned.
        if (!file.exists()) {
            file.mkdirs();
        }
        return pdfDir;
    }

    /**
     * Excel 导出路径
     */
    public static String getExcelDir() {
        String excelDir = EngineApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + "excel";
        File file = new File(excelDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return excelDir;
    }

}
