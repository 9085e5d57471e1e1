// Stand-in for the ListAsGridBaseAdapter library class (com.plattysoft.ui), which is not served: an
// adapter that lays the items of a ListView out as rows of a grid, two cells a row.
package com.plattysoft.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class ListAsGridBaseAdapter extends BaseAdapter {
	private static final int NUM_COLUMNS = 2;

	private Context mContext;

	public ListAsGridBaseAdapter(Context context) {
		mContext = context;
	}

	public abstract int getItemCount();

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return (getItemCount() + NUM_COLUMNS - 1) / NUM_COLUMNS;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout rowLayout = (LinearLayout) convertView;
		if (rowLayout == null) {
			rowLayout = new LinearLayout(mContext);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (int column = 0; column < NUM_COLUMNS; column++) {
			int position = row * NUM_COLUMNS + column;
			View oldCell = column < rowLayout.getChildCount() ? rowLayout.getChildAt(column) : null;
			View cell;
			if (position < getItemCount()) {
				// The list is handed in as parent, so cells are inflated with list layout params.
				cell = getItemView(position, oldCell instanceof EmptyCell ? null : oldCell, parent);
			} else {
				cell = oldCell instanceof EmptyCell ? oldCell : new EmptyCell(mContext);
			}
			if (cell != oldCell) {
				if (oldCell != null) {
					rowLayout.removeViewAt(column);
				}
				rowLayout.addView(cell, column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		return rowLayout;
	}

	/** Fills the free cells of the last row. */
	private static class EmptyCell extends View {
		EmptyCell(Context context) {
			super(context);
		}
	}
}
