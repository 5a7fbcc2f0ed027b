/*
 * Turns a user card into a universal chat card and checks its contact fields.
 * transformToUniversalCard maps the card onto a CardModelThirteen with a background style, an
 * optional location header, a body with one item per extra info entry, and an introduce footer. It
 * serializes that model as JSON into the message and builds a menu scheme from call and copy
 * buttons derived from the phone and WeChat entries. The isPreview flag fills placeholder text for
 * empty fields and leaves out the header's right icon. The two validators are the regular
 * expression checks saveUserCard runs before any request.
 */
package com.cydetec.sdk.chatui.component.usercard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.usercard.bean.ExtInfo;
import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.CardModelThirteen;
import com.cydetec.sdk.chatui.conv.bean.ClickIcon;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserCardHelper {

    public static UniversalCardBean transformToUniversalCard(Context context, final UserCard userCard, boolean isPreview) {
        if (userCard == null) {
            return null;
        }

        UniversalCardBean universalCard = new UniversalCardBean();
        universalCard.forwardable = true;
        universalCard.withdraw = true;
        // The push text formats the card holder's name into a string resource.
        universalCard.pushContent = context.getResources().getString(R.string.chatui_chat_msg_display_type_user_card, userCard.name);
        universalCard.desc = context.getResources().getString(R.string.chatui_delegation_aspphone_card_msg_desc);
        universalCard.cardID = 13;

        CardModelThirteen userModelThirteen = new CardModelThirteen();
        userModelThirteen.bg_struct = new CardModelThirteen.BgStruct();
        // Without a style the background struct is still present, just with empty fields.
        if (userCard.style != null) {
            userModelThirteen.bg_struct.bg_image = userCard.style.bg_image;
            userModelThirteen.bg_struct.bg_logo = userCard.style.bg_logo;
            userModelThirteen.bg_struct.text_color = userCard.style.text_color;
        }
        // No location means the card has no header at all.
        if (userCard.location != null) {
            CardModelThirteen.Header header = new CardModelThirteen.Header();
            header.icon = userCard.location.icon;
            header.title = userCard.location.name;
            // The right-hand icon is added only to a sendable, non-preview card that has a style.
            if (!isPreview && userCard.style != null) {
                header.right_click = new ClickIcon();
                header.right_click.icon = userCard.style.right_icon;
            }

            userModelThirteen.header = header;
        }
        CardModelThirteen.Body userCardBody = new CardModelThirteen.Body();
        userCardBody.title = userCard.name;
        userCardBody.sub_title = userCard.pos_title;
        if (!CollectionUtils.isEmpty(userCard.ext_info)) {
            userCardBody.items = new ArrayList<>(userCard.ext_info.size());
            List<CardButtonBean> buttons = new ArrayList<>();
            for (ExtInfo extInfo : userCard.ext_info) {
                CardModelThirteen.Item item = new CardModelThirteen.Item();
                item.name = extInfo.name;
                item.type = extInfo.type;
                item.itemId = extInfo.id;
                // The placeholder appears only in preview; a sent card keeps the empty or null
                // content.
                if (TextUtils.isEmpty(extInfo.content) && isPreview) {
                    item.text = context.getResources().getString(R.string.chatui_not_input);
                } else {
                    item.text = extInfo.content;
                }
                userCardBody.items.add(item);

                // Phone buttons are inserted at positions 0 and 1 so they lead the menu whatever
                // the entry order; e.g. entries wechat then phone give [call, copy phone, copy
                // WeChat].
                switch (extInfo.id) {
                    case "phone":
                        CardButtonBean call = new CardButtonBean();
                        call.action = "lianjiaim://ljim/phonecall?phone=" + extInfo.content;
                        call.text = context.getResources().getString(R.string.chatui_call) + extInfo.name;

                        CardButtonBean copyPhone = new CardButtonBean();
                        copyPhone.action = "lianjiaim://ljim/copyText?content=" + extInfo.content;
                        copyPhone.text = context.getResources().getString(R.string.chatui_menu_copy) + extInfo.name;

                        buttons.add(0, call);
                        buttons.add(1, copyPhone);
                        break;
                    case "wechat":
                        CardButtonBean copyWechat = new CardButtonBean();
                        copyWechat.action = "lianjiaim://ljim/copyText?content=" + Uri.encode(extInfo.content);
                        copyWechat.text = context.getResources().getString(R.string.chatui_menu_copy) + extInfo.name;
                        buttons.add(copyWechat);

                }
            }

            // The menu is set only when ext_info is non-empty; the buttons are serialized as a
            // JSON array and URI-encoded together with the menu title, and with no phone or WeChat
            // entries the menu is an empty array.
            universalCard.nativeScheme = "lianjiaim://ljim/showDialog?menu=" + Uri.encode(JsonUtil.toJsonArray(buttons).toString())
                    + "&menuTitle=" + Uri.encode(context.getResources().getString(R.string.chatui_buttom_dialog_title)) + "&eventId=26488";
        }
        userModelThirteen.body = userCardBody;

        CardModelThirteen.Footer footer = new CardModelThirteen.Footer();
        // The footer follows the same rule as items: placeholder only in preview.
        if (TextUtils.isEmpty(userCard.introduce) && isPreview) {
            footer.content = context.getResources().getString(R.string.chatui_no_user_card_introduce);

        } else {
            footer.content = userCard.introduce;
        }
        userModelThirteen.footer = footer;
        universalCard.uiModel = JsonTools.toJsonObject(userModelThirteen);

        return universalCard;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The length test rejects most bad input before the regex; e.g. a 10-digit number fails
        // here, and an 11-character string with a letter fails the pattern.
        if (phoneNumber.length() != 11) {
            return false;
        } else {
            Pattern p = Pattern.compile("^[0-9]{11}$");
            Matcher m = p.matcher(phoneNumber);
            return m.matches();
        }
    }

    public static boolean isValidWeChat(String wechat) {
        // Accepts 1 to 20 characters drawn from common Chinese characters, ASCII letters, digits,
        // underscore and hyphen; e.g. "abc_1-2" passes while "a.b" or an empty string fails.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]{1,20}$");
        Matcher m = p.matcher(wechat);
        return m.matches();
    }
}
