/*
 * Holds an image upload reply, with code, info and the uploaded image's name, dimensions, length
 * and uri all kept as strings.
 */
package com.prinotix.ocr.network.base;

public class UploadImageBean2 {

    public String code;
    public UploadImageData data;
    public String info;

    public class UploadImageData {

        public String name;
        public String width;
        public String length;
        public String uri;
        public String height;

        @Override
        public String toString() {
            return "Data{" +
                    "name='" + name + '\'' +
                    ", width='" + width + '\'' +
                    ", length='" + length + '\'' +
                    ", uri='" + uri + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }

    }

    /**
     * Nests data.toString(); a null data prints as data=null through string concatenation.
     */
    @Override
    public String toString() {
        return "UploadImageBean{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", info='" + info + '\'' +
                '}';
    }
}
