/*
 * Builds the absolute path of the model file inside the app's files directory. It neither checks
 * for the file nor creates it.
 */
package com.belbetra.facedetection.core;

import android.content.Context;

import java.io.File;

/**
 * Where the liveness model lives: the app's files directory. The model itself is shipped with the
 * vendor SDK (not in this project).
 */
public class ModelPathProvider {
    public static final String MODEL_NAME = "meglive_model";

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), MODEL_NAME).getAbsolutePath();
    }
}
