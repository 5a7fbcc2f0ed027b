/*
 * Bottom dialog that shows a list of D items in a height-limited RecyclerView, highlights the item
 * at mIndex and closes when a row is picked. onCreate runs initView then initData, so
 * setHeightWrapContent and setmBottomTextView only take effect if called before the dialog is
 * created. Subclasses supply the row adapter through initAdapter, whose getItemData gives each
 * row's text. A row click moves the highlight, reports position, item and view to
 * mOnItemClickListener, then dismisses. Tapping the root layout or the default bottom button
 * cancels instead.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.DialogUtil;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: BottomDialog.java
 * @Package com.cydetec.sdk.chatui.view
 */
public abstract class BottomDialog<D> extends Dialog implements View.OnClickListener {
    public int mDialogTitleId;
    public List<D> mData;
    public int mIndex;
    public String mDialogTitle;
    public BaseDialogListAdapter<D> mAdapter;
    public OnItemClickListener<D> mOnItemClickListener;
    public RelativeLayout rl_base_dialog;
    public TextView tv_dialog_title;
    public MaxHeightRecyclerView rv_item_list;
    //是否显示标题栏rl_dialog_title
    private boolean isShowTitle = true;
    public boolean isHeightWrapContent;
    public RelativeLayout rl_dialog_title;

    /**
     * Called once from initData to build the list adapter; the result is stored in mAdapter.
     */
    public abstract BaseDialogListAdapter<D> initAdapter();

    private TextView mBottomTextView;
    private ImageView mDivider;
    private String mBottomText;
    private View.OnClickListener mBottomTVOnClickListener;

    /** 设置点击监听 */
    public void setDialogItemClickListener(OnItemClickListener<D> listener) {
        this.mOnItemClickListener = listener;
    }

    public BottomDialog(Context context, int dialogTitleId, List<D> data, int index) {
        super(context, R.style.chatui_dialog_bottom);
        this.mDialogTitleId = dialogTitleId;
        this.mData = data;
        this.mIndex = index;
    }

    public BottomDialog(Context context, String dialogTitle, List<D> data, int index) {
        super(context, R.style.chatui_dialog_bottom);
        this.mDialogTitle = dialogTitle;
        this.mData = data;
        this.mIndex = index;
    }

    public BottomDialog(Context context, List<D> data, int index) {
        // Passes an empty title and then hides the whole title bar, so no title text is ever
        // visible.
        this(context, "", data, index);
        isShowTitle = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.setupFullScreen(this);
        setContentView(R.layout.chatui_dialog_base_list);
        // initView must run first because initData uses the views it looks up.
        initView();
        initData();
    }

    public void initView() {
        rl_base_dialog = (RelativeLayout) findViewById(R.id.chatui_base_dialog);
        tv_dialog_title = (TextView) findViewById(R.id.chatui_tv_dialog_title);
        rv_item_list = (MaxHeightRecyclerView) findViewById(R.id.chatui_rv_item_list);
        rl_dialog_title = (RelativeLayout) findViewById(R.id.chatui_rl_dialog_title);
        mBottomTextView = findViewById(R.id.chatui_tv_bottom_button);
        mDivider = findViewById(R.id.chatui_divider);
        // Unless wrap content was requested, the list height is capped at 95 dp converted to
        // pixels.
        if (!isHeightWrapContent) {
            rv_item_list.setMaxHeight(DpUtil.dip2px(getContext(), 95));
        }
        if (isShowTitle) {
            rl_dialog_title.setVisibility(View.VISIBLE);
        } else {
            rl_dialog_title.setVisibility(View.GONE);
        }
    }

