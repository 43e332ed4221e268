/*
 * Keeps one query per thread, created by the subclass through createQuery and cached in a
 * SparseArray keyed by thread id. The cache holds weak references, so queries no longer used can
 * be collected. getQuery returns the cached query with its parameters reset to the pool's initial
 * values, or builds a new one. reuseForThread keeps a query its caller owns, and
 * cleanupStaleQueries drops collected entries before a new one is added.
 */
package storage.db.dao.query;

import android.util.SparseArray;

import org.greenrobot.greendao.AbstractDao;

import support.text.codec.strings.decode.StringDecoder;

import java.lang.ref.WeakReference;

public abstract class AbstractQueryPool<T, Q extends AbstractQuery<T>> {
    public final AbstractDao<T, ?> dao;
    /**
     * Initial values copied over a reused query's parameters; the copy length is this array's
     * length.
     */
    public final String[] parameters;
    /**
     * Accessed only inside blocks synchronized on this map.
     */
    public final SparseArray<WeakReference<Q>> queriesByThread;
    public final String sql;

    public AbstractQueryPool(AbstractDao<T, ?> abstractDao, String sql, String[] parameters) {
        this.dao = abstractDao;
        this.sql = sql;
        this.parameters = parameters;
        this.queriesByThread = new SparseArray<>();
    }

    public abstract Q createQuery();

    public Q getQuery() {
        long threadId = 0;
        int myTid = android.os.Process.myTid();
        // Fall back to the Java thread id when no native thread id is available
        if (myTid == 0) {
            threadId = Thread.currentThread().getId();
            // The id becomes an int key, so values outside 0 to Integer.MAX_VALUE are rejected
            // instead of being truncated.
            if (threadId < 0 || threadId > Integer.MAX_VALUE) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 118) + threadId);
            }
            myTid = (int) threadId;
        }
        synchronized (this.queriesByThread) {
            Q q = null;
            WeakReference<Q> weakReference = this.queriesByThread.get(myTid);
            if (weakReference != null) {
                q = weakReference.get();
            }
            if (q == null) {
                // Stale entries are pruned only when a new query is created, which bounds the map
                // by the threads that have asked.
                cleanupStaleQueries();
                q = createQuery();
                this.queriesByThread.put(myTid, new WeakReference<>(q));
            } else {
                // Restores the initial values, so a value set on this query by an earlier use does
                // not leak into the next one.
                System.arraycopy(this.parameters, 0, q.parameters, 0, this.parameters.length);
            }
            return q;
        }
    }

    /**
     * Reuses q only when the caller owns it; otherwise it falls back to the calling thread's query
     * from getQuery.
     */
    public Q reuseForThread(Q q) {
        if (Thread.currentThread() == q.ownerThread) {
            System.arraycopy(this.parameters, 0, q.parameters, 0, this.parameters.length);
            return q;
        }
        return getQuery();
    }

    public void cleanupStaleQueries() {
        synchronized (this.queriesByThread) {
            // Walking from the end keeps indexes that are not yet visited stable while entries are
            // removed.
            for (int size = this.queriesByThread.size() - 1; size >= 0; size--) {
                if (this.queriesByThread.valueAt(size).get() == null) {
                    this.queriesByThread.remove(this.queriesByThread.keyAt(size));
                }
            }
        }
    }
}
