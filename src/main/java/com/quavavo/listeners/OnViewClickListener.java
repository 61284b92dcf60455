package com.quavavo.listeners;

/**
 * Told which choice a "1000" entrance or page view was clicked with.
 */
public interface OnViewClickListener {
    void onClick(int which);
}