    public void initData() {
        rl_base_dialog.setOnClickListener(this);
        // A title resource id of 0 means none was given, as with the string constructors, so the
        // plain title string is shown instead.
        if (mDialogTitleId == 0) {
            tv_dialog_title.setText(mDialogTitle);
        } else {
            tv_dialog_title.setText(mDialogTitleId);
        }
        //创建Adapter
        mAdapter = initAdapter();
        // Highlights the row at mIndex; an index outside the data, such as -1, highlights no row.
        mAdapter.setCurrentPosition(mIndex);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_item_list.setLayoutManager(layoutManager);
        rv_item_list.setAdapter(mAdapter);
        mAdapter.setDatas(mData);
        mAdapter.setItemClickListener(new com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener<D>() {
            @Override
            public void onItemClick(int position, D data, View view) {
                // Keeps the adapter highlight and mIndex in step before the click is reported.
                mAdapter.setCurrentPosition(position);
                mIndex = position;
                // The outer listener is skipped when no view is passed, but the dialog dismisses
                // either way; dismiss, unlike cancel, does not fire an OnCancelListener.
                if (mOnItemClickListener != null && view != null) {
                    mOnItemClickListener.onItemClick(mIndex, mAdapter.getItem(mIndex), view);
                }
                dismiss();
            }
        });
        // The bottom button and its divider appear only when setmBottomTextView was given
        // non-empty text before creation; with no listener given, tapping the button cancels the
        // dialog.
        if (!TextUtils.isEmpty(mBottomText)) {
            mBottomTextView.setText(mBottomText);
            if (mBottomTVOnClickListener == null) {
                mBottomTVOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BottomDialog.this.cancel();
                    }
                };
            }

            mBottomTextView.setOnClickListener(mBottomTVOnClickListener);
            mBottomTextView.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mBottomTextView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the button text and optional listener for initData to apply; returns this so the call
     * can be chained before show.
     */
    public BottomDialog setmBottomTextView(String mBottomText, View.OnClickListener listener) {
        this.mBottomText = mBottomText;
        this.mBottomTVOnClickListener = listener;
        return this;
    }


    /**
     * 设置选中位置
     */
    public void setCurrentPosition(final int index) {
        // mAdapter is assigned only in initData, so this must be called after the dialog has been
        // created.
        mAdapter.setCurrentPosition(index);
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Only the root layout registers this listener, so tapping it cancels the dialog.
        cancel();
    }

    /**
     * RecyclerView adapter for the dialog rows; a currentPosition of -1 means no row is
     * highlighted, and both setCurrentPosition and setDatas rebind every row.
     */
    public static abstract class BaseDialogListAdapter<D> extends RecyclerView.Adapter<BaseDialogListAdapter.ItemHolder> {

        public int currentPosition = -1;
        private final Context mContext;
        private com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener<D> mItemClickListener;
        private List<D> mItems = new ArrayList<D>();


        public BaseDialogListAdapter(Context context) {
            mContext = context;
        }

        /**
         * 设置点击位置
         */
        public void setCurrentPosition(final int currentPosition) {
            this.currentPosition = currentPosition;
            notifyDataSetChanged();
        }


        /**
         * 设置数据
         */
        public void setDatas(List<D> datas) {
            // Keeps the given list itself rather than a copy.
            mItems = datas;
            notifyDataSetChanged();
        }


        /**
         * 获取数据
         */
        public D getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建View
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_dialog_base_list_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            final D item = mItems.get(position);
            // Row text comes from the subclass's getItemData for this item.
            holder.tv_item.setText(StringUtil.trim(getItemData(item)));
            //设置选中的显示
            if (currentPosition == position) {
                holder.tv_item.setTextColor(UIUtil.getColor(mContext, R.color.chatui_new_light_green));
            } else {
                holder.tv_item.setTextColor(UIUtil.getColor(mContext, R.color.chatui_black_222222_text));
            }
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // position and item are the values captured at bind time; every data or
                        // selection change calls notifyDataSetChanged, so rows are rebound with
                        // fresh values.
                        mItemClickListener.onItemClick(position, item, v);
                    }
                }
            });
        }

        /**
         * Subclasses return the text to show for one item.
         */
        public abstract String getItemData(D data);

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public void setItemClickListener(com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener<D> listener) {
            mItemClickListener = listener;
        }

        public static class ItemHolder extends RecyclerView.ViewHolder {
            public LinearLayout ll_item;
            public TextView tv_item;

            public ItemHolder(View v) {
                super(v);
                // The row layout must contain a LinearLayout ll_item and a TextView tv_item, or
                // these casts fail.
                ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
                tv_item = (TextView) v.findViewById(R.id.tv_item);
            }
        }
    }

    /**
     * Callback for the dialog's users, separate from the adapter's own OnItemClickListener type in
     * the chat adapter package.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }

    public void setHeightWrapContent(boolean heightWrapContent) {
        // initView reads this flag once, so changing it after the dialog is created has no effect.
        isHeightWrapContent = heightWrapContent;
    }

}
