/*
 * Gson TypeToken that captures HashMap<String, String> as a runtime type.
 */
package com.ke.libcore.support.im.engine.lib.send;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class RequestParams$1 extends TypeToken<HashMap<String, String>> {
}
