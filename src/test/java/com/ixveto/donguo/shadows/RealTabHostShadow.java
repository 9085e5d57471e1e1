package com.ixveto.donguo.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost replaces TabHost with a fake that never puts label
 * indicators into the TabWidget, so no tab can be clicked. This empty shadow, registered for all
 * tests in robolectric.properties ("shadows="), takes precedence and lets the real TabHost code run.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup { }
