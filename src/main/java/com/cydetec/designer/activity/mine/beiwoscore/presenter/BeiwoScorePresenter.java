/*
 * Loads the score page's data in one request and flattens it into the rows shown by a
 * pull-to-refresh recycler view. sendRequest starts the call, and extractData turns a response
 * into an ordered list of items. canLoadMore returning false keeps the list to a single page. The
 * response held in the inherited mResponseData also backs getPrivilegeDetails and
 * getPrivilegeLevel, which return defaults until data has arrived.
 */
package com.cydetec.designer.activity.mine.beiwoscore.presenter;

import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.interactive.adapter.BaseItem;
import com.ke.libcore.core.ui.interactive.presenter.RefreshStatePresenter;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class BeiwoScorePresenter extends RefreshStatePresenter<BeiwoScoreBean, BaseItem> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BeiwoScorePresenter(PullRefreshRecycleView uiSupport) {
        super(uiSupport);
    }

    @Override
    public void extractData(BeiwoScoreBean beiwoScoreBean, List<BaseItem> extractResult) {
        if (PatchProxy.proxy(new Object[]{beiwoScoreBean, extractResult}, this, changeQuickRedirect, false, 6483, new Class[]{BeiwoScoreBean.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (beiwoScoreBean != null) {
            extractResult.add(beiwoScoreBean);
            if (beiwoScoreBean.designerPrivilege != null) {
                extractResult.add(beiwoScoreBean.designerPrivilege);
                if (beiwoScoreBean.designerPrivilege.list != null) {
                    for (BeiwoScoreBean.DesignerPrivilegeItem item : beiwoScoreBean.designerPrivilege.list) {
                        extractResult.add(item);
                    }
                }
            }
            if (beiwoScoreBean.scoreAddTips != null) {
                extractResult.add(beiwoScoreBean.scoreAddTips);
                if (beiwoScoreBean.scoreAddTips.list != null) {
                    for (BeiwoScoreBean.ScoreAddTipsItem item : beiwoScoreBean.scoreAddTips.list) {
                        extractResult.add(item);
                    }
                }
            }
        }
    }

    @Override
    public boolean canLoadMore(BeiwoScoreBean beiwoScoreBean) {
        return false;
    }

    @Override
    public LinkCall sendRequest(int page, BaseResultCallback<BaseResultDataInfo<BeiwoScoreBean>> callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(page), callback}, this, changeQuickRedirect, false, 6484, new Class[]{Integer.TYPE, BaseResultCallback.class}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        }
        ApiService service = ServiceFactory.createService(ApiService.class);
        LinkCall<BaseResultDataInfo<BeiwoScoreBean>> call = service.getBeiwoScore();
        call.enqueue(callback);
        return call;
    }

    @Override
    public boolean isDataReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6485, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return super.isDataReady();
    }

    @Override
    public String buildCacheKey(LinkCall linkCall) {
        return null;
    }

    /**
     * Returns null until a response has been stored in mResponseData; the list inside the response
     * may itself be null.
     */
    public List<BeiwoScoreBean.PrivilegeDetail> getPrivilegeDetails() {
        if (mResponseData != null) {
            return mResponseData.privilegeDetail;
        }
        return null;
    }

    public int getPrivilegeLevel() {
        // 数据未返回时默认等级为 1
        if (mResponseData != null && mResponseData.score != null) {
            return mResponseData.score.type;
        }
        return 1;
    }
}
