// Stand-in for the Xiaomi MiPush SDK receiver base (vendor push SDK). It decodes the stand-in's
// own broadcast (see MiPushClient): a command result (extra "command" plus "arguments"), or a
// message (extras "title", "description", "content"); action MESSAGE_ARRIVED is a notification
// that arrived, extra "clicked" a notification the user clicked, anything else a pass-through.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENTS = "arguments";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command != null) {
            MiPushCommandMessage result = new MiPushCommandMessage();
            result.setCommand(command);
            String[] args = intent.getStringArrayExtra(EXTRA_ARGUMENTS);
            result.setCommandArguments(args == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(args)));
            if (MiPushClient.COMMAND_REGISTER.equals(command)) {
                onReceiveRegisterResult(context, result);
            }
            onCommandResult(context, result);
            return;
        }
        MiPushMessage message = new MiPushMessage();
        message.setTitle(intent.getStringExtra(EXTRA_TITLE));
        message.setDescription(intent.getStringExtra(EXTRA_DESCRIPTION));
        message.setContent(intent.getStringExtra(EXTRA_CONTENT));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    /**
     * Never called by this stub's onReceive; the MiPush SDK calls it when the app lacks
     * permissions that push needs.
     */
    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
