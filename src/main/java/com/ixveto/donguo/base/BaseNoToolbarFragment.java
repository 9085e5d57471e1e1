package com.ixveto.donguo.base;

/**
 * A BaseToolbarFragment whose toolbar is hidden and never installed as the host's action bar, so
 * the hosting screen keeps its own.
 */
public abstract class BaseNoToolbarFragment extends BaseToolbarFragment {
    @Override
    protected void initToolBar() {
        goneView(mToolbar);
    }
}
