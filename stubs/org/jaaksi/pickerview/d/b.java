// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Date picker: new b.a(context, type, listener).aE(selected).m(start, end).alz().show();
// type bits: 1 year, 2 month, 4 day.
package org.jaaksi.pickerview.d;

import android.content.Context;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.Calendar;
import java.util.Date;

public class b extends org.jaaksi.pickerview.d.a {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;

    public interface d {
        void onTimeSelect(b picker, Date date);
    }

    private final int mType;
    private final d mListener;
    private long mStart;
    private long mEnd;
    private final PickerView mYear;
    private final PickerView mMonth;
    private final PickerView mDay;

    b(Context context, int type, d listener) {
        super(context);
        mType = type;
        mListener = listener;
        mYear = new PickerView(context);
        mMonth = new PickerView(context);
        mDay = new PickerView(context);
        if ((type & TYPE_YEAR) != 0) {
            mRoot.addView(mYear);
        }
        if ((type & TYPE_MONTH) != 0) {
            mRoot.addView(mMonth);
        }
        if ((type & TYPE_DAY) != 0) {
            mRoot.addView(mDay);
        }
        PickerView.OnValueChangeListener refresh = new PickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(refresh);
        mMonth.setOnValueChangedListener(refresh);
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    private void select(long time) {
        Calendar c = calendar(time);
        mYear.setRange(c.get(Calendar.YEAR), c.get(Calendar.YEAR), null);
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setRange(1, 12, null);
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        mDay.setRange(1, 31, null);
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        updateRanges();
    }

    /**
     * Keeps every wheel within [start, end].
     */
    private void updateRanges() {
        Calendar s = calendar(mStart);
        Calendar e = calendar(mEnd);
        int minYear = s.get(Calendar.YEAR);
        int maxYear = Math.max(minYear, e.get(Calendar.YEAR));
        mYear.setRange(minYear, maxYear, labels(minYear, maxYear, "年"));
        int year = mYear.getValue();
        int minMonth = year == minYear ? s.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == maxYear ? e.get(Calendar.MONTH) + 1 : 12;
        mMonth.setRange(minMonth, Math.max(minMonth, maxMonth), labels(minMonth, Math.max(minMonth, maxMonth), "月"));
        int month = mMonth.getValue();
        Calendar m = Calendar.getInstance();
        m.clear();
        m.set(year, month - 1, 1);
        int minDay = year == minYear && month == s.get(Calendar.MONTH) + 1 ? s.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = year == maxYear && month == e.get(Calendar.MONTH) + 1
                ? e.get(Calendar.DAY_OF_MONTH) : m.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay.setRange(minDay, Math.max(minDay, maxDay), labels(minDay, Math.max(minDay, maxDay), "日"));
    }

    private static String[] labels(int min, int max, String unit) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (min + i) + unit;
        }
        return labels;
    }

    @Override
    public void alt() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), (mType & TYPE_MONTH) != 0 ? mMonth.getValue() - 1 : 0,
                (mType & TYPE_DAY) != 0 ? mDay.getValue() : 1);
        if (mListener != null) {
            mListener.onTimeSelect(this, c.getTime());
        }
    }

    /**
     * Builder.
     */
    public static class a {
        private final Context mContext;
        private final int mType;
        private final d mListener;
        private long mSelected = System.currentTimeMillis();
        private long mStart;
        private long mEnd;

        public a(Context context, int type, d listener) {
            mContext = context;
            mType = type;
            mListener = listener;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -10);
            mStart = c.getTimeInMillis();
            c.add(Calendar.YEAR, 20);
            mEnd = c.getTimeInMillis();
        }

        /**
         * Initially selected time (ms).
         */
        public a aE(long time) {
            mSelected = time;
            return this;
        }

        /**
         * Selectable range (ms).
         */
        public a m(long start, long end) {
            mStart = start;
            mEnd = Math.max(start, end);
            return this;
        }

        public b alz() {
            b picker = new b(mContext, mType, mListener);
            picker.mStart = mStart;
            picker.mEnd = mEnd;
            picker.select(Math.max(mStart, Math.min(mEnd, mSelected)));
            return picker;
        }
    }
}
