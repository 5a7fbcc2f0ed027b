/*
 * Keeps a list of downloadable modules and their files on disk, and hands module bytes to
 * DynamicManager. init stores the application context and starts refresh, which on a single
 * background executor rebuilds the directory paths, reads the persisted list from meta.json,
 * optionally replaces it with the server list, downloads missing files, deletes stale ones and
 * rewrites the meta file. prefetch and loadModule run on a second single-thread executor and wait
 * up to five seconds on a latch that refresh counts down after the local read. They then find each
 * module locally or on the server, download its file if absent and pass its bytes to the cache.
 * Results reach a ResultCallback on the main thread with codes 0 success, -1 not initialised, -2
 * no usable module, -3 file missing, -6 cache read failed, -7 disabled and -8 interrupted.
 */
package com.bk.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bk.dynamic.bean.ModelOneResponse;
import com.bk.dynamic.bean.ModelsAllResponse;
import com.bk.dynamic.bean.ModuleItem;
import com.bk.dynamic.image.ResultCallback;
import com.bk.dynamic.util.IOUtil;
import com.bk.dynamic.util.LogUtil2;
import com.bk.dynamic.util.VersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态模块下载管理类
 */
public class DynamicDownloadManager {
    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first touched, on the first
     * getInstance call, and class initialisation makes that thread-safe.
     */
    public static DynamicDownloadManager getInstance(){ return SingletonHolder.INSTANCE;}
    /**
     * Used only for module file downloads in downloadModule; JSON requests go through NetHelper.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * volatile because prefetch and loadModule read it without holding the lock that init writes
     * it under.
     */
    private volatile boolean isInit = false;
    private DynamicDownloadManager() { }

    //根目录
    private File rootDir;
    //元数据文件
    private File metaFile;
    //模块下载文件夹
    private File modulesDir;
    /**
     * Copy-on-write so the task thread can iterate in findModule while the init thread clears and
     * refills the list, without ConcurrentModificationException.
     */
    private final List<ModuleItem> modules = new CopyOnWriteArrayList<>();

    /**
     * 初始化各种依赖
     */
    public synchronized void init(final Context context){
        // Later calls and a null context are ignored; only the first non-null context takes
        // effect.
        if(!isInit && context!=null) {
            isInit = true;
            mContext = context.getApplicationContext();
            // isInit is set first because refresh returns early without it; false means the server
            // list is fetched as well.
            refresh(false,null);
        }
    }

    private static class SingletonHolder {
        static DynamicDownloadManager INSTANCE = new DynamicDownloadManager();
    }

    /**
     * Refresh jobs run one after another on initExecutor, and prefetch and loadModule jobs run one
     * after another on taskExecutor, so two load jobs never run in parallel with each other.
     */
    private final ExecutorService initExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * A new latch replaces this one on every refresh; a task reads whichever latch is current when
     * it runs.
     */
    private CountDownLatch initLatch;

