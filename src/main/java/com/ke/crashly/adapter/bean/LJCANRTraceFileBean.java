/*
 * Holds one process's ANR trace: its pid, name, time, and per-thread stacks keyed by thread name.
 * It renders the stacks as readable text and passes the whole object through a Parcel. The Parcel
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.ke.crashly.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LJCANRTraceFileBean implements Parcelable {



    public long pid;

    public String processName;

    public long time;

    /**
     * Each value is read as {state, stack, tid} by index. Arrays that are null or shorter than
     * three are skipped when rendering.
     */
    public Map<String, String[]> threadStacks;

    @Override
    public String toString() {
        return "LJCANRTraceFileBean{" +
                "pid=" + pid +
                ", processName='" + processName + '\'' +
                ", time=" + time +
                ", threadStacks=" + threadStacksToString() +
                '}';
    }

    /**
     * Example: the key "main" with {"Runnable", "at x", "1"} yields "\"main\" tid=1
     * :\nRunnable\nat x\n\n". Entries follow the map's iteration order.
     */
    private String threadStacksToString() {
        if (threadStacks == null || threadStacks.isEmpty()) return "";
        StringBuilder stringBuilder = new StringBuilder();
        // result stays null when no entry qualifies, and the method then returns "".
        StringBuilder result = null;
        for (Map.Entry<String, String[]> entry : threadStacks.entrySet()) {
            if (entry.getValue() == null
                    || entry.getValue().length < 3) continue;
            String threadState = entry.getValue()[0];
            String threadStack = entry.getValue()[1];
            String threadTID = entry.getValue()[2];
            result = stringBuilder.append("\"").append(entry.getKey()).append("\" tid=" )
                    .append(threadTID)
                    .append(" :\n").append(threadState).append("\n").append(threadStack).append("\n\n");
        }
        return result == null ? "" : result.toString();
    }

    public LJCANRTraceFileBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pid);
        dest.writeString(processName);
        dest.writeLong(time);

        // Null and empty maps both write a count of 0. Both therefore come back as null after a
        // round trip.
        if(threadStacks == null || threadStacks.isEmpty()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(threadStacks.size());
            // Each entry is written as its key followed by its array, the same order the
            // constructor reads.
            for (Map.Entry<String, String[]> entry : threadStacks.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeStringArray(entry.getValue());
            }
        }

    }

    // constructor to read object from parcel
    public LJCANRTraceFileBean(Parcel in) {
        pid = in.readLong();
        processName = in.readString();
        time = in.readLong();

        // Any count of 0 or less gives a null map.
        int i = in.readInt();
        if(i <= 0){
            threadStacks = null;
        }else {
            threadStacks = new HashMap<>(i);
            for (int j = 0; j < i; j++) {
                String key = in.readString();
                String[] values = in.createStringArray();
                threadStacks.put(key, values);
            }
        }
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LJCANRTraceFileBean> CREATOR = new Creator<LJCANRTraceFileBean>() {
        @Override
        public LJCANRTraceFileBean createFromParcel(Parcel source) {
            return new LJCANRTraceFileBean(source);
        }

        @Override
        public LJCANRTraceFileBean[] newArray(int size) {
            return new LJCANRTraceFileBean[size];
        }
    };
}
