/*
 * Renders a remotely loaded template inside this FrameLayout and binds JSON data to it. The caller
 * sets a template name or id and then calls setData. loadTemplate asks DynamicManager for the
 * module and, when no failed view is set, falls back once to the unknown template name.
 * renderInner then builds or reuses the template view, preloading any grid item layouts named in
 * the data before renderView attaches the view and binds originData. The rendering flag, shared by
 * these callbacks, keeps a second load from starting, and outcomes go to reportResult with codes
 * such as 200 or 500.
 */
package com.bk.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bk.dynamic.bean.ModuleItem;
import com.bk.dynamic.image.CompleteCallback;
import com.bk.dynamic.image.FailureCallback;
import com.bk.dynamic.image.ProcessInterceptor;
import com.bk.dynamic.image.ResultCallback;
import com.bk.dynamic.util.JsonUtil2;
import com.bk.dynamic.util.LogUtil2;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.common.TemplateUtils;
import com.tmall.wireless.vaf.virtualview.core.IContainer;
import com.tmall.wireless.vaf.virtualview.core.Layout;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicView extends FrameLayout {
    /**
     * Listeners for the render process. The HashSet drops a listener added twice, and the whole
     * set is handed to DynamicManager on each add and again on each attach.
     */
    private final Set<ProcessInterceptor> listeners = new HashSet<>();
    protected Object businessData;
    protected JSONObject originData;
    protected String templateName;
    protected String templateId;
    protected String unknownTemplateName;
    protected View mLoadingView;
    protected View failedView;
    /**
     * Cached view for the current template. renderInner reuses it until the template name changes
     * or a sub-template preload fails while a failed view is set.
     */
    private View templateView;
    private DynamicManager templateManager;
    /**
     * True from the start of a load until a render or failure path clears it. While it is set,
     * setData only stores the new data and starts no second load.
     */
    private boolean rendering;
    /**
     * Set when setTemplateName receives a different name, so the next renderInner fetches a new
     * template view instead of reusing the cached one.
     */
    private boolean templateChanged = false;
    private TextView debugView;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        templateManager = DynamicManager.getInstance();
    }

    public void setTemplateName(String templateName) {
        // The argument must be non-null because equals is called on it. If the stored name is
        // null, any new name marks the template as changed.
        if (!templateName.equals(this.templateName)) {
            this.templateChanged = true;
        }
        this.templateName = templateName;
    }

    public void setBusinessData(Object businessData) {
        this.businessData = businessData;
    }

    public Object getBusinessData() {
        return businessData;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Adds a listener for the DynamicView process.
     */
    public void addListener(ProcessInterceptor listener) {
        listeners.add(listener);
        templateManager.addViewListeners(this, this.listeners);
    }

    public JSONObject getOriginData() {
        return originData;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUnknownTemplateName() {
        return unknownTemplateName;
    }

    public void setUnknownTemplateName(String unknownTemplateName) {
        this.unknownTemplateName = unknownTemplateName;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setFailedView(View failedView) {
        this.failedView = failedView;
    }

    @Deprecated
    public void setAbnormalHandler(FailureCallback abnormalHandler) {
        // Any call fails with IllegalStateException.
        throw new IllegalStateException("can't be called.");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the listener set again on every attach, pairing with the removal in
        // onDetachedFromWindow.
        templateManager.addViewListeners(this, listeners);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        templateManager.removeViewListener(this, null);
    }

    public void setData(JSONObject originData) {
        // A name or an id is enough to look up a module. With neither, the call is ignored and
        // originData keeps its old value.
        if (TextUtils.isEmpty(templateName) && TextUtils.isEmpty(templateId)) {
            LogUtil2.logDebug("DynamicView", "please call setTemplateName or setTemplateId first");
            return;
        }
        // Data is stored before the rendering check, so a render already in flight binds this
        // newer object when renderView or setVData reads the field.
        this.originData = originData;
        if (originData == null) {
            LogUtil2.logDebug("DynamicView", "no jsonobject data");
            // Null data hides the whole view instead of rendering an empty template.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (rendering) {
            return;
        }
        rendering = true;
        loadTemplate(false);
    }

    private void loadTemplate(boolean isDownloadUnknown) {
        // The fallback load uses the unknown template name with no id, so that lookup goes by name
        // alone.
        String realName = isDownloadUnknown ? unknownTemplateName : templateName;
        String realId = isDownloadUnknown ? null : templateId;
        templateManager.loadModule(realName, realId, new CompleteCallback() {
            @Override
            public void onComplete() {
                // onComplete only puts up the loading view; the load result arrives separately in
                // onResult.
                if (mLoadingView != null) {
                    showLoading();
                }
            }
        }, new ResultCallback<ModuleItem>() {

            @Override
            public void onResult(int resultCode, ModuleItem moduleItem) {
                // Fills in whichever of name or id the caller left empty from the returned module,
                // even when the result code reports a failure.
                if (moduleItem != null) {
                    if (TextUtils.isEmpty(templateName)) {
                        templateName = moduleItem.name;
                    }
                    if (TextUtils.isEmpty(templateId)) {
                        templateId = moduleItem.id;
                    }
                }
                if (resultCode != 0) {
                    Log.e("DynamicView", "download templete failed = " + resultCode);
                    if (failedView != null) {
                        rendering = false;
                        showFailedView();
                    } else {//没有failedView的，这里尝试重试一下unknown
                        if (!isDownloadUnknown && !TextUtils.isEmpty(unknownTemplateName)) {//还没有使用过unknown
                            // rendering stays true through this retry. Because isDownloadUnknown
                            // is true on the retry, a second failure clears the flag instead of
                            // retrying again.
                            loadTemplate(true);
                        } else {
                            rendering = false;
                        }
                    }
                    // Module fields are reported only when a module item came back; otherwise the
                    // params map stays empty.
                    Map<String, Object> params = new HashMap<>();
                    if (moduleItem != null) {
                        params.put("id", moduleItem.id);
                        params.put("name", moduleItem.name);
                        params.put("url", moduleItem.url);
                        params.put("version", String.valueOf(moduleItem.version));
                        params.put("minSdkVersion", moduleItem.minSdkVersion);
                    }
                    reportResult(resultCode, "文件下载相关", params);
                } else {
                    // Code 0 is the only success. The flag is cleared before renderInner, which
                    // may still start a sub-template preload.
                    rendering = false;
                    renderInner(isDownloadUnknown);
                }
            }
        });
    }

    private void showLoading() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Replaces every child, including an earlier template or failed view, with the loading
        // view.
        removeAllViews();
        addView(mLoadingView, params);
    }

    private void showFailedView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        removeAllViews();
        addView(failedView, params);
        // The retry click handler is attached only if the failed view was already clickable. A
        // click reloads the primary template, not the unknown one.
        if (failedView.isClickable()) {
            failedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the click bridge returns 1, the handler stops without reloading.
                    if (1==AnalyticsEventsBridge.onViewClick(view, this))return;
                    loadTemplate(false);
                }
            });
        }
    }

    /**
     * Evaluates a grid data expression against the data and returns the result only if it is a
     * JSONArray. A null tag or any other result type gives null.
     */
    private JSONArray evaluateArray(String gridDataTag, Object info) {
        JSONArray array = null;
        if (gridDataTag != null) {
            // VirtualView 1.4.6 keeps its expression parsers package-private, so the template
            // expression (simple or conditional) is evaluated by TemplateUtils.
            Object realTag = TemplateUtils.getValueFromEL(gridDataTag, info);
            if (realTag != null && realTag instanceof JSONArray) {
                array = (JSONArray) realTag;
            }
        }
        return array;
    }

    private void renderInner(boolean isDownloadUnknown) {
        try {
            // A new template view is built on the first render or after the name changed;
            // otherwise the else branch reuses the cached view.
            if (templateView == null || templateChanged) {
                templateChanged = false;
                // Any exception from here on, for example a view that is not an IContainer, is
                // caught below and reported as 500.
                templateView = templateManager.findView(isDownloadUnknown ? unknownTemplateName : templateName);
                final ViewBase rootVirtualView = ((IContainer) templateView).getVirtualView();
                // Maps each grid data expression to its default item layout name. A null or empty
                // map means there are no sub-templates to preload.
                Map<String, String> gridAttrs = TemplateUtils.getGridAttrs(rootVirtualView);
                Set<String> subTempletes = null;
                if (gridAttrs != null && gridAttrs.size() > 0) {
                    subTempletes = collectSubTemplates(rootVirtualView, gridAttrs);
                    LogUtil2.logDebug("DynamicView", "subTempletes size = " + subTempletes.size());
                }
                if (subTempletes != null && subTempletes.size() != 0) {
                    // The root view is rendered only after this preload reports back, with the
                    // loading view shown meanwhile if one is set.
                    templateManager.preloadModules(subTempletes, new CompleteCallback() {
                        @Override
                        public void onComplete() {
                            if (mLoadingView != null) {
                                LogUtil2.logDebug("DynamicView", "start load sub templete");
                                showLoading();
                            }
                        }
                    }, new ResultCallback<ModuleItem>() {

                        @Override
                        public void onResult(int resultCode, ModuleItem moduleItem) {
                            rendering = false;
                            LogUtil2.logDebug("DynamicView", "end load sub templete:" + resultCode);
                            if (resultCode == 0) {
                                renderView(rootVirtualView);
                            } else {
                                Log.e("DynamicView", "load sub templete failed = " + resultCode);
                                if (failedView != null) {
                                    // Dropping the cached view makes the next renderInner build
                                    // and scan the template again.
                                    templateView = null;
                                    showFailedView();
                                }
                            }
                        }
                    });
                } else {
                    rendering = false;
                    renderView(rootVirtualView);
                }
            } else {
                rendering = false;
                ViewBase rootVirtualView = ((IContainer) templateView).getVirtualView();
                // A cached view that was taken out of this container is added back with fresh
                // layout params. One still attached here only gets the new data.
                if (templateView.getParent() != this) {
                    renderView(rootVirtualView);
                } else {
                    rootVirtualView.setVData(originData);
                    reportResult(200, null, null);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            rendering = false;
            reportResult(200, e.getMessage(), null);
        } catch (Exception e) {
            rendering = false;
            if (DynamicManager.getInstance().isDebug()) {
                LogUtil2.logDebug("DynamicView", "#renderInner," + e.getMessage());
                e.printStackTrace();
            }
            reportResult(500, "sdk内部错误，" + e.getMessage(), null);
        }

    }

    private void renderView(final ViewBase rootVirtualView) {
        Layout.Params metric = rootVirtualView.getComLayoutParams();
        // Width, height and all four margins come from the root virtual view's own layout params,
        // so the template sets its size inside this container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metric.mLayoutWidth, metric.mLayoutHeight);
        params.leftMargin = metric.mLayoutMarginLeft;
        params.topMargin = metric.mLayoutMarginTop;
        params.rightMargin = metric.mLayoutMarginRight;
        params.bottomMargin = metric.mLayoutMarginBottom;
        // Clears the loading view, the failed view or a previous template, so only the template
        // and the debug label remain.
        removeAllViews();
        addView(templateView, params);
        // The debug label is added after the template, so in this FrameLayout it draws on top of
        // it.
        showDebugInfo();
        // Data is bound only after the view is attached, and the success report follows.
        rootVirtualView.setVData(originData);
        reportResult(200, null, null);
    }

    /**
     * Gathers every item layout name the grids will need. Each element's gridItemType is added,
     * and the grid's default layout is added once if any element lacks a type. Example: default
     * layout d and data [{gridItemType:a},{},{gridItemType:a}] yield {a, d}. The empty element
     * sets needDefault, and the set drops the second a.
     */
    private Set<String> collectSubTemplates(ViewBase virtualView, Map<String, String> gridAttrs) throws JSONException {
        LogUtil2.logDebug("DynamicView", "hasGrid = " + TemplateUtils.hasGrid(virtualView) + ";gridAttrsSize = " + gridAttrs.size());
        Set<String> subTempletes = new HashSet<>();
        for (String gridDataTag : gridAttrs.keySet()) {
            String gridItemLayoutName = gridAttrs.get(gridDataTag);
            {
                JSONArray gridData = evaluateArray(gridDataTag, originData);
                String itemLayoutName = null;
                // A tag whose expression does not yield an array adds nothing to the set.
                if (gridData != null) {
                    boolean needDefault = false;
                    for (int index = 0; index < gridData.length(); index++) {
                        // A grid element that is not a JSON object makes getJSONObject throw
                        // JSONException, which renderInner reports as 500.
                        JSONObject item = gridData.getJSONObject(index);
                        itemLayoutName = item.optString("gridItemType");
                        if (!TextUtils.isEmpty(itemLayoutName)) {
                            subTempletes.add(itemLayoutName);
                        } else {
                            needDefault = true;
                        }
                    }
                    // items without their own type fall back to the default layout
                    if (needDefault) {
                        subTempletes.add(gridItemLayoutName);
                    }
                }
                LogUtil2.logDebug("DynamicView", "gridDataTag = " + JsonUtil2.toJson(gridData) +
                        ";defaultType = " + gridItemLayoutName);
            }
        }
        return subTempletes;
    }

    private void showDebugInfo() {
        if (!DynamicConfig.isDebug())
            return;
        if (debugView == null) {
            debugView = new TextView(getContext());
            debugView.setBackgroundColor(Color.parseColor("#4c000000"));
            debugView.setTextColor(Color.WHITE);
            debugView.setTextSize(10);
        }
        // The label is reused across renders, so it is first detached from any earlier parent,
        // since addView rejects a child that already has one.
        if (debugView.getParent() != null) {
            ((ViewGroup) debugView.getParent()).removeView(debugView);
        }
        addView(debugView, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Shows id and name joined by #, for example null#home when only the name home was set.
        debugView.setText(templateId + "#" + templateName);
    }

    private void reportResult(int code, String msg, Map<String, Object> params) {
        // Without a view config, nothing is reported.
        if (DynamicManager.getInstance().getViewConfig() != null) {
            Exception exception = null;
            if (msg != null) {
                // A message becomes an Exception passed along with the code; calls without a
                // message pass a null exception.
                exception = new Exception(msg);
            }
            // Every code, including 200 for success, goes through the config's onFailure callback.
            DynamicManager.getInstance().getViewConfig().onFailure(code, exception, params);
        }
    }
}
