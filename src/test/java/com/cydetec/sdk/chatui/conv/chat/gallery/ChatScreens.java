/*
 * Shared helpers for the chat tests. openChat and openChatController sign in and call
 * openSignedIn, which builds ChatActivity as a router, waits for it to finish, and builds the
 * CommonAndGroupConvChatActivity it started. Callers take the controller when they need to pause
 * or destroy the chat. chooseFunction opens the "+" panel and clicks an item by its label, and
 * find, findAll and clickable walk view trees to reach views without ids. resetFunctionMenus
 * clears two singletons by reflection so that a test's chat builds its own function menu.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.main.CommonAndGroupConvChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens a chat through its router (signed in first), chooses its "+" functions, and finds views in it, for the chat tests. */
public final class ChatScreens {
    private ChatScreens() {
    }

    public static FragmentActivity openChat(long conv) throws Exception {
        return openChatController(conv).get();
    }

    public static ActivityController<CommonAndGroupConvChatActivity> openChatController(long conv) throws Exception {
        ConvTestSupportAccess.login();
        return openSignedIn(conv);
    }

    /** Opens the chat through its router, the user being signed in already. */
    public static ActivityController<CommonAndGroupConvChatActivity> openSignedIn(long conv) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // The router reads the conversation from these extras, so convId decides which chat opens.
        intent.putExtras(ChatActivity.buildExtras().convId(conv).get());
        Activity router = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ConvTestSupportAccess.until(router::isFinishing);
        // The router's only visible output is the intent it started, and the assertion fails here
        // if it routed anywhere else.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonAndGroupConvChatActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller after setup, which leaves later lifecycle steps such as pause and
        // destroy to the caller.
        return Robolectric.buildActivity(CommonAndGroupConvChatActivity.class, next).setup();
    }

    /** Drops the function menus an earlier test's chats cached (the manager and cache are singletons). */
    public static void resetFunctionMenus() throws Exception {
        for (String[] f : new String[][]{{"com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionManager", "sInstance"},
                {"com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache", "mInstance"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Taps the chat's "+" and, once its panel offers it, the function of this name. */
    public static void chooseFunction(Activity chat, String name) throws Exception {
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        View panel = chat.findViewById(R.id.panel_function_more);
        // A one-element array lets the lambda store the found position, and it stays -1 until the
        // label appears.
        int[] at = {-1};
        ConvTestSupportAccess.until(() -> {
            GridView grid = find(panel, GridView.class);
            // The null check covers the panel before its grid exists. If labels repeat, the last
            // matching index is kept.
            for (int i = 0; grid != null && i < grid.getCount(); i++) {
                if (name.equals(((ChatFunctionItem) grid.getItemAtPosition(i)).text)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        find(panel, GridView.class).performItemClick(null, at[0], at[0]);
    }

    /** The first view of the type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first: a match in an earlier child's subtree beats any later sibling.
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view of the type under root. */
    public static <T extends View> java.util.List<T> findAll(View root, Class<T> type, java.util.List<T> out) {
        // The root itself counts when it matches. Results are appended to out in depth-first
        // order, and out is also returned.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The view itself or its nearest parent that reacts to a click. */
    public static View clickable(View v) {
        // Precondition: v or one of its ancestors has a click listener, since the loop has no
        // other stop.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
