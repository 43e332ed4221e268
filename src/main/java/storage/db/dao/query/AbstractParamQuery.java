/*
 * Adds typed setters and reserved LIMIT and OFFSET slots on top of AbstractQuery's string
 * parameter array. limitIndex and offsetIndex name positions in parameters, with -1 meaning the
 * slot does not exist. Generic writes go through setValue, which refuses those slots, so they
 * change only through setLimit and setOffset. Booleans are stored as 1 or 0 and dates as epoch
 * milliseconds before the base class turns them into strings.
 */
package storage.db.dao.query;

import org.greenrobot.greendao.AbstractDao;

import support.text.codec.strings.decode.ByteStringDecoder;
import support.text.codec.strings.decode.StringDecoder;

import java.util.Date;

public abstract class AbstractParamQuery<T> extends AbstractQuery<T> {
    /**
     * -1 when the query has no limit slot, in which case setLimit throws.
     */
    public final int limitIndex;
    public final int offsetIndex;

    public AbstractParamQuery(AbstractDao<T, ?> abstractDao, String sql, String[] parameters, int limitIndex, int offsetIndex) {
        super(abstractDao, sql, parameters);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    /**
     * Routing the generic setter through setValue makes the reserved-slot guard apply to it too.
     */
    @Override
    public AbstractQuery<T> setParameter(int index, Object value) {
        return setValue(index, value);
    }

    public AbstractParamQuery<T> setBoolean(int index, Boolean value) {
        return setValue(index, value != null ? Integer.valueOf(value.booleanValue() ? 1 : 0) : null);
    }

    public AbstractParamQuery<T> setDate(int index, Date date) {
        return setValue(index, date != null ? Long.valueOf(date.getTime()) : null);
    }

    /**
     * For example, with limitIndex 2, setLimit(10) writes "10" into parameters[2] after the thread
     * check.
     */
    public void setLimit(int limit) {
        checkThread();
        if (this.limitIndex != -1) {
            this.parameters[this.limitIndex] = Integer.toString(limit);
            return;
        }
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 36));
    }

    public void setOffset(int offset) {
        checkThread();
        if (this.offsetIndex != -1) {
            this.parameters[this.offsetIndex] = Integer.toString(offset);
            return;
        }
        throw new IllegalStateException(ByteStringDecoder.decode(new byte[]{}, 71));
    }

    // The limit and offset slots may only be set through setLimit and setOffset.
    public AbstractParamQuery<T> setValue(int index, Object value) {
        // With limitIndex 3 and offsetIndex -1, index 3 throws while index 1 passes; negative
        // indexes go straight to the base setter.
        if (index < 0 || !(index == this.limitIndex || index == this.offsetIndex)) {
            return (AbstractParamQuery) super.setParameter(index, value);
        }
        throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, 93) + index);
    }
}
