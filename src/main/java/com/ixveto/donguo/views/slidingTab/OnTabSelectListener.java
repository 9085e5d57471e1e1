/*
 * Callbacks for a tapped tab: either a new position or the current one again.
 */
package com.ixveto.donguo.views.slidingTab;

public interface OnTabSelectListener {
	void onTabSelect(int position);

	void onTabReselect(int position);
}
