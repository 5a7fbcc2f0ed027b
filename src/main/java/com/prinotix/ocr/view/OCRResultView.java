/*
 * Shows OCR result rows in a RecyclerView next to two buttons whose clicks go to one listener.
 * setData copies the given rows into the list the adapter reads and refreshes it; each row shows
 * an item's desc as its title and its value as its description.
 */
package com.prinotix.ocr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotix.ocr.R;
import com.prinotix.ocr.network.base.OCRItemData;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class OCRResultView extends FrameLayout {

    private View view;
    private RecyclerView recyclerView;
    /**
     * Per view, shared only with this view's ItemAdapter. setData replaces the rows shown by
     * this view alone.
     */
    private List<OCRItemData> results;
    {
        results = new ArrayList<>();
    }
    private ItemAdapter adapter;
    private TextView comeBackView;
    private TextView determineView;
    private OnOCRResultClickListener listener;

    public OCRResultView(Context context) {
        this(context, null);
    }

    public OCRResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OCRResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = View.inflate(context, R.layout.view_ocr_result, this);
        recyclerView = view.findViewById(R.id.rv_content);
        comeBackView = view.findViewById(R.id.tv_come_back_result);
        determineView = view.findViewById(R.id.tv_determine_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter(context);
        // Replaces the adapter's own default empty list, which is then dropped; the outer class
        // may set the private field because ItemAdapter is nested in it.
        adapter.results = results;
        recyclerView.setAdapter(adapter);
        comeBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge stops the click; otherwise it reaches
                // the listener, and with no listener set the click does nothing.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if(listener != null){
                    listener.onComeBackClick();
                }
            }
        });
        determineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if(listener != null){
                    listener.onDetermineClick();
                }
            }
        });
    }

    /**
     * Null is ignored and the current rows stay; an empty list clears them. Rows are copied, so
     * later changes to the caller's list do not show, while the item objects themselves are
     * shared.
     */
    public void setData(List<OCRItemData> result){
        if(result == null){
            return;
        }
        results.clear();
        results.addAll(result);
        adapter.notifyDataSetChanged();
    }

    public void setOnOCRResultViewClickListener(OnOCRResultClickListener listener){
        this.listener = listener;
    }

    /**
     * Only changes the label; a click still calls onComeBackClick.
     */
    public void setTvComeBackResult(String text){
        comeBackView.setText(text);
    }

    public interface OnOCRResultClickListener{
        void onComeBackClick();
        void onDetermineClick();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView desView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            desView = itemView.findViewById(R.id.tv_des);
        }
    }

    /**
     * Reads its view's results list directly, so the list must change only on the main thread and
     * be followed by a notify.
     */
    public static class ItemAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<OCRItemData> results = new ArrayList<>();

        public ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Inflates view_item_type_1 directly rather than through ItemTypeView1, so rows get none
         * of that view's hide-on-empty handling.
         */
        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.view_item_type_1, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AnalyticsEventsBridge.onBindViewHolder(this,holder, position);
            // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
            bindItem((ItemViewHolder) holder, position);
        }

        /**
         * position indexes the list directly, which stays in range because getItemCount reads the
         * size of the same list.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            final OCRItemData data = results.get(position);
            holder.titleView.setText(data.desc);
            holder.desView.setText(data.value);
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

}
