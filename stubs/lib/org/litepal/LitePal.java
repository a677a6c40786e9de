// Stand-in for LitePal (org.litepal.android, not served on Maven Central): the entry point to the app's SQLite database of model objects.
package org.litepal;

import android.content.Context;

import org.litepal.crud.ModelTable;

public class LitePal {

    public static void initialize(Context context) {
        ModelTable.open(context);
    }

    /** conditions[0] is the where clause with ? placeholders, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Deletes the rows of the class's table that match; returns how many were deleted. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.delete(modelClass, conditions);
    }
}
