/*
 * Collects string parameters and file attachments under keys. Each key maps to a list, so repeated
 * puts add values instead of replacing them, and both maps keep insertion order. put(HttpParams)
 * merges another instance into this one.
 */
package com.belbetra.facedetection.basicnetwork.request;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Form parameters and files of a request; a key may carry several values.
 */
public class HttpParams {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileParam>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = urlParamsMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        // Appends the value, so put("id","1") followed by put("id","2") leaves id -> [1, 2].
        values.add(value);
    }

    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<FileParam> files = fileParamsMap.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParamsMap.put(key, files);
        }
        // Every file is listed under its own file name with the generic byte-stream type, whatever
        // its real content.
        files.add(new FileParam(file, file.getName(), MEDIA_TYPE_STREAM));
    }

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                // String values are merged through put, so nulls cannot enter and each value is
                // appended after any values already under the key.
                put(e.getKey(), v);
            }
        }
        for (Map.Entry<String, List<FileParam>> e : params.fileParamsMap.entrySet()) {
            List<FileParam> files = fileParamsMap.get(e.getKey());
            if (files == null) {
                files = new ArrayList<>();
                fileParamsMap.put(e.getKey(), files);
            }
            // Adds the same FileParam objects rather than new ones, so both instances then refer
            // to them.
            files.addAll(e.getValue());
        }
    }

    /**
     * One attachment: the file, the name it is sent under, and its content type.
     */
    public static class FileParam {
        public File file;
        public String fileName;
        public MediaType contentType;

        public FileParam(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
