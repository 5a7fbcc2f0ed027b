/*
 * Shows a caller-supplied folder adapter in a bottom-styled, full-screen dialog, inside a vertical
 * RecyclerView with margin decoration. Tapping the container view closes the dialog. Because the
 * adapter comes from outside, its data and its item clicks are handled by the caller.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.DialogUtil;
import com.cydetec.sdk.chatui.view.MarginDecoration;

public class GalleryCategoryDialog extends Dialog {

    private GalleryCategoryAdapter mAdapter;

    public GalleryCategoryDialog(Context context, GalleryCategoryAdapter adapter) {
        super(context, R.style.chatui_dialog_bottom);
        mAdapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.setupFullScreen(this);
        setContentView(R.layout.chatui_dialog_gallery_category);
        RecyclerView RecyclerView_gallery = (RecyclerView) findViewById(R.id.rv_category);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView_gallery.setLayoutManager(layoutManager);
        // A fixed size tells the RecyclerView that adapter changes do not alter its own size.
        RecyclerView_gallery.setHasFixedSize(true);
        RecyclerView_gallery.addItemDecoration(new MarginDecoration(getContext()));
        // With a null adapter, the list is shown empty.
        if (mAdapter != null) {
            RecyclerView_gallery.setAdapter(mAdapter);
        }
        findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                @SuppressWarnings({"PointlessBooleanExpression", "ConstantConditions"}) boolean click =
                        AnalyticsEventsBridge.onViewClick(v, this) == 1 ? true : false;
                // A result of 1 from the analytics bridge leaves the dialog open.
                if (click) return;
                dismiss();
            }
        });
    }
}
