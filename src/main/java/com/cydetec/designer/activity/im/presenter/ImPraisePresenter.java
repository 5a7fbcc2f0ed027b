/*
 * Fills a pull-to-refresh list with praise entries by overriding RefreshStatePresenter hooks.
 * sendRequest fetches one page of 20 from ApiService.getImPraise. extractData wraps the response
 * through ImPraiseItemHelper. canLoadMore reads the isMore flag, and createEmptyView builds the
 * no-praise placeholder. The cache key is tied to the logged-in account.
 */
package com.cydetec.designer.activity.im.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.im.ImPraiseBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.core.ui.interactive.presenter.RefreshStatePresenter;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.im.helper.ImPraiseItemHelper;

import java.util.List;

public class ImPraisePresenter extends RefreshStatePresenter<ImPraiseBean, AdapterItem> {

    public ImPraisePresenter(PullRefreshRecycleView refreshView) {
        super(refreshView);
    }

    @Override
    public void extractData(ImPraiseBean data, List<AdapterItem> pageData) {
        // extractPageList returns null for a null response, so pageData is appended to only when a
        // non-empty list comes back.
        List<AdapterItem> praiseList = ImPraiseItemHelper.extractPageList(data);
        if (!CollectionUtils2.isEmpty(praiseList)) {
            pageData.addAll(praiseList);
        }
    }

    @Override
    public boolean canLoadMore(ImPraiseBean data) {
        // Only an isMore of exactly 1 allows another page. A null response or any other value,
        // such as 0, ends paging.
        return data != null && data.isMore == 1;
    }

    @Override
    public View createEmptyView() {
        // The view is inflated with the application context and no parent, so it is not attached
        // to any container here.
        View emptyView = View.inflate(MyApplication.getApp(), R.layout.lib_interactive_empty, null);
        ((TextView) emptyView.findViewById(R.id.title)).setText(R.string.im_no_praise_data);
        ((ImageView) emptyView.findViewById(R.id.img)).setImageResource(R.drawable.lib_interactive_no_data);
        return emptyView;
    }

    @Override
    public LinkCall sendRequest(int page, BaseResultCallback<BaseResultDataInfo<ImPraiseBean>> callback) {
        // The page size is fixed at 20. The call is enqueued with the callback and also returned,
        // so the caller keeps a handle to it.
        LinkCall<BaseResultDataInfo<ImPraiseBean>> call =
                ServiceFactory.createService(ApiService.class)
                        .getImPraise(page, 20);
        call.enqueue(callback);
        return call;
    }

    @Override
    public String buildCacheKey(LinkCall call) {
        // Appending the user's ucid makes the key differ per account. For example, a base key "K"
        // and ucid "42" give "K42".
        return super.buildCacheKey(call) + LoginManager.getInstance().getUcid();
    }
}
