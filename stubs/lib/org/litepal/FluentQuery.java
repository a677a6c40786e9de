// Stand-in for LitePal's FluentQuery (org.litepal.android, not served on Maven Central): a where clause waiting for the model class to find.
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.find(modelClass, conditions);
    }
}
