/*
 * Collects WhereConditions for one table and renders them as SQL text plus an ordered list of bind
 * values. where validates each condition and stores it; appendConditions writes the stored ones
 * with a separator, adding each condition's values right after its text so they line up with the
 * placeholders. combineConditions builds a single grouped condition from two or more others, which
 * the caller can pass to where. Property conditions are checked against the DAO's properties.
 */
package storage.db.dao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

import support.text.codec.strings.decode.ByteStringDecoder;
import support.text.codec.strings.decode.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class QueryBuilder<T> {
    /**
     * Kept in insertion order, which fixes both the SQL order and the bind value order.
     */
    public final List<WhereCondition> conditions;
    public final AbstractDao<T, ?> dao;
    public final String tableName;

    public QueryBuilder(AbstractDao<T, ?> abstractDao, String tableName) {
        this.dao = abstractDao;
        this.tableName = tableName;
        this.conditions = new ArrayList<>();
    }

    /**
     * For a, b and c this yields prefix, a, op, b, op, c, then ')', with the values of a, b and c
     * in that order; the result is returned, not added to conditions.
     */
    public WhereCondition combineConditions(String combineOp, WhereCondition whereCondition, WhereCondition whereCondition2, WhereCondition... whereConditionArr) {
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(new byte[]{-73}, 159));
        List<Object> arrayList = new ArrayList<>();
        appendCondition(stringBuilder, arrayList, whereCondition);
        stringBuilder.append(combineOp);
        appendCondition(stringBuilder, arrayList, whereCondition2);
        for (WhereCondition whereCondition3 : whereConditionArr) {
            stringBuilder.append(combineOp);
            appendCondition(stringBuilder, arrayList, whereCondition3);
        }
        stringBuilder.append(')');
        return new WhereCondition.StringCondition(stringBuilder.toString(), arrayList.toArray());
    }

    /**
     * Matches by identity, so an equal but distinct Property instance is rejected; the check is
     * skipped when dao is null.
     */
    public void checkProperty(Property property) {
        if (this.dao != null) {
            boolean found = false;
            for (Property known : this.dao.getProperties()) {
                if (property == known) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException(StringDecoder.decode(new byte[]{}, 209) + property.name + ByteStringDecoder.decode(new byte[]{}, 115) + this.dao);
            }
        }
    }

    /**
     * Only property conditions are checked; other kinds pass without validation.
     */
    public void checkCondition(WhereCondition whereCondition) {
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).property);
        }
    }

    /**
     * Conditions are checked and added one by one, so if a later one fails, the earlier ones are
     * already stored.
     */
    public void where(WhereCondition whereCondition, WhereCondition... whereConditionArr) {
        checkCondition(whereCondition);
        this.conditions.add(whereCondition);
        for (WhereCondition whereCondition2 : whereConditionArr) {
            checkCondition(whereCondition2);
            this.conditions.add(whereCondition2);
        }
    }

    public void appendConditions(StringBuilder stringBuilder, String tableAlias, List<Object> list) {
        ListIterator<WhereCondition> listIterator = this.conditions.listIterator();
        while (listIterator.hasNext()) {
            // hasPrevious is false only before the first next(), so the separator goes between
            // conditions and never before the first.
            if (listIterator.hasPrevious()) {
                stringBuilder.append(ByteStringDecoder.decode(new byte[]{}, 98));
            }
            WhereCondition whereCondition = listIterator.next();
            whereCondition.appendTo(stringBuilder, tableAlias);
            whereCondition.appendValuesTo(list);
        }
    }

    /**
     * Renders with the builder's table name, whereas appendConditions uses the alias its caller
     * passes.
     */
    public void appendCondition(StringBuilder stringBuilder, List<Object> list, WhereCondition whereCondition) {
        checkCondition(whereCondition);
        whereCondition.appendTo(stringBuilder, this.tableName);
        whereCondition.appendValuesTo(list);
    }

    public boolean isEmpty() {
        return this.conditions.isEmpty();
    }
}
