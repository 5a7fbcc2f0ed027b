// Stand-in for the Flutter engine SDK (io.flutter): the messenger that carries channel calls.
// Without a Dart side, calls are delivered in-process to the handler registered on the channel.
package io.flutter.plugin.common;

/**
 * Flutter's messenger carries ByteBuffer messages through send and setMessageHandler instead.
 */
public interface BinaryMessenger {

    /** Registers (or with null removes) the handler of a method channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Delivers a call to the channel's handler as the Dart side would; with no handler the
     * result gets notImplemented.
     */
    void dispatchMethodCall(String channel, MethodCall call, MethodChannel.Result result);
}
