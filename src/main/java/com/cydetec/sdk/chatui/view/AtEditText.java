/*
 * Chat input box that treats each match of a regular expression as one mention that cannot be
 * split. By default a mention is '@', a name without spaces or '@', then one space. On every text
 * change, analyzeText rescans the whole text, restyles matches through an optional span callback
 * and stores their positions as Range objects. onSelectionChanged uses these ranges to move the
 * caret or selection out of the middle of a mention. onKeyDown makes DEL at a mention's end first
 * select the mention and delete it only on the next DEL, with mIsSelected and mLastSelectedRange
 * carrying that state between calls.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: ａｔ@输入框控件,用于聊天界面的输入框
 * 使用者配置正则表达式{@link #mPattern}，输入框内容若与正则表达式匹配，则高亮
 * 订制ＡｔTextWatcher　{@link AtTextWatcher}　接收文本变化事件，并更新高亮范围
 * 订制setOnKeyListener　{@link #setOnKeyListener(OnKeyListener)}，优先处理删除逻辑，并将事件传递出去
 * 覆写onSelectionChanged {@link #onSelectionChanged(int, int)}改变选中的范围
 */
public class AtEditText extends EditText {

    //例如：输入“@某人 ”即匹配为一个@对象
    public static final String DEFAULT_AT_PATTERN = "@([^@ ]*?) ";

