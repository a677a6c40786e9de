package hik.hui.radiobox.view;

import android.content.Context;
import android.view.View;

/**
 * The line a radio box draws between its rows; size and colour are set by the box.
 */
public class DividerLine extends View {

    public DividerLine(Context context) {
        super(context);
    }
}
