/*
 * Fixed-size byte ring buffer shared between threads, with every state change made under this
 * object's monitor. write never blocks and overwrites the oldest bytes when full; read takes
 * whatever is there; readUntil waits for a full chunk. stop sets a flag that makes all reads and
 * writes return 0 and wakes any waiter; nothing clears the flag, so a stopped buffer stays
 * stopped, while clear only drops the stored bytes.
 */
package com.cydetec.sdk.audio_engine.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 循环缓冲区
 * head表明有效数据的读位置，
 * tail表明数据的写位置
 * 如果size==capactiy, 认为满
 * head->tail 是可读取数据
 */
public class CircleBuffer {

    private static final String TAG = "CircleBuffer";
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;
    /**
     * Index where the next write begins.
     */
    private int tail;
    /**
     * Index of the oldest unread byte.
     */
    private int head;

    /**
     * Unread byte count, kept between 0 and capactiy; head equals tail both when empty and when
     * full, so only size tells the two apart.
     */
    private int size;

    private int capactiy;


    private boolean isStop = false;

    public CircleBuffer(int capactiy) {
        this.capactiy = capactiy;
        data = new byte[capactiy];
        size = 0;
        tail = 0;
        head = 0;
        isStop = false;
    }

    public int capactiy() {
        return capactiy;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7634, new Class[0],
                void.class).isSupported) {
            return;
        }
        synchronized (this) {
            isStop = true;
            notifyAll();
        }
    }

    public int avaliableSize(long waitTimeMills) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(waitTimeMills)}, this,
                changeQuickRedirect, false, 7635, new Class[]{long.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        synchronized (this) {
            // Waits at most once: a write, signalAll, stop or the timeout ends the wait, and the
            // size is then read whatever the cause; zero or negative waitTimeMills means no wait.
            if (size <= 0 && waitTimeMills > 0 && !isStop) {
                try {
                    wait(waitTimeMills);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Once stopped, reports 0 even if unread bytes remain.
            if (isStop) {
                return 0;
            }

            return size;
        }
    }

    public void signalAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7636, new Class[0],
                void.class).isSupported) {
            return;
        }
        synchronized (this) {
            // Wakes waiters without changing state: avaliableSize returns the current size, a
            // timed readUntil returns after its single wait, and an untimed readUntil checks the
            // size and waits again.
            notifyAll();
        }
    }

    /**
     * Skips the patch hook, sends no notify and leaves isStop unchanged.
     */
    public void clear() {
        synchronized (this) {
            tail = 0;
            head = 0;
            size = 0;
        }
    }

    public int write(byte[] srcData, int len) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{srcData, Integer.valueOf(len)}, this,
                changeQuickRedirect, false, 7637, new Class[]{byte[].class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        synchronized (this) {
            if (isStop) {
                return 0;
            }

            int srcLen = len;
            int srcPos = 0;
            // Only the last capactiy bytes can survive, so the front is skipped: len 10 with
            // capacity 8 starts copying at srcPos 2 with len 8.
            if (len > capactiy) {
                srcPos += len - capactiy;
                len = capactiy;
            }

            // First copy runs from tail toward the end of the array.
            int avaliblesize = capactiy - tail;
            avaliblesize = Math.min(len, avaliblesize);
            System.arraycopy(srcData, srcPos, data, tail, avaliblesize);
            int left = len - avaliblesize;
            srcPos += avaliblesize;
            size += avaliblesize;
            // Full: the oldest bytes are overwritten, and head moves to the position just after
            // the new data, which is the oldest byte still stored.
            if (size >= capactiy) {
                // 写满后覆盖最旧的数据
                size = capactiy;
                head = tail + avaliblesize;
                head %= capactiy;
            }
            tail += avaliblesize;
            tail %= capactiy;

            if (left > 0) {
                // left is positive only when the first copy reached the array end, so tail is 0
                // here. Example: capacity 8, head 2, tail 6, size 4; writing 5 copies 2 bytes to
                // indexes 6 and 7, then 3 bytes to 0 to 2, tail 3, size 9 capped to 8, head 3.
                System.arraycopy(srcData, srcPos, data, tail, left);
                tail += left;
                tail %= capactiy;
                size += left;
                if (size >= capactiy) {
                    size = capactiy;
                    head = tail;
                }
            }

            // Wakes threads waiting in avaliableSize or readUntil.
            notifyAll();
            // Returns the requested length even when leading bytes were skipped or old data was
            // overwritten.
            return srcLen;
        }
    }

    /**
     * 读head->tail的一段数据，size--,并且移动head
     */
    private int readInt(byte[] dstData, int dstPos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dstData, Integer.valueOf(dstPos)}, this,
                changeQuickRedirect, false, 7638, new Class[]{byte[].class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Called only by read and readUntil while they hold the monitor; dstPos is the number of
        // bytes wanted, not an offset, and output always starts at dstData[0].
        if (isStop) {
            return 0;
        }

        if (size <= 0) {
            return 0;
        }
        int alreadyRead = 0;
        if (size > 0) {
            // First copy runs from head to the array end, limited by the bytes wanted and by size.
            int avaliblesize = capactiy - head;
            avaliblesize = Math.min(dstPos, avaliblesize);
            avaliblesize = Math.min(avaliblesize, size);
            if (avaliblesize > 0) {
                System.arraycopy(data, head, dstData, alreadyRead, avaliblesize);

                alreadyRead += avaliblesize;
                head += avaliblesize;
                head %= capactiy;
                size -= avaliblesize;
                dstPos -= avaliblesize;
            }
        }

        // Second copy happens only when the data wraps, so head is 0 here. Example: capacity 8,
        // head 6, size 4, want 4: indexes 6 and 7 are copied first, then 0 and 1.
        if (size > 0 && dstPos > 0) {
            int avaliblesize = Math.min(dstPos, size);
            System.arraycopy(data, head, dstData, alreadyRead, avaliblesize);
            alreadyRead += avaliblesize;
            head += avaliblesize;
            head %= capactiy;
            size -= avaliblesize;
        }

        return alreadyRead;
    }

    public int read(byte[] dstData, int dstSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dstData, Integer.valueOf(dstSize)}, this,
                changeQuickRedirect, false, 7639, new Class[]{byte[].class, int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        synchronized (this) {
            if (isStop) {
                return 0;
            }

            // Does not wait: returns up to dstSize bytes, possibly 0; dstData must hold at least
            // dstSize bytes.
            return readInt(dstData, dstSize);
        }
    }

    /**
     * 尝试从循环队列中读取dstSize长的数据
     * 如果数据不足，wait dstSize数据到来或者超时(waitTime)唤醒，超时后数据仍不足则返回0
     * waitTime <= 0 时一直阻塞，直到数据足够或者stop
     */
    public int readUntil(byte[] dstData, int dstSize, long waitTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dstData, Integer.valueOf(dstSize),
                Long.valueOf(waitTime)}, this, changeQuickRedirect, false, 7640,
                new Class[]{byte[].class, int.class, long.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // size never exceeds capactiy, so a larger request could never be met and is rejected
        // before the lock is taken.
        if (dstSize > capactiy) {
            Log.e(TAG, String.format("failed bad dstSize:%d, capacity:%d", dstSize, capactiy));
            throw new IllegalArgumentException("dstSize is too large, capactiy:" + capactiy);
        }

        synchronized (this) {
            // With a positive waitTime the loop waits once and breaks, so any notify, even from a
            // smaller write, ends the wait early; with zero or negative waitTime it loops until
            // enough bytes arrive or stop is called.
            while (size < dstSize) {
                try {
                    if (isStop) {
                        break;
                    }

                    if (waitTime > 0) {
                        wait(waitTime);
                        break;
                    } else {
                        wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop checks the size again and may wait
                    // once more.
                    e.printStackTrace();
                }
            }

            if (isStop) {
                return 0;
            }

            // All or nothing: exactly dstSize bytes are read, or 0 is returned and the buffer is
            // left unchanged.
            if (size >= dstSize) {
                return readInt(dstData, dstSize);
            } else {
                return 0;
            }
        }
    }
}
