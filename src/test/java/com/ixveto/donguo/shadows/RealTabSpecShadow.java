package com.ixveto.donguo.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Companion of {@link RealTabHostShadow}: lets the real TabHost.TabSpec code run. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow { }
