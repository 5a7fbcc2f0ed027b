package com.ke.httpserver.s3file;

import java.util.Map;

/**
 * Where to put the file and where it can be read afterwards.
 */
public class LJS3PreUploadResultBean {
    /** Address the file is uploaded to. */
    public String uploadPath;
    /** Headers the upload must carry. */
    public Map<String, String> header;
    /** Path of the stored file on the file server. */
    public String filePath;
    /** Download address of the stored file. */
    public String downloadPath;
}