    /**
     * PatchProxy.proxy reads this redirect slot at the start of each method. When the proxy
     * reports isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //@的字符串集合
    private List<Range> mRangeArrayList;
    //Range是AtEditText的内部类，用来保存位置信息
    private Range mLastSelectedRange; //上次选区，也是个Range
    //标识符，标识被选中的文字将会被删除
    private boolean mIsSelected;
    //@正则类：设置要匹配的规则
    private Pattern mPattern;

    public AtEditText(Context context) {
        super(context);
        init();
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //初始化：设置默认正则并添加文字变化监听
    private void init() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12653, new Class[]{}, Void.TYPE).isSupported) {
        }
        else {
            // The list and pattern are only set here, after the superclass constructor has run, so
            // any earlier callback finds them null. analyzeText and the range lookups check for
            // that.
            mRangeArrayList = new ArrayList<>();

            mPattern = Pattern.compile(DEFAULT_AT_PATTERN); //正则匹配规则

            // The watcher only detects a typed '@'. Highlighting and range tracking are driven by
            // the onTextChanged override.
            addTextChangedListener(new AtTextWatcher()); //文字变化监听
        }
    }

    /**
     * 文字变化时重新分析@的范围
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        if (PatchProxy.proxy(new Object[]{text, start, lengthBefore, lengthAfter}, this, changeQuickRedirect, false, 12654, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        }
        else {

            // Every change rescans the full text, so stored ranges and spans follow the current
            // content rather than being shifted by edits.
            analyzeText();
        }
    }

    /**
     * 当控件获焦或选中区域改变时设置选中范围
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {

        if (PatchProxy.proxy(new Object[]{selStart, selEnd}, this, changeQuickRedirect, false, 12655, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
        }
        else {

            super.onSelectionChanged(selStart, selEnd);

            // isEqual accepts both orders because onKeyDown selects a mention with
            // setSelection(to, from). Returning early for that selection keeps mIsSelected true,
            // so the next DEL deletes the mention.
            if (null != mLastSelectedRange && mLastSelectedRange.isEqual(selStart, selEnd)) {
                return;
            }

            Range closestAtRange = getRangeOfClosestAtString(selStart, selEnd);
            if (null != closestAtRange) {

                //这种情况没必要设置了
                if (closestAtRange.to == selEnd) {

                    // A caret or selection ending exactly at a mention's end clears the pending
                    // delete, so the next DEL there selects the mention again instead of deleting
                    // it.
                    mIsSelected = false;
                }
            }

            Range nearbyAtRange = getRangeOfNearbyAtString(selStart, selEnd);
            // Nothing is adjusted unless selStart or selEnd lies strictly inside a mention.
            // Positions on either boundary pass through unchanged.
            if (null == nearbyAtRange) {
                return;
            }

            if (selStart == selEnd) {

                // Example: for a mention at 5..10, a caret at 7 gives 2 - 3 < 0 and moves to 5,
                // while a caret at 8 gives 3 - 2 >= 0 and moves to 10. Ties go to the end.
                setSelection(nearbyAtRange.getAnchorPosition(selStart));
            }
            else {
                // A range selection that cuts into a mention is widened to cover it: the end moves
                // out to `to` and the start back to `from`. Each setSelection call comes back
                // through this method with the new bounds.
                if (selEnd < nearbyAtRange.to) {
                    setSelection(selStart, nearbyAtRange.to);
                }
                if (selStart > nearbyAtRange.from) {
                    setSelection(nearbyAtRange.from, selEnd);
                }
            }
        }
    }

    /**
     * 分析输入框文字，按照指定规则(正则表达式)进行分割，分割后每条数据设置Span，并将其所在的位置保存至集合中。
     */
    private void analyzeText() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 12656, new Class[]{}, Void.TYPE).isSupported) {
        }
        else {

            // Any text change drops a pending two-step delete.
            mIsSelected = false;

            if (null != mRangeArrayList) {
                mRangeArrayList.clear(); //消除之前正则解析的对象
            }

            Editable editable = getText();

            if (null != editable && null != mPattern && !TextUtils.isEmpty(editable.toString())) {

                /*
                 * 将所有的span消除
                 */
                Class<CharacterStyle> spanClass = null;
                if (null != mSpanCallback) {
                    spanClass = mSpanCallback.getSpanClass();
                }
                // Only spans of the callback's class are removed, so other styling in the text is
                // kept. Without a callback, no spans are removed or added.
                if (null != spanClass) {
                    CharacterStyle[] styleSpans = editable.getSpans(0, editable.length(),
                            spanClass);
                    for (CharacterStyle span : styleSpans) {
                        editable.removeSpan(span);
                    }
                }

                String result = editable.toString();

                Matcher matcher = mPattern.matcher(result); //这里是利用正则获取@数据，下面操作主要是对分割后的数据设置Span，并保存该Span在editable中的范围

                int end = -1;
                while (matcher.find()) {
                    // `end` marks where the previous match stopped, so searching from it gives
                    // repeated names distinct positions. Example: in "@al @al " the first match is
                    // at 0..4; the second search starts at 4 and finds 4..8.
                    String group = matcher.group();
                    //从上一次匹配的结尾开始查找
                    int start = end == -1 ? result.indexOf(group) : result.indexOf(group, end);
                    end = start + group.length();

                    /*
                     * 设置span
                     */
                    if (null != mSpanCallback) {
                        CharacterStyle span = mSpanCallback.getSpan();
                        if (null != span) {
                            // SPAN_EXCLUSIVE_EXCLUSIVE means text typed right before or after a
                            // mention does not take its style.
                            editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Ranges are half-open and are stored in text order: `from` is the '@' index
                    // and `to` is one past the trailing character.
                    mRangeArrayList.add(new Range(start, end));
                }
            }
        }
    }

    /**
     * 获取包含指定范围from --- to 的Range
     */
    private Range getRangeOfClosestAtString(int from, int to) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 12657, new Class[]{Integer.TYPE, Integer.TYPE}, Range.class);
        if (patchProxyResult.isSupported) {
            return (Range) patchProxyResult.result;
        }
        else {

            if (null == mRangeArrayList) {
                return null;
            }

            for (Range range : mRangeArrayList) {
                // Returns the first range that fully contains the selection. Containment is
                // inclusive at the end, so a caret right after a mention's trailing space counts. That is
                // what lets DEL at that spot select the whole mention.
                if (range.contains(from, to)) {
                    return range;
                }
            }
            return null;
        }
    }

    /**
     * 查找from或to落在其内部的@范围
     */
    private Range getRangeOfNearbyAtString(int from, int to) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 12658, new Class[]{Integer.TYPE, Integer.TYPE}, Range.class);
        if (patchProxyResult.isSupported) {
            return (Range) patchProxyResult.result;
        }
        else {

            if (null == mRangeArrayList) {
                return null;
            }

            for (Range range : mRangeArrayList) {
                // This returns the first range with either endpoint strictly inside it. If a
                // selection's two ends fall in two different mentions, the earlier mention wins.
                if (range.isWrappedBy(from, to)) {
                    return range;
                }
            }
            return null;
        }
    }

    @Override
    public void setOnKeyListener(final OnKeyListener listener) {

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12659, new Class[]{OnKeyListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The given listener is wrapped rather than installed directly. A DEL key-down first runs
        // this view's onKeyDown, and the listener still receives every event. The listener's
        // return value is what gets returned, except that a DEL key-down is always consumed here.
        super.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 12663, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (patchProxyResult.isSupported) {
                    return (boolean) patchProxyResult.result;
                }
                else {

                        /*
                        优先处理删除逻辑，并将事件传递出去
                        只监听DEL键
                         */
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            // Returning true below also stops View dispatch from calling onKeyDown
                            // a second time for the same press.
                            onKeyDown(keyCode, event);
                            listener.onKey(v, keyCode, event);
                            return true;
                        }
                    }
                    return listener.onKey(v, keyCode, event);
                }
            }
        });
    }

    private class AtTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 12664, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // count == 1 with '@' at `start` means exactly one '@' was inserted. Inserting longer
            // text that contains '@', such as an auto-filled mention, does not notify the
            // listener.
            if (count == 1 && !TextUtils.isEmpty(s) && '@' == s.toString().charAt(start)) {
                /*
                 * 直接输入@符号，触发
                 *
                 * 自动补充的情况，不回调
                 */
                if (mOnAtInputListener != null) {
                    mOnAtInputListener.oAtCharacterInput();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 12660, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        else {

            /*
            通过监听DEL键触发删除逻辑
             */
            if (KeyEvent.KEYCODE_DEL == keyCode) {

                //选区起始位置
                int start = getSelectionStart();
                //选区结束位置
                int end = getSelectionEnd();
                //查找位置信息
                Range characterIndex = getRangeOfClosestAtString(start, end);

                // No stored mention encloses the selection or ends at the caret, so this is a
                // plain delete and the flag is reset.
                if (null == characterIndex) {
                    mIsSelected = false; //标识设置为false，下次删除直接跳过
                    return super.onKeyDown(keyCode, event);
                }
                else {
                    // Mention deletes take two steps: the first press only selects the mention and
                    // sets the flag, and the second press deletes it.
                    if (mIsSelected) {//上次已选中，本次执行删除
                        mIsSelected = false;
                        return super.onKeyDown(keyCode, event);
                    }
                    else {
                        //标识设置为true，下次删除将会走入另一个逻辑
                        mIsSelected = true;
                        // Example: in "@ann hi" with the caret at 5, range 0..5 contains it, so
                        // this press selects "@ann " and returns true. The next DEL reaches
                        // super.onKeyDown, which deletes the selected text.
                        mLastSelectedRange = characterIndex;
                        //选中要删除的文字
                        setSelection(characterIndex.to, characterIndex.from);
                        return true; //本次不执行删除动作
                    }
                }
            }
            // Keys other than DEL get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 设置自定义的正则表达
     *
     * @param pattern 设置规则以@开头，例如: @(.*) @(\\d+)
     */
    public void setPattern(String pattern) {

        if (PatchProxy.proxy(new Object[]{pattern}, this, changeQuickRedirect, false, 12661, new Class[]{String.class}, Void.TYPE).isSupported) {
        }
        else {

            // The pattern must begin with a literal '@', because getAtList with extractAtString
            // true strips exactly one leading character when the pattern has no capturing group. The new pattern is not applied to
            // existing text until the next text change.
            if (!pattern.startsWith("@")) {
                throw new IllegalArgumentException("pattern should start with '@'");
            }
            // Compiling here lets an invalid expression throw PatternSyntaxException to the
            // caller, and mPattern keeps its old value.
            mPattern = Pattern.compile(pattern);
        }
    }

    /**
     * 获取文本中所有@的字符串（根据正则表达式取得）
     *
     * @param extractAtString 是否去@符号，如果为true则返回字符串不带@符号
     */
    public List<String> getAtList(boolean extractAtString) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(extractAtString ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12662, new Class[]{Boolean.TYPE}, List.class);
        if (patchProxyResult.isSupported) {
            return (List<String>) patchProxyResult.result;
        }
        else {
            List<String> list = new ArrayList<>();
            if (TextUtils.isEmpty(getText().toString())) return list;
            // This rescans with the current mPattern instead of reading mRangeArrayList, so a
            // pattern set since the last edit is already applied here.
            Matcher matcher = mPattern.matcher(getText().toString());
            while (matcher.find()) {
                String group = matcher.group();
                // Example: with the default pattern on "@ann hi", passing true gives "ann" from
                // group 1 and passing false gives "@ann " with its trailing space.
                list.add(extractAtString ? (matcher.groupCount() > 0 ? matcher.group(1) : group.substring(1)) : group);
            }
            return list;
        }
    }

    /**
     * 输入@监听
     */
    public interface OnAtInputListener {
        void oAtCharacterInput();
    }

    /**
     * The listener may be null and is checked before each use.
     */
    private OnAtInputListener mOnAtInputListener;

    public void setOnAtInputListener(OnAtInputListener listener) {
        mOnAtInputListener = listener;
    }

    /**
     * 获取Span回调
     */
    public interface AtSpanCallback<Span extends CharacterStyle> {
        /**
         * 设置Span
         *
         * @return 一般为 new ForegroundColorSpan(color)
         */
        Span getSpan();

        /**
         * 获取Span的类型
         *
         * @return xx.class
         */
        Class<Span> getSpanClass();
    }

    /**
     * A null callback leaves mentions unstyled, though they are still tracked as ranges.
     */
    private AtSpanCallback mSpanCallback;

    public void setSpanCallback(AtSpanCallback callback) {
        mSpanCallback = callback;
    }

    /**
     * Position pair of one matched mention; `from` is inclusive and `to` is exclusive.
     */
    private static class Range {
        public static ChangeQuickRedirect changeQuickRedirect;
        int from;
        int to;

        public Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        /**
         * 判断from或to是否落在当前范围内部；
         * 表明此时正在编辑@内容
         */
        public boolean isWrappedBy(int from, int to) {
            // Example: for 5..10, positions 6 to 9 are wrapped, while 5 and 10 are not.
            return (from > this.from && from < this.to) || (to > this.from && to < this.to);
        }

        /**
         * 判断from和to是否全包含在当前的选择范围内
         */
        public boolean contains(int from, int to) {
            // The start is exclusive and the end inclusive. For 0..5, a caret at 5 is contained,
            // but a caret at 0 is not, so DEL in front of the '@' deletes normally.
            return this.from < from && this.to >= to;
        }

        public boolean isEqual(int from, int to) {
            return (this.from == from && this.to == to) || (this.from == to && this.to == from);
        }

        /**
         * 判断位置更靠近当前范围的哪一端
         *
         * @param position 当前的位置
         * @return 该位置距离哪一边更近，返回边界的值
         */
        public int getAnchorPosition(int position) {
            return position - from - (to - position) >= 0 ? to : from;
        }
    }
}
