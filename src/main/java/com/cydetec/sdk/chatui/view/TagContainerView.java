/*
 * Lays out tag chips left to right, wrapping to a new row when the next chip would pass the screen
 * width, and handles clicks on them. setData rebuilds all children from a list of strings, and the
 * ChildType decides how each chip starts and reacts. In NOW_TAG mode, a text input is added after
 * the chips; Enter sends its text to onSaveTag, and clicking a chip first shows its delete icon
 * and then reports it to onTagDelete. In USER_DEFINE_TAG mode, clicks toggle selection, update the
 * shared selected list and notify ITagChanged. onMeasure and onLayout share the same wrapping
 * arithmetic, so the two must change together.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method first asks PatchProxy about the call; when the result reports isSupported, that
 * result is returned and the method's own body is skipped.
 */
public class TagContainerView extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    //展示的标签
    private List<String> lstoShowdata;
    //选中的item
    private List<String> selectedDatalist;
    /**
     * Tags listed here cannot be clicked into delete mode in NOW_TAG mode; null means no tag is
     * protected.
     */
    private List<String> systmeList;
    //水平间距
    private int mHorizontalSpacing;
    //竖直间距
    private int mVerticalSpacing;
    //屏幕宽度
    private int mScreenWidth;
    private ITagChanged mChangeListener;
    private EditText editLabelText;
    private ITagDeleteAndSave mOnTagDelete;
    /**
     * Mode passed to the most recent setData call.
     */
    private ChildType type;

    /**
     * NOW_TAG chips start selected and can be deleted, USER_DEFINE_TAG chips start selected only
     * if they appear in the selected list and toggle on click, and USER_DEFAULT chips start
     * selected with no click handling.
     */
    public enum ChildType {
        NOW_TAG,
        USER_DEFAULT,
        USER_DEFINE_TAG;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public interface ITagDeleteAndSave {
        void onTagDelete(String tag);

        void onSaveTag(String tag);
    }

    public interface ITagChanged {
        void onUserDefineTagChanged(boolean selected, String tag);
    }


    public TagContainerView(Context context) {
        super(context);
        init();
    }

    public TagContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagContainerView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both spacings are 0 until this is called, and they only take effect at the next measure and
     * layout pass.
     */
    public void setSpacing(int HorizontalSpacing, int VerticalSpacing) {
        this.mHorizontalSpacing = HorizontalSpacing;
        this.mVerticalSpacing = VerticalSpacing;
    }

    /**
     * Returns null when no input field has been created, which happens when setData has not yet
     * been called in NOW_TAG mode.
     */
    public String getTagInputText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12935, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (this.editLabelText != null) {
            return this.editLabelText.getText().toString();
        }
        return null;
    }

    /**
     * Collects the text of each chip whose root view id matches the chip id and skips empty text.
     * It then appends the input field's text with newlines removed, so a single "abc\n" typed
     * before Enter yields "abc". The input is skipped if it becomes empty.
     */
    public List<String> getExistLabels() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12936, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> arr = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            if (item.getId() == R.id.common_tag_chat_tvtag) {
                String tag = ((TextView) item.findViewById(R.id.common_tag_settag_name)).getText().toString();
                if (!TextUtils.isEmpty(tag)) {
                    arr.add(tag);
                }
            }
        }
        String tag = getTagInputText();
        if (!TextUtils.isEmpty(tag)) {
            tag = tag.replaceAll("\n","");
        }
        if (!TextUtils.isEmpty(tag)){
            arr.add(tag);
        }

        return arr;
    }

    public void cleanInputTagText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.editLabelText != null) {
            this.editLabelText.setText("");
        }
    }

    /**
     * Every child is measured with this view's own specs, and the width is the spec size
     * unchanged. The height is computed by getViewHeigth from the children's measured sizes, so
     * children must be measured first.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12944, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heigth = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, getViewHeigth());
    }

    /**
     * A null dataSet is treated as empty. selectedList and systemList are stored by reference, and
     * later toggles add to or remove from the caller's selected list. All existing children are
     * removed before the chips are rebuilt in list order.
     */
    public void setData(List<String> dataSet, List<String> selectedList, List<String> systemList, ChildType childType) {
        if (PatchProxy.proxy(new Object[]{dataSet, selectedList, systemList, childType}, this, changeQuickRedirect, false, 12938, new Class[]{List.class, List.class, List.class, ChildType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (dataSet == null) {
            dataSet = new ArrayList();
        }
        this.type = childType;
        this.lstoShowdata = dataSet;
        this.selectedDatalist = selectedList;
        this.systmeList = systemList;
        removeAllViews();
        for (int i = 0; i < dataSet.size(); i++) {
            addDefalutChild(dataSet.get(i), childType);
        }
        // The input field is added last, so it always sits after the final chip.
        if (childType == ChildType.NOW_TAG) {
            addInputEditText();
        }
    }

    /**
     * Inflates one chip and attaches an ItemViewTag holding its selected and showDelete flags.
     * Click handlers read and update that object.
     */
    private void addDefalutChild(String tagString, ChildType childType) {
        if (PatchProxy.proxy(new Object[]{tagString, childType}, this, changeQuickRedirect, false, 12939, new Class[]{String.class, ChildType.class}, Void.TYPE).isSupported) {
            return;
        }
        View viewChild = inflate(getContext(), R.layout.chatui_activity_common_settag_nomal_item, null);
        RoundTextView tag_name = viewChild.findViewById(R.id.common_tag_settag_name);
        tag_name.setText(tagString);
        if (childType == ChildType.NOW_TAG) {
            ItemViewTag itemViewtag = new ItemViewTag();
            itemViewtag.selected = true;
            viewChild.setTag(itemViewtag);
            setTextViewState(tag_name, itemViewtag);
            viewChild.setOnClickListener(new NowShowingClickLister(viewChild, tagString));
        }
        if (childType == ChildType.USER_DEFINE_TAG) {
            ItemViewTag itemViewtag = new ItemViewTag();
            // A chip starts selected only if the selected list is non-null and contains an equal
            // string.
            if (this.selectedDatalist != null && this.selectedDatalist.contains(tagString)) {
                itemViewtag.selected = true;
            }
            viewChild.setTag(itemViewtag);
            setTextViewState(tag_name, itemViewtag);
            viewChild.setOnClickListener(new ViewOnclickListener(viewChild, tagString));
        }
        if (childType == ChildType.USER_DEFAULT) {
            ItemViewTag itemViewtag = new ItemViewTag();
            itemViewtag.selected = true;
            viewChild.setTag(itemViewtag);
            setTextViewState(tag_name, itemViewtag);
        }
        addView(viewChild);
    }

    /**
     * Creates the input field and stores it in editLabelText, which updateEditTextSize,
     * getTagInputText and the clearing methods then use.
     */
    private void addInputEditText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View edittextChild = inflate(getContext(), R.layout.chatui_activity_common_settag_edittext, null);
        this.editLabelText = edittextChild.findViewById(R.id.common_tag_settag_edit);
        this.editLabelText.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 12950, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Fires only on the key-down of Enter, so a single press saves once and not again
                // on key-up. Returning false leaves the key to the field's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && TagContainerView.this.mOnTagDelete != null) {
                    TagContainerView.this.mOnTagDelete.onSaveTag(TagContainerView.this.editLabelText.getText().toString());
                }
                return false;
            }
        });
        this.editLabelText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12951, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The check uses the trimmed length, but the cut uses the raw text. For example,
                // 31 typed letters are cut to the first 30, the cursor moves to the end and a
                // toast is shown. The setText call runs this watcher again, but the second pass
                // sees 30 characters and does not cut.
                if (s.toString().trim().length() > 30) {
                    TagContainerView.this.editLabelText.setText(s.toString().substring(0, 30));
                    TagContainerView.this.editLabelText.setSelection(30);
                    ToastUtil.toast(TagContainerView.this.getContext(), TagContainerView.this.getResources().getString(R.string.chatui_tag_single_tag_most));
                }
                // Runs after every edit, including the truncating one, so the field's width
                // follows its text.
                TagContainerView.this.updateEditTextSize();
            }
        });
        addView(edittextChild);
    }

    /**
     * Requires the input field to exist, so this must only run after setData with NOW_TAG. The
     * width is the text's pixel width plus 100, with a floor of 80dp. For example, 150px of text
     * gives 250; empty text gives 100, which is raised to the 80dp value if that is larger.
     */
    public void updateEditTextSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int width = (int) this.editLabelText.getPaint().measureText(this.editLabelText.getText().toString());
        LayoutParams lps = this.editLabelText.getLayoutParams();
        lps.width = width + 100;
        int minWidth = (int) getResources().getDimension(R.dimen.chatui_dimen_80dp);
        if (lps.width < minWidth) {
            lps.width = minWidth;
        }
        this.editLabelText.setLayoutParams(lps);
    }

    public void clearEditText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.editLabelText != null) {
            this.editLabelText.setText("");
        }
    }

    /**
     * Only chips in USER_DEFINE_TAG mode call this listener.
     */
    public void setChangeListener(ITagChanged listener) {
        this.mChangeListener = listener;
    }

    /**
     * Receives delete requests from NOW_TAG chips and save requests from the Enter key.
     */
    public void setmOnTagDelete(ITagDeleteAndSave listener) {
        this.mOnTagDelete = listener;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.mScreenWidth = metrics.widthPixels;
    }

    /**
     * Replays the row wrapping used in onLayout without placing anything. A child starts a new row
     * when the current row width plus its width plus the horizontal spacing is greater than the
     * screen width. For example, with a 1080 screen and spacing 20, chips of 500 and 500 share row
     * one (520, then 1040), while a third chip of 100 gives 1160 and wraps. The result is the
     * heights of all completed rows plus the vertical gaps, plus the tallest child of the last
     * row. With no children, it returns 0.
     */
    private int getViewHeigth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12945, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int count = getChildCount();
        int lineWidth = 0;
        int totalHeight = 0;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int heigth = child.getMeasuredHeight();
            int width = child.getMeasuredWidth();
            // The test is made before the child is added, so a child wider than the screen on an
            // empty row still moves down one row. That row's height is 0, so only a vertical gap
            // is added.
            if ((lineWidth + width) + this.mHorizontalSpacing > this.mScreenWidth) {
                totalHeight += lineHeight + this.mVerticalSpacing;
                lineHeight = 0;
                lineWidth = 0;
            }
            if (heigth > lineHeight) {
                lineHeight = heigth;
            }
            lineWidth += width + this.mHorizontalSpacing;
        }
        // The last row is never closed inside the loop, so its height is added here without a
        // trailing gap.
        return totalHeight + lineHeight;
    }

    /**
     * Positions each child from this view's own top-left corner, ignoring the left and top
     * arguments. It uses the same wrap test as getViewHeigth, so the rows it produces match the
     * height that was measured.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 12946, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int count = getChildCount();
        int lineWidth = 0;
        int totalHeight = 0;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int heigth = child.getMeasuredHeight();
            int width = child.getMeasuredWidth();
            if ((lineWidth + width) + this.mHorizontalSpacing > this.mScreenWidth) {
                totalHeight += lineHeight + this.mVerticalSpacing;
                lineHeight = 0;
                lineWidth = 0;
            }
            if (heigth > lineHeight) {
                lineHeight = heigth;
            }
            // The right edge includes the horizontal spacing, so each child's layout box is that
            // much wider than its measured width.
            child.layout(lineWidth, totalHeight, (width + lineWidth) + this.mHorizontalSpacing, totalHeight + heigth);
            lineWidth += width + this.mHorizontalSpacing;
        }
    }

    /**
     * Flips the selected flag first. If no change listener is set, the method returns there, so
     * neither the selected list nor the chip's look is updated. When a listener is set, a null
     * selected list is replaced with a new one. The tag string is added if it is now selected and
     * missing, or removed if present otherwise, and then the listener and the styling are updated.
     */
    private void changeItemViewState(View item, RoundTextView tv, ItemViewTag tag, String tagString) {
        if (PatchProxy.proxy(new Object[]{item, tv, tag, tagString}, this, changeQuickRedirect, false, 12947, new Class[]{View.class, RoundTextView.class, ItemViewTag.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        tag.selected = !tag.selected;
        item.setTag(tag);
        if (this.mChangeListener == null) {
            return;
        }
        if (this.selectedDatalist == null) {
            this.selectedDatalist = new ArrayList();
        }
        if (tag.selected && !this.selectedDatalist.contains(tagString)) {
            this.selectedDatalist.add(tagString);
        } else if (this.selectedDatalist.contains(tagString)) {
            this.selectedDatalist.remove(tagString);
        }
        this.mChangeListener.onUserDefineTagChanged(tag.selected, tagString);
        setTextViewState(tv, tag);
    }

    /**
     * Selected chips use bold text in the main color with a faint stroke of the same color at
     * alpha 0.05. Unselected chips use plain dark text with a fully opaque stroke.
     */
    private void setTextViewState(RoundTextView tv, ItemViewTag tag) {
        if (PatchProxy.proxy(new Object[]{tv, tag}, this, changeQuickRedirect, false, 12948, new Class[]{RoundTextView.class, ItemViewTag.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tag.selected) {
            tv.setBold(true);
            tv.setTextColor(getContext().getResources().getColor(R.color.chatui_override_main_bg_color));
            tv.setStrokeColor(getContext().getResources().getColor(R.color.chatui_override_main_bg_color));
            tv.setStrokeAlpha(0.05f);
        } else {
            tv.setBold(false);
            tv.setTextColor(getContext().getResources().getColor(R.color.chatui_black_222222));
            tv.setStrokeColor(getContext().getResources().getColor(R.color.chatui_im_notification_bg));
            tv.setStrokeAlpha(1.0f);
        }
    }

    /**
     * In delete mode, the right padding becomes three times the normal padding to leave room for
     * the close icon, which is made visible. Otherwise all sides get the normal padding and the
     * icon is hidden.
     */
    private void showTextViewDeleteIcon(View item, ItemViewTag tag) {
        if (PatchProxy.proxy(new Object[]{item, tag}, this, changeQuickRedirect, false, 12949, new Class[]{View.class, ItemViewTag.class}, Void.TYPE).isSupported) {
            return;
        }
        RoundTextView tv = item.findViewById(R.id.common_tag_settag_name);
        ImageView deleteImage = item.findViewById(R.id.common_tag_settag_close);
        int padding = (int) getResources().getDimension(R.dimen.chatui_dimen_10dp);
        if (tag.showDelete) {
            tv.setPadding(padding, padding, padding * 3, padding);
            tv.setBold(true);
            tv.setTextColor(getContext().getResources().getColor(R.color.chatui_white_FFFFFF));
            tv.setStrokeColor(getContext().getResources().getColor(R.color.chatui_override_main_bg_color));
            tv.setStrokeAlpha(1.0f);
            deleteImage.setVisibility(VISIBLE);
            return;
        }
        tv.setPadding(padding, padding, padding, padding);
        deleteImage.setVisibility(GONE);
    }

    /**
     * Handles clicks on NOW_TAG chips. The first click on an unprotected chip switches it into
     * delete mode. A second click calls onTagDelete, and the chip stays in delete mode until
     * setData rebuilds it.
     */
    class NowShowingClickLister implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View item;
        private String tagString;

        public NowShowingClickLister(View item, String tagString) {
            this.tagString = tagString;
            this.item = item;
        }

        public void onClick(View v) {
            // When the analytics bridge returns 1, the click is considered handled and nothing
            // else runs.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12954, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Returns early only when the protected list exists and contains this tag, so
            // protected tags never enter delete mode.
            if (!(TagContainerView.this.systmeList == null || !TagContainerView.this.systmeList.contains(this.tagString))) {
                return;
            }
            Object data = v.getTag();
            // A missing view tag is replaced with fresh flags, which makes the click behave like
            // the first one.
            ItemViewTag tag = data == null ? new ItemViewTag() : (ItemViewTag) data;
            if (tag.showDelete) {
                if (TagContainerView.this.mOnTagDelete != null) {
                    TagContainerView.this.mOnTagDelete.onTagDelete(this.tagString);
                }
            } else {
                tag.showDelete = !tag.showDelete;
                v.setTag(tag);
                TagContainerView.this.showTextViewDeleteIcon(v, tag);
            }
        }
    }

    /**
     * Handles clicks on USER_DEFINE_TAG chips by passing the chip's flags and text view to
     * changeItemViewState.
     */
    class ViewOnclickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String tag;
        private View view;

        ViewOnclickListener(View view2, String tag2) {
            this.tag = tag2;
            this.view = view2;
        }

        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12955, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            Object data = v.getTag();
            ItemViewTag tag2 = data == null ? new ItemViewTag() : (ItemViewTag) data;
            TagContainerView.this.changeItemViewState(this.view, (RoundTextView) v.findViewById(R.id.common_tag_settag_name), tag2, this.tag);
        }
    }

    /**
     * Stored as each chip's view tag. selected controls styling and membership in the selected
     * list; showDelete marks a NOW_TAG chip that is waiting for a confirming click.
     */
    class ItemViewTag {
        public boolean selected;
        public boolean showDelete;
    }
}
