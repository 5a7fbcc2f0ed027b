/*
 * Keeps one process-wide record of the identifiers sent with uploaded data (udid, idfp, idfi, sid,
 * channel), along with the current session id. init creates the single instance, and its
 * constructor subscribes to page events. The getters load the record from LJQDbUtils through
 * initCommonData on first use; in the main process that step also creates the stored row or fills
 * in its missing fields. The page listener times how long the app stays in the background, and
 * after more than THRESHOLD seconds updateSid starts a new session, stores it on LJThreadPool and
 * uploads a new-session event. Each method first offers its call to PatchProxy and runs its own
 * body only when PatchProxy.isSupport returns false.
 */
package com.ke.httpserver.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ke.httpserver.LJQChannelUtil;
import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQBaseDBBean;
import com.ke.httpserver.event.LJQPageEventListener;
import com.ke.httpserver.event.LJQPageEventManager;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * class desc：（网络传输主要数据的提供者）
 * <p>
 */
public class LJQCommonDataHelper {

    /**
     * Seconds the app must stay in the background before a return counts as a new session; the
     * check is a strict greater-than on whole seconds, so exactly 30 is not enough.
     */
    private static final int THRESHOLD = 30;
    /**
     * Marks mStopNt as having no pending background time; updateSid writes the same value as -1L.
     */
    private static final int INVALID = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * System.nanoTime() of the moment the app last went fully to the background, or INVALID; only
     * the page listener and updateSid change it.
     */
    private long mStopNt = INVALID;
    /**
     * Session id for this instance until updateSid replaces it; initCommonData and updateSidInDB
     * copy it into the stored row.
     */
    private String mSessionId = String.valueOf(UUID.randomUUID());
    private LJQPageEventListener mLJQPageEventListener;

    /**
     * Volatile so that the unlocked null checks in init and getInstance see a fully built object.
     */
    private static volatile LJQCommonDataHelper mInstance;

    /**
     * Null until the first load, and it can stay null in a non-main process when the database has
     * no row; then the getters return "" and try loading again on the next call.
     */
    private volatile LJQBaseDBBean mCommonDataBean;

    /**
     * Registering in the constructor means the listener is active as soon as init returns, even
     * before any getter has loaded the record.
     */
    private LJQCommonDataHelper(Context context) {
        this.mContext = context;
        registerPageEventListener();
    }

