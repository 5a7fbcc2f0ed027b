package com.ke.libcore.support.excel;

/**
 * Parsed workbook data shown by ExcelView.
 */
public class ExcelData {

    /**
     * One worksheet rendered as a local HTML page.
     */
    public static class Sheet {
        /** Sheet name shown on its tab. */
        public String name;
        /** Path of the rendered HTML file. */
        public String filePath;
        /** URL the web view loads (file:// of filePath). */
        public String url;
    }
}
