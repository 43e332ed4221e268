package storage.db.dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import support.text.codec.strings.decode.StringDecoder;

public abstract class AbstractQuery<T> {
    public final String[] parameters;
    public final InternalQueryDaoAccess<T> daoAccess;
    public final AbstractDao<T, ?> dao;
    public final Thread ownerThread = Thread.currentThread();
    public final String sql;

    public AbstractQuery(AbstractDao<T, ?> abstractDao, String str, String[] strArr) {
        this.dao = abstractDao;
        this.daoAccess = new InternalQueryDaoAccess(this.dao);
        this.sql = str;
        this.parameters = strArr;
    }

    public static String[] toStringArray(Object[] objArr) {
        int length = objArr.length;
        String[] strArr = new String[length];
        for (int i = 0; i < length; i++) {
            Object obj = objArr[i];
            if (obj != null) {
                strArr[i] = obj.toString();
            } else {
                strArr[i] = null;
            }
        }
        return strArr;
    }

    public AbstractQuery<T> setParameter(int i, Object obj) {
        checkThread();
        if (obj != null) {
            this.parameters[i] = obj.toString();
        } else {
            this.parameters[i] = null;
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
