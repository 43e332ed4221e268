/*
 * Holds one query's SQL text, its string parameter array, the DAO and a DAO access wrapper, and
 * binds the instance to the thread that constructed it. Every parameter write first calls
 * checkThread, which throws DaoException on any other thread; toStringArray prepares raw values in
 * the same string form.
 */
package storage.db.dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import support.text.codec.strings.decode.StringDecoder;

public abstract class AbstractQuery<T> {
    public final String[] parameters;
    public final InternalQueryDaoAccess<T> daoAccess;
    public final AbstractDao<T, ?> dao;
    /**
     * Captured during construction and compared by identity, so the constructing thread is the
     * only permitted user.
     */
    public final Thread ownerThread = Thread.currentThread();
    public final String sql;

    public AbstractQuery(AbstractDao<T, ?> abstractDao, String sql, String[] parameters) {
        this.dao = abstractDao;
        this.daoAccess = new InternalQueryDaoAccess(this.dao);
        this.sql = sql;
        // The caller's array is kept, not copied, so setParameter writes into it directly.
        this.parameters = parameters;
    }

    /**
     * Nulls stay null and other values use toString; for example, {5, null, true} becomes {"5",
     * null, "true"}.
     */
    public static String[] toStringArray(Object[] values) {
        int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object value = values[i];
            if (value != null) {
                strings[i] = value.toString();
            } else {
                strings[i] = null;
            }
        }
        return strings;
    }

    public AbstractQuery<T> setParameter(int index, Object value) {
        checkThread();
        if (value != null) {
            this.parameters[index] = value.toString();
        } else {
            this.parameters[index] = null;
        }
        return this;
    }

    // A query instance may only be used by the thread that created it.
    public void checkThread() {
        if (Thread.currentThread() != this.ownerThread) {
            throw new DaoException(StringDecoder.decode(new byte[]{}, 248));
        }
    }
}
