// Stand-in for LitePal's LitePalSupport (org.litepal.android, not served on Maven Central): a model saved as one row of its class's table.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {

    // the row id once saved or found; 0 while the object has no row
    long baseObjId;

    /** Inserts the object's fields as a new row, or updates its row once it has one. */
    public boolean save() {
        SQLiteDatabase db = ModelTable.database(getClass());
        ContentValues values = ModelTable.toValues(this);
        if (baseObjId > 0) {
            return db.update(ModelTable.tableName(getClass()), values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(ModelTable.tableName(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Deletes the object's row; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int deleted = ModelTable.database(getClass()).delete(ModelTable.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return deleted;
    }
}
