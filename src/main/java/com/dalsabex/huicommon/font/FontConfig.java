package com.dalsabex.huicommon.font;

import java.io.Serializable;

/**
 * Theme text sizes in dp. Gson and Serializable both rely on these field names.
 */
public class FontConfig implements Serializable {
    private int majorTextTitle = 16;
    private int minorTextTitle = 14;

    private static final long serialVersionUID = 1;

    public int getMajorTextTitle() {
        return majorTextTitle;
    }

    public int getMinorTextTitle() {
        return minorTextTitle;
    }
}
