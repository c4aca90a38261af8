/*
 * Backs a MessageReadDao with a row in a Realm table named class_MessageReadDao, whose only
 * column, the nullable string msgId, is also the indexed primary key. initTable creates that
 * table, and validateTable checks an existing one and returns the column indices that the proxy
 * constructor needs. The accessors then read and write msgId directly on the bound row after
 * checking that the Realm is still valid. The static helpers find or build rows keyed by msgId
 * from JSON or from another object, and createDetachedCopy goes the other way, filling a plain
 * MessageReadDao from a row.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tortatix.esports.base.db.realm.dao.MessageReadDao;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReadDaoRealmProxy extends MessageReadDao
        implements RealmObjectProxy, MessageReadDaoRealmProxyInterface {

    /**
     * Holds the msgId column index resolved against a concrete table, so the accessors do not look
     * the column up by name on each call; the map passed to setIndicesMap records the same index
     * under its field name.
     */
    static final class MessageReadDaoColumnInfo extends ColumnInfo {

        public final long msgIdIndex;

        MessageReadDaoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.msgIdIndex = getValidColumnIndex(path, table, "MessageReadDao", "msgId");
            indicesMap.put("msgId", this.msgIdIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final MessageReadDaoColumnInfo columnInfo;
    /**
     * Carries the Realm and row that this proxy reads from; the lookups below fill both right
     * after construction, and every accessor as well as equals and hashCode depend on them being
     * set.
     */
    private final ProxyState proxyState;
    /**
     * Persisted field names in table order, wrapped read-only so that callers of getFieldNames
     * cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("msgId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Stores only the column info and an empty proxy state; the Realm and row must be set on
     * proxyState before any accessor runs, as the update paths below do.
     */
    MessageReadDaoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (MessageReadDaoColumnInfo) columnInfo;
        this.proxyState = new ProxyState<MessageReadDao>(MessageReadDao.class, this);
    }

    @SuppressWarnings("cast")
    public String realmGet$msgId() {
        // Checked first so that a Realm which is no longer valid fails here, before the row is
        // touched.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.msgIdIndex);
    }

    public void realmSet$msgId(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // A null value clears the cell with setNull, because setString is only given non-null
        // values; initTable creates the column as nullable, so this is allowed.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.msgIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.msgIdIndex, (String) value);
    }

    /**
     * On first use, adds msgId as a nullable string column, indexes it and makes it the primary
     * key; an existing table is returned as is, with no schema check, which is left to
     * validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MessageReadDao")) {
            Table table = transaction.getTable("class_MessageReadDao");
            table.addColumn(RealmFieldType.STRING, "msgId", true);
            table.addSearchIndex(table.getColumnIndex("msgId"));
            table.setPrimaryKey("msgId");
            return table;
        }
        return transaction.getTable("class_MessageReadDao");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch, checked in this order: table
     * missing, column count not 1, msgId absent, not a string, not nullable, not the primary key,
     * not indexed. On success the returned column info carries the resolved msgId index.
     */
    public static MessageReadDaoColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MessageReadDao")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The MessageReadDao class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_MessageReadDao");
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The count check above guarantees exactly one column, so only index 0 is read into the
        // name-to-type map.
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final MessageReadDaoColumnInfo columnInfo = new MessageReadDaoColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("msgId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'msgId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("msgId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'msgId' in existing Realm file.");
        }
        // Nullability is checked through the index resolved by the column info, while the primary
        // key and index checks look the column up by name again.
        if (!table.isColumnNullable(columnInfo.msgIdIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "@PrimaryKey field 'msgId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("msgId")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'msgId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("msgId"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'msgId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_MessageReadDao";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static MessageReadDao createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // With update set, an existing row whose key equals the JSON msgId is reused; org.json's
        // isNull is also true for a missing key, so JSON without msgId looks up the row with a
        // null key. Otherwise a new row is created with the JSON key, a null key, or no key if
        // msgId is absent, and msgId is then written again when present. For example,
        // {"msgId":"42"} with no matching row creates row "42" and sets it to "42".
        MessageReadDao obj = null;
        if (update) {
            Table table = realm.getTable(MessageReadDao.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            if (json.isNull("msgId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("msgId"));
            }
            // -1 means no row has that key; obj stays null and falls through to creation below.
            if (rowIndex != -1L) {
                obj = new io.realm.MessageReadDaoRealmProxy(realm.schema.getColumnInfo(MessageReadDao.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        if (obj == null) {
            if (json.has("msgId")) {
                if (json.isNull("msgId")) {
                    obj = (MessageReadDaoRealmProxy) realm.createObject(MessageReadDao.class, null);
                } else {
                    obj = (MessageReadDaoRealmProxy) realm.createObject(MessageReadDao.class, json.getString("msgId"));
                }
            } else {
                obj = (MessageReadDaoRealmProxy) realm.createObject(MessageReadDao.class);
            }
        }
        if (json.has("msgId")) {
            if (json.isNull("msgId")) {
                ((MessageReadDaoRealmProxyInterface) obj).realmSet$msgId(null);
            } else {
                ((MessageReadDaoRealmProxyInterface) obj).realmSet$msgId(json.getString("msgId"));
            }
        }
        return obj;
    }

    /**
     * Creates the row before reading, then sets msgId whenever that name appears; null tokens are
     * consumed with skipValue so the reader stays aligned, and every other property is skipped.
     * The reader must be positioned at the start of an object.
     */
    public static MessageReadDao createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        MessageReadDao obj = realm.createObject(MessageReadDao.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("msgId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((MessageReadDaoRealmProxyInterface) obj).realmSet$msgId(null);
                } else {
                    ((MessageReadDaoRealmProxyInterface) obj).realmSet$msgId(reader.nextString());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static MessageReadDao copyOrUpdate(Realm realm, MessageReadDao object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Rejects a managed object from a Realm on another thread, then returns an object already
        // managed by a Realm with the same path unchanged, without copying it.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        MessageReadDao realmObject = null;
        boolean canUpdate = update;
        // Updating is only possible when a row with the same msgId already exists; the found proxy
        // is cached against the source object, otherwise canUpdate drops to false and a fresh copy
        // is made.
        if (canUpdate) {
            Table table = realm.getTable(MessageReadDao.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((MessageReadDaoRealmProxyInterface) object).realmGet$msgId();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                realmObject = new io.realm.MessageReadDaoRealmProxy(realm.schema.getColumnInfo(MessageReadDao.class));
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy)realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row keyed by the source's msgId, records it in the cache against the source, then
     * writes msgId again through the setter; the update flag is not read here.
     */
    public static MessageReadDao copy(Realm realm, MessageReadDao newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        MessageReadDao realmObject = realm.createObject(MessageReadDao.class, ((MessageReadDaoRealmProxyInterface) newObject).realmGet$msgId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((MessageReadDaoRealmProxyInterface) realmObject).realmSet$msgId(((MessageReadDaoRealmProxyInterface) newObject).realmGet$msgId());
        return realmObject;
    }

    /**
     * Copies into a plain, unmanaged MessageReadDao and returns null past maxDepth or for null
     * input. The cache keeps one copy per managed object, together with the smallest depth at
     * which it was reached: a hit at the same or a greater depth is returned as is, while a hit at
     * a smaller depth refills the same copy and lowers minDepth. For example, an object cached at
     * depth 3 and now reached at depth 1 has its minDepth set to 1.
     */
    public static MessageReadDao createDetachedCopy(MessageReadDao realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        MessageReadDao standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (MessageReadDao)cachedObject.object;
            }
            standaloneObject = (MessageReadDao)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new MessageReadDao();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((MessageReadDaoRealmProxyInterface) standaloneObject).realmSet$msgId(((MessageReadDaoRealmProxyInterface) realmObject).realmGet$msgId());
        return standaloneObject;
    }

    /**
     * msgId is the only field and already equals the key that was searched for, so there is
     * nothing to write and the found row is returned unchanged.
     */
    static MessageReadDao update(Realm realm, MessageReadDao realmObject, MessageReadDao newObject, Map<RealmModel, RealmObjectProxy> cache) {
        return realmObject;
    }

    @Override
    public String toString() {
        // Objects that RealmObject.isValid rejects are printed without reading the row; a valid
        // one prints as MessageReadDao = [{msgId:42}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MessageReadDao = [");
        stringBuilder.append("{msgId:");
        stringBuilder.append(realmGet$msgId() != null ? realmGet$msgId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Combines the Realm path, table name and row index with the 17/31 scheme, folding the
        // long index by xoring its high and low 32 bits, so row 5 contributes 5. Two proxies on
        // the same row hash alike whatever their msgId, which matches equals.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only a proxy of exactly this class can be equal, and only when path, table name and row
        // index all match; two null paths or two null names count as equal.
        if (o == null || getClass() != o.getClass()) return false;

        MessageReadDaoRealmProxy aMessageReadDao = (MessageReadDaoRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aMessageReadDao.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aMessageReadDao.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aMessageReadDao.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
