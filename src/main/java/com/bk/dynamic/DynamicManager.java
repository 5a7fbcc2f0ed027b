/*
 * Singleton that wires the VirtualView engine to the host app. init builds the VafContext and its
 * ViewManager, makes this object the engine's image adapter, hooks four event types, and seeds
 * NetHelper headers and the download manager. Module requests check the loadedModules name set and
 * the engine's view table before asking DynamicDownloadManager to fetch. Engine events go to the
 * nearest DynamicView ancestor and are offered to global, then per-view, interceptors. Image
 * requests try BitmapLoaders first, then the most recently added BaseImageLoader. The engine
 * fields stay null until init runs, so engine-backed methods need init first.
 */
package com.bk.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.bk.dynamic.image.BaseImageLoader;
import com.bk.dynamic.image.BitmapCallback;
import com.bk.dynamic.image.BitmapLoader;
import com.bk.dynamic.image.CompleteCallback;
import com.bk.dynamic.image.FailureCallback;
import com.bk.dynamic.image.HeaderInfoProvider;
import com.bk.dynamic.image.ProcessInterceptor;
import com.bk.dynamic.image.ResultCallback;
import com.bk.dynamic.bean.ModuleItem;
import com.bk.dynamic.util.JsonUtil2;
import com.bk.dynamic.util.LogUtil2;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.framework.ViewManager;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.EventManager;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class DynamicManager implements ImageLoader.IImageLoaderAdapter {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DynamicManager instance = null;
    /**
     * Holds the names of modules already given to or found in the engine: the file name when the
     * download manager knows the module, otherwise the module id. Copy-on-write lets it be read
     * while another thread adds.
     */
    private final Set<String> loadedModules = new CopyOnWriteArraySet<>();
    /**
     * Per-view interceptor sets keyed by the DynamicView's hashCode; dispatchEvent consults only
     * the set of the view that raised the event.
     */
    private final SparseArray<Set<ProcessInterceptor>> viewListeners = new SparseArray<>();
    /**
     * Offered every event of every view; these run before the per-view ones and never end
     * dispatch.
     */
    private final Set<ProcessInterceptor> globalListeners = new HashSet<>();
    /**
     * Searched from the end, so the provider added last takes the request.
     */
    private final List<BaseImageLoader> imageProviders = new ArrayList<>();
    /**
     * Tried from the end until one reports that it handled the URL.
     */
    private final List<BitmapLoader> bitmapCreators = new ArrayList<>();
    private boolean initialized = false;
    private Context mAppContext;

    private VafContext vafEngine;
    private ViewManager vafManager;
    private FailureCallback viewConfig;

    private DynamicManager() {}

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static DynamicManager getInstance() {
        if (instance == null) {
            synchronized (DynamicManager.class) {
                if (instance == null) {
                    instance = new DynamicManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前是否是debug模式
     * @return 是否是debug模式
     */
    public boolean isDebug() {
        return DynamicConfig.isDebug();
    }

    /**
     * 设置debug模式
     * @param debug 是否是debug模式
     * @param env 对应的网络环境，具体如下：
     *            dev  dynamic 开发环境
     *            test dynamic 测试环境
     *            preview dynamic 预发环境
     *            online dynamic 线上环境，正式运营环境
     */
    public void setDebug(boolean debug, String env) {
        DynamicConfig.configure(debug, env);
    }

    /**
     * @param ctx Application实例
     * @param initConfig 初始化配置信息实现类
     * @param jsonProcessor json字符串处理接口
     */
    public void init(Context ctx, HeaderInfoProvider initConfig, JsonUtil2.JsonProcessor jsonProcessor){
        // A second call returns at once, so the context, header provider and JSON processor from
        // the first call stay in effect.
        if(initialized){
            return;
        }
        initialized = true;
        mAppContext = ctx;
        vafEngine = new VafContext(mAppContext);
        vafManager = vafEngine.getViewManager();
        vafManager.init(mAppContext);
        // From here on the engine calls bindImage and getBitmap below for every image it shows.
        vafEngine.setImageLoaderAdapter(this);
        // A null processor leaves whatever JsonUtil2 already uses.
        if(jsonProcessor!=null) {
            JsonUtil2.setJsonProcessor(jsonProcessor);
        }
        initEvent();
        // Needs mAppContext, set above, to read the package name and version.
        initHeader();
        NetHelper.getInstance().setInitConfig(initConfig);
        DynamicDownloadManager.getInstance().init(ctx);
    }

    public FailureCallback getViewConfig() {
        return viewConfig;
    }

    public void addImageProvider(BaseImageLoader imageProvider) {
        imageProviders.add(imageProvider);
    }

    public void removeImageProvider(BaseImageLoader imageProvider) {
        imageProviders.remove(imageProvider);
    }

    public void addBitmapCreator(BitmapLoader bitmapCreator) {
        bitmapCreators.add(bitmapCreator);
    }

    public void removeBitmapCreator(BitmapLoader bitmapCreator) {
        bitmapCreators.remove(bitmapCreator);
    }

    /**
     * Throws a NullPointerException before init, because vafEngine is still null.
     */
    View findView(String id) {
        return vafEngine.getContainerService().getContainer(id,true);
    }

    /**
     * True only when the engine already holds a parsed template under that id; null or empty ids
     * give false without touching the engine.
     */
    boolean hasModule(String moduleId) {
        if(TextUtils.isEmpty(moduleId)){
            return false;
        }
        return vafEngine.getViewManager().getView(moduleId)!=null;
    }

    /**
     * Merges into the view's existing set instead of replacing it, so adding {a} and then {b}
     * leaves {a, b}, and duplicates collapse.
     */
    void addViewListeners(DynamicView targetView, Set<ProcessInterceptor> listeners) {
        int key = targetView.hashCode();
        Set<ProcessInterceptor> existed = viewListeners.get(key);
        if (existed == null) {
            existed = new HashSet<>();
            existed.addAll(listeners);
            viewListeners.append(key, existed);
        } else {
            existed.addAll(listeners);
        }
    }

    /**
     * A non-null interceptor removes just that one and keeps the key, even when the set becomes
     * empty; null clears the whole set and drops the key.
     */
    void removeViewListener(DynamicView targetView, ProcessInterceptor interceptor) {
        int key = targetView.hashCode();
        Set<ProcessInterceptor> existed = viewListeners.get(key);
        if (existed == null) {
            return;
        }
        if (interceptor != null) {
            existed.remove(interceptor);
        } else {
            existed.clear();
            viewListeners.remove(key);
        }
    }

    /**
     * The name is recorded before parsing, so with force false a second call under the same name
     * is ignored even if it carries other bytes. With force true the bytes are parsed again and
     * force is passed on to the engine.
     */
    public void cacheModule(String moduleName, byte[] module, boolean force) {
        if (force || !loadedModules.contains(moduleName)) {
            loadedModules.add(moduleName);
            vafManager.loadBinBufferSync(module, force);
        }
    }

    /**
     * A name is dropped when it is empty, when its known ModuleItem's fileName is recorded, or,
     * for names the download manager does not know, when the name is recorded or the engine
     * already has it. If none remain, resultCallback gets code 0 and null and completeCallback is
     * not called. For example, {"", "a"} with "a" recorded ends there. Otherwise completeCallback
     * fires before the batch prefetch, and the download manager reports the results.
     */
    public void preloadModules(Set<String> modules, CompleteCallback completeCallback, final ResultCallback<ModuleItem> resultCallback){
        Set<String> mods = new HashSet<>();
        for(String mod: modules){
            if(TextUtils.isEmpty(mod)){
                continue;
            }
            ModuleItem item = DynamicDownloadManager.getInstance().findModule(mod);
            if (item != null) {
                if (loadedModules.contains(item.fileName)) {
                    continue;
                }
            } else {
                if (loadedModules.contains(mod)) {
                    continue;
                }
                // Records a module the engine holds but the set lacked, so later calls skip the
                // engine lookup.
                if (hasModule(mod)) {
                    loadedModules.add(mod);
                    continue;
                }
            }
            mods.add(mod);
        }
        if(mods.size()==0){
            if(resultCallback!=null){
                resultCallback.onResult(0,null);
            }
            return;
        }
        if(completeCallback!=null){
            completeCallback.onComplete();
        }
        DynamicDownloadManager.getInstance().prefetch(mods, resultCallback);
    }

    /**
     * Runs the same checks as preloadModules for one module. It answers code 0 with the known
     * item, or with null when only the module id matched. completeCallback fires only when a
     * download starts.
     */
    public void loadModule(String moduleId, String fileName, CompleteCallback completeCallback, final ResultCallback<ModuleItem> resultCallback) {
        // 未指定文件名时按模块id查找
        String lookupName = TextUtils.isEmpty(fileName) ? moduleId : fileName;
        // The download call below still receives the original fileName, which may be empty, and
        // this item, which may be null.
        ModuleItem item = DynamicDownloadManager.getInstance().findModule(lookupName);
        if (item != null) {
            if (loadedModules.contains(item.fileName)) {
                if(resultCallback!=null){
                    resultCallback.onResult(0,item);
                }
                return;
            }
        } else {
            if (loadedModules.contains(moduleId)) {
                if(resultCallback!=null){
                    resultCallback.onResult(0,null);
                }
                return;
            }
            if (hasModule(moduleId)) {
                loadedModules.add(moduleId);
                if(resultCallback!=null){
                    resultCallback.onResult(0,null);
                }
                return;
            }
        }

        if(completeCallback!=null){
            completeCallback.onComplete();
        }

        // Relays the download's code and result, cast to ModuleItem, unchanged; with a null
        // resultCallback the download still runs and its outcome is dropped.
        DynamicDownloadManager.getInstance().loadModule(moduleId, fileName, item, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                notifyResult(code, (ModuleItem) result);
            }

            public void notifyResult(int code, final ModuleItem module) {
                if (resultCallback != null) {
                    resultCallback.onResult(code, module);
                }
            }
        });
    }

    /**
     * Maps engine event types to the type numbers interceptors receive: click 0, exposure 1, long
     * click 2, touch 3.
     */
    private void initEvent() {
        vafEngine.getEventManager().register(EventManager.TYPE_Click, new IEventProcessor() {
            @Override
            public boolean process(EventData event) {
                return dispatchEvent(0, event);
            }
        });

        vafEngine.getEventManager().register(EventManager.TYPE_Exposure, new IEventProcessor() {
            @Override
            public boolean process(EventData event) {
                return dispatchEvent(1, event);
            }
        });

        vafEngine.getEventManager().register(EventManager.TYPE_LongCLick, new IEventProcessor() {
            @Override
            public boolean process(EventData event) {
                return dispatchEvent(2, event);
            }
        });

        vafEngine.getEventManager().register(EventManager.TYPE_Touch, new IEventProcessor() {
            @Override
            public boolean process(EventData event) {
                return dispatchEvent(3, event);
            }
        });
    }

    /**
     * Headers stored here go into every NetHelper request. If the package lookup fails, the
     * failure is only logged and the app-version and package-name headers are never added. The SDK
     * version string must match getSDKVersion.
     */
    private void initHeader() {
        NetHelper netHelper = NetHelper.getInstance();
        netHelper.addHeader("Dynamic-SDK-VERSION", "1.1.0");
        netHelper.addHeader("Platform", "android");
        PackageManager pm = mAppContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mAppContext.getPackageName(), 0);
            netHelper.addHeader("App-Version", pi.versionName);
            netHelper.addHeader("Package-Name", pi.packageName);
        } catch (Exception e) {
            LogUtil2.logDebug("DynamicManager", e.getMessage());
        }
    }

    /**
     * Returns true only when a per-view interceptor handles the event, and this value is what the
     * engine's processor returns. It walks up from the event's container to the first DynamicView;
     * without one, nothing runs. Every matching global interceptor runs. Per-view ones run only
     * when the view has origin data, and the first whose isIntercept is true handles the event and
     * ends dispatch.
     */
    private boolean dispatchEvent(int type, EventData vafEvent) {
        if (vafEvent == null || vafEvent.mVB == null) {
            return false;
        }
        String eventAction = vafEvent.mVB.getAction();
        View target = vafEvent.mVB.getDisplayViewContainer();
        DynamicView targetView = null;
        while (target != null) {
            if (target instanceof DynamicView) {
                targetView = (DynamicView) target;
                break;
            }
            // The walk ends when the parent is not a View, as happens above the root view.
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (targetView == null) {
            return false;
        }
        JSONObject originData = targetView.getOriginData();
        for (ProcessInterceptor listener : globalListeners) {
            if (listener.isIntercept(type, eventAction, vafEvent, targetView)) {
                listener.onProcess(eventAction, originData, vafEvent, targetView);
            }
        }
        // Global interceptors have already run, possibly with null data; per-view interceptors
        // never receive null data.
        if (originData == null) {
            return false;
        }
        // Scans the keys for the target's hashCode; once that key is found, the method returns
        // whether or not an interceptor matched.
        int n = viewListeners.size();
        for (int i = 0; i < n; i++) {
            int key = viewListeners.keyAt(i);
            if (key != targetView.hashCode()) {
                continue;
            }
            Set<ProcessInterceptor> listeners = viewListeners.get(key);
            if (listeners == null) {
                continue;
            }
            // HashSet iteration order is unspecified, so when several interceptors match, which
            // one handles the event is not fixed.
            for (ProcessInterceptor listener : listeners) {
                if (listener == null) {
                    continue;
                }
                if (listener.isIntercept(type, eventAction, vafEvent, targetView)) {
                    listener.onProcess(eventAction, originData, vafEvent, targetView);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void bindImage(String url, final ImageBase imageView, int width, int height) {
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (imageView != null) {
                    imageView.setBitmap(bitmap);
                }
            }
        };
        if (!TextUtils.isEmpty(url) && tryCreateBitmap(url, callback)) {
            return;
        }
        final int size = imageProviders.size();
        if (size <= 0) {
            return;
        }
        for (int i = size - 1; i >= 0; i--) {
            BaseImageLoader imageLoader = imageProviders.get(i);
            if (imageLoader != null) {
                imageLoader.bindImage(url, imageView, width, height);
                break;
            }
        }
    }

    /**
     * Returns true at the first loader, newest first, whose createBitmap accepts the URL; null
     * entries are skipped.
     */
    private boolean tryCreateBitmap(String url, BitmapCallback bitmapCallback) {
        final int size = bitmapCreators.size();
        if (size <= 0) {
            return false;
        }
        for (int i = size - 1; i >= 0; i--) {
            BitmapLoader bitmapLoader = bitmapCreators.get(i);
            if (bitmapLoader == null) {
                continue;
            }
            if (bitmapLoader.createBitmap(url, bitmapCallback)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getBitmap(String url, int width, int height, final ImageLoader.Listener listener) {
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (listener != null) {
                    listener.onImageLoadSuccess(bitmap);
                }
            }
        };
        if (!TextUtils.isEmpty(url) && tryCreateBitmap(url, callback)) {
            return;
        }
        final int size = imageProviders.size();
        if (size <= 0) {
            return;
        }

        for (int i = size - 1; i >= 0; i--) {
            BaseImageLoader imageLoader = imageProviders.get(i);
            if (imageLoader != null) {
                imageLoader.getBitmap(url, width, height, listener);
                break;
            }
        }
    }

    public VafContext getVafEngine() {
        return vafEngine;
    }

    public ViewManager getVafManager() {
        return vafManager;
    }

    /**
     * Must match the SDK version header set in initHeader.
     */
    public String getSDKVersion(){
        return "1.1.0";
    }
}
