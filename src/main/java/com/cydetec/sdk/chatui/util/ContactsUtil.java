/*
 * Static helpers for the contacts screens: build and launch a dial intent for a phone number,
 * check whether a user record has a usable phone number, and sort lists of users, group members,
 * conversations and official accounts in place by name. Each public method first passes its
 * arguments to PatchProxy.proxy with the class-wide changeQuickRedirect. When isSupported is set
 * it returns the patched result, so the body below runs only when no patch handles the call. The
 * sorts share one contract: a null list or one with fewer than two elements is left alone,
 * otherwise Collections.sort reorders the caller's list.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.component.contacts.db.table.ContractGroupMember;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactsUtil {
    /**
     * Patch redirect read by PatchProxy.proxy. Each anonymous comparator below declares its own
     * field of the same name, so a patch for a comparator is installed apart from one for the
     * outer method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null for a null or empty number, so callers test for null instead of checking the
     * number themselves. Otherwise it returns an ACTION_DIAL intent with a tel: URI, e.g. "123"
     * becomes tel:123.
     */
    public static Intent makeDialPhoneNumberIntent(String phoneNumber) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phoneNumber}, null, changeQuickRedirect, true, 12228, new Class[]{String.class}, Intent.class);
        if (result.isSupported) return (Intent) result.result;
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
        // call, so no call permission is involved.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        return intent;
    }

    /**
     * Returns true only once startActivity has accepted the intent. It returns false for an empty
     * number (no intent) or when no installed app handles dialing.
     */
    public static boolean dialPhoneNumber(Activity ctx, String phoneNumber) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, phoneNumber}, null, changeQuickRedirect, true, 12229, new Class[]{Activity.class, String.class}, Boolean.TYPE);
        if (result.isSupported) return (Boolean) result.result;
        final Intent intent = makeDialPhoneNumberIntent(phoneNumber);
        if (intent == null) {
            return false;
        }
        // ActivityNotFoundException, e.g. on a device with no dialer, is printed and turned into
        // false instead of reaching the caller.
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Groups users by the initial letter of getSelling(name) rather than fully ordering them: A-Z
     * buckets come alphabetically, and every other initial falls into "#" after Z. Within one
     * bucket the comparator returns 0, and since Collections.sort is stable those users keep their
     * input order.
     */
    public static void sortUserNameByCutomPinYin(List<ShortUserInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 12230, new Class[]{List.class}, Void.TYPE).isSupported) return;
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<ShortUserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ShortUserInfo left, ShortUserInfo right) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, this, changeQuickRedirect, false, 12236, new Class[]{ShortUserInfo.class, ShortUserInfo.class}, Integer.TYPE);
                if (result.isSupported)
                    return (Integer) result.result;
                CharacterParserUtil characterParserUtil = CharacterParserUtil.getInstance();

                // Only the first character is used, upper-cased and tested against [A-Z]; a digit
                // or symbol initial lands in the "#" bucket.
                String lSelling = characterParserUtil.getSelling(left.name);
                String s1 = lSelling.substring(0, 1).toUpperCase();
                if (!s1.matches("[A-Z]")) {
                    s1 = "#";
                }

                String rSelling = characterParserUtil.getSelling(right.name);
                String s2 = rSelling.substring(0, 1).toUpperCase();
                if (!s2.matches("[A-Z]")) {
                    s2 = "#";
                }

                if (s1.equals(s2)) {
                    return 0;
                }
                // Example: s1 "#" and s2 "B" skip this branch and reach s1.equals("#"), returning
                // 1, so "#" sorts after "B"; swapped, s2.equals("#") returns -1. Two letters such
                // as "C" and "A" reach compareTo, giving a positive value.
                if (s1.equals("@") || s2.equals("#")) {
                    return -1;
                } else if (s1.equals("#") || s2.equals("@")) {
                    return 1;
                } else {
                    return s1.compareTo(s2);
                }
            }
        });
    }

    /**
     * Orders by full name with a Simplified Chinese Collator. The Collator is created once per
     * sort and captured by the comparator, so every comparison uses the same locale rules.
     */
    public static void sortUserNameByPinYin(List<ShortUserInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 12231, new Class[]{List.class}, Void.TYPE).isSupported) return;
        if (list == null || list.size() < 2) {
            return;
        }
        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(list, new Comparator<ShortUserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ShortUserInfo left, ShortUserInfo right) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, this, changeQuickRedirect, false, 12237, new Class[]{ShortUserInfo.class, ShortUserInfo.class}, Integer.TYPE);
                if (result.isSupported)
                    return (Integer) result.result;
                return collator.compare(left.name, right.name);
            }
        });
    }

    /**
     * Orders group members by the name stored in the local user table, not by any field of
     * ContractGroupMember itself.
     */
    public static void sortGroupUserNameByPinYin(List<ContractGroupMember> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 12232, new Class[]{List.class}, Void.TYPE).isSupported) return;
        if (list == null || list.size() < 2) {
            return;
        }
        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(list, new Comparator<ContractGroupMember>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ContractGroupMember left, ContractGroupMember right) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, this, changeQuickRedirect, false, 12238, new Class[]{ContractGroupMember.class, ContractGroupMember.class}, Integer.TYPE);
                if (result.isSupported)
                    return (Integer) result.result;
                // Both members are looked up by ucId through DBManager on every comparison, so
                // each comparison costs two user-table reads.
                User leftUser = DBManager.getInstance().getUserDaoHelper().getUserById(left.getUcId());
                User rightUser = DBManager.getInstance().getUserDaoHelper().getUserById(right.getUcId());
                return collator.compare(leftUser.getName(), rightUser.getName());
            }
        });
    }

    /**
     * Same Collator ordering as sortUserNameByPinYin, applied to the conversation's name field.
     */
    public static void sortConvNameByPinYin(List<ConvBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 12233, new Class[]{List.class}, Void.TYPE).isSupported) return;
        if (list == null || list.size() < 2) {
            return;
        }
        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(list, new Comparator<ConvBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ConvBean left, ConvBean right) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, this, changeQuickRedirect, false, 12239, new Class[]{ConvBean.class, ConvBean.class}, Integer.TYPE);
                if (result.isSupported)
                    return (Integer) result.result;
                return collator.compare(left.name, right.name);
            }
        });
    }

    /**
     * Same Collator ordering, applied to the official account's name field.
     */
    public static void sortOfficialAccountByPinYin(List<AccountDetailInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 12234, new Class[]{List.class}, Void.TYPE).isSupported) return;
        if (list == null || list.size() < 2) {
            return;
        }
        final Collator collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        Collections.sort(list, new Comparator<AccountDetailInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(AccountDetailInfo left, AccountDetailInfo right) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{left, right}, this, changeQuickRedirect, false, 12240, new Class[]{AccountDetailInfo.class, AccountDetailInfo.class}, Integer.TYPE);
                if (result.isSupported)
                    return (Integer) result.result;
                return collator.compare(left.name, right.name);
            }
        });
    }

    /**
     * Decides whether a dial action makes sense for a user: false for null, otherwise true when
     * the chosen number is non-empty.
     */
    public static boolean hasPhoneNumber(ShortUserInfo shortUserInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shortUserInfo}, null, changeQuickRedirect, true, 12235, new Class[]{ShortUserInfo.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        if (shortUserInfo == null) {
            return false;
        }
        String phone = shortUserInfo.mobile;
        // For type 2 a non-empty compPhone takes precedence over mobile. E.g. type 2 with an empty
        // compPhone and mobile "123" still returns true through mobile, while any other type
        // ignores compPhone entirely.
        if (shortUserInfo.type == 2 && !TextUtils.isEmpty(shortUserInfo.compPhone)) {
            phone = shortUserInfo.compPhone;
        }
        return !TextUtils.isEmpty(phone);
    }

}
