/*
 * Customer search screen that queries as the user types and shows the results in a pull-to-refresh
 * list. initView wires up the back button, an adapter whose items use CustomerItemWrap with this
 * activity's button listener, a SearchPresenter that drives the list, and listeners on the search
 * box. Text changes store the trimmed keyword in mKeyWord and pass non-empty keywords to the
 * presenter. The keyboard's search action dispatches a click event and passes the keyword again.
 * Taps on item menu buttons either ask the presenter to toggle pinning or open the button's
 * scheme. onDestroy lets the presenter cancel its pending pin request.
 */
package com.cydetec.designer.activity.main.customer.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.decoration.FadingEdgeDecorateion;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.customer.list.CustomerItemWrap;
import com.cydetec.designer.activity.main.customer.list.MorePopWindow;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * 搜索
 */
@PageId("customer/searchlist")
public class SearchActivity extends BaseActivity {
    /**
     * Static hook passed to each PatchProxy.proxy call here; when the result reports isSupported,
     * the enclosing method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SearchActivity";
    private View mDelView;
    private EditText mEditText;

    /**
     * Trimmed text of the search box, updated on every text change. It is null until the first
     * change and may be empty when only spaces were typed.
     */
    private String mKeyWord;
    private SearchPresenter mSearchPresenter;


    /**
     * Starts this screen from the given context with an explicit intent.
     */
    public static void actionStart(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6358, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6359, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The content view must be set before initView runs, because initView looks up every view
        // by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_search_activity);
        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Writes a fixed log message at error level on every resume.
        LogUtils.e(TAG, "\u641c\u7d22\u4e0a\u4f20\u9875\u9762\u66dd\u5149\u4e8b\u4ef6");
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6361, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6363, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.customer));
        PullRefreshRecycleView pullRefreshRecycleView = findViewById(R.id.recycleview);
        // The adapter starts with an empty list. View type 0 is bound by CustomerItemWrap, which
        // receives onItemClickListener so that button taps in item menus come back to this
        // activity.
        RecyCommonAdapterType adapter = new RecyCommonAdapterType<>(new ArrayList<CustomerListBean.CustomerBean>());
        adapter.registerBinder(0, new CustomerItemWrap(onItemClickListener));
        // Paging is turned on here; SearchPresenter decides from each response's isMore flag
        // whether more pages exist.
        pullRefreshRecycleView.setEnableLoadMore(true);
        pullRefreshRecycleView.setAdapter(adapter);
        // 12dp is converted to pixels for the fading-edge item decoration.
        final int dip2px = DensityUtil.dip2px(this, 12);
        pullRefreshRecycleView.getRecyclerView().addItemDecoration(new FadingEdgeDecorateion(dip2px, 0));
        //视图刷新P层
        mSearchPresenter = new SearchPresenter(pullRefreshRecycleView);
        mEditText = findViewById(R.id.edittext);
        mEditText.addTextChangedListener(mTextWatcher);
        mDelView = findViewById(R.id.del);
        mDelView.setOnClickListener(mOnClickListener);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 6364, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (Boolean) proxy.result;
                }
                // Reacts only to the keyboard's search action. The click event is dispatched even
                // when the keyword is empty, but a request is made only for a non-empty keyword.
                // Returning false does not consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击软键盘上的检索按钮
                    new ClickEvent("33843")
                            .setUiCode("customer/managementlist")
                            .dispatch();
                    if (!TextUtils.isEmpty(mKeyWord)) {
                        mSearchPresenter.setKeyword(mKeyWord);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shared listener for the delete button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6365, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clearing the text triggers onTextChanged with empty text, which hides the delete
            // button. setKeyword is not called for empty text, so the current results stay on
            // screen.
            if (v == mDelView) {
                mEditText.setText("");
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 6366, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The keyword is trimmed, but visibility depends on the raw text. For example, "  ab "
            // sends "ab" to the presenter, while "   " shows the delete button and makes no
            // request.
            mKeyWord = s.toString().trim();
            if (TextUtils.isEmpty(s)) {
                mDelView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(mKeyWord))
                    mSearchPresenter.setKeyword(mKeyWord);
                mDelView.setVisibility(View.VISIBLE);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 按钮点击事件
     */
    private MorePopWindow.OnItemClickListener onItemClickListener = new MorePopWindow.OnItemClickListener() {
        // Routes item menu taps. A button of type "setTop" asks the presenter to toggle pinning
        // for the item at position; any other type opens the button's schema through SchemeRouter.
        // A null button is ignored.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view, int position, CustomerListBean.CustomerButton customerButton) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(position), customerButton}, this, changeQuickRedirect, false, 6367, new Class[]{View.class, Integer.TYPE, CustomerListBean.CustomerButton.class}, Void.TYPE).isSupported) {
                return;
            }
            if (customerButton == null) {
                return;
            }
            if ("setTop".equals(customerButton.type)) {
                mSearchPresenter.sendSetTop(position);
            } else {
                SchemeRouter.openScheme(SearchActivity.this, customerButton.schema);
            }
        }

    };


    @Override
    public void onDestroy() {
        // The presenter may still be null if initView returned early, hence the check before
        // cancelling its request.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (mSearchPresenter != null) {
            mSearchPresenter.onDestroy();
        }
    }


}
