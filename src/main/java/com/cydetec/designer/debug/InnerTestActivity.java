/*
 * Provides a developer test screen that shows the app's version and offers shortcuts to login,
 * scheme or URL routing, a multi-photo browser, the photo selector and a server-selection dialog.
 * onCreate binds each shortcut view to one shared click listener, which tells them apart by
 * comparing the clicked view against the stored fields. Results coming back from the image picker
 * are gathered in onActivityResult and handed to ImagePicker2 for upload. When the screen is
 * destroyed it calls ShakeNavigator.start().
 */
package com.cydetec.designer.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.init.ShakeNavigator;
import com.ke.libcore.base.support.base.BaseActivity;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.widget.TitleBar;
import com.ke.libcore.support.imagepicker.bean.ImageItem;
import com.ke.libcore.support.imagepicker.ImagePicker2;
import com.ke.libcore.support.imagepicker.ImagePickerManager;
import com.ke.libcore.support.route.SchemeRouter;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.debug.serverselect.ServerSelectDialog;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is assigned in onCreate, so the click listener and onActivityResult depend on
 * onCreate having run first.
 */
public class InnerTestActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private View mLogin;
    private TextView mTvVersion;
    private View mHostUrl;
    private Context mContext;
    private EditText mEtUrl;
    private View mGotoH5;
    private View mPhoto;
    private View mPic;
    private View mH5Proposal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listener can pass this activity to the routers without writing
        // InnerTestActivity.this each time.
        mContext = this;
        setContentView(R.layout.debug_inner_activity);

        mTitleBar = findViewById(R.id.titlebar);
        initTitleBar();

        mTvVersion = findViewById(R.id.test_version);
        // Builds a single line such as "versionName:1.0 --- versionCode:10" from the
        // application-wide context.
        StringBuffer sb = new StringBuffer();
        sb.append("versionName:").append(DeviceUtils.getVersionName(MyApplication.getApp()))
                .append(" --- versionCode:").append(DeviceUtils.getVersionCode(MyApplication.getApp()));
        mTvVersion.setText(sb.toString());

        mLogin = findViewById(R.id.test_goto_login);
        mLogin.setOnClickListener(mOnClickListener);

        // No listener is set on this field; its text is read only when mGotoH5 is clicked.
        mEtUrl = findViewById(R.id.et_url);

        mGotoH5 = findViewById(R.id.test_goto_h5);
        mGotoH5.setOnClickListener(mOnClickListener);

        mHostUrl = findViewById(R.id.tv_url);
        mHostUrl.setOnClickListener(mOnClickListener);

        mPhoto = findViewById(R.id.test_photo_browser);
        mPhoto.setOnClickListener(mOnClickListener);

        mPic = findViewById(R.id.photo_select);
        mPic.setOnClickListener(mOnClickListener);

        mH5Proposal = findViewById(R.id.H5_make_proposal);
        mH5Proposal.setOnClickListener(mOnClickListener);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getResources().getString(R.string.app_name));
    }

    /**
     * A single listener serves all six clickable views and picks a branch by reference equality
     * with the fields; a view matching none of them does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLogin) {
                LoginActivity.actionStart(mContext, new Bundle());
            } else if (v == mGotoH5) {
                // Surrounding spaces are trimmed, and empty input is ignored rather than routed.
                String url = mEtUrl.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    SchemeRouter.openScheme(mContext, url);
                }
            } else if (v == mHostUrl) {
                new ServerSelectDialog(InnerTestActivity.this).show();
            } else if (v == mPhoto) {
                // A fixed list of sixteen remote images is used to exercise the multi-image
                // browser.
                List<String> datas = new ArrayList<>();
                datas.add("http://pic1.win4000.com/pic/b/37/1d6cbe059c.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/a38edda187.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/dd4749e6ad.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/536f79fbd0.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/ff57498d35.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/c41e21ad83.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/ea2f7ca934.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/1df1c185fb.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/3c53264677.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/230279446d.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/dbca4fe499.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/7286e0f070.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/67bc6435da.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/8b276e4835.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/101825ddf3.jpg");
                datas.add("http://pic1.win4000.com/pic/b/37/a5940df6a6.jpg");
                // The browser receives the list as one JSON string, not as a list extra.
                String images = JsonUtils.toJson(datas);
                Bundle bundle = new Bundle();
                bundle.putString("data", images);
                // The start index and the download flag are passed as strings, like the data
                // extra, so the browser opens on the entry at index 5 of the sixteen.
                bundle.putString("index", String.valueOf(5));
                bundle.putString("download_enable", "true");
                Router.create(RouteUrls.PHOTO_BROWSER_MULTIPLE).with(bundle).navigate(InnerTestActivity.this);
            } else if (v == mPic) {
                // The selector is opened through the app's own scheme, asking for up to 12 images
                // and naming selectPhoto as the callback.
                SchemeRouter.openScheme(mContext, "beikedesigner://photo/select?callback=selectPhoto&limitCount=12");
            } else if (v == mH5Proposal) {
                SchemeRouter.openScheme(mContext, "http://h5-test.example:40879/pages/case-form-tag?proposalId=94");
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, as the last step when this screen closes.
        ShakeNavigator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: the image picker returned the selected items
        if (data != null && resultCode == 1004) {
            // The picker returns its selection as a serializable list under the picker manager's
            // result key.
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra(ImagePickerManager.EXTRA_RESULT_ITEMS);
            // An empty selection returns early, so nothing is uploaded.
            if (images.size() <= 0) {
                return;
            }
            List<String> list = new ArrayList<>();
            for (ImageItem image : images) {
                // Items whose path is null or empty are skipped; for example, three items with one
                // blank path yield a two-entry upload list.
                if (!TextUtils.isEmpty(image.path)) {
                    list.add(image.path);
                }
            }
            ImagePicker2.getInstance().upload(list);
        }
    }
}
