/*
 * Trampoline screen that reads the parameters written under "ParmsKey", starts the face
 * recognition screen with them and finishes at once, so it never shows content of its own.
 */
package com.belbetra.facedetection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbetra.facedetection.common.config.FaceDetectionAssembleParms;

/**
 * 空activity，人脸识别失败后再试一次时会启动这个activity
 * 作用：由它重新启动人脸识别界面，然后结束自己
 */
public class EmptyJumpFaceRecognitionActivity extends Activity {

    public static void launch(Context context, FaceDetectionAssembleParms assembleParms) {
        Intent intent = new Intent(context, EmptyJumpFaceRecognitionActivity.class);
        intent.putExtra("ParmsKey", assembleParms);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same extra key that launch writes; FaceRecognitionActivity.launch sets
        // FLAG_ACTIVITY_NEW_TASK, which lets it start from the application context passed here.
        FaceDetectionAssembleParms parms = (FaceDetectionAssembleParms) (getIntent().getSerializableExtra("ParmsKey"));
        FaceRecognitionActivity.launch(getApplicationContext(), parms);
        finish();
    }
}
