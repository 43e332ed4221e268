package storage.db.dao.query;

import org.greenrobot.greendao.AbstractDao;

import support.text.codec.strings.decode.ByteStringDecoder;
import support.text.codec.strings.decode.StringDecoder;

import java.util.Date;

public abstract class AbstractParamQuery<T> extends AbstractQuery<T> {
    public final int limitIndex;
    public final int offsetIndex;

    public AbstractParamQuery(AbstractDao<T, ?> abstractDao, String str, String[] strArr, int i, int i2) {
        super(abstractDao, str, strArr);
        this.limitIndex = i;
        this.offsetIndex = i2;
    }

    @Override
    public AbstractQuery<T> setParameter(int i, Object obj) {
        return setValue(i, obj);
    }

    public AbstractParamQuery<T> setBoolean(int i, Boolean bool) {
        return setValue(i, bool != null ? Integer.valueOf(bool.booleanValue() ? 1 : 0) : null);
    }

    public AbstractParamQuery<T> setDate(int i, Date date) {
        return setValue(i, date != null ? Long.valueOf(date.getTime()) : null);
    }

    public void setLimit(int i) {
        checkThread();
        if (this.limitIndex != -1) {
            this.parameters[this.limitIndex] = Integer.toString(i);
            return;
        }
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 36));
    }

    public void setOffset(int i) {
        checkThread();
        if (this.offsetIndex != -1) {
            this.parameters[this.offsetIndex] = Integer.toString(i);
            return;
        }
        throw new IllegalStateException(ByteStringDecoder.decode(new byte[]{}, 71));
    }

    // The limit and offset slots may only be set through setLimit and setOffset.
    public AbstractParamQuery<T> setValue(int i, Object obj) {
        if (i < 0 || !(i == this.limitIndex || i == this.offsetIndex)) {
            return (AbstractParamQuery) super.setParameter(i, obj);
        }
        throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 93) + i);
    }
}
