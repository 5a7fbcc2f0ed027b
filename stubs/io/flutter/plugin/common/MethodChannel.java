// Stand-in for the Flutter engine SDK (io.flutter): a named channel on a messenger. Handlers set
// here answer the calls dispatched on the channel; calls towards Dart find no Dart side and are
// answered with notImplemented.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Towards Dart: there is no Dart side, so the call is answered with notImplemented. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // The callback always gets notImplemented here, unlike Flutter, which delivers the call to
        // the Dart handler.
        if (callback != null) {
            callback.notImplemented();
        }
    }
}
