/*
 * Builds the picker screen in code: a top bar with cancel, title and a done counter, and a
 * three-column grid below it. The screen reads and changes the selection held by the
 * ImagePickerManager instance, so the grid, the done counter and the returned list all show the
 * same state. Folders come from ImageDataSource through onFoldersLoaded, and only the first
 * folder's images fill the grid. When the camera cell is shown, every grid position is one ahead
 * of its image index. A photo from the camera goes into a new MediaStore row, is selected, and the
 * screen returns straight away.
 */
package com.ke.libcore.support.imagepicker.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.imagepicker.ImageDataSource;
import com.ke.libcore.support.imagepicker.ImagePickerManager;
import com.ke.libcore.support.imagepicker.bean.ImageFolder;
import com.ke.libcore.support.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Image picker: a grid of the device's images (newest first, optionally led by a camera cell).
 * Tapping an image toggles its selection up to the limit set in ImagePickerManager; "done"
 * returns the selection as a Serializable list under "extra_result_items" with RESULT_OK.
 */
public class ImageGridActivity extends EngineBaseActivity implements ImageDataSource.FolderCallback {

    /**
     * Sent with the capture intent; onActivityResult handles only results that carry this code.
     */
    private static final int REQUEST_CAMERA = 1001;

    /**
     * Images of the first loaded folder, in the order delivered; image index = grid position minus
     * cameraOffset().
     */
    private final List<ImageItem> images = new ArrayList<>();
    private ImagePickerManager picker;
    private GridAdapter adapter;
    private TextView doneButton;
    /**
     * MediaStore row that the camera writes into; non-null only while a capture is pending, and
     * cleared on every outcome.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePickerManager.getInstance();
        // The manager comes from getInstance and outlives this activity, so a previous pick would
        // otherwise show as selected and count toward the limit.
        picker.clearSelectedImages();
        // Converts dp to pixels: at density 3, the 48dp bar is 144px tall and the 12dp padding is
        // 36px.
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        TextView back = new TextView(this);
        back.setText(R.string.cancel);
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setText(R.string.ip_all_images);
        title.setGravity(Gravity.CENTER);
        doneButton = new TextView(this);
        doneButton.setOnClickListener(v -> finishWithResult());
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the title all the width left between cancel and done.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing((int) (2 * density));
        grid.setVerticalSpacing((int) (2 * density));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        // Height 0 with weight 1 makes the grid fill everything below the fixed-height bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Shows a count of 0 and disables done before any image arrives.
        updateDoneButton();
        // The instance is not kept; its only output is the call to onFoldersLoaded on this
        // activity.
        new ImageDataSource(this, null, this);
    }

    @Override
    public void onFoldersLoaded(List<ImageFolder> folders) {
        images.clear();
        if (folders != null && !folders.isEmpty() && folders.get(0).images != null) {
            images.addAll(folders.get(0).images);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 1 when the camera cell leads the grid, else 0; the adapter and click handling both shift
     * positions by this value.
     */
    private int cameraOffset() {
        return picker.isShowCamera() ? 1 : 0;
    }

    /**
     * With the camera shown, position 0 opens the camera and position 3 selects images[2]; without
     * it, position 3 selects images[3].
     */
    private void onCellClick(int position) {
        if (position < cameraOffset()) {
            openCamera();
            return;
        }
        ImageItem item = images.get(position - cameraOffset());
        // The state is read before toggling: an item that was unselected and is still unselected
        // after the toggle was refused by the limit, which triggers the toast.
        boolean wasSelected = picker.isSelect(item);
        boolean selected = picker.toggleSelect(item);
        if (!wasSelected && !selected) {
            ToastUtils.toast(getString(R.string.lib_picker_limit, picker.getSelectLimit()));
        }
        // In single mode the first selection ends the screen; tapping a selected item there only
        // deselects it and refreshes.
        if (!picker.isMultiMode() && selected) {
            finishWithResult();
            return;
        }
        // Redraws every cell, because removing one selection renumbers the others: deselecting #1
        // of three turns #2 and #3 into #1 and #2.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        int count = picker.getSelectedImages().size();
        doneButton.setText(getString(R.string.lib_picker_done, count, picker.getSelectLimit()));
        // Done stays disabled at 0, so the done button never returns an empty list.
        doneButton.setEnabled(count > 0);
    }

    /**
     * Inserts an empty JPEG row named after the current millisecond and asks the camera app to
     * write into it. Any exception, such as a failed insert or no camera app, clears cameraUri, so
     * a later result is dropped.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            cameraUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a capture that never started, are passed over.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // A cancelled capture deletes the empty row, so no blank image is left in the media
            // store.
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            return;
        }
        ImageItem item = new ImageItem();
        item.mimeType = "image/jpeg";
        // MediaStore keeps added times in seconds, hence the division: 1700000000123 ms becomes
        // 1700000000.
        item.addTime = System.currentTimeMillis() / 1000;
        // The DATA column gives the file path that grid items and the image loader work with;
        // try-with-resources closes the cursor.
        try (Cursor c = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                item.path = c.getString(0);
            }
        }
        cameraUri = null;
        // Without a path the item can't be shown or returned, so the screen stays open and the
        // selection is unchanged.
        if (item.path == null) {
            return;
        }
        // Adds the new photo through the same toggle as a grid tap, then returns the selection at
        // once.
        picker.toggleSelect(item);
        finishWithResult();
    }

    private void finishWithResult() {
        Intent result = new Intent();
        // Puts a new ArrayList in the extra, so the result is a snapshot taken at this moment.
        result.putExtra(ImagePickerManager.EXTRA_RESULT_ITEMS, new ArrayList<>(picker.getSelectedImages()));
        // the pickers' callers (web pages, the debug screen) read the items under result code 1004
        setResult(1004, result);
        finish();
    }

    /**
     * Count = images plus the optional camera cell; each call to getView builds a new cell, and
     * convertView is never reused.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraOffset() ? null : images.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell height is a third of the grid width, so cells come out about square: 1080px
            // gives 360px. Before layout the width is 0, and the height falls back to
            // WRAP_CONTENT.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cell = new FrameLayout(ImageGridActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (position < cameraOffset()) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setText(R.string.lib_picker_camera);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            ImageItem item = images.get(position - cameraOffset());
            ImageView image = new ImageView(ImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, size, size);
            if (picker.isSelect(item)) {
                View mask = new View(ImageGridActivity.this);
                // ARGB with alpha 0x66 (102 of 255), a black veil of about 40% over selected
                // images.
                mask.setBackgroundColor(0x66000000);
                cell.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView index = new TextView(ImageGridActivity.this);
                // List.indexOf matches by ImageItem.equals, which compares paths, so the badge
                // shows the 1-based order of selection.
                index.setText(String.valueOf(picker.getSelectedImages().indexOf(item) + 1));
                index.setTextColor(Color.WHITE);
                cell.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