    /**
     * May return null, and every getter below turns that into an empty string.
     */
    private LJQBaseDBBean getCommonInfoBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], LJQBaseDBBean.class)) {
            return (LJQBaseDBBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], LJQBaseDBBean.class);
        } else {
            // Checked twice so the database is read once in the common case; the lock is the
            // instance, the same one initCommonData and the session methods hold.
            if (mCommonDataBean == null) {
                synchronized (this) {
                    if (mCommonDataBean == null) {
                        initCommonData();
                    }
                }
            }
            return mCommonDataBean;
        }
    }

    /**
     * Only the Context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static LJQCommonDataHelper init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 484, new Class[]{Context.class}, LJQCommonDataHelper.class)) {
            return (LJQCommonDataHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 484, new Class[]{Context.class}, LJQCommonDataHelper.class);
        } else {
            if (mInstance == null) {
                synchronized (LJQCommonDataHelper.class) {
                    if (mInstance == null) {
                        mInstance = new LJQCommonDataHelper(context);
                    }
                }
            }

            return mInstance;
        }
    }

    /**
     * Never creates the instance, so calling it before init throws IllegalArgumentException.
     */
    public static LJQCommonDataHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 485, new Class[0], LJQCommonDataHelper.class)) {
            return (LJQCommonDataHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 485, new Class[0], LJQCommonDataHelper.class);
        } else {
            if (mInstance == null) {
                throw new IllegalArgumentException("Please invoke LJQCommonDataHelper.init(context) first!");
            } else {
                return mInstance;
            }
        }
    }

    public String getUdid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 486, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 486, new Class[0], String.class);
        } else {
            // The second getCommonInfoBean call reads the bean the first call has already cached
            // or loaded.
            return getCommonInfoBean() == null ? "" : getCommonInfoBean().udid;
        }
    }

    public String getIdfp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 487, new Class[0], String.class);
        } else {
            return getCommonInfoBean() == null ? "" : getCommonInfoBean().idfp;
        }
    }

    public String getIdfi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 488, new Class[0], String.class);
        } else {
            return getCommonInfoBean() == null ? "" : getCommonInfoBean().idfi;
        }
    }

    public String getSid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 489, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 489, new Class[0], String.class);
        } else {
            return getCommonInfoBean() == null ? "" : getCommonInfoBean().sid;
        }
    }


    public String getSsid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], String.class);
        } else {
            // Ssid, location and province are not part of the stored record; each call reads them
            // live from LJQDigDependencyManager.
            return LJQDigDependencyManager.getSsid();
        }
    }

    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 491, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 491, new Class[0], String.class);
        } else {
            if (getCommonInfoBean() == null) {
                return "";
            }
            String channel = getCommonInfoBean().channel;
            // An empty stored channel is looked up from LJQChannelUtil and written to the database
            // row, so later loads from the database get it.
            if (TextUtils.isEmpty(channel)) {
                channel = LJQChannelUtil.getChannel(mContext);
                ContentValues cv = new ContentValues();
                cv.put("channel", channel);
                LJQDbUtils.updateCommonData(mContext, cv);
            }
            return channel;
        }
    }

    public double[] getLongitudeAndLatitude() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], double[].class)) {
            return (double[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 492, new Class[0], double[].class);
        } else {
            return LJQDigDependencyManager.getLongitudeAndLatitude();
        }
    }

    public String getProvince() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 493, new Class[0], String.class);
        } else {
            return LJQDigDependencyManager.getProvince();
        }
    }

    /**
     * 读取公共数据；主进程中若数据库没有则新建并写入，已有则更新sid及缺失的udid、idfi
     */
    public synchronized void initCommonData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE);
            return;
        }
        // Runs under the instance lock, so it cannot overlap updateSidInDB or the session methods;
        // outside the main process the row is only read, never written, and may be null.
        LJQBaseDBBean commonBean = LJQDbUtils.queryCommonData(mContext);
        if (LJQUploadUtils.isMainProcess()) {
            if (commonBean == null) {
                commonBean = new LJQBaseDBBean();
                commonBean.udid = LJQDigDependencyManager.getUdid();
                commonBean.idfp = generateAndSaveIDFP();
                commonBean.idfi = LJQDigDependencyManager.getIdfi();
                commonBean.sid = mSessionId;
                commonBean.channel = LJQChannelUtil.getChannel(mContext);
                // The row is inserted only when udid and idfi are both non-empty; otherwise the
                // bean is still cached with its fresh idfp, but nothing is stored, so a later load
                // builds a new bean with a new idfp.
                if (!TextUtils.isEmpty(commonBean.udid) && !TextUtils.isEmpty(commonBean.idfi)) {
                    LJQDbUtils.insertCommonData(mContext, commonBean);
                }
            } else {
                // For an existing row, sid is always replaced by the current session id, while
                // udid and idfi are filled only when stored empty and now available, so a stored
                // value is never overwritten.
                commonBean.sid = mSessionId;
                ContentValues cv = new ContentValues();
                cv.put("sid", commonBean.sid);
                if (TextUtils.isEmpty(commonBean.udid) && !TextUtils.isEmpty(LJQDigDependencyManager.getUdid())) {
                    commonBean.udid = LJQDigDependencyManager.getUdid();
                    cv.put("udid", commonBean.udid);
                }
                if (TextUtils.isEmpty(commonBean.idfi) && !TextUtils.isEmpty(LJQDigDependencyManager.getIdfi())) {
                    commonBean.idfi = LJQDigDependencyManager.getIdfi();
                    cv.put("idfi", commonBean.idfi);
                }
                LJQDbUtils.updateCommonData(mContext, cv);
            }
        }
        // Assigned last; because the field is volatile, readers that skip the lock see either the
        // old value or a fully filled bean.
        mCommonDataBean = commonBean;
    }


    public synchronized void updateSidInDB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], Void.TYPE);
            return;
        }
        // Re-reads the row so the cache matches the database; with no row or an empty session id
        // it returns and leaves the cache as it was. A second call with the same mSessionId writes
        // nothing but still refreshes the cache.
        LJQBaseDBBean commonBean = LJQDbUtils.queryCommonData(mContext);
        if (commonBean == null || TextUtils.isEmpty(mSessionId))
            return;
        if (!mSessionId.equals(commonBean.sid)) {
            commonBean.sid = mSessionId;
            ContentValues cv = new ContentValues();
            cv.put("sid", commonBean.sid);
            LJQDbUtils.updateCommonData(mContext, cv);
        }
        mCommonDataBean = commonBean;
    }


    private String generateAndSaveIDFP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 496, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 496, new Class[0], String.class);
        } else {
            // Joins a random UUID to the package name, as in "<uuid>_com.example.app", and returns
            // its MD5 from LJQTools.md5, or the raw string if that is empty; it stores nothing
            // itself, and the value reaches the database only through the insert in
            // initCommonData.
            String uuid = UUID.randomUUID().toString() + "_" + mContext.getPackageName();
            String md5 = LJQTools.md5(uuid);
            return !TextUtils.isEmpty(md5) ? md5 : uuid;
        }
    }

    /**
     * 注册页面监听器，当进入后台后，大于30s后，再进入前台，生成新的session
     */
    public void registerPageEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 497, new Class[0], Void.TYPE);
            return;
        }
        // The null check stops a repeated call from registering a second listener.
        if (mLJQPageEventListener == null) {
            mLJQPageEventListener = new LJQPageEventListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageStateChanged(Activity activity, String state) {
                    if (PatchProxy.isSupport(new Object[]{activity, state}, this, changeQuickRedirect, false, 501, new Class[]{Activity.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity, state}, this, changeQuickRedirect, false, 501, new Class[]{Activity.class, String.class}, Void.TYPE);
                    } else if ("OnCreated".equals(state)) {
                        LJQUploadUtils.checkAndUploadAppStartEvent();
                    } else if ("OnStarted".equals(state)) {
                        // Each time is cut to whole seconds before subtracting: a stop at 100.9 s
                        // and a start at 131.2 s give 131 - 100 = 31 > 30, so a new session
                        // begins; a stop at 100.2 s and a start at 130.9 s give 30, so the session
                        // is kept.
                        long stp = System.nanoTime();
                        if (mStopNt != INVALID) {
                            if (TimeUnit.NANOSECONDS.toSeconds(stp) - TimeUnit.NANOSECONDS.toSeconds(mStopNt) > THRESHOLD) {
                                updateSidWhenNewSession();
                            } else {
                                // A short trip keeps the session and clears the mark, so another
                                // OnStarted without a new OnStopped compares nothing.
                                mStopNt = INVALID;
                            }
                        }
                    } else if ("OnStopped".equals(state)) {
                        try {
                            // When another activity is still in the foreground the stop is not a
                            // move to the background, so no time is recorded; an error in the
                            // check also clears the mark, so a failed check never starts a new
                            // session.
                            if (AppUtil.isForeground(activity)) {
                                mStopNt = INVALID;
                            } else {
                                mStopNt = System.nanoTime();
                            }
                        } catch (Throwable e) {
                            LJQTools.w("check Foreground >> e:" + e.toString());
                            mStopNt = INVALID;
                        }
                    }

                }

                @Override
                public void onAppExit(boolean abnormal) {
                    // do nothing
                }

            };
            // The listener is registered through LJQUploadUtils.getAppContext(), not mContext.
            LJQPageEventManager.getInstance(LJQUploadUtils.getAppContext()).registerPageEventListener(mLJQPageEventListener);
        }
    }

    public void unregisterPageEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 498, new Class[0], Void.TYPE);
            return;
        }
        if (mLJQPageEventListener != null) {
            LJQPageEventManager.getInstance(LJQUploadUtils.getAppContext()).unregisterPageEventListener(mLJQPageEventListener);
        }
    }


    public synchronized void updateSidWhenNewSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], Void.TYPE);
        } else {
            // Only the main process rotates the session; in any other process this call changes
            // nothing.
            if (LJQUploadUtils.isMainProcess()) {
                updateSid();
            }
        }
    }


    public synchronized void updateSid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], Void.TYPE);
            return;
        }

        // getSid may load the record here if it is not cached yet; it logs the stored sid, not
        // mSessionId.
        LJQTools.i("updateSID before mSessionId:%s,current sid:%s", mSessionId, getSid());
        mSessionId = String.valueOf(UUID.randomUUID());
        LJQTools.i("updateSID after mSessionId:" + mSessionId);
        // Clears the background mark so the next OnStarted does not rotate the session again.
        mStopNt = -1L;
        // updateSidInDB takes the instance lock, so the pool task's write waits until this
        // synchronized method returns. It runs before the upload so the stored sid is already new,
        // and upload errors are caught and logged inside the task.
        LJThreadPool.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 502, new Class[0], Void.TYPE);
                    return;
                }
                updateSidInDB();
                try {
                    LJQUploadUtils.getInstance().uploadNewSessionEvent();
                } catch (Throwable e) {
                    LJQTools.w("updateSid exception:" + e.toString());
                }
            }
        });
        // Starts right after the task is posted, without waiting for it.
        LJQDbUtils.asyncClearOverMaxThresholdData();
    }
}
