/*
 * Gives Retrofit a single shared converter that turns a response body into its raw text. The
 * factory answers only for String result types. The nested converter reads the whole body, logs it
 * and returns it.
 */
package com.cydetec.common.utils.ip;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class LJIPStringRespConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built eagerly as a singleton, so every create() call shares one factory and one converter
     * instance.
     */
    private static LJIPStringRespConverterFactory INSTANCE = new LJIPStringRespConverterFactory();
    private StringResponseConverter converter;

    private LJIPStringRespConverterFactory() {
        converter = new StringResponseConverter();
    }

    public static LJIPStringRespConverterFactory create() {
        return INSTANCE;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type lets Retrofit move on to the next registered converter
        // factory.
        return type != null && type == String.class ? converter : null;
    }

    private static class StringResponseConverter implements Converter<ResponseBody, String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String convert(ResponseBody value) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 5247,
                    new Class[]{ResponseBody.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // string() reads the entire body into memory in one go, and a response body can be
            // consumed only once, so this is the single read of the stream.
            String rsp = value.string();
            // Every response that passes through here is written in full to the error-level log.
            LJIPLog.e("StringResponseConverter>>response : " + rsp);
            return rsp;
        }
    }
}
