/*
 * Wraps an SQLiteOpenHelper and exposes query, count, delete, update, insert and upsert helpers to
 * subclasses, plus a public string key-value store. Each overload taking a Class resolves the
 * table name from the class's simple name and forwards to the String overload, so the table must
 * be named exactly like that class. Reads go through the readable database and writes through the
 * writable one. Batch variants run every row inside one transaction that commits only if the loop
 * finishes without throwing. The key-value methods all use the table named after KeyValueColumns,
 * with _key, _value and _expired_at columns.
 */
package fm.xiami.api.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import fm.xiami.api.db.columns.KeyValueColumns;
import fm.xiami.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 封装常用的SQL操作，表名取自表对应类的简单类名。
 */
public class DatabaseAccessor {

    /**
     * Owns the database connection; close() closes it, and Cursors returned by the query methods
     * are left for the caller to close.
     */
    private final SQLiteOpenHelper mHelper;

    public DatabaseAccessor(SQLiteOpenHelper databaseHelper) {
        mHelper = databaseHelper;
    }

    private SQLiteDatabase getWritable() {
        return mHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadable() {
        return mHelper.getReadableDatabase();
    }

    protected final Cursor query(Class<?> tableClass,
                                     String[] columns, String selection, String[] selectionArgs,
                                     String groupBy, String having, String orderBy, String limit) {
        return query(tableClass.getSimpleName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    protected final Cursor query(String tableName,
                                     String[] columns, String selection, String[] selectionArgs,
                                     String groupBy, String having, String orderBy, String limit) {
        // The returned Cursor is not closed here; the caller must close it.
        return getReadable().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    protected final Cursor query(String sql, String[] selectionArgs) {
        return getReadable().rawQuery(sql, selectionArgs);
    }

    protected final int count(Class<?> tableClass, String where) {
        return count(tableClass.getSimpleName(), where);
    }

    protected final int count(String tableName, String where) {
        SQLiteDatabase db = getReadable();
        // The capacity is only a size hint, since StringBuilder grows as needed; e.g. table "Song"
        // with where "id>3" gives capacity 37 and SQL "select count(*) from Song where id>3".
        StringBuilder sql = new StringBuilder(29 + tableName.length() + (where != null ? where.length() : 0))
                .append("select count(*) from ").append(tableName);
        // where is pasted in as raw SQL with no bound arguments, so any literal values must
        // already be quoted by the caller.
        if (where != null) sql.append(" where ").append(where);

        Cursor cursor = db.rawQuery(sql.toString(), null);
        // count(*) without GROUP BY always yields exactly one row, so moving to the first row and
        // reading column 0 is valid even for an empty table.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    // ================================ generics encapsulation =====================================
    // query

    /**
     * 模板query(tableName, selection, selectionArgs) 方法
     *
     * @param tableName     表名
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return {@link android.database.Cursor}
     */
    protected final Cursor query(String tableName, String selection, String[] selectionArgs) {
        return query(tableName, null, selection, selectionArgs, null, null, null, null);
    }

    protected final Cursor query(Class<?> tableClass, String selection, String[] selectionArgs) {
        return query(tableClass.getSimpleName(), selection, selectionArgs);
    }

    protected final Cursor query(Class<?> tableClass, String[] columns, String selection, String[] selectionArgs) {
        return query(tableClass.getSimpleName(), columns, selection, selectionArgs);
    }

    /**
     * 模板query(tableName, columns, selection, selectionArgs) 方法，可指定查询字段
     *
     * @param tableName     表名
     * @param columns       查询字段
     * @param selection     查询条件
     * @param selectionArgs 查询条件参数
     * @return {@link android.database.Cursor}
     */
    protected final Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs) {
        return query(tableName, columns, selection, selectionArgs, null, null, null, null);
    }

    // delete

    /**
     * 模板delete方法。对每条数据，按whereKeys从数据中取出对应的值作为whereClause的参数进行删除；
     * valuesList为null时删除整张表。
     *
     * @param tableClass    表对应的类
     * @param valuesList    一组数据
     * @param whereClause   筛选条件
     * @param whereKeys     作为筛选参数的键
     * @return int          删除的数目，删除整张表时为 0
     */
    protected final int delete(Class<?> tableClass, List<ContentValues> valuesList, String whereClause, String[] whereKeys) {
        return delete(tableClass.getSimpleName(), valuesList, whereClause, whereKeys);
    }

    protected final int delete(String tableName, List<ContentValues> valuesList, String whereClause, String[] whereKeys) {
        SQLiteDatabase db = getWritable();
        // For each row, whereKeys must be non-null and line up with the ? placeholders in
        // whereClause; e.g. whereClause "_id=?" with whereKeys {"_id"} and values {_id=5} deletes
        // with args {"5"}. A key missing from the values becomes the string "null". When
        // valuesList is null the whole table is cleared, but that count is discarded, so 0 is
        // returned.
        int[] count = { 0 };
        db.beginTransaction();
        try {
            if (valuesList != null) {
                for (ContentValues values : valuesList) {
                    String[] whereArgs = new String[whereKeys.length];
                    for (int i = 0; i < whereArgs.length; i++) {
                        whereArgs[i] = String.valueOf(values.get(whereKeys[i]));
                    }
                    count[0] += db.delete(tableName, whereClause, whereArgs);
                }
            } else {
                db.delete(tableName, null, null);
            }
            // If any delete throws, this is skipped and endTransaction rolls back every delete
            // made in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count[0];
    }

    protected final int delete(Class<?> tableClass, String whereClause, String[] whereArgs) {
        return delete(tableClass.getSimpleName(), whereClause, whereArgs);
    }

    protected final int delete(String tableName, String whereClause, String[] whereArgs) {
        return getWritable().delete(tableName, whereClause, whereArgs);
    }

    /**
     * Keeps only the row with the highest _id for each distinct value of duplicateColName; e.g.
     * rows (_id 1, "a"), (_id 2, "a"), (_id 3, "b") leave _id 2 and 3. Requires an _id column, and
     * both names are concatenated into the SQL unescaped.
     */
    protected final void deleteDuplicateRows(String tableName, String duplicateColName) {
        StringBuilder sql = new StringBuilder()
                .append("DELETE FROM ").append(tableName)
                .append(" WHERE _id NOT IN (SELECT max(_id) from ")
                .append(tableName).append(" group by ").append(duplicateColName).append(");");
        getWritable().execSQL(sql.toString());
    }

    // update

    /**
     * 模板update方法，先查出符合条件的记录的_id，再逐条按_id更新
     *
     * @param tableClass    表对应的类
     * @param values        字段值
     * @param selection     过滤条件
     * @param selectionArgs 过滤条件参数
     * @param orderBy       排序
     * @param limit         数量限制
     * @return 更新的数目
     */
    protected final int update(Class<?> tableClass, ContentValues values, String selection, String[] selectionArgs, String orderBy, String limit) {
        return update(tableClass.getSimpleName(), values, selection, selectionArgs, orderBy, limit);
    }

    protected final int update(String tableName, ContentValues values, String selection, String[] selectionArgs, String orderBy, String limit) {
        final SQLiteDatabase db = getWritable();
        // Only _id is fetched; orderBy and limit choose which rows get updated, and this query
        // runs before the transaction begins. Each matched row is then updated separately by _id,
        // so count is the number of rows actually changed.
        Cursor cursor = db.query(tableName, new String[]{"_id"}, selection, selectionArgs, null, null, orderBy, limit);
        int count = 0;
        db.beginTransaction();
        try {
            while (cursor.moveToNext()) {
                String _id = cursor.getString(0);
                count += db.update(tableName, values, "_id=?", new String[]{_id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The cursor stays open throughout the loop and is closed only after the transaction
            // ends.
            cursor.close();
        }
        return count;
    }

    /**
     * 批量更新时调用该方法
     */
    protected final int update(Class<?> tableClass, List<ContentValues> valuesList, String... keys) {
        return update(tableClass.getSimpleName(), valuesList, keys);
    }

    /**
     * For each ContentValues, the listed keys become an AND-joined WHERE and the remaining entries
     * become the SET; e.g. keys {"_id","type"} give "_id=? AND type=?" with args taken from that
     * row. The passed ContentValues objects are modified: the key entries are removed from them.
     */
    protected final int update(String tableName, List<ContentValues> valuesList, String... keys) {
        SQLiteDatabase db = getWritable();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                StringBuilder updatekey = new StringBuilder();
                ArrayList<String> params = new ArrayList<String>();
                for (String key : keys) {
                    if (updatekey.length() > 0) {
                        updatekey.append(" AND ");
                    }
                    updatekey.append(key).append("=?");
                    params.add(String.valueOf(values.get(key)));
                    // Removing the key keeps the match columns out of the SET clause, so only the
                    // other columns are written.
                    values.remove(key);
                }
                String[] param = params.toArray(new String[params.size()]);
                count += db.update(tableName, values, updatekey.toString(), param);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * 单独更新数据时调用该方法
     */
    protected final int update(Class<?> tableClass, ContentValues values, String whereClause, String[] whereArgs) {
        return update(tableClass.getSimpleName(), values, whereClause, whereArgs);
    }

    protected final int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritable().update(tableName, values, whereClause, whereArgs);
    }

    /**
     * 通过 UPDATE ... SET ... WHERE ... 语句set字段值
     *
     * @param tableClass  表对应的类
     * @param setColValue set值
     * @param whereClause 过滤条件
     */
    protected final void update(Class<?> tableClass, String setColValue, String whereClause) {
        update(tableClass.getSimpleName(), setColValue, whereClause);
    }

    /**
     * setColValue and whereClause are raw SQL fragments, e.g. "play_count=play_count+1" and
     * "_id=3". An SQLiteException is caught and logged, so the caller gets no signal that the
     * statement failed and no row count.
     */
    protected final void update(String tableName, String setColValue, String whereClause) {
        StringBuilder sql = new StringBuilder()
                .append("UPDATE ").append(tableName).append(" SET ")
                .append(setColValue).append(" WHERE ").append(whereClause);
        SQLiteDatabase db = getWritable();
        try {
            db.execSQL(sql.toString());
        } catch (SQLiteException e) {
            Logger.error(e.getMessage());
        }
    }

    // updateOrInsert

    protected final synchronized void updateOrInsert(String tableName,
                                                     String selection, String[] selectionArgs, ContentValues values) {
        // synchronized on this accessor so two callers using the same instance cannot both see
        // zero rows and both insert; it does not coordinate with other instances. All columns are
        // fetched only to count matches. With no match the values are inserted; otherwise every
        // matching row gets the same values.
        SQLiteDatabase db = getWritable();

        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        if (count <= 0) {
            db.insert(tableName, null, values);
        } else {
            db.update(tableName, values, selection, selectionArgs);
        }
    }

    protected final void updateOrInsert(Class<?> tableClass, String selection, String[] selectionArgs, ContentValues values) {
        updateOrInsert(tableClass.getSimpleName(), selection, selectionArgs, values);
    }

    // ContentValues

    /**
     * insert 方法，插入单条数据，请通过填充ContentValues对象句柄传递参数
     *
     * @param tableClass 表对应的类
     * @param values     数据
     */
    protected final void insert(Class<?> tableClass, ContentValues values) {
        insert(tableClass.getSimpleName(), values);
    }

    /**
     * insert 方法，插入多条数据，请通过填充List<ContentValues>对象句柄传递参数
     *
     * @param tableClass 表对应的类
     * @param valuesList 一组数据
     */
    protected final synchronized void insert(Class<?> tableClass, List<ContentValues> valuesList) {
        // Also synchronized on this accessor. SQLiteDatabase.insert reports failure by returning
        // -1 rather than throwing, so a failed row does not roll back the others and the loop
        // keeps going.
        SQLiteDatabase db = getWritable();
        final String tableName = tableClass.getSimpleName();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * insertIfNotExist 方法，插入单条数据。
     * 当数据已经存在时，不做插入操作
     *
     * @param tableClass 表对应的类
     * @param values     数据
     */
    protected final void insertIfNotExist(Class<?> tableClass, ContentValues values) {
        SQLiteDatabase db = getWritable();

        // CONFLICT_IGNORE only skips a row when it breaks a UNIQUE or PRIMARY KEY constraint on
        // the table; without such a constraint every call inserts.
        db.insertWithOnConflict(tableClass.getSimpleName(), null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * insertIfNotExist 方法，插入多条数据。
     * 当数据已经存在时，不做插入操作
     *
     * @param tableClass 表对应的类
     * @param valuesList 一组数据
     */
    protected final void insertIfNotExist(Class<?> tableClass, List<ContentValues> valuesList) {
        SQLiteDatabase db = getWritable();
        final String tableName = tableClass.getSimpleName();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * insertOrReplace 方法，插入单条数据。
     * 当数据已经存在时，替换之前的数据
     *
     * @param tableClass 表对应的类
     * @param values     数据
     */
    protected final void insertOrReplace(Class<?> tableClass, ContentValues values) {
        SQLiteDatabase db = getWritable();

        // With CONFLICT_REPLACE SQLite deletes the conflicting row and inserts a new one, so
        // columns absent from values fall back to their defaults rather than keeping their old
        // contents.
        db.insertWithOnConflict(tableClass.getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * insertOrReplace 方法，插入多条数据。
     * 当数据已经存在时，替换之前的数据
     *
     * @param tableClass 表对应的类
     * @param valuesList 一组数据
     */
    protected final void insertOrReplace(Class<?> tableClass, List<ContentValues> valuesList) {
        SQLiteDatabase db = getWritable();
        final String tableName = tableClass.getSimpleName();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * insertIfNotExist 方法，插入多条数据。
     * 当数据已经存在时，不做插入操作
     *
     * @param tableClass      表对应的类
     * @param valuesList      一组数据
     * @param compColumnsName 判断是否存在的查询条件
     * @param key             作为比较，被插入 value 数组中包含的键
     * @return 插入的数目
     */
    protected final int insertIfNotExist(Class<?> tableClass, List<ContentValues> valuesList, String compColumnsName, String[] key) {
        // Existence is checked by a query instead of a constraint: compColumnsName is a selection
        // whose ? placeholders follow the order of key, e.g. "song_id=? AND type=?" with key
        // {"song_id","type"}. The counter counts rows that had no match, not confirmed insert
        // results.
        SQLiteDatabase db = getWritable();
        Cursor cursor = null;
        final String tableName = tableClass.getSimpleName();

        int counter = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                String[] whereKeys = new String[key.length];
                for (int i = 0; i < whereKeys.length; i++) {
                    whereKeys[i] = values.getAsString(key[i]);
                }
                // The check runs on the same connection inside the transaction, so it sees rows
                // inserted earlier in this loop and duplicates within valuesList are inserted only
                // once.
                cursor = db.query(tableName, null, compColumnsName, whereKeys, null, null, null);
                if (cursor.getCount() == 0) {
                    db.insert(tableName, null, values);
                    counter++;
                }
                cursor.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closes the cursor left open when a query or insert throws before the in-loop close
            // is reached.
            if (cursor != null) {
                cursor.close();
            }
        }

        return counter;
    }

    protected final void insert(String tableName, ContentValues values) {
        getWritable().insert(tableName, null, values);
    }

    protected final void close() {
        // Closes the helper's database; a later get of the writable or readable database through
        // the helper opens it again.
        mHelper.close();
    }

    // =================================== KeyValueColumns ===========================================
    // key

    public void clearKeyValue() {
        // Deletes every row of the key-value table, whatever its expiry.
        delete(KeyValueColumns.class.getSimpleName(), null, null);
    }

    /**
     * 清除除了传参以外的其他所有记录
     *
     * @param keys 排除的 key 值
     */
    public void clearKeyValueExpect(String[] keys) {
        // Builds "_key!= ? AND _key!= ?" for keys {"a","b"}, so only rows whose key differs from
        // every listed key are deleted. A null array clears the table.
        if (keys != null) {
            int count = keys.length;
            String whereClause = "";
            String[] whereArgs = new String[count];
            for (int i = 0; i < count; i++) {
                whereClause += "_key!= ?";
                whereArgs[i] = String.valueOf(keys[i]);
                if (i != count - 1) {
                    whereClause += " AND ";
                }
            }

            delete(KeyValueColumns.class.getSimpleName(), whereClause, whereArgs);
        } else {
            delete(KeyValueColumns.class.getSimpleName(), null, null);
        }
    }

    /**
     * 取得某个 key 的过期时间
     *
     * @param key key 值
     * @return 过期时间
     */
    public long getKeyValueExpireDate(String key) {
        // Returns 0 both when the key is absent and when it was stored without expiry, so the two
        // cases cannot be told apart here.
        Cursor cursor = query(KeyValueColumns.class.getSimpleName(), "_key = ?", new String[]{key});
        long result = 0;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            // The query uses a null column list, so every column, including _expired_at, is in the
            // cursor; only the first matching row is read.
            result = cursor.getLong(cursor.getColumnIndex("_expired_at"));
        }
        cursor.close();
        return result;
    }

    /**
     * 根据key值查找value，适用于所有数据类型
     */
    public String getKeyValueString(String key) {
        Cursor cursor = query(KeyValueColumns.class.getSimpleName(), "_key = ?", new String[]{key});
        String result = null;
        // The value is read as a string whatever was stored, and null is returned when the key is
        // missing; _expired_at is not consulted, so expired entries are still returned.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex("_value"));
        }
        cursor.close();
        return result;
    }

    /**
     * 更新keyValue value值
     */
    public void setKeyValue(String key, String value) {
        setKeyValue(key, value, 0);
    }

    /**
     * 更新keyValue value值，以及 expired 值
     *
     * @param expired 过期时间
     */
    public void setKeyValue(String key, String value, long expired) {
        String tableName = KeyValueColumns.class.getSimpleName();
        String selection = "_key = ?";
        String[] selectionArgs = new String[]{key};

        ContentValues values = new ContentValues();
        values.put("_key", key);
        values.put("_value", value);
        long currentTime = System.currentTimeMillis();
        // expired is a duration in milliseconds from now, stored as an absolute timestamp; e.g.
        // 60000 at time T stores T+60000, and 0 or a negative value stores 0, meaning no expiry.
        values.put("_expired_at", expired > 0 ? currentTime + expired : 0);

        // An existing row for the key has both its value and expiry overwritten, so a later
        // setKeyValue without expiry clears a previous expiry.
        updateOrInsert(tableName, selection, selectionArgs, values);
    }

    public boolean getKeyValueBoolean(String key, Boolean defaultValue) {
        String result = getKeyValueString(key);
        // The default is used only when the key is missing; any stored string other than "true"
        // (ignoring case) yields false.
        return result == null ? defaultValue : Boolean.parseBoolean(result);
    }

    public int getKeyValueInt(String key, int defaultValue) {
        String result = getKeyValueString(key);
        // A stored value that is not a plain integer, e.g. "3.5", makes parseInt throw
        // NumberFormatException instead of returning the default.
        return result == null ? defaultValue : Integer.parseInt(result);
    }

    public float getKeyValueFloat(String key, float defaultValue) {
        String result = getKeyValueString(key);
        return result == null ? defaultValue : Float.parseFloat(result);
    }

    public long getKeyValueLong(String key, long defaultValue) {
        String result = getKeyValueString(key);
        // Long.valueOf boxes the parsed value, which is then unboxed; a non-numeric stored value
        // throws NumberFormatException.
        return result == null ? defaultValue : Long.valueOf(result);
    }

}
