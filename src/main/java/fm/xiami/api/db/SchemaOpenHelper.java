/*
 * Builds the database schema from a list of table classes, with one SQL statement per class
 * produced by SqlSchema. On create it runs each class's create statement in the order given; on
 * upgrade or downgrade it drops every listed table and reruns onCreate, so stored rows are lost on
 * any version change.
 */
package fm.xiami.api.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fm.xiami.util.SqlSchema;

public class SchemaOpenHelper extends SQLiteOpenHelper {

    protected Class<?>[] tables;

    public SchemaOpenHelper(Context context, String name, int version, Class<?>... tables) {
        super(context, name, null, version);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> tableClass : tables) {
            db.execSQL(SqlSchema.createTableSql(tableClass));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除所有表后重新创建
        for (Class<?> tableClass : tables) {
            db.execSQL(SqlSchema.dropTableSql(tableClass));
        }

        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is treated exactly like an upgrade.
        for (Class<?> tableClass : tables) {
            db.execSQL(SqlSchema.dropTableSql(tableClass));
        }

        onCreate(db);
    }

}
