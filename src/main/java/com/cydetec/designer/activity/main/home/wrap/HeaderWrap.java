/*
 * Fills the home list's header row from one HomeTabsBean: name, slogan and optional certification
 * badge, an order-taking switch that asks the server to change its status, two fixed tab cards, an
 * optional push banner and a four-column grid of entrance icons. Tappable parts log a click event
 * and then open a route through SchemeRouter. One LoadingDialog and the isRequesting flag belong
 * to the binder instance, so every row it binds shares them. The switch callback sets both before
 * each network call and clears them when the reply arrives.
 */
package com.cydetec.designer.activity.main.home.wrap;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.home.proposal.PropasalSwitchBean;
import com.ke.libcore.base.support.net.bean.home.tabs.HomeTabsBean;
import com.ke.libcore.base.support.net.bean.login.UserDetailBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.core.widget.CustomSwitch;
import com.ke.libcore.support.dig.builder.EventBuilder;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.ke.libcore.support.route.RouteUrls;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.home.HomePresenter;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class HeaderWrap extends ItemBinder<HomeTabsBean, BaseViewHolder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "HeaderWrap";
  private HomePresenter mHomePresenter;
  private LoadingDialog mProgressDialog;
  /**
   * Set from the moment a switch toggle sends its request until the reply arrives. While it is
   * set, rebinding does not reset the switch from data, so a pending toggle is not overwritten by
   * the bean's older state.
   */
  private boolean isRequesting = false;

  public HeaderWrap(Context context) {
    mProgressDialog = new LoadingDialog(context);
  }

  public void attachPresenter(HomePresenter presenter) {
    this.mHomePresenter = presenter;
  }

  @Override
  public void bindViewHolder(BaseViewHolder helper, final HomeTabsBean data, int position) {
    if (PatchProxy.proxy(new Object[]{helper, data, new Integer(position)}, this, changeQuickRedirect, false, 6399, new Class[]{BaseViewHolder.class, HomeTabsBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }

    // 名字描述
    TextView name = helper.getView(R.id.name);
    name.setText(data.topic);
    TextView desc = helper.getView(R.id.desc);
    desc.setText(data.slogan);

    ImageView certificationIcon = helper.getView(R.id.certificationIcon);
    // Order matters: adjustTextView reads the badge's visibility, which showCertificationIcon must
    // set first.
    showCertificationIcon(certificationIcon, data);
    adjustTextView(certificationIcon, name);

    final CustomSwitch status = (CustomSwitch) helper.getView(R.id.switch_status);
    // The switch is shown only when proposalShow is true; otherwise it is hidden and no listener
    // is attached.
    if (data.proposalShow) {
      status.setVisibility(View.VISIBLE);
      status.setOnCheckedChangeListener(new CustomSwitch.OnCheckedChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCheckedChanged(final boolean isChecked) {
          if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6402, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
          }

          if (mProgressDialog != null) {
            mProgressDialog.show();
          }
          // Set before enqueue so that a rebind during the pending request leaves the switch alone
          // (see the isRequesting check after this listener).
          isRequesting = true;
          // The request carries no argument, and the reply's currentStatus is taken as the
          // resulting state.
          ServiceFactory.createService(ApiService.class).switchPropasalStatus().enqueue(new BaseResultCallback<BaseResultDataInfo<PropasalSwitchBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResultDataInfo<PropasalSwitchBean> response, Throwable throwable, LinkCall linkCall) {
              if (PatchProxy.proxy(new Object[]{response, throwable, linkCall}, this, changeQuickRedirect, false, 6403, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                return;
              }
              // The dialog and flag are cleared before the outcome is examined, so every reply,
              // good or bad, ends the busy state.
              if (mProgressDialog != null) {
                mProgressDialog.dismiss();
              }
              isRequesting = false;
              if (response != null) {
                if (response.isSuccess() && response.data != null) {
                  LogUtils.errorTagged(TAG, "当前接单状态：" + response.data.currentStatus);
                  // The switch shows the inverse of currentStatus, the same mapping used when
                  // binding from data.proposalSwitch. The bean is updated so that a later rebind
                  // shows the same state.
                  status.setChecked(!response.data.currentStatus);
                  data.proposalSwitch = response.data.currentStatus;
                } else {
                  // On a server error the switch returns to its state before the tap (a tap that
                  // made it checked, isChecked true, is reset to unchecked), and the server's
                  // message is toasted.
                  status.setChecked(!isChecked);
                  ToastUtils.toast(response.getMessage());
                }
              } else {
                // A null response counts as a failure: the switch reverts the same way, but a
                // fixed error-code toast is shown.
                status.setChecked(!isChecked);
                ToastUtils.showErrorCodeToast(-11111);
              }
            }
          });
        }
      });
      // Resyncs from data only when no toggle is pending, using the same inverse mapping as the
      // callback.
      if (!isRequesting) {
        status.setChecked(!data.proposalSwitch);
      }
    } else {
      status.setVisibility(View.GONE);
    }

    // Only the first two tabs are used. Each card is bound only when the list is long enough and
    // the entry is non-null, and its click is wired only when the entry has a schema.
    final List<HomeTabsBean.TabBean> tabs = data.tabsList;
    if (tabs != null && tabs.size() > 0) {
      final HomeTabsBean.TabBean tabsItem = tabs.get(0);
      if (tabsItem != null) {
        helper.setText(R.id.item1_title, tabsItem.title);
        // setGone(id, true) makes the view visible. The tag image shows only when the first tag
        // exists and is non-null, and the same test guards the load so tags.get(0).url is never
        // read from a null tag.
        helper.setGone(R.id.img_tag, CollectionUtil.isNotEmpty(tabsItem.tags) && tabsItem.tags.get(0) != null);
        if (CollectionUtil.isNotEmpty(tabsItem.tags) && tabsItem.tags.get(0) != null) {
          LJImageLoader.with(MyApplication.getApp()).url(tabsItem.tags.get(0).url).placeHolder(R.drawable.icon_order_new).error(R.drawable.icon_order_new).into(helper.getView(R.id.img_tag));
        }
        helper.setText(R.id.item1_desc, tabsItem.description);
        ImageView iv1 = (ImageView) helper.getView(R.id.item1_img);
        LJImageLoader.with(MyApplication.getApp()).url(tabsItem.icon).into(iv1);
        if (!TextUtils.isEmpty(tabsItem.schema)) {
          helper.getView(R.id.item1).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
              if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
              }
              if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6404, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
              }
              UserDetailBean userDetailBean = LoginManager.getInstance().getUserDetail();

              // The builder reserves room for two fields, which are added only when user detail is
              // available. The event is posted either way.
              EventBuilder builder = new ClickEvent("33787").setUiCode("sheji/home/page").newBuilderWithCapacity(2);
              if (userDetailBean != null) {
                builder.put("designer_name", userDetailBean.name).put("designer_authenticated", userDetailBean.certificationStatus);
              }
              builder.post();
              // Hides the "new" tag as soon as the card is tapped, before navigating.
              helper.setGone(R.id.img_tag, false);
              SchemeRouter.openScheme(context, tabsItem.schema);
            }
          });
        }
      }
    }

    if (tabs != null && tabs.size() > 1) {
      final HomeTabsBean.TabBean tabsItem = tabs.get(1);
      if (tabsItem != null) {
        helper.setText(R.id.item2_title, tabsItem.title);
        helper.setText(R.id.item2_desc, tabsItem.description);
        ImageView iv2 = (ImageView) helper.getView(R.id.item2_img);
        LJImageLoader.with(MyApplication.getApp()).url(tabsItem.icon).into(iv2);
        // The schema only decides whether the card is clickable; the click itself always opens a
        // fixed route.
        if (!TextUtils.isEmpty(tabsItem.schema)) {
          helper.getView(R.id.item2).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
              if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
              }
              if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6405, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
              }
              new ClickEvent("33788").setUiCode("sheji/home/page").dispatch();
              HashMap<String, String> params = new HashMap<>();
              // The inner route is URL-encoded so its own separators survive as one flutter_url
              // value. appendParams then adds that value to the outer page route.
              params.put("flutter_url", Uri.encode(RouteUrls.EXAMPLE_MAIN));
              final String url = UrlUtils.appendParams(RouteUrls.FLUTTER_PAGE, params);
              SchemeRouter.openScheme(context, url);
            }
          });
        }
      }
    }

    // 弹框上推
    helper.setGone(R.id.rl_push_group, CollectionUtil.isNotEmpty(data.proposalOrderPush));
    // The banner group is visible only when the push list is non-empty, and only its first entry
    // is displayed.
    if (CollectionUtil.isNotEmpty(data.proposalOrderPush)) {
      final HomeTabsBean.ProposalOrderPush propasalPush = data.proposalOrderPush.get(0);
      // A null first entry returns from bindViewHolder here, before the entrance grid below is
      // set.
      if (propasalPush == null) {
        return;
      }
      LJImageLoader.with(MyApplication.getApp()).url(propasalPush.url).into(helper.getView(R.id.img_push_icon));
      helper.setText(R.id.tv_push_info, propasalPush.description);
      helper.getView(R.id.rl_push_group).setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
          if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
          }
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6406, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }

          UserDetailBean userDetailBean = LoginManager.getInstance().getUserDetail();
          if (userDetailBean != null) {
            // Unlike the first tab card, this event is posted only when user detail is available.
            // Navigation happens regardless.
            new ClickEvent("33789").setUiCode("sheji/home/page").newBuilderWithCapacity(2).put("designer_name", userDetailBean.name).put("designer_authenticated", userDetailBean.certificationStatus).post();
          }
          SchemeRouter.openScheme(context, propasalPush.schema);
        }
      });
    }

    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
    // A missing or empty entrance list hides the grid entirely.
    if (data.entrance == null || data.entrance.size() == 0) {
      recyclerView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      // Uses four columns. A new layout manager and adapter are set on every bind, so the grid
      // always reflects the current entrance list.
      recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
      HomeHeaderEntranceAdapter adapter = new HomeHeaderEntranceAdapter(recyclerView.getContext(), data.entrance);
      recyclerView.setAdapter(adapter);
    }
  }

  private void showCertificationIcon(ImageView certificationIcon, HomeTabsBean data) {
    if (PatchProxy.proxy(new Object[]{certificationIcon, data}, this, changeQuickRedirect, false, 6400, new Class[]{ImageView.class, HomeTabsBean.class}, Void.TYPE).isSupported) {
      return;
    }
    // There are three cases. If the badge URL is present, the icon is loaded and shown. If the
    // view exists but the data or URL is missing, the view is hidden and an error is logged. If
    // the view is null, only an error is logged.
    if (certificationIcon != null && data != null && !TextUtils.isEmpty(data.certificationIcon)) {
      LJImageLoader.with(MyApplication.getApp()).url(data.certificationIcon).into(certificationIcon);
      certificationIcon.setVisibility(View.VISIBLE);
    } else if (certificationIcon != null) {
      certificationIcon.setVisibility(View.GONE);
      LogUtils.error("传入数据失败");
    } else {
      LogUtils.error("imageView 为空");
    }
  }

  /**
   * imageView隐藏的时候，动态调整textView的布局
   */
  private void adjustTextView(ImageView certificationIcon, TextView name) {
    if (PatchProxy.proxy(new Object[]{certificationIcon, name}, this, changeQuickRedirect, false, 6401, new Class[]{ImageView.class, TextView.class}, Void.TYPE).isSupported) {
      return;
    }
    // The cast expects the name's parent to be a ConstraintLayout. Any exception here, such as a
    // failed cast, is logged and the margin is left unchanged.
    try {
      ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) name.getLayoutParams();
      boolean certIsGone = certificationIcon.getVisibility() == View.GONE;
      // The left margin is 20dp when the badge is gone and 4dp beside a visible badge, converted
      // to pixels for the screen density.
      lp.leftMargin = UiUtils.dip2px(MyApplication.getApp(), certIsGone ? 20 : 4);
      name.setLayoutParams(lp);
    } catch (Exception e) {
      LogUtils.error("HeadWrap中adjustView出现问题");
    }
  }

  @Override
  public int layout() {
    return R.layout.home_item_header;
  }
}
