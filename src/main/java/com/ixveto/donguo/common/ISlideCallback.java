/*
 * Callback contract for opening and closing a details view, each taking an animated flag.
 */
package com.ixveto.donguo.common;

public interface ISlideCallback {
    void closeDetails(boolean animated);

    void openDetails(boolean animated);
}
