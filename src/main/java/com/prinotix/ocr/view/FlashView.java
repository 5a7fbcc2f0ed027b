/*
 * Shows a flash on/off icon. init inflates a layout into this view and finds its two image views.
 * toggleFlash flips flashOn and shows one image while hiding the other; INVISIBLE keeps the hidden
 * image's space in the layout. The initial false of flashOn says nothing about which image the
 * layout shows first.
 */
package com.prinotix.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinotix.ocr.R;

public class FlashView extends RelativeLayout {

    ImageView flashOnView;
    ImageView flashOffView;
    LayoutInflater layoutInflater;
    View rootView;

    boolean flashOn = false;

    public FlashView(Context context) {
        super(context);
        init(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.bkjf_ocr_flash_view, this);

        flashOnView = rootView.findViewById(R.id.imgFlashON);
        flashOffView = rootView.findViewById(R.id.imgFlashOFF);
    }

    /**
     * Changes only the two icons' visibility and the flag. After any call, flashOn is true exactly
     * when imgFlashON is the visible one.
     */
    public void toggleFlash() {
        if (flashOn) {
            flashOffView.setVisibility(VISIBLE);
            flashOnView.setVisibility(INVISIBLE);
            flashOn = false;
        } else {
            flashOffView.setVisibility(INVISIBLE);
            flashOnView.setVisibility(VISIBLE);
            flashOn = true;
        }
    }


}
