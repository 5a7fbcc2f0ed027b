/*
 * Adapts the VrExplainDependency interface onto two SDK entry points. Explain-audio work
 * (recording, playback, cutting, waveform, duration, delete, publish, upload, download, stop, exit
 * and release) goes through the LJVRExplainSdk singleton. The simple recorder goes through the
 * static LJVRRecorderSdk methods. Each forwarded call wraps the caller's ILJVRAudioSDKCallback in
 * a new CallbackAdapter, so SDK results flow back unchanged. The upload paths instead build
 * anonymous bridges that pull the token and cookie from a VrUploadDependency and push results back
 * into it. Every method first asks PatchProxy whether a patch handles the call and returns early
 * if so. The debug flag given at construction is the only per-instance state, and both SDK inits
 * read it.
 */
package com.ke.libcore.support.vr;

import android.content.Context;

import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrUploadDependency;
import com.cydetec.soundlib.vrrecorder.ILJVRExplainSdk;
import com.cydetec.soundlib.vrrecorder.LJVRExplainSdk;
import com.cydetec.soundlib.vrrecorder.LJVRRecorderSdk;
import com.cydetec.soundlib.vrrecorder.UploadAudioDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * VR讲解与录制
 */
public class VrExplainAdapter implements VrExplainDependency {

    /**
     * Static, so it is shared by every VrExplainAdapter instance. Each PatchProxy.proxy call in
     * the outer class passes it together with a constant distinct to that method; when the
     * returned result reports isSupported, the method returns without touching either SDK.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and passed unchanged to LJVRExplainSdk.init and LJVRRecorderSdk.init,
     * so both SDKs share one debug setting per adapter.
     */
    private boolean isDebug;

    public VrExplainAdapter(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public void init(Context context) {
        // Arguments are boxed into an Object array with a parallel Class array describing the
        // parameter types; the same guard shape precedes every forwarding call below.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3773, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the explain SDK singleton is initialized here; the simple recorder has its own init
        // in initSimpleVrRecorder, and neither method calls the other.
        LJVRExplainSdk.getInstance().init(context, isDebug);
    }

    @Override
    public void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3774, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null callback is accepted here because CallbackAdapter checks for null only when a
        // result is dispatched, at which point it drops the result.
        LJVRExplainSdk.getInstance().setLJVRAudioSDKCallback(new CallbackAdapter(callback));
    }

