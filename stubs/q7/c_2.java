// Stand-in for androidx.room.util.TableInfo (room 2.6.1) under its shrunk name: a table's columns (a_2), foreign keys and indices (e_2); a(db, table) reads the table as it is. Compares and prints as the real TableInfo it wraps.
package q7;

import androidx.room.util.TableInfo;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class c_2 {
    private final TableInfo info;

    private c_2(TableInfo info) {
        this.info = info;
    }

    public c_2(String name, Map<String, a_2> columns, Set<?> foreignKeys, Set<?> indices) {
        Map<String, TableInfo.Column> realColumns = new LinkedHashMap<>();
        for (Map.Entry<String, a_2> entry : columns.entrySet()) {
            realColumns.put(entry.getKey(), entry.getValue().column);
        }
        Set<TableInfo.ForeignKey> realForeignKeys = new LinkedHashSet<>();
        for (Object foreignKey : foreignKeys) {
            realForeignKeys.add((TableInfo.ForeignKey) foreignKey);
        }
        Set<TableInfo.Index> realIndices = new LinkedHashSet<>();
        for (Object index : indices) {
            realIndices.add(index instanceof e_2 ? ((e_2) index).index : (TableInfo.Index) index);
        }
        this.info = new TableInfo(name, realColumns, realForeignKeys, realIndices);
    }

    /** TableInfo.read(db, tableName) */
    public static c_2 a(u7.c_2 db, String tableName) {
        return new c_2(TableInfo.read(db.real(), tableName));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && info.equals(((c_2) other).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }

    /** TableInfo.Column, built as (primaryKeyPosition, name, type, defaultValue, notNull, createdFrom). */
    public static final class a_2 {
        final TableInfo.Column column;

        public a_2(int primaryKeyPosition, String name, String type, String defaultValue, boolean notNull, int createdFrom) {
            this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom);
        }
    }

    /** TableInfo.Index */
    public static final class e_2 {
        final TableInfo.Index index;

        public e_2(TableInfo.Index index) {
            this.index = index;
        }
    }
}
