/*
 * Creates a bare FrameLayout as its content and puts one VrWebviewFragment in it, copying the
 * launch extras into the fragment's arguments. Activity results and key presses are forwarded to
 * that fragment, which sees them before the activity's own handling.
 */
package com.cydetec.common.vr.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Full-screen host of a VR / house-tour page (VrWebviewFragment). The Intent's extras become the
 * fragment's arguments: key_url or htmlurlstring (the page), cover_url, show_default_cover,
 * logo_url, ... Back goes to the page first (its confirm dialog / explanation recorder).
 */
public class VrWebviewActivity extends FragmentActivity {
    /**
     * The tag lets a recreated activity find the fragment the system restored instead of adding a
     * second one.
     */
    private static final String FRAGMENT_TAG = "VrWebviewFragment";
    private VrWebviewFragment fragment;

    public static void startVrWebviewActivity(Context context, String url) {
        Intent intent = new Intent(context, VrWebviewActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("show_default_cover", true);
        // Starting from a context that is not an Activity, such as an Application, needs a new
        // task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A generated id gives the fragment transaction a container to target.
        container.setId(View.generateViewId());
        setContentView(container);
        Fragment existing = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof VrWebviewFragment) {
            fragment = (VrWebviewFragment) existing;
            return;
        }
        fragment = new VrWebviewFragment();
        Bundle args = getIntent().getExtras();
        // The extras are copied, so the fragment's arguments do not share the intent's Bundle.
        fragment.setArguments(args != null ? new Bundle(args) : new Bundle());
        // commitNow attaches the fragment before onCreate returns, so the forwarding methods can
        // use it right away.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, FRAGMENT_TAG)
                .commitNow();
    }

    /** The page starts its file chooser through this activity; the result goes back to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets every key first; a true result means it consumed the key.
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        // An unconsumed back press still never finishes the activity here; the fragment's goBack
        // decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            fragment.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
