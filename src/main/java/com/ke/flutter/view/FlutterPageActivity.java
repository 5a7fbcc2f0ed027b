package com.ke.flutter.view;

import com.ke.flutterrunner.app.RunnerFlutterActivity;

/**
 * The routed Flutter page (…://flutter/page): a RunnerFlutterActivity whose initial route comes
 * from the intent extras (e.g. "flutter_url").
 */
public class FlutterPageActivity extends RunnerFlutterActivity {
}
