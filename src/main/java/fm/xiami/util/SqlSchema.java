/*
 * Generates SQLite DDL from a class: the table takes the class's simple name, and its columns come
 * from public String fields marked with @Column. buildColumns reads each such field's static value
 * as the column name. It turns the annotation's type, notnull and unique settings into a column
 * definition, placed after a leading autoincrement _id key.
 */
package fm.xiami.util;

import android.text.TextUtils;

import fm.xiami.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SqlSchema {
  public static String dropTableSql(Class<?> clazz) {
    return "DROP TABLE IF EXISTS " + clazz.getSimpleName() + ";";
  }

  public static String createTableSql(Class<?> clazz) {
    return "CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName()
        + buildColumns(clazz, true);
  }
  
  private static String buildColumns(Class<?> clazz, boolean hasPrimaryKey) {
    StringBuilder schema = new StringBuilder();
    schema.append(" ( ");
    
    // getFields returns public fields, inherited ones included, in no guaranteed order, so the
    // column order may vary.
    Field[] fields = clazz.getFields();
    
    List<String> columnList = new ArrayList<String>();
    if (hasPrimaryKey) {
      columnList.add("_id INTEGER PRIMARY KEY AUTOINCREMENT");
    }

    for (Field field : fields) {
      if (field.getType() != String.class
          || !field.isAnnotationPresent(Column.class)) {
        continue;
      }
      StringBuilder columnDesc = new StringBuilder();
      try {
        // get(null) reads a static field whose value is the column name; for example, NAME =
        // "name" annotated as TEXT and notnull yields "name TEXT NOT NULL".
        columnDesc.append((String) field.get(null));
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        // A reflection error aborts the whole schema and returns null.
        return null;
      } catch (IllegalAccessException e) {
        e.printStackTrace();
        return null;
      }
      Column column = field.getAnnotation(Column.class);
      if (column.type() == Column.Type.INTEGER) {
        columnDesc.append(" INTEGER");
      } else if (column.type() == Column.Type.BLOB) {
        columnDesc.append(" BLOB");
      } else {
        // Any type other than INTEGER or BLOB becomes TEXT.
        columnDesc.append(" TEXT");
      }
      if (column.notnull()) {
        columnDesc.append(" NOT NULL");
      }
      if (column.unique()) {
        columnDesc.append(" UNIQUE ");
      }
      columnList.add(columnDesc.toString());
    }
    // With one such column the result is " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT
    // NULL);".
    String joinColumns = TextUtils.join(",", columnList);
    schema.append(joinColumns);
    schema.append(");");
    Logger.debug(schema.toString());
    return schema.toString();
  }
}
