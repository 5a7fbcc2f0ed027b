/*
 * Format-specific viewer that FilePresenter uses to name and place downloads and to show the saved
 * file.
 */
package com.ke.libcore.support.file;

import android.view.View;

public interface FileRenderer {

    String generateFileName(String filePath);

    void setLoadListener(LoadListener loadListener);

    View getContentView();

    String getDownloadDir();

    void showFile(String filePath); // 展示文件用

}
