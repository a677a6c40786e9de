package com.dalsabex.huicommon.margin;

import java.io.Serializable;

/**
 * Theme margin in dp. Gson and Serializable both rely on this field name.
 */
public class MarginConfig implements Serializable {
    private float value = 16;

    private static final long serialVersionUID = 1;

    public float getValue() {
        return value;
    }
}
