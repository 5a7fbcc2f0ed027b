/*
 * Asks the server whether a newer build exists for the current version code and decides whether to
 * show an update dialog. The last click on that dialog is stored in AppPrefs as FrequencyBean JSON
 * holding a release id and a timestamp. The dialog is suppressed only when the same release id was
 * clicked earlier the same day and the update is not forced. Confirming hands the URL to
 * UpdateDownloader, which is told whether the download may be cancelled. Both buttons record a
 * click, so either choice throttles the dialog for the rest of that day.
 */
package com.ke.libcore.support.update;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.store.prefs.AppPrefs;
import com.ke.libcore.core.ui.dialog.type.UpdateClientDialog;
import com.ke.libcore.core.ui.dialog.contract.DialogClickListener;
import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.ke.libcore.core.ui.dialog.core.DialogHelper;
import com.ke.libcore.core.util.DateUtils;
import com.ke.libcore.core.util.DeviceUtils;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.update.api.AppService;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.bean.frequency.FrequencyBean;
import com.ke.libcore.support.net.bean.update.UpdateAppBean;
import com.ke.libcore.support.net.service.ServiceFactory;

public class UpdateChecker {
    /**
     * Limits the screen to one update dialog at a time; the button listeners dismiss through it.
     */
    private DialogHelper mDialog;
    /**
     * One downloader is reused for every confirm, so its own running-task check can ignore
     * repeated taps.
     */
    private UpdateDownloader downloader = new UpdateDownloader();

    /**
     * An empty content means the text supplied by the server is shown.
     */
    public void checkUpdate(final Activity activity) {
        requestUpdate(activity, "");
    }

    /**
     * A non-empty content replaces the server's text in the dialog. The call is asynchronous, and
     * the activity captured here is used only when the response arrives.
     */
    public void requestUpdate(final Activity activity, final String content) {
        if (activity == null) {
            return;
        }
        AppService appService = ServiceFactory.createService(AppService.class);
        // The server decides from the version code; a response with an empty url means there is no
        // update, and nothing is shown.
        LinkCall<BaseResultDataInfo<UpdateAppBean>> call = appService.checkUpdata(DeviceUtils.getVersionCode(EngineApplication.getInstance()));
        call.enqueue(new BaseResultCallback<BaseResultDataInfo<UpdateAppBean>>() {
            @Override
            public void onResponse(BaseResultDataInfo<UpdateAppBean> apkInfoEntity, Throwable throwable, LinkCall linkCall) {
                // The throwable is ignored, so a failed request or a response without data shows
                // nothing.
                if (apkInfoEntity != null && apkInfoEntity.data != null) {
                    if (!TextUtils.isEmpty(apkInfoEntity.data.url)) {
                        // Reads the record written by recordClick; an empty value means no click
                        // has been stored yet.
                        String clickTime = AppPrefs.getUpdateStrategy();
                        if (!TextUtils.isEmpty(clickTime)) {
                            FrequencyBean bean = JsonUtils.fromJson(clickTime, FrequencyBean.class);
                            if (bean != null) {
                                // Example: a stored id "7" clicked today and a response id "7"
                                // with isForce "0" shows nothing; the same response on a later day
                                // shows the dialog; with isForce "1" it shows on every check.
                                if (TextUtils.equals(apkInfoEntity.data.id, bean.id)) {
                                    if ("1".equals(apkInfoEntity.data.isForce)
                                            || !DateUtils.isSameDay(System.currentTimeMillis(), bean.clickDate)) {
                                        showUpdateDialog(activity, apkInfoEntity.data.url,
                                                TextUtils.isEmpty(content) ? apkInfoEntity.data.content : content,
                                                apkInfoEntity.data.isForce,
                                                apkInfoEntity.data.id);
                                    }
                                } else {
                                    // A different release id makes the stored click irrelevant, so
                                    // the dialog is shown whatever its date.
                                    showUpdateDialog(activity, apkInfoEntity.data.url,
                                            TextUtils.isEmpty(content) ? apkInfoEntity.data.content : content,
                                            apkInfoEntity.data.isForce,
                                            apkInfoEntity.data.id);
                                }
                            } else {
                                // Stored JSON that yields no bean is treated as if no click had
                                // been recorded.
                                showUpdateDialog(activity, apkInfoEntity.data.url,
                                        TextUtils.isEmpty(content) ? apkInfoEntity.data.content : content,
                                        apkInfoEntity.data.isForce,
                                        apkInfoEntity.data.id);
                            }
                        } else {
                            showUpdateDialog(activity, apkInfoEntity.data.url,
                                    TextUtils.isEmpty(content) ? apkInfoEntity.data.content : content,
                                    apkInfoEntity.data.isForce,
                                    apkInfoEntity.data.id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the exact string "1" makes the update forced; null or any other value does not.
     */
    private void showUpdateDialog(final Activity activity, final String apkUrl, String content, String force, final String id) {
        if (activity == null || TextUtils.isEmpty(apkUrl)) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        final boolean isForce = "1".equals(force);

        String title = UiUtils.getString(R.string.lib_update_find_new_version);
        String left = UiUtils.getString(R.string.lib_dialog_cancel);
        String right = UiUtils.getString(R.string.lib_update_confirm);
        // setCancelable is called before startUpdate because the downloader reads the flag when it
        // builds its progress dialog.
        DialogClickListener rightClickListener = new DialogClickListener() {
            @Override
            public void onDialogClick(View view, DialogCore dialogCore) {
                recordClick(id);
                mDialog.dismiss();
                downloader.setCancelable(!isForce);
                downloader.startUpdate(activity, apkUrl);
            }
        };

        // Cancelling also records a click, so the same release is not offered again that day
        // unless it is forced.
        DialogClickListener leftClickListener = new DialogClickListener() {
            @Override
            public void onDialogClick(View view, DialogCore dialogCore) {
                recordClick(id);
                mDialog.dismiss();
            }
        };

        // Whether the dialog offers cancelling is passed to its config as !isForce.
        UpdateClientDialog updateClientDialog =
                new UpdateClientDialog(title, content, right, rightClickListener,
                        leftClickListener, !isForce);
        mDialog = new DialogHelper(activity, updateClientDialog);
        mDialog.show();
        // Cancelability is applied after show(), and only for updates that are not forced.
        mDialog.setCancelable(!isForce);
    }

    /**
     * Overwrites the single stored record, so only the most recently clicked release id is ever
     * remembered.
     */
    private void recordClick(String id) {
        FrequencyBean bean = new FrequencyBean();
        bean.id = id;
        bean.clickDate = System.currentTimeMillis();
        String json = JsonUtils.toJson(bean);
        AppPrefs.setUpdateStrategy(json);
    }

}
