/*
 * Shows one plain TextView row per URL string in the given list and sets a click listener on each
 * row at bind time. The list is held, not copied, so any change to it needs a matching notify call
 * on the adapter.
 */
package com.cydetec.designer.debug.serverselect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the known server base URLs in the debug server dialog; a tap hands the URL to the
 * listener.
 */
public class ServerDialogAdapter extends RecyclerView.Adapter<ServerDialogAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String url);
    }

    private final List<String> mList;
    private final OnItemClickListener mListener;

    public ServerDialogAdapter(List<String> list, OnItemClickListener listener) {
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 10 dp of padding: at density 3.0 this is 30 px on every side.
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Row views are reused, so the text and the listener are set again on every bind.
        final String url = mList.get(position);
        holder.textView.setText(url);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time because the bound position can go stale;
                    // it may be NO_POSITION (-1) while the row is being removed, but url is still
                    // the bound one.
                    int pos = holder.getAdapterPosition();
                    mListener.onItemClick(v, pos, url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
