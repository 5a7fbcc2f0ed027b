/*
 * Collects startup settings and runs SDK initialisation in one doInit call. The setters only store
 * values or flags, and doInit first initialises CommonSdk and the IM layer according to the flags,
 * then ChatUiSdk. It falls back to DefaultChatUiBusinessDependency when no business dependency was
 * given, then hands the IM parameters to the RTC dependency and initialises CallMgr. Both flags
 * start true, and initCommonSdk and initIMSDK set their flag back to true, so whichever of the
 * paired calls comes last decides.
 */
package com.cydetec.sdk.chatui.init;

import android.content.Context;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.init.CommonSdkDependency;
import com.cydetec.common.utils.init.CommonSdkDependencyDefaultImpl;
import com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.im.param.IMParam;

/**
 * chatUiSdk初始化构建器
 */
public class ChatUiInitBuilder {

    private final Context mContext;
    private boolean mNeedInitCommonSDK = true;
    private boolean mNeedInitIMSDK = true;
    private CommonSdkDependency mCommonSdkDependency;
    private Context mApplicationContext;
    private IMParam mIMParam;
    private IChatUiSdkDependency mChatUiDependency;
    private IChatUiBusinessDependency mChatUiBusinessDependency;

    /**
     * Single-context form: mApplicationContext stays null, so the IM layer is initialised with
     * mContext alone.
     */
    private ChatUiInitBuilder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The parameter names are swapped relative to the fields: with(a, b) stores a in
     * mApplicationContext and b in mContext, and b is what CommonSdk, ChatUiSdk and CallMgr
     * receive.
     */
    private ChatUiInitBuilder(Context mContext, Context context) {
        this.mContext = context;
        this.mApplicationContext = mContext;
    }

    public static ChatUiInitBuilder with(Context context) {
        return new ChatUiInitBuilder(context);
    }

    public static ChatUiInitBuilder with(Context context, Context mContext) {
        return new ChatUiInitBuilder(context, mContext);
    }

    /**
     * 是否要初始化CommonSDK
     */
    public ChatUiInitBuilder shouldInitCommonSdk(boolean initCommonSDK) {
        mNeedInitCommonSDK = initCommonSDK;
        return this;
    }

    /**
     * 初始化CommonSDK
     */
    public ChatUiInitBuilder initCommonSdk(CommonSdkDependency dependency) {
        // Supplying a dependency also re-enables CommonSdk init, overriding an earlier
        // shouldInitCommonSdk(false).
        mCommonSdkDependency = dependency;
        mNeedInitCommonSDK = true;
        return this;
    }

    /**
     * 是否要初始化IMSDK
     */
    public ChatUiInitBuilder shouldInitIMSDK(boolean initIMSDK) {
        mNeedInitIMSDK = initIMSDK;
        return this;
    }

    /**
     * 初始化IMSDK
     */
    public ChatUiInitBuilder initIMSDK(IMParam param) {
        // Also re-enables IM init, and the same param is later passed to the RTC dependency even
        // when IM init is skipped.
        mIMParam = param;
        mNeedInitIMSDK = true;
        return this;
    }

    /**
     * 初始化ChatUiSdk
     */
    public ChatUiInitBuilder initChatUiSdk(IChatUiSdkDependency dependency) {
        mChatUiDependency = dependency;
        return this;
    }

    /**
     * 初始化ChatUiSdk的业务依赖
     */
    public ChatUiInitBuilder initChatUiBusinessDependency(IChatUiBusinessDependency dependency) {
        mChatUiBusinessDependency = dependency;
        return this;
    }

    /**
     * 开始初始化
     */
    public void doInit() {

        initCommonSDK();
        initIMSDK();

        if (mChatUiBusinessDependency == null) {
            mChatUiBusinessDependency = new DefaultChatUiBusinessDependency();
        }
        // mChatUiDependency is passed as stored, so it is null unless initChatUiSdk was called.
        ChatUiSdk.init(mContext, mChatUiDependency, mChatUiBusinessDependency);
        ChatUiSdk.getChatRtcDependency().setRtcIMParam(mIMParam);
        CallMgr.getInstance().init(mContext); //做好rtc的初始化工作
    }

    private void initIMSDK() {
        if (mNeedInitIMSDK) {
            // Two-context builders pass both contexts to initIM; single-context builders use the
            // overload that takes mContext only.
            if (mApplicationContext != null) {
                ChatUiSdk.initIM(mApplicationContext, mContext, mIMParam);
            } else {
                ChatUiSdk.initIM(mContext, mIMParam);
            }
        }
    }

    private void initCommonSDK() {
        // When enabled without an explicit dependency, CommonSdkDependencyDefaultImpl is created.
        if (mNeedInitCommonSDK) {//根据开关自动创建默认实现
            if (mCommonSdkDependency == null) {
                mCommonSdkDependency = new CommonSdkDependencyDefaultImpl();
            }
        } else {//不初始化时沿用CommonSdk已有的依赖
            mCommonSdkDependency = CommonSdk.getDependency();
        }
        // CommonSdk.init runs only when the flag is on; otherwise CommonSdk keeps its existing
        // setup.
        if (mNeedInitCommonSDK) {
            CommonSdk.init(mContext, mCommonSdkDependency);
        }
    }
}
