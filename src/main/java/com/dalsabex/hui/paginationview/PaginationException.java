/*
 * Checked exception carrying a message; BasePaginationView throws it when counts is unset.
 */
package com.dalsabex.hui.paginationview;

public class PaginationException extends Exception {
    public PaginationException(String message) {
        super(message);
    }
}
