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
        /** The rendered HTML file, as the file:// URL that ExcelFileLoader hands to the web view first. */
        public String filePath;
        /** URL the web view loads when the sheet's tab is picked. */
        public String url;
    }
}
