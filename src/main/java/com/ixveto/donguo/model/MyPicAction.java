/*
 * Pairs an int position with a flag for showing a delete control.
 */
package com.ixveto.donguo.model;

public class MyPicAction {

    private int pos;
    private boolean showDelete;

    /**
     * This is the only constructor, so both values must be given up front, though the setters can
     * change them later.
     */
    public MyPicAction(int pos, boolean showDelete) {
        this.pos = pos;
        this.showDelete = showDelete;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
