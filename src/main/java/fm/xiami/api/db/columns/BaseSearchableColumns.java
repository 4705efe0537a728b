/*
 * Column names for searchable records; of the two constants, only SEARCHABLE is tagged @Column.
 */
package fm.xiami.api.db.columns;

import android.provider.BaseColumns;

import fm.xiami.annotation.Column;

public interface BaseSearchableColumns extends BaseColumns {

    public static final String ROWID = "rowid";

    @Column
    public static final String SEARCHABLE = "searchable";
}
