/*
 * Collects Closeables as they are opened and closes them all in one call, in reverse order of
 * registration. Each resource is closed through CloseableUtil.close with the log policy given to
 * create, so IOExceptions are logged there. The first RuntimeException or Error raised by any
 * close is rethrown only after every remaining resource has been tried.
 */
package com.cydetec.common.utils.io;

import com.cydetec.common.utils.android.Version;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.Deque;

public final class Closer implements Closeable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as a stack: register pushes to the front and close pops from the front, so registering
     * A then B closes B first, then A.
     */
    private final Deque<Closeable> stack;
    private final int mLogPolicy;

    public static Closer create(final int logPolicy) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(logPolicy)}, null, changeQuickRedirect, true, 5118, new Class[]{Integer.TYPE}, Closer.class);
        if (proxy.isSupported) {
            return (Closer) proxy.result;
        }
        return new Closer(logPolicy);
    }

    private Closer(final int mLogPolicy) {
        super();
        this.stack = new ArrayDeque<Closeable>(4);
        this.mLogPolicy = mLogPolicy;
    }

    /**
     * Returns its argument so a resource can be opened and registered in one expression; a null
     * argument is returned without being stored.
     */
    public <C extends Closeable> C register(final C closeable) {
        final PatchProxyResult proxy = PatchProxy.proxy(new Object[]{closeable}, this, changeQuickRedirect, false, 5119, new Class[]{Closeable.class}, Closeable.class);
        if (proxy.isSupported) {
            return (C) proxy.result;
        }
        if (closeable != null) {
            this.stack.addFirst(closeable);
        }
        return closeable;
    }

    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Holds the first failure; later ones are attached to it as suppressed when
        // Version.atLeast(19) holds, and are otherwise only printed.
        Throwable t = null;
        // Popping each entry empties the stack, so a second close call finds nothing left to
        // close.
        while (!this.stack.isEmpty()) {
            final Closeable closeable = this.stack.removeFirst();
            try {
                CloseableUtil.close(closeable, this.mLogPolicy);
            } catch (Throwable t2) {
                if (t == null) {
                    t = t2;
                } else if (Version.atLeast(19)) {
                    t.addSuppressed(t2);
                } else {
                    t2.printStackTrace();
                }
            }
        }
        if (t != null) {
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            t.printStackTrace();
        }
    }
}
