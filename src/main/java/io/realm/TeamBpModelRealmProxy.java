/*
 * Maps TeamBpModel objects onto rows of the "class_TeamBpModel" table in a Realm database, which
 * has four nullable string columns and thirteen non-null number columns. initTable creates the
 * table when it is absent. validateTable checks an existing table and returns the column indices
 * that each proxy then reads through its columnInfo field. Every realmGet$/realmSet$ method first
 * checks that the proxy's Realm is still usable, then reads or writes one column of the row held
 * in proxyState. The static JSON, copy and detached-copy methods move values between rows, JSON
 * input and standalone objects by calling those per-field accessors, so the null rules of each
 * column hold on every path.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.tortatix.esports.ui.data.career.model.TeamBpModel;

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

/**
 * Subclasses the model so a proxy can be handed out wherever a TeamBpModel is expected, while its
 * accessors go to a database row instead of plain fields. Equality, hashing and toString are also
 * replaced, so they follow the row rather than field values.
 */
public class TeamBpModelRealmProxy extends com.tortatix.esports.ui.data.career.model.TeamBpModel
        implements RealmObjectProxy, TeamBpModelRealmProxyInterface {

    /**
     * Caches the column position of each of the 17 fields in one opened table. Positions are
     * resolved once per table, so no proxy accessor has to look a column up by name on each read
     * or write.
     */
    static final class TeamBpModelColumnInfo extends ColumnInfo {

        /**
         * Each index is a column position in the table passed to the constructor. It only means
         * something for that table, so a proxy for another Realm file must use the info built from
         * that file's table.
         */
        public final long idIndex;
        public final long iconIndex;
        public final long nameIndex;
        public final long nameChIndex;
        public final long banNumIndex;
        public final long banRateIndex;
        public final long banWinIndex;
        public final long banWinRateIndex;
        public final long bannedIndex;
        public final long bannerRateIndex;
        public final long oneCompCountIndex;
        public final long pickNumIndex;
        public final long pickRateIndex;
        public final long pickWinIndex;
        public final long pickWinRateIndex;
        public final long dependenceIndex;
        public final long restrainIndex;

        /**
         * Each getValidColumnIndex call fills a final field and records the same value under the
         * field's name in indicesMap in one expression, so the named fields and the map always
         * agree. The initial capacity of 17 is rounded up by HashMap to 32 buckets with a resize
         * threshold of 24, so the 17 puts never trigger a resize.
         */
        TeamBpModelColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(17);
            indicesMap.put("id", (idIndex = getValidColumnIndex(path, table, "TeamBpModel", "id")));
            indicesMap.put("icon", (iconIndex = getValidColumnIndex(path, table, "TeamBpModel", "icon")));
            indicesMap.put("name", (nameIndex = getValidColumnIndex(path, table, "TeamBpModel", "name")));
            indicesMap.put("nameCh", (nameChIndex = getValidColumnIndex(path, table, "TeamBpModel", "nameCh")));
            indicesMap.put("banNum", (banNumIndex = getValidColumnIndex(path, table, "TeamBpModel", "banNum")));
            indicesMap.put("banRate", (banRateIndex = getValidColumnIndex(path, table, "TeamBpModel", "banRate")));
            indicesMap.put("banWin", (banWinIndex = getValidColumnIndex(path, table, "TeamBpModel", "banWin")));
            indicesMap.put("banWinRate", (banWinRateIndex = getValidColumnIndex(path, table, "TeamBpModel", "banWinRate")));
            indicesMap.put("banned", (bannedIndex = getValidColumnIndex(path, table, "TeamBpModel", "banned")));
            indicesMap.put("bannerRate", (bannerRateIndex = getValidColumnIndex(path, table, "TeamBpModel", "bannerRate")));
            indicesMap.put("oneCompCount", (oneCompCountIndex = getValidColumnIndex(path, table, "TeamBpModel", "oneCompCount")));
            indicesMap.put("pickNum", (pickNumIndex = getValidColumnIndex(path, table, "TeamBpModel", "pickNum")));
            indicesMap.put("pickRate", (pickRateIndex = getValidColumnIndex(path, table, "TeamBpModel", "pickRate")));
            indicesMap.put("pickWin", (pickWinIndex = getValidColumnIndex(path, table, "TeamBpModel", "pickWin")));
            indicesMap.put("pickWinRate", (pickWinRateIndex = getValidColumnIndex(path, table, "TeamBpModel", "pickWinRate")));
            indicesMap.put("dependence", (dependenceIndex = getValidColumnIndex(path, table, "TeamBpModel", "dependence")));
            indicesMap.put("restrain", (restrainIndex = getValidColumnIndex(path, table, "TeamBpModel", "restrain")));

            // Hands the name-to-index map to the ColumnInfo base class. This has to happen after
            // all 17 indices are resolved, because the map is only complete at that point.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast once in the constructor and used by every accessor to find its column. Its indices must
     * come from the same table as the row in proxyState, or reads and writes land in the wrong
     * columns.
     */
    private final TeamBpModelColumnInfo columnInfo;
    /**
     * Holds the Realm and the row this proxy reads and writes. Every accessor dereferences both,
     * and copyOrUpdate reads the Realm through realmGet$proxyState to decide whether a copy is
     * needed.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order as the columns added by initTable and the indices resolved by
     * TeamBpModelColumnInfo. Adding a field means changing all three places and the column count
     * of 17 checked in validateTable.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("icon");
        fieldNames.add("name");
        fieldNames.add("nameCh");
        fieldNames.add("banNum");
        fieldNames.add("banRate");
        fieldNames.add("banWin");
        fieldNames.add("banWinRate");
        fieldNames.add("banned");
        fieldNames.add("bannerRate");
        fieldNames.add("oneCompCount");
        fieldNames.add("pickNum");
        fieldNames.add("pickRate");
        fieldNames.add("pickWin");
        fieldNames.add("pickWinRate");
        fieldNames.add("dependence");
        fieldNames.add("restrain");
        // Wrapped as unmodifiable because getFieldNames returns this one shared instance. An add
        // or remove by any caller throws UnsupportedOperationException instead of corrupting the
        // list for everyone else.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must be a TeamBpModelColumnInfo, or the cast throws ClassCastException. Nothing
     * here attaches a Realm or row to proxyState, yet every accessor dereferences both, so they
     * must be attached before the first field access.
     */
    TeamBpModelRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (TeamBpModelColumnInfo) columnInfo;
        this.proxyState = new ProxyState<TeamBpModel>(TeamBpModel.class, this);
    }

    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * A null value goes to setNull rather than setString. That is accepted because initTable
     * creates this column as nullable, and validateTable rejects any existing file where it is
     * not.
     */
    public void realmSet$id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.idIndex, (String) value);
    }

    /**
     * Returns whatever string the row holds, including null for a nulled column, so callers must
     * handle a null icon.
     */
    @SuppressWarnings("cast")
    public String realmGet$icon() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.iconIndex);
    }

    /**
     * Follows the same null rule as id: null clears the column through setNull, and any other
     * string, empty or not, is stored as given.
     */
    public void realmSet$icon(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iconIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.iconIndex, (String) value);
    }

    /**
     * Like the other string getters, this reads the live row on each call, so two calls can differ
     * if the row changes in between.
     */
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * A null name is stored as a real null, not as text. toString shows that case as the word
     * null.
     */
    public void realmSet$name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameIndex, (String) value);
    }

    /**
     * Reads nameCh through its own cached index. It has no link to the name column, so the two
     * values can be set independently.
     */
    @SuppressWarnings("cast")
    public String realmGet$nameCh() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameChIndex);
    }

    /**
     * Null handling matches the other three string setters. These are the only setters with a null
     * branch, since the number setters take primitives.
     */
    public void realmSet$nameCh(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameChIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameChIndex, (String) value);
    }

    /**
     * The column is a 64-bit INTEGER, and the (int) cast keeps only the low 32 bits. For example,
     * a stored 4294967297 reads back as 1. Values written through realmSet$banNum always fit,
     * because they start out as int.
     */
    @SuppressWarnings("cast")
    public int realmGet$banNum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.banNumIndex);
    }

    /**
     * Widening int to long is exact, so the stored value equals the argument. There is no null
     * branch, because the column is non-nullable and a primitive int cannot be null.
     */
    public void realmSet$banNum(int value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.banNumIndex, (long) value);
    }

    /**
     * Doubles are stored and returned without conversion, so a value written as 0.25 reads back as
     * exactly 0.25.
     */
    @SuppressWarnings("cast")
    public double realmGet$banRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.banRateIndex);
    }

    /**
     * No range check is made: negative numbers and values above 1 are written just as passed.
     */
    public void realmSet$banRate(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.banRateIndex, (double) value);
    }

    /**
     * Has the same 32-bit narrowing as banNum, since banWin is also an INTEGER column read with
     * getLong.
     */
    @SuppressWarnings("cast")
    public int realmGet$banWin() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.banWinIndex);
    }

    /**
     * Like every number setter, this writes straight to the row with no validation beyond the
     * Realm validity check.
     */
    public void realmSet$banWin(int value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.banWinIndex, (long) value);
    }

    /**
     * Returns the stored double. Because the column is non-nullable, there is no "no value"
     * result, only whatever number was last written.
     */
    @SuppressWarnings("cast")
    public double realmGet$banWinRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.banWinRateIndex);
    }

    public void realmSet$banWinRate(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.banWinRateIndex, (double) value);
    }

    /**
     * banned is an INTEGER column despite its name, read as a count-like int with the same
     * low-32-bit cast.
     */
    @SuppressWarnings("cast")
    public int realmGet$banned() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.bannedIndex);
    }

    /**
     * Stores any int, including negative values, since nothing here constrains the range.
     */
    public void realmSet$banned(int value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.bannedIndex, (long) value);
    }

    /**
     * Reads the DOUBLE column bannerRate, which is separate from banRate. The two are read and
     * written independently.
     */
    @SuppressWarnings("cast")
    public double realmGet$bannerRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.bannerRateIndex);
    }

    public void realmSet$bannerRate(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.bannerRateIndex, (double) value);
    }

    /**
     * Narrowed from long to int like the other INTEGER getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$oneCompCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.oneCompCountIndex);
    }

    public void realmSet$oneCompCount(int value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.oneCompCountIndex, (long) value);
    }

    /**
     * pickNum follows the INTEGER pattern: getLong, then narrowing to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$pickNum() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.pickNumIndex);
    }

    public void realmSet$pickNum(int value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.pickNumIndex, (long) value);
    }

    /**
     * pickRate is stored as a plain double, with no scaling on read or write.
     */
    @SuppressWarnings("cast")
    public double realmGet$pickRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.pickRateIndex);
    }

    public void realmSet$pickRate(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.pickRateIndex, (double) value);
    }

    /**
     * INTEGER column read through getLong and cast to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$pickWin() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.pickWinIndex);
    }

    public void realmSet$pickWin(int value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.pickWinIndex, (long) value);
    }

    /**
     * DOUBLE column returned as stored.
     */
    @SuppressWarnings("cast")
    public double realmGet$pickWinRate() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.pickWinRateIndex);
    }

    public void realmSet$pickWinRate(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.pickWinRateIndex, (double) value);
    }

    /**
     * dependence is a non-nullable DOUBLE, so the getter returns a primitive.
     */
    @SuppressWarnings("cast")
    public double realmGet$dependence() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.dependenceIndex);
    }

    public void realmSet$dependence(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.dependenceIndex, (double) value);
    }

    /**
     * restrain is the last of the 17 columns, and its index is resolved last in
     * TeamBpModelColumnInfo.
     */
    @SuppressWarnings("cast")
    public double realmGet$restrain() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.restrainIndex);
    }

    /**
     * As with every number setter, no conversion or check is applied beyond the Realm validity
     * check.
     */
    public void realmSet$restrain(double value) {
            proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.restrainIndex, (double) value);
    }

    /**
     * Creates and populates the table only when it is absent. An existing table is returned as it
     * is, with no check of its columns; that check is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TeamBpModel")) {
            Table table = transaction.getTable("class_TeamBpModel");
            // The third argument is the nullable flag. It is true for the four string columns and
            // false for the thirteen number columns, matching the nullability that validateTable
            // later demands.
            table.addColumn(RealmFieldType.STRING, "id", true);
            table.addColumn(RealmFieldType.STRING, "icon", true);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.STRING, "nameCh", true);
            table.addColumn(RealmFieldType.INTEGER, "banNum", false);
            table.addColumn(RealmFieldType.DOUBLE, "banRate", false);
            table.addColumn(RealmFieldType.INTEGER, "banWin", false);
            table.addColumn(RealmFieldType.DOUBLE, "banWinRate", false);
            table.addColumn(RealmFieldType.INTEGER, "banned", false);
            table.addColumn(RealmFieldType.DOUBLE, "bannerRate", false);
            table.addColumn(RealmFieldType.INTEGER, "oneCompCount", false);
            table.addColumn(RealmFieldType.INTEGER, "pickNum", false);
            table.addColumn(RealmFieldType.DOUBLE, "pickRate", false);
            table.addColumn(RealmFieldType.INTEGER, "pickWin", false);
            table.addColumn(RealmFieldType.DOUBLE, "pickWinRate", false);
            table.addColumn(RealmFieldType.DOUBLE, "dependence", false);
            table.addColumn(RealmFieldType.DOUBLE, "restrain", false);
            table.setPrimaryKey("");
            return table;
        }
        // The table already exists here, so getTable returns it as found, whatever its columns
        // are.
        return transaction.getTable("class_TeamBpModel");
    }

    /**
     * Runs the checks against an existing file and throws RealmMigrationNeededException, carrying
     * the file path, at the first mismatch. Later fields are then left unchecked. On success, it
     * returns the column indices that proxies of this Realm use.
     */
    public static TeamBpModelColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TeamBpModel")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The TeamBpModel class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_TeamBpModel");
        // The count must be exactly 17. A table with all 17 expected columns plus one extra still
        // fails here, before any name is checked.
        if (table.getColumnCount() != 17) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 17 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reads the name and type of columns 0 to 16. The exact count was already checked, so
        // every position in this loop exists.
        for (long i = 0; i < 17; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Indices are resolved by column name, not position, so a file whose columns are in a
        // different order than initTable creates still passes. The proxies then use the positions
        // found here.
        final TeamBpModelColumnInfo columnInfo = new TeamBpModelColumnInfo(transaction.getPath(), table);

        // Each field is checked in the same order: the column exists, it has the expected type,
        // and its nullability matches. The first failure throws, naming that field.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        // String columns must be nullable. This mirrors initTable passing true for them, and the
        // string setters depend on it when they call setNull.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' is required. Either set @Required to field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("icon")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'icon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("icon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'icon' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.iconIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'icon' is required. Either set @Required to field 'icon' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("nameCh")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nameCh' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nameCh") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nameCh' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameChIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nameCh' is required. Either set @Required to field 'nameCh' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("banNum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banNum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("banNum") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'banNum' in existing Realm file.");
        }
        // Number columns must not be nullable, the opposite of the string rule. The getters return
        // primitives and have no way to report a null cell.
        if (table.isColumnNullable(columnInfo.banNumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'banNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'banNum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("banRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("banRate") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'banRate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.banRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'banRate' does support null values in the existing Realm file. Use corresponding boxed type for field 'banRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("banWin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banWin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("banWin") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'banWin' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.banWinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'banWin' does support null values in the existing Realm file. Use corresponding boxed type for field 'banWin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("banWinRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banWinRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("banWinRate") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'banWinRate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.banWinRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'banWinRate' does support null values in the existing Realm file. Use corresponding boxed type for field 'banWinRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("banned")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'banned' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("banned") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'banned' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.bannedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'banned' does support null values in the existing Realm file. Use corresponding boxed type for field 'banned' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bannerRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bannerRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bannerRate") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'bannerRate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.bannerRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'bannerRate' does support null values in the existing Realm file. Use corresponding boxed type for field 'bannerRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("oneCompCount")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'oneCompCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("oneCompCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'oneCompCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.oneCompCountIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'oneCompCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'oneCompCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pickNum")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pickNum' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickNum") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'pickNum' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.pickNumIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pickNum' does support null values in the existing Realm file. Use corresponding boxed type for field 'pickNum' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pickRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pickRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickRate") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'pickRate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.pickRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pickRate' does support null values in the existing Realm file. Use corresponding boxed type for field 'pickRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pickWin")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pickWin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickWin") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'pickWin' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.pickWinIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pickWin' does support null values in the existing Realm file. Use corresponding boxed type for field 'pickWin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pickWinRate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'pickWinRate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pickWinRate") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'pickWinRate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.pickWinRateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'pickWinRate' does support null values in the existing Realm file. Use corresponding boxed type for field 'pickWinRate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("dependence")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'dependence' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dependence") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'dependence' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.dependenceIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'dependence' does support null values in the existing Realm file. Use corresponding boxed type for field 'dependence' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("restrain")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'restrain' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("restrain") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'double' for field 'restrain' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.restrainIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'restrain' does support null values in the existing Realm file. Use corresponding boxed type for field 'restrain' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all 17 fields passed every check, so the returned info matches this
        // table completely.
        return columnInfo;
    }

    /**
     * The name must equal the literal used in initTable and validateTable. Changing one without
     * the others makes validation report the class as missing.
     */
    public static String getTableName() {
        return "class_TeamBpModel";
    }

    /**
     * Returns the shared unmodifiable list itself, not a new copy, on each call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates the row first, then sets only the keys present in the JSON. Fields whose keys are
     * absent are left as createObject set them. For example, {"name":"A"} writes only name.
     * createObject is a Realm write operation, so the caller must already be in a write
     * transaction.
     */
    @SuppressWarnings("cast")
    public static com.tortatix.esports.ui.data.career.model.TeamBpModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.tortatix.esports.ui.data.career.model.TeamBpModel obj = realm.createObject(com.tortatix.esports.ui.data.career.model.TeamBpModel.class);
        // has and isNull separate two cases. An absent key leaves id untouched, while an explicit
        // JSON null writes a null id. getString also turns a number into text, so 42 is stored as
        // "42".
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("icon")) {
            if (json.isNull("icon")) {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$icon(null);
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$icon((String) json.getString("icon"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("nameCh")) {
            if (json.isNull("nameCh")) {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$nameCh(null);
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$nameCh((String) json.getString("nameCh"));
            }
        }
        // A JSON null for a number field throws IllegalArgumentException. The row already exists
        // at that point, with every earlier field written, unless the caller cancels its
        // transaction.
        if (json.has("banNum")) {
            if (json.isNull("banNum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field banNum to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$banNum((int) json.getInt("banNum"));
            }
        }
        // getDouble also accepts a numeric string, so "0.5" is stored as 0.5. For the int fields,
        // getInt truncates a fraction: 3.9 becomes 3.
        if (json.has("banRate")) {
            if (json.isNull("banRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field banRate to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$banRate((double) json.getDouble("banRate"));
            }
        }
        if (json.has("banWin")) {
            if (json.isNull("banWin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field banWin to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$banWin((int) json.getInt("banWin"));
            }
        }
        if (json.has("banWinRate")) {
            if (json.isNull("banWinRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field banWinRate to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$banWinRate((double) json.getDouble("banWinRate"));
            }
        }
        if (json.has("banned")) {
            if (json.isNull("banned")) {
                throw new IllegalArgumentException("Trying to set non-nullable field banned to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$banned((int) json.getInt("banned"));
            }
        }
        if (json.has("bannerRate")) {
            if (json.isNull("bannerRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field bannerRate to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$bannerRate((double) json.getDouble("bannerRate"));
            }
        }
        if (json.has("oneCompCount")) {
            if (json.isNull("oneCompCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field oneCompCount to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$oneCompCount((int) json.getInt("oneCompCount"));
            }
        }
        if (json.has("pickNum")) {
            if (json.isNull("pickNum")) {
                throw new IllegalArgumentException("Trying to set non-nullable field pickNum to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$pickNum((int) json.getInt("pickNum"));
            }
        }
        if (json.has("pickRate")) {
            if (json.isNull("pickRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field pickRate to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$pickRate((double) json.getDouble("pickRate"));
            }
        }
        if (json.has("pickWin")) {
            if (json.isNull("pickWin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field pickWin to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$pickWin((int) json.getInt("pickWin"));
            }
        }
        if (json.has("pickWinRate")) {
            if (json.isNull("pickWinRate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field pickWinRate to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$pickWinRate((double) json.getDouble("pickWinRate"));
            }
        }
        if (json.has("dependence")) {
            if (json.isNull("dependence")) {
                throw new IllegalArgumentException("Trying to set non-nullable field dependence to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$dependence((double) json.getDouble("dependence"));
            }
        }
        if (json.has("restrain")) {
            if (json.isNull("restrain")) {
                throw new IllegalArgumentException("Trying to set non-nullable field restrain to null.");
            } else {
                ((TeamBpModelRealmProxyInterface) obj).realmSet$restrain((double) json.getDouble("restrain"));
            }
        }
        // Returns the proxy from createObject, a live row, not a standalone object.
        return obj;
    }

    /**
     * Reads exactly one JSON object from the reader, from beginObject to endObject, so the reader
     * must sit just before an object. Each key is applied as it is read, so if a key repeats, its
     * last value wins.
     */
    @SuppressWarnings("cast")
    public static com.tortatix.esports.ui.data.career.model.TeamBpModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        com.tortatix.esports.ui.data.career.model.TeamBpModel obj = realm.createObject(com.tortatix.esports.ui.data.career.model.TeamBpModel.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek looks at the token without consuming it. skipValue then consumes the null,
                // so the reader stays positioned on the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                }
            } else if (name.equals("icon")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$icon(null);
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$icon((String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("nameCh")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$nameCh(null);
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$nameCh((String) reader.nextString());
                }
            } else if (name.equals("banNum")) {
                // skipValue consumes the null before the throw, so the stream is already past it.
                // nextInt is stricter than getInt: a value of 3.9 throws NumberFormatException
                // instead of truncating.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field banNum to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$banNum((int) reader.nextInt());
                }
            } else if (name.equals("banRate")) {
                // nextDouble reads a JSON number as a double. As with the other number fields, a
                // null ends the parse with an exception.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field banRate to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$banRate((double) reader.nextDouble());
                }
            } else if (name.equals("banWin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field banWin to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$banWin((int) reader.nextInt());
                }
            } else if (name.equals("banWinRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field banWinRate to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$banWinRate((double) reader.nextDouble());
                }
            } else if (name.equals("banned")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field banned to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$banned((int) reader.nextInt());
                }
            } else if (name.equals("bannerRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field bannerRate to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$bannerRate((double) reader.nextDouble());
                }
            } else if (name.equals("oneCompCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field oneCompCount to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$oneCompCount((int) reader.nextInt());
                }
            } else if (name.equals("pickNum")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field pickNum to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$pickNum((int) reader.nextInt());
                }
            } else if (name.equals("pickRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field pickRate to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$pickRate((double) reader.nextDouble());
                }
            } else if (name.equals("pickWin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field pickWin to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$pickWin((int) reader.nextInt());
                }
            } else if (name.equals("pickWinRate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field pickWinRate to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$pickWinRate((double) reader.nextDouble());
                }
            } else if (name.equals("dependence")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field dependence to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$dependence((double) reader.nextDouble());
                }
            } else if (name.equals("restrain")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field restrain to null.");
                } else {
                    ((TeamBpModelRealmProxyInterface) obj).realmSet$restrain((double) reader.nextDouble());
                }
            } else {
                // Unknown keys are skipped, and skipValue consumes the whole value, including
                // nested objects or arrays, so an unexpected structure does not break parsing of
                // the keys that follow.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is positioned after this object.
        reader.endObject();
        return obj;
    }

    /**
     * The thread check comes first. Otherwise a managed object from another thread whose Realm has
     * the same path would be returned unchanged by the next check. A managed object already in
     * this Realm's file is returned as it is, with no copy made.
     */
    public static com.tortatix.esports.ui.data.career.model.TeamBpModel copyOrUpdate(Realm realm, com.tortatix.esports.ui.data.career.model.TeamBpModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // Standalone objects, and proxies whose Realm reference is null, reuse a copy already made
        // in this copy run, or else fall through to a full copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // A standalone object already copied with this same cache map gets back the row made then,
        // so copying one object twice in a run creates only one row.
        if (cachedRealmObject != null) {
            return (com.tortatix.esports.ui.data.career.model.TeamBpModel) cachedRealmObject;
        }
        // Nothing matched, so a new row is made and filled. Whether that happens is decided only
        // by the checks above.
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row, then copies all 17 fields by pairing each realmGet$ on the source with
     * the matching realmSet$ on the row. A null string on the source becomes a null cell.
     */
    public static com.tortatix.esports.ui.data.career.model.TeamBpModel copy(Realm realm, com.tortatix.esports.ui.data.career.model.TeamBpModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        com.tortatix.esports.ui.data.career.model.TeamBpModel realmObject = realm.createObject(com.tortatix.esports.ui.data.career.model.TeamBpModel.class);
        // The new row is put in the cache before any field is copied. Any later lookup with this
        // cache during the same run therefore finds this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$id(((TeamBpModelRealmProxyInterface) newObject).realmGet$id());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$icon(((TeamBpModelRealmProxyInterface) newObject).realmGet$icon());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$name(((TeamBpModelRealmProxyInterface) newObject).realmGet$name());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$nameCh(((TeamBpModelRealmProxyInterface) newObject).realmGet$nameCh());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$banNum(((TeamBpModelRealmProxyInterface) newObject).realmGet$banNum());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$banRate(((TeamBpModelRealmProxyInterface) newObject).realmGet$banRate());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$banWin(((TeamBpModelRealmProxyInterface) newObject).realmGet$banWin());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$banWinRate(((TeamBpModelRealmProxyInterface) newObject).realmGet$banWinRate());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$banned(((TeamBpModelRealmProxyInterface) newObject).realmGet$banned());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$bannerRate(((TeamBpModelRealmProxyInterface) newObject).realmGet$bannerRate());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$oneCompCount(((TeamBpModelRealmProxyInterface) newObject).realmGet$oneCompCount());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$pickNum(((TeamBpModelRealmProxyInterface) newObject).realmGet$pickNum());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$pickRate(((TeamBpModelRealmProxyInterface) newObject).realmGet$pickRate());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$pickWin(((TeamBpModelRealmProxyInterface) newObject).realmGet$pickWin());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$pickWinRate(((TeamBpModelRealmProxyInterface) newObject).realmGet$pickWinRate());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$dependence(((TeamBpModelRealmProxyInterface) newObject).realmGet$dependence());
                    ((TeamBpModelRealmProxyInterface) realmObject).realmSet$restrain(((TeamBpModelRealmProxyInterface) newObject).realmGet$restrain());
        // Returns the new managed row. The source object is not modified and stays separate from
        // the database.
        return realmObject;
    }

    /**
     * Builds a plain TeamBpModel holding copies of the row's values, for use without the Realm. A
     * null argument, or a depth above maxDepth, yields null. For example, with maxDepth 0 the call
     * at depth 0 copies, and a call at depth 1 returns null.
     */
    public static com.tortatix.esports.ui.data.career.model.TeamBpModel createDetachedCopy(com.tortatix.esports.ui.data.career.model.TeamBpModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        com.tortatix.esports.ui.data.career.model.TeamBpModel standaloneObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // Reached when this row was already copied with the same cache map during this run.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A cached copy made at the same or a shallower depth is returned as it is. For
                // example, an object cached at minDepth 1 and met again at depth 2 is reused
                // without re-copying.
                return (com.tortatix.esports.ui.data.career.model.TeamBpModel)cachedObject.object;
            }
            // The object was first met deeper than now, so the same standalone object is reused,
            // its recorded depth is lowered, and its fields are copied again. For example, cached
            // at minDepth 2 and met at depth 1, minDepth becomes 1.
            standaloneObject = (com.tortatix.esports.ui.data.career.model.TeamBpModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // A first visit creates a new standalone object and records it with the current depth,
            // so later visits through the same cache find it.
            standaloneObject = new com.tortatix.esports.ui.data.career.model.TeamBpModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$id(((TeamBpModelRealmProxyInterface) realmObject).realmGet$id());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$icon(((TeamBpModelRealmProxyInterface) realmObject).realmGet$icon());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$name(((TeamBpModelRealmProxyInterface) realmObject).realmGet$name());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$nameCh(((TeamBpModelRealmProxyInterface) realmObject).realmGet$nameCh());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$banNum(((TeamBpModelRealmProxyInterface) realmObject).realmGet$banNum());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$banRate(((TeamBpModelRealmProxyInterface) realmObject).realmGet$banRate());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$banWin(((TeamBpModelRealmProxyInterface) realmObject).realmGet$banWin());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$banWinRate(((TeamBpModelRealmProxyInterface) realmObject).realmGet$banWinRate());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$banned(((TeamBpModelRealmProxyInterface) realmObject).realmGet$banned());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$bannerRate(((TeamBpModelRealmProxyInterface) realmObject).realmGet$bannerRate());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$oneCompCount(((TeamBpModelRealmProxyInterface) realmObject).realmGet$oneCompCount());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$pickNum(((TeamBpModelRealmProxyInterface) realmObject).realmGet$pickNum());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$pickRate(((TeamBpModelRealmProxyInterface) realmObject).realmGet$pickRate());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$pickWin(((TeamBpModelRealmProxyInterface) realmObject).realmGet$pickWin());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$pickWinRate(((TeamBpModelRealmProxyInterface) realmObject).realmGet$pickWinRate());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$dependence(((TeamBpModelRealmProxyInterface) realmObject).realmGet$dependence());
                    ((TeamBpModelRealmProxyInterface) standaloneObject).realmSet$restrain(((TeamBpModelRealmProxyInterface) realmObject).realmGet$restrain());
        // Returns an object tied to no Realm. Changing it afterwards does not affect the row it
        // was copied from.
        return standaloneObject;
    }

    /**
     * Checks validity first, so a deleted row or closed Realm prints "Invalid object" instead of
     * failing in an accessor. A valid row prints as, for example, TeamBpModel =
     * [{id:7},{icon:null},...,{restrain:0.5}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TeamBpModel = [");
                stringBuilder.append("{id:");
                // Each string getter is called twice, once for the null test and once for the
                // value, so two row reads happen per string field. A null prints as the word null.
                stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{icon:");
                stringBuilder.append(realmGet$icon() != null ? realmGet$icon() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{name:");
                stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{nameCh:");
                stringBuilder.append(realmGet$nameCh() != null ? realmGet$nameCh() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{banNum:");
                // Number fields have no null case, so their values are appended directly, using
                // Java's standard int and double formatting.
                stringBuilder.append(realmGet$banNum());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{banRate:");
                stringBuilder.append(realmGet$banRate());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{banWin:");
                stringBuilder.append(realmGet$banWin());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{banWinRate:");
                stringBuilder.append(realmGet$banWinRate());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{banned:");
                stringBuilder.append(realmGet$banned());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{bannerRate:");
                stringBuilder.append(realmGet$bannerRate());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{oneCompCount:");
                stringBuilder.append(realmGet$oneCompCount());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{pickNum:");
                stringBuilder.append(realmGet$pickNum());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{pickRate:");
                stringBuilder.append(realmGet$pickRate());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{pickWin:");
                stringBuilder.append(realmGet$pickWin());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{pickWinRate:");
                stringBuilder.append(realmGet$pickWinRate());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{dependence:");
                stringBuilder.append(realmGet$dependence());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{restrain:");
                stringBuilder.append(realmGet$restrain());
                stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // Returns the same ProxyState created in the constructor. copyOrUpdate uses it to find
        // which Realm and thread own this object.
        return proxyState;
    }

    /**
     * The hash depends only on the Realm path, table name and row index, never on field values.
     * This keeps it consistent with equals and stable while field values change.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts from 17 and folds in each part with the usual 31 multiplier. For example, with a
        // null path, a null name and row index 5, the result is (17*31*31) + 5 = 16342.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR-ing its high half into its low half. For
        // example, an index of 4294967297 gives 4294967296, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same Realm
     * file, even if they are different Java objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a standalone TeamBpModel never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        TeamBpModelRealmProxy aTeamBpModel = (TeamBpModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTeamBpModel.proxyState.getRealm$realm().getPath();
        // Compares in a null-safe way: two null paths count as equal, and one null path against a
        // non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTeamBpModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After path and table match, the row index alone decides. The same check feeds hashCode,
        // which keeps equal proxies hashing alike.
        if (proxyState.getRow$realm().getIndex() != aTeamBpModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