    @Override
    public void startAudioRecord(String path, String name, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, callback}, this, changeQuickRedirect, false, 3775, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh CallbackAdapter is built on every call, so each SDK operation reports to the
        // callback passed with that operation rather than to one set through
        // setLJVRAudioSDKCallback.
        LJVRExplainSdk.getInstance().startAudioRecord(path, name, new CallbackAdapter(callback));
    }

    @Override
    public void pauseAudioRecord(ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3776, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().pauseAudioRecord(new CallbackAdapter(callback));
    }

    @Override
    public void startPlay(String path, String name, int position, ILJVRAudioSDKCallback callback) {
        // The int position is boxed into an Integer for the Object array, while Integer.TYPE
        // records the primitive parameter type so the patch signature matches int, not Integer.
        if (PatchProxy.proxy(new Object[]{path, name, new Integer(position), callback}, this, changeQuickRedirect, false, 3777, new Class[]{String.class, String.class, Integer.TYPE, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().startPlay(path, name, position, new CallbackAdapter(callback));
    }

    @Override
    public void pauseAudioPlay(ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3778, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().pauseAudioPlay(new CallbackAdapter(callback));
    }

    @Override
    public void cutAudioRecord(String path, String name, int position, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, new Integer(position), callback}, this, changeQuickRedirect, false, 3779, new Class[]{String.class, String.class, Integer.TYPE, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Path, name and position are handed to the SDK untouched; no range or null checks are
        // made on this side.
        LJVRExplainSdk.getInstance().cutAudioRecord(path, name, position, new CallbackAdapter(callback));
    }

    @Override
    public void getWave(String path, String name, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, callback}, this, changeQuickRedirect, false, 3780, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().getWave(path, name, new CallbackAdapter(callback));
    }

    @Override
    public void getAudioDuration(String path, String name, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, callback}, this, changeQuickRedirect, false, 3781, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().getAudioDuration(path, name, new CallbackAdapter(callback));
    }

    @Override
    public void deleteAudioFile(String path, String name, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, callback}, this, changeQuickRedirect, false, 3782, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().deleteAudioFile(path, name, new CallbackAdapter(callback));
    }

    @Override
    public void publishAudioRecord(String path, String name, String extralInfo, final VrUploadDependency dependency) {
        // The guard lists VrUploadDependency as the fourth parameter type, matching the final
        // parameter that the anonymous bridges below capture.
        if (PatchProxy.proxy(new Object[]{path, name, extralInfo, dependency}, this, changeQuickRedirect, false, 3783, new Class[]{String.class, String.class, String.class, VrUploadDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Two bridges are passed. The UploadAudioDependency supplies credentials and reports
        // upload progress through doCallbak, and the audio callback reports SDK results. Both
        // forward to dependency.doCallback, so the caller receives both streams through one method
        // and must tell them apart by state.
        LJVRExplainSdk.getInstance().publishAudioRecord(path, name, extralInfo, new UploadAudioDependency() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                // When a patch handles the call, its result is cast to String and returned in
                // place of the dependency's token.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3797, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // A null dependency yields an empty token instead of a NullPointerException, so
                // the SDK still receives a non-null String.
                return dependency != null ? dependency.getToken() : "";
            }

            @Override
            public String getCookie() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3798, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // Same null handling as getToken: an empty cookie is returned when no dependency
                // was given.
                return dependency != null ? dependency.getCookie() : "";
            }

            @Override
            public void doCallbak(int state, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(state), msg}, this, changeQuickRedirect, false, 3799, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With a null dependency, upload status reports are dropped with no error.
                if (dependency != null) {
                    dependency.doCallback(state, msg);
                }
            }
        }, new ILJVRExplainSdk.ILJVRAudioSDKCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doCallback(int state, String data) {
                if (PatchProxy.proxy(new Object[]{new Integer(state), data}, this, changeQuickRedirect, false, 3800, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Results from the audio callback go to the same doCallback as the upload status
                // above.
                if (dependency != null) {
                    dependency.doCallback(state, data);
                }
            }
        });
    }

    @Override
    public void uploadAudioRecord(String path, String name, String extralInfo, final VrUploadDependency dependency) {
        if (PatchProxy.proxy(new Object[]{path, name, extralInfo, dependency}, this, changeQuickRedirect, false, 3784, new Class[]{String.class, String.class, String.class, VrUploadDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the same bridging as publishAudioRecord, but calls the SDK's uploadAudioRecord and
        // uses its own patch constants.
        LJVRExplainSdk.getInstance().uploadAudioRecord(path, name, extralInfo, new UploadAudioDependency() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3801, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // Returns an empty token when the dependency is null, matching the publish path.
                return dependency != null ? dependency.getToken() : "";
            }

            @Override
            public String getCookie() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3802, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return dependency != null ? dependency.getCookie() : "";
            }

            @Override
            public void doCallbak(int state, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(state), msg}, this, changeQuickRedirect, false, 3803, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Upload status is forwarded only when a dependency was given, otherwise it is
                // dropped.
                if (dependency != null) {
                    dependency.doCallback(state, msg);
                }
            }
        }, new ILJVRExplainSdk.ILJVRAudioSDKCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doCallback(int state, String data) {
                if (PatchProxy.proxy(new Object[]{new Integer(state), data}, this, changeQuickRedirect, false, 3804, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (dependency != null) {
                    dependency.doCallback(state, data);
                }
            }
        });
    }

    @Override
    public void preparePublishAudioRecord(String path, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, this, changeQuickRedirect, false, 3785, new Class[]{String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes only a path, with no file name, unlike the other file operations in this adapter.
        LJVRExplainSdk.getInstance().preparePublishAudioRecord(path, new CallbackAdapter(callback));
    }

    @Override
    public void checkAudioRecord(String path, String name, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, callback}, this, changeQuickRedirect, false, 3786, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().checkAudioRecord(path, name, new CallbackAdapter(callback));
    }

    @Override
    public void downloadAudioRecord(String path, String name, String url, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, name, url, callback}, this, changeQuickRedirect, false, 3787, new Class[]{String.class, String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().downloadAudioRecord(path, name, url, new CallbackAdapter(callback));
    }

    @Override
    public void stopMedia(String type, String path, ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{type, path, callback}, this, changeQuickRedirect, false, 3788, new Class[]{String.class, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The type string is passed through unchanged; this adapter does not check which media
        // type it names.
        LJVRExplainSdk.getInstance().stopMedia(type, path, new CallbackAdapter(callback));
    }

    @Override
    public void exitMedia(ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3789, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // exitMedia and release each get their own CallbackAdapter, so their results reach
        // whichever callback was passed to that call.
        LJVRExplainSdk.getInstance().exitMedia(new CallbackAdapter(callback));
    }

    @Override
    public void release(ILJVRAudioSDKCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3790, new Class[]{ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LJVRExplainSdk.getInstance().release(new CallbackAdapter(callback));
    }

    @Override
    public void initSimpleVrRecorder(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3791, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Static init of the simple recorder, separate from the LJVRExplainSdk singleton set up in
        // init.
        LJVRRecorderSdk.init(context, isDebug);
    }

    @Override
    public void startSimpleRecorder(int maxSeconds, final ILJVRSimpleRecorderStartCallback startCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxSeconds), startCallback}, this, changeQuickRedirect, false, 3792, new Class[]{Integer.TYPE, ILJVRSimpleRecorderStartCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Maps the SDK's start outcome onto the caller's start callback. If startCallback is null,
        // both success and error are silently ignored.
        LJVRRecorderSdk.startRecord(maxSeconds, new LJVRRecorderSdk.StartRecordDependency() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3805, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (startCallback != null) {
                    startCallback.onSuccess();
                }
            }

            @Override
            public void onError(int error) {
                if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 3806, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (startCallback != null) {
                    // The integer error code is passed on as-is, without any mapping.
                    startCallback.onError(error);
                }
            }
        });
    }

    @Override
    public void startSimpleRecorder(int maxSeconds) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxSeconds)}, this, changeQuickRedirect, false, 3793, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This overload gives the SDK no dependency, so the caller is never told whether recording
        // started.
        LJVRRecorderSdk.startRecord(maxSeconds);
    }

    @Override
    public void stopSimpleRecorder(String agentid, final VrUploadDependency dependency) {
        if (PatchProxy.proxy(new Object[]{agentid, dependency}, this, changeQuickRedirect, false, 3794, new Class[]{String.class, VrUploadDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stops recording and uploads under the given agentid. Unlike the explain upload paths,
        // the outcome reaches the dependency's onSuccess and onError rather than doCallback.
        LJVRRecorderSdk.stopRecordAndUpload(agentid, new LJVRRecorderSdk.UploadMP3Dependency() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getToken() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3807, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // An empty string stands in for the token when no dependency was supplied.
                return dependency != null ? dependency.getToken() : "";
            }

            @Override
            public String getCookie() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3808, new Class[0], String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                return dependency != null ? dependency.getCookie() : "";
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3809, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Success is dropped when the dependency is null.
                if (dependency != null) {
                    dependency.onSuccess();
                }
            }

            @Override
            public void onError(int error) {
                if (PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 3810, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (dependency != null) {
                    // The error code reaches the dependency only when one was supplied.
                    dependency.onError(error);
                }
            }
        });
    }

    @Override
    public void cancelSimpleRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel and release are separate SDK calls and neither takes a callback, so the caller
        // gets no confirmation from this layer.
        LJVRRecorderSdk.cancelRecord();
    }

    @Override
    public void releaseSimpleRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LJVRRecorderSdk.release();
    }

    /**
     * 将录音SDK的回调转发给VR依赖的回调
     */
    class CallbackAdapter implements ILJVRExplainSdk.ILJVRAudioSDKCallback {

        /**
         * This static redirect field belongs to the inner class and is separate from the outer
         * class's field, so CallbackAdapter methods are patched independently.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null. It holds the caller's callback for the life of this adapter; because
         * CallbackAdapter is an inner class, each adapter also references its enclosing
         * VrExplainAdapter.
         */
        private ILJVRAudioSDKCallback callback;

        public CallbackAdapter(ILJVRAudioSDKCallback callback) {
            this.callback = callback;
        }

        @Override
        public void doCallback(int state, String data) {
            if (PatchProxy.proxy(new Object[]{new Integer(state), data}, this, changeQuickRedirect, false, 3811, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Delegates to dispatchCallback, which has its own PatchProxy guard, so a patch can
            // intercept either at this entry point or at the dispatch step.
            dispatchCallback(state, data, callback);
        }

        private void dispatchCallback(int state, String data, ILJVRAudioSDKCallback callback) {
            if (PatchProxy.proxy(new Object[]{new Integer(state), data, callback}, this, changeQuickRedirect, false, 3812, new Class[]{Integer.TYPE, String.class, ILJVRAudioSDKCallback.class}, Void.TYPE).isSupported) {
                return;
            }
            // The null check lets callers pass no callback: the SDK still gets a non-null adapter,
            // and results are discarded here.
            if (callback != null) {
                callback.doCallback(state, data);
            }
        }
    }
}