    /**
     * 更新元数据(可配置不从网络获取)
     */
    public synchronized void refresh(final boolean localOnly,final ResultCallback<ModuleItem> callback){
        // Before init, refresh does nothing and the callback is never called.
        if(!isInit) {
            //未初始化
            return;
        }
        // Cleared right away, so lookups made before the background read finishes see no local
        // modules and go to the server.
        modules.clear();
        //根目录
        String rootDirName = "";
        // Debug builds with an environment set use a separate root, such as "dymodules-test" for
        // environment "test", so each environment keeps its own files and meta.json.
        if(DynamicConfig.isDebug()&& !TextUtils.isEmpty(DynamicConfig.getEnvironment())) {
            rootDirName += "dymodules-" + DynamicConfig.getEnvironment();
        } else {
            rootDirName = "dymodules";
        }
        rootDir = mContext.getFileStreamPath(rootDirName);
        //metadata文件
        metaFile = new File(rootDir,"meta.json");
        //modules文件夹
        modulesDir = new File(rootDir,"modules");

        initLatch = new CountDownLatch(1);
        initExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ModuleItem> tempList = null;
                try {
                    //新建根目录
                    IOUtil.createDirectory(rootDir);
                    //读取元数据
                    tempList = readMetaFile(metaFile);
                } finally {
                    // Counted down in finally so waiters are released even if the read throws;
                    // this happens before updateModuleList and the network step, so waiters do not
                    // wait for the fetch.
                    initLatch.countDown();
                }

                //更新可用模板列表
                updateModuleList(tempList);

                // With localOnly only the on-disk list is used; otherwise the server list replaces
                // it, and a null or empty fetch is ignored by updateModuleList.
                if(!localOnly) { //可从网络获取
                    //获取可用模块列表
                    tempList = fetchModuleList();
                    //更新可用模板列表
                    updateModuleList(tempList);
                    //更新元数据文件
                    writeMetaFile(modules, metaFile);
                }

                //回调构造完成消息
                if(callback!=null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 with no item only signals that the refresh job has finished.
                            callback.onResult(0, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 准备资源---执行耗时操作
     * @param moduleNames 模板名称列表
     */
    public void prefetch(final Set<String> moduleNames,final ResultCallback<ModuleItem> callback){
        if(!isInit) {
            LogUtil2.logDebug("DynamicDownloadManager", "please call init first.");
            callback.onResult(-1,null);
            return;
        }

        //初始化未完成则阻塞等待
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Waits at most five seconds; the await result is not checked, so after a
                    // timeout the task goes on with whatever list is loaded.
                    if(initLatch!=null && initLatch.getCount() > 0) {
                        initLatch.await(5, TimeUnit.SECONDS);
                    }
                } catch(InterruptedException e) {
                    LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
                    // Interruption ends the whole task with -8 before any module is handled.
                    notifyCallback(callback, -8, null);
                    return;
                }

                //逐个获取模板列表模块并缓存
                for(String moduleName : moduleNames) {
                    if(TextUtils.isEmpty(moduleName)) {
                        continue;
                    }

                    // Returns the highest supported version, or a disabled entry if only
                    // unsupported versions are listed.
                    ModuleItem module = findModule(moduleName);

                    //已存在的的模板不重复加载
                    if(module==null) { //本地未找到则请求网络
                        //请求网络模板数据
                        module = fetchRemoteModule(moduleName,null);

                        //未找到可用模板回调结束
                        if(module==null) {
                            notifyCallback(callback, -2, module);
                            return;
                        }

                        // Added to the shared list and saved to meta.json, so the next lookup for
                        // this name finds it locally.
                        modules.add(module);
                        //检查模块是否允许加载
                        if(!module.isEnabled) {
                            notifyCallback(callback, -7, null);
                            return;
                        }

                        //更新元数据文件
                        writeMetaFile(modules, metaFile);
                    }

                    //检查模块是否允许加载
                    if(!module.isEnabled) {
                        // Reached for a listed module whose version check failed, since findModule
                        // marks such items disabled.
                        notifyCallback(callback, -7, module);
                        return;
                    }

                    //检查本地是否缓存
                    File targetFile = new File(modulesDir,module.fileName);
                    // An existing file is reused as it is; only a missing one is downloaded.
                    if(!targetFile.exists()) { //未缓存

                        LogUtil2.logDebug("DynamicDownloadManager","下载文件");
                        //下载文件
                        targetFile = downloadModule(module, modulesDir);
                    }else{
                        LogUtil2.logDebug("DynamicDownloadManager","命中缓存:",targetFile.getName());
                    }

                    // downloadModule returns null on a bad name or HTTP failure, and the file can
                    // still be absent if writing or renaming failed, so both cases give -3.
                    if(targetFile == null || !targetFile.exists()) {
                        notifyCallback(callback, -3, module);
                        return;
                    }

                    // Reads the whole file into memory for DynamicManager; an empty or unreadable
                    // file gives false and then -6.
                    boolean saveRet = saveModuleToCache(module, targetFile,callback);
                    if(!saveRet) {
                        notifyCallback(callback, -6, module);
                        return;
                    }
                }

                // The item is null because several modules may have been handled.
                notifyCallback(callback, 0, null);
            }
        });
    }

    /**
     * 加载模板
     */
    public void loadModule(final String moduleName, final String moduleId, final ModuleItem module,
                           final ResultCallback<ModuleItem> callback){
        if(!isInit) {
            LogUtil2.logDebug("DynamicDownloadManager", "please call init first.");
            callback.onResult(-1,null);
            return;
        }

        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    if(initLatch!=null && initLatch.getCount() > 0) {
                        initLatch.await(5, TimeUnit.SECONDS);
                    }
                } catch(InterruptedException e) {
                    LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
                    notifyCallback(callback, -8,null);
                    return;
                }

                // A non-empty id takes precedence over the name for the local lookup; name "home"
                // with an empty id searches by "home".
                String id = TextUtils.isEmpty(moduleId)?moduleName:moduleId;
                //加载模板
                ModuleItem md = module==null?findModule(id):module;
                //已存在的的模板不重复加载(或者未初始化完成,或者初始化失败,则均按照新增模板执行)
                if(md==null) { //本地未找到则请求网络
                    //请求网络模板数据
                    md = fetchRemoteModule(moduleName,moduleId);

                    //未找到可用模板回调结束
                    if(md==null) {
                        // module is always null here, since a non-null argument would already be
                        // md.
                        notifyCallback(callback, -2, module);
                        return;
                    }

                    modules.add(md);
                    //检查模块是否允许加载
                    if(!md.isEnabled) {
                        notifyCallback(callback, -7, module);
                        return;
                    }

                    //更新元数据文件
                    writeMetaFile(modules, metaFile);
                }

                //检查模块是否允许加载
                if(!md.isEnabled) {
                    notifyCallback(callback, -7, md);
                    return;
                }

                //检查本地是否缓存
                File targetFile = new File(modulesDir,md.fileName);
                if(!targetFile.exists()) { //未缓存

                    LogUtil2.logDebug("DynamicDownloadManager","下载文件");
                    //下载文件
                    targetFile = downloadModule(md, modulesDir);
                }else{
                    LogUtil2.logDebug("DynamicDownloadManager","命中缓存:",targetFile.getName());
                }

                //文件缓存失败
                if(targetFile == null || !targetFile.exists()) {
                    notifyCallback(callback, -3, md);
                    return;
                }

                boolean saveRet = saveModuleToCache(md, targetFile,callback);
                if(saveRet) {

                    notifyCallback(callback, 0, md);
                } else {
                    notifyCallback(callback, -6, md);
                }
            }
        });
    }

    /**
     * 请求网络模板数据--在后台线程工作
     */
    private ModuleItem fetchRemoteModule(String moduleName,String moduleId){
        //请求网络模板数据
        ModelOneResponse resp;
        // Asks the server by name when no id is given, otherwise by id, parsing the JSON into
        // ModelOneResponse.
        if(TextUtils.isEmpty(moduleId)) {
            resp = NetHelper.getInstance().getJson(DynamicConfig.getModelUrlByName(moduleName), ModelOneResponse.class);
        } else {
            resp = NetHelper.getInstance().getJson(DynamicConfig.getModelUrl(moduleId), ModelOneResponse.class);
        }

        //未找到可用模板回调结束
        if(resp == null || !"0".equals(resp.errno) || resp.data == null ||
                !VersionUtil.isSupported(resp.data)) {
            return null;
        }

        ModuleItem md = resp.data;
        //允许加载
        md.isEnabled = true;
        // A server file name that does not resolve to a direct child of modulesDir, such as "../x"
        // or "a/b", is replaced with the name VersionUtil derives.
        if(!isFileInDir(modulesDir, md.fileName)) {
            md.fileName = VersionUtil.cacheFileName(md);
        }
        return md;
    }

    //文件名是否指向目录下的直接子文件
    private boolean isFileInDir(File dir, String fileName) {
        // A null directory or an empty name counts as outside.
        if(dir == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and links: "sub/../x.zip" becomes base/x.zip and
            // passes, while "../x.zip" and "a/x.zip" have another parent and fail.
            File base = dir.getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch(IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    //读取文件并加入缓存---执行耗时操作
    private boolean saveModuleToCache(ModuleItem module, File targetFile,ResultCallback<ModuleItem> callback){
        FileInputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new FileInputStream(targetFile);
            baos = new ByteArrayOutputStream();

            // For a local file, available() gives the bytes left, so 0 means an empty file, which
            // is rejected before copying.
            if(is.available()<=0) {
                LogUtil2.logDebug("DynamicDownloadManager", "empty module file");

                return false;
            }

            byte[] buf = new byte[2048];
            int len;

            // Copies 2 KB chunks into memory until read returns -1 at end of file.
            while((len=is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }

            baos.flush();
            //加入缓存
            DynamicManager.getInstance().cacheModule(module.fileName,baos.toByteArray(),true);
            return true;
        } catch(Exception e) {
            LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
            return false;
        } finally {
            // Both streams are closed on every path, including the early return for an empty file.
            IOUtil.closeQuietly(is, baos);
        }
    }

    /**
     * 根据moduleName 或者 moduleId 查找可用模板
     * 是否存在 + 版本是否满足
     */
    public ModuleItem findModule(String nameOrId){
        ModuleItem found = null;
        // Records whether any supported match has been seen, which stops unsupported matches from
        // replacing the result.
        boolean foundSupported = false;
        for(ModuleItem m : modules) {
            if(m==null) {
                continue;
            }

            // A match on either name or id counts; nameOrId itself must not be null.
            if(nameOrId.equals(m.name) || nameOrId.equals(m.id)) {
                if(VersionUtil.isSupported(m)) { //版本号满足
                    // Rewrites an unsafe file name in place on the shared item, as
                    // fetchRemoteModule does for server items.
                    if(!isFileInDir(modulesDir, m.fileName)) {
                        m.fileName = VersionUtil.cacheFileName(m);
                    }

                    //获取版本最高模板
                    m.isEnabled = true;
                    // Replaces a disabled placeholder or a lower version; supported versions 2, 5,
                    // 3 in order end with 5.
                    if(found == null || !found.isEnabled || found.version < m.version) {
                        found = m;
                    }

                    foundSupported = true; //已找到满足版本的模板，之后不再进入禁用的判断
                } else {
                    // An unsupported match becomes the result only while no supported one has been
                    // seen: [v1 unsupported, v2 supported] gives v2, and [v2 supported, v3
                    // unsupported] also gives v2.
                    if(!foundSupported) { //禁用
                        m.isEnabled = false;
                        found = m;
                    }
                }
            }
        }

        // null when no entry matches by name or id.
        return found;
    }

    //回调
    private void notifyCallback(final ResultCallback<ModuleItem> callback,final int resultCode,
                                final ModuleItem result) {
        // Called directly on the main thread, otherwise posted there, so callbacks always run on
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(resultCode, result);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(resultCode, result);
                }
            });
        }
    }

    /**
     * 更新模板列表并下载本地缺失的模板--执行耗时操作
     */
    private void updateModuleList(List<ModuleItem> modules){
        // A failed read or fetch leaves the current list and the files on disk unchanged.
        if(modules==null || modules.size()==0) {
            return;
        }

        // The parameter hides the field; this.modules is the shared list.
        this.modules.clear();
        this.modules.addAll(modules);

        //同步模板包至目录(版本号相同不覆盖)
        Set<String> names = new HashSet<String>();
        for(ModuleItem md : modules) {
            if(md == null) {
                continue;
            }

            // Unsupported items stay listed but get no file, and because their names never enter
            // names, their files are deleted below.
            boolean supported = VersionUtil.isSupported(md); //有版本满足的资源时才下载
            if(!supported) {
                continue;
            }

            md.isEnabled = true;


            // Unlike findModule, this always uses the name VersionUtil derives, whatever the
            // server sent.
            final String targetName = VersionUtil.cacheFileName(md);
            names.add(targetName);
            md.fileName = targetName;
            File target = new File(modulesDir, md.fileName);
            //本地未存在，去下载
            if(!target.exists() || target.length()<=0) {
                // Missing or zero-length files are downloaded; a failed download is not reported,
                // and the item stays listed.
                downloadModule(md, modulesDir);
            }
        }

        //清理modules文件夹下的资源
        File[] files = modulesDir.listFiles();
        if(files!=null && files.length>0) {
            for(File file: files) {
                // Only files named for supported items of this list are kept; everything else in
                // modulesDir, leftover .tmp files included, is deleted if it can be read and
                // written.
                if(file!=null && !names.contains(file.getName())) {
                    if(file.exists() && file.canRead() && file.canWrite()) {
                        IOUtil.deleteFile(file);
                    }
                }
            }
        }
    }

    //下载模块(临时文件)
    private File downloadModule(ModuleItem module,File targetDir){
        // Checks the name again so nothing is written outside targetDir.
        if(!isFileInDir(targetDir, module.fileName)) {
            LogUtil2.logDebug("DynamicDownloadManager", "invalid file name");
            return null;
        }
        IOUtil.createDirectory(targetDir);

        Request request = new Request.Builder()
            .url(module.url)
            .build();

        try {
            // A blocking call, which is why callers run it on the executors.
            Response response = mOkHttpClient.newCall(request).execute();
            if(!response.isSuccessful()) {
                LogUtil2.logDebug("DynamicDownloadManager", "download failed, code=" + response.code());
                response.close();
                return null;
            }

            InputStream is = null;
            FileOutputStream fos = null;
            byte[] buf = new byte[2048];
            int len;
            // The body goes to a timestamped .tmp file and is renamed to fileName only after the
            // copy completes.
            File tempFile = new File(targetDir, System.currentTimeMillis() + ".tmp");
            try {
                is = response.body().byteStream();
                fos = new FileOutputStream(tempFile);
                while((len=is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

                fos.flush();

                IOUtil.renameFile(tempFile, module.fileName); //临时文件改为正式下载文件
            } catch(Exception e) {
                // A copy failure is only logged; the leftover .tmp is removed by the next cleanup
                // in updateModuleList.
                LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
            } finally {
                IOUtil.closeQuietly(is, fos);
            }

            // This File may not exist if copying or renaming failed, which is why callers check
            // exists().
            return new File(targetDir,module.fileName);
        } catch(IOException e) {
            LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
        }

        return null;
    }

    /**
     * 获取服务器模板列表
     */
    private List<ModuleItem> fetchModuleList(){
        try {
            ModelsAllResponse response = NetHelper.getInstance().getJson(DynamicConfig.getModuleListUrl(), ModelsAllResponse.class);
            // A failure gives null, which updateModuleList ignores; the server message and request
            // id are logged only in debug mode.
            if(response == null || !"0".equals(response.errno)  || response.data == null) {
                if(response!=null && DynamicManager.getInstance().isDebug()) {
                    LogUtil2.logDebug("DynamicDownloadManager","failed,msg="+response.errmsg+",rid="+response.request_id);
                }

                return null;
            }

            return response.data.list;
        } catch(Exception e) {
           LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
        }

        return null;
    }

    private List<ModuleItem> readMetaFile(File metaFile){
        // With no meta file yet, the list stays empty until the server fetch.
        if(!metaFile.exists()) {
            return null;
        }

        try {
            // Reads back what writeMetaFile saved; a read or cast failure is logged and treated
            // like a missing file.
            return (List<ModuleItem>)IOUtil.loadObject(metaFile);
        } catch(Exception e) {
            LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
        }

        return null;
    }

    private void writeMetaFile(List<ModuleItem> modules,File metaFile){
        try {
            // Saves the whole current list; failures are only logged, so meta.json can lag behind
            // the list in memory.
            IOUtil.saveObject(modules, metaFile);
        } catch(Exception e) {
            LogUtil2.logDebug("DynamicDownloadManager", e.getMessage());
        }
    }
}
