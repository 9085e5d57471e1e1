/*
 * setItemColor paints the title and subtitle through the Toolbar setters and the current icons
 * through a colour filter. Icons set after the call are not tinted, so call it once the icons are
 * in place.
 */
package com.ixveto.cocolib.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Toolbar whose items (title, navigation and overflow icons) take one colour.
 */
public class CustomToolbar extends Toolbar {

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemColor(int color) {
        setTitleTextColor(color);
        setSubtitleTextColor(color);
        tint(getNavigationIcon(), color);
        tint(getOverflowIcon(), color);
    }

    private void tint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so other views sharing the resource keep
            // their colour. SRC_ATOP keeps the icon's alpha shape.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
