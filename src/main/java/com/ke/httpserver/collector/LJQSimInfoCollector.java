/*
 * Collects the carrier code and a display name for each active SIM. From Android 5.1 on, the IDs
 * are subscription IDs from SubscriptionManager, which requires the phone-state permission. On
 * older versions they are row ids read from the telephony siminfo content provider. Each ID is
 * passed through reflection to the TelephonyManager method that takes one int, and the returned
 * operator code is matched against a fixed table to set a name.
 */
package com.ke.httpserver.collector;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ke.httpserver.LJQSysUtil;
import com.ke.httpserver.LJQTools;
import com.ke.httpserver.bean.LJQCommonDataBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LJQSimInfoCollector {
    /**
     * Method name that getOperatorBySlot looks up with a single int parameter.
     */
    private static final String FUN_SIM_OPERATOR = "getSimOperator";
    private Context mContext;

    public LJQSimInfoCollector(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null when the permission is missing, and an empty list when the service is absent or
     * the calls throw. Otherwise it returns one string ID per active subscription. On older
     * versions it returns whatever initSimIDsByReadFile collected.
     */
    private List<String> initSimCount() {
        List<String> simList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!LJQSysUtil.checkPermissions(mContext, Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }

            SubscriptionManager sm = (SubscriptionManager) mContext
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (sm != null) {
                try {
                    sm.getActiveSubscriptionInfoCountMax();
                    sm.getActiveSubscriptionInfoCount();
                    // A null list is treated as no SIMs and leaves simList empty.
                    List<SubscriptionInfo> subscriptionInfoList = sm.getActiveSubscriptionInfoList();
                    if (subscriptionInfoList != null) {
                        for (SubscriptionInfo info : subscriptionInfoList) {
                            simList.add(info.getSubscriptionId() + "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            List<String> iccids = initSimIDsByReadFile();
            simList = iccids;
        }
        return simList;
    }

    /**
     * Queries the siminfo table and keeps the _id of each row whose sim_id parses to zero or more,
     * so rows with a negative sim_id are skipped. A null cursor gives an empty list, and the
     * cursor is closed in finally even if parsing throws.
     */
    private List<String> initSimIDsByReadFile() {
        List<String> iccids = new ArrayList<>();

        Uri uri = Uri.parse("content://telephony/siminfo");
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] { "_id", "icc_id", "sim_id", "display_name", "carrier_name", "name_source", "color", "number", "display_number_format", "data_roaming", "mcc", "mnc" }, null, null, null);

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String iccid = cursor.getString(cursor.getColumnIndex("_id"));
                    // A non-numeric sim_id throws NumberFormatException, which is not caught here
                    // or by the callers.
                    int slotId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("sim_id"))).intValue();
                    if (slotId >= 0) {
                        iccids.add(iccid);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return iccids;
    }

    /**
     * Never returns null: a null or empty ID list yields an empty carrier list. Every ID produces
     * one bean, even when its code is null or matches no case, and in that case no name is set
     * here.
     */
    public List<LJQCommonDataBean.LJQCarrierBean> collectSimInfo() {
        List<String> simStatusList = initSimCount();
        List<LJQCommonDataBean.LJQCarrierBean> carrierList = new ArrayList<>();
        if (simStatusList != null && simStatusList.size() > 0) {

            for (String slot : simStatusList) {
                LJQCommonDataBean.LJQCarrierBean carrier = new LJQCommonDataBean.LJQCarrierBean();
                // Each ID string is parsed back to an int, so a non-numeric ID would throw here.
                String mcc = getOperatorBySlot(mContext, FUN_SIM_OPERATOR, Integer.valueOf(slot));
                carrier.code = mcc;
                // The emptiness check guards the switch, because switching on a null String throws
                // NullPointerException.
                if (!TextUtils.isEmpty(mcc)) {
                    switch (mcc) {
                        case "46000":
                        case "46002":
                        case "46007":
                        case "46008":
                            carrier.name = "中国移动";
                            break;
                        case "46001":
                        case "46006":
                        case "46009":
                            carrier.name = "中国联通";
                            break;
                        case "46003":
                        case "46005":
                        case "46011":
                            carrier.name = "中国电信";
                            break;
                    }
                }
                LJQTools.i("name = " + carrier.name + " , code = " + carrier.code);
                carrierList.add(carrier);
            }
        }
        return carrierList;
    }

    /**
     * Looks up the named method taking one int on the runtime class of the TelephonyManager and
     * calls it with the ID. Any reflection or invocation failure is printed and yields null, and a
     * non-null result is converted with toString.
     */
    private String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
        String result = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method getSimID = telephonyClass.getMethod(predictedMethodName,
                    new Class[] { int.class });

            Object ob_phone = getSimID.invoke(telephonyManager, new Object[] { slotID });

            if (ob_phone != null) {
                result = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
