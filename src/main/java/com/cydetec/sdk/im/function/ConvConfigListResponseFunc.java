/*
 * Applies a conversation-config response to local state, then passes its payload on. The ids in
 * nodisturb and stickytop update the conversation table, fold_groups goes to
 * OfficialAccountConfigManager, and IM.sLastConvConfigUpdateTime records when the update happened.
 * A null response, a nonzero errno or missing data returns null and changes nothing.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import rx.functions.Func1;

public class ConvConfigListResponseFunc implements Func1<BaseResponse<ConvConfigList>, ConvConfigList> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConvConfigList call(BaseResponse<ConvConfigList> convConfigListBaseResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convConfigListBaseResponse}, this, changeQuickRedirect, false, 14423, new Class[]{BaseResponse.class}, ConvConfigList.class);
        if (result.isSupported) {
            return (ConvConfigList) result.result;
        } else if (convConfigListBaseResponse == null || convConfigListBaseResponse.errno != 0 || convConfigListBaseResponse.data == null) {
            return null;
        } else {
            List<Long> inConvIdList = convConfigListBaseResponse.data.nodisturb;
            DBManager.getInstance().getConvDaoHelper().updateDisturbConvs(inConvIdList);
            DBManager.getInstance().getConvDaoHelper().updateStickyTopConvs(convConfigListBaseResponse.data.stickytop);
            OfficialAccountConfigManager.getInstance().updateAbnormalUserConfig(convConfigListBaseResponse.data.fold_groups);
            // Set only after all three updates have returned without throwing, so the timestamp
            // marks the last complete apply in wall-clock milliseconds.
            IM.sLastConvConfigUpdateTime = System.currentTimeMillis();
            return convConfigListBaseResponse.data;
        }
    }
}
