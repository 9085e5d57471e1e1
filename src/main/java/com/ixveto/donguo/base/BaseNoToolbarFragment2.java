package com.ixveto.donguo.base;

/**
 * Base of the goods detail's basic info fragment: the same as BaseNoToolbarFragment.
 */
public abstract class BaseNoToolbarFragment2 extends BaseNoToolbarFragment {
}
