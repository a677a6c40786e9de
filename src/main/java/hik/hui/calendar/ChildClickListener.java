package hik.hui.calendar;

import android.view.View;

/**
 * Told of a tap on a day or month cell of a calendar grid.
 */
public interface ChildClickListener {

    void onChildClick(View view);
}
