/*
 * Stores Collect records in the CollectColumns table behind a singleton, upserting by collect_id
 * and looking them up by either their id or their temporary id.
 */
package com.selvanix.tv.models;

import android.database.Cursor;

import com.selvanix.tv.database.columns.CollectColumns;
import com.selvanix.tv.entities.Collect;

public class CollectModel extends BaseModel {

    private static volatile CollectModel instance;

    private CollectModel() {

    }

    public static  CollectModel getInstance() {
        if (instance == null) {
            synchronized (CollectModel.class) {
                if (instance == null) {
                    instance = new CollectModel();
                }
            }
        }
        return instance;
    }

    public void insertOrUpdateCollect(Collect collect) {
        // The same clause both finds and updates the row, so an existing collect_id is overwritten
        // rather than duplicated.
        String where = "collect_id=" + collect.getCollectId();
        Cursor c = super.query(CollectColumns.class, where, null);
        if (c.moveToFirst()) {
            super.update(CollectColumns.class, collect.getContentValue(), where, null);
        } else {
            super.insert(CollectColumns.class, collect.getContentValue());
        }
        c.close();
    }

    public Collect getCollect(long collectId) {
        // One value is matched against both id columns, so a record stored under its temporary id
        // is still found; if several rows match, the first row the cursor returns wins.
        Cursor cursor = super.query(CollectColumns.class, "collect_id=? OR collect_temp_id =?", new String[]{String.valueOf(collectId), String.valueOf(collectId)});
        Collect collect = null;
        if (cursor.moveToFirst()) {
            collect = new Collect(cursor);
        }
        cursor.close();

        return collect;
    }

    public void clear() {
        delete(CollectColumns.class, null, null);
    }
}
