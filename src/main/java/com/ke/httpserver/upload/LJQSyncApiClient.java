/*
 * Reads pending records from the local database, posts them through LJQApiService and then updates
 * the database according to the outcome. syncUploadByType picks between one merged post for
 * batchable tables and one post per record for the rest. Both paths build request beans with
 * LJQDigNetBeanFactory and pass the result to updateDBStateAfterUpload, which deletes or flags
 * exactly the ids the bean carries.
 */
package com.ke.httpserver.upload;

import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQDBBean;
import com.ke.httpserver.bean.LJQDigNetBean;
import com.ke.httpserver.database.LJQDbUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

public class LJQSyncApiClient {
    protected LJQApiService mApiService;

    public LJQSyncApiClient(List<Interceptor> interceptors) {
        mApiService = new LJQApiService(interceptors);
    }

    public LJQSyncApiClient() {
        mApiService = new LJQApiService(null);
    }


    /**
     * Counts as sent only when the service returns a non-null response. A null bean gives false
     * without a request.
     */
    public boolean syncPostUpload(String url, LJQDigNetBean infoBean) {
        boolean isSent = false;
        if (mApiService != null && infoBean != null) {
            isSent = mApiService.syncPostUploadEvent(url, infoBean) != null;
            LJQTools.i("syncPostUpload>>isSent:" + isSent + ";infoBean:" + infoBean.cydetec_base_framework);
        }
        return isSent;
    }

    public boolean syncUploadByType(String tableName) {
        boolean isPostSuccess;

        List<LJQDBBean> mDBBeans = LJQDbUtils.getUploadDataByType(tableName);

        if (LJQTools.isEmpty(mDBBeans)) {
            LJQTools.i("syncUploadByType>> table[%s] no data need to upload.", tableName);
            return false;
        }

        // These four tables are merged into one request, so a single success or failure applies to
        // every fetched row. "custom_reporter", "crash" and "system_log" fall through to one
        // request per record.
        if ("netstats".equals(tableName) || "basic".equals(tableName)
                || "netstats_detail".equals(tableName) || "custom_event".equals(tableName)) {//合并数据集中上报
            LJQDigNetBean mHaiShenDigNetBean = LJQDigNetBeanFactory.inflateToDigNetBean(tableName, mDBBeans);
            isPostSuccess = syncPostUpload(mHaiShenDigNetBean.url, mHaiShenDigNetBean);

            updateDBStateAfterUpload(mHaiShenDigNetBean, isPostSuccess);

            return isPostSuccess;

        } else {
            LJQDigNetBean mHaiShenDigNetBean;
            int uploadCount = 0;

            for (LJQDBBean dbBean : mDBBeans) {
                mHaiShenDigNetBean = LJQDigNetBeanFactory.inflateToDigNetBean(dbBean);

                // Each record is posted and its row updated before the next record, so a failure
                // marks only that record and the loop continues.
                isPostSuccess = syncPostUpload(mHaiShenDigNetBean.url, mHaiShenDigNetBean);
                updateDBStateAfterUpload(mHaiShenDigNetBean, isPostSuccess);
                if (isPostSuccess) {
                    uploadCount++;
                }
            }

            // True only when every record posted. For example, with 3 records and 2 successes,
            // uploadCount is 2 and the result is false.
            return !(uploadCount != mDBBeans.size());
        }

    }

    public boolean syncUploadNetworkDatas(String type,List<LJQDBBean> mDBBeans) {
        boolean isPostSuccess;

        LJQDigNetBean mHaiShenDigNetBean;

            mHaiShenDigNetBean = LJQDigNetBeanFactory.inflateToDigNetBean(type, mDBBeans);

            // the factory returns null for an empty list or an unknown type
            isPostSuccess = syncPostUpload(mHaiShenDigNetBean == null ? null : mHaiShenDigNetBean.url, mHaiShenDigNetBean);
            updateDBStateAfterUpload(mHaiShenDigNetBean, isPostSuccess);

        return isPostSuccess;
    }

    /**
     * A successful crash row is kept and flagged 1, while other types are deleted by id. Any
     * failure flags the ids -1 under the bean's type. A null bean changes nothing.
     */
    public void updateDBStateAfterUpload(LJQDigNetBean digNetBean, boolean isPostSuccess) {
        if (digNetBean == null) {
            return;
        }

        if (LJQTools.isOpenLog()) {
            LJQTools.i("updateDBStateAfterUpload>>digNetBean:" + Arrays.toString(digNetBean.ids));
        }

        if (isPostSuccess) {//上报成功
            if (TextUtils.equals("crash", digNetBean.type)) {
                LJQUploadUtils.getInstance().updateUploadFlagById("crash", digNetBean.ids, 1);
            } else {
                LJQDbUtils.deleteLJQInfos(digNetBean.type, digNetBean.ids);
            }
        } else {
            LJQUploadUtils.getInstance().updateUploadFlagById(digNetBean.type, digNetBean.ids, -1);//上报失败
        }
    }
}
