package com.ixveto.donguo.views.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a WheelView, each shown as a TextView of its toString(). The item at currentItem
 * starts at maxTextSize, the others at minTextSize.
 */
public class ArrayWheelAdapter<T> {

	private List<T> mItems;
	private ArrayList<View> mTestViews = new ArrayList<>();

	public ArrayWheelAdapter(Context context, List<T> items, int currentItem, int maxTextSize, int minTextSize) {
		mItems = items;
		for (int i = 0; i < items.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(getItemText(i));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTextSize(i == currentItem ? maxTextSize : minTextSize);
			mTestViews.add(textView);
		}
	}

	public int getItemsCount() {
		return mItems.size();
	}

	public CharSequence getItemText(int index) {
		if (index < 0 || index >= mItems.size()) {
			return "";
		}
		return String.valueOf(mItems.get(index));
	}

	public View getItem(int index) {
		return mTestViews.get(index);
	}

	/** The TextViews of all items, in order. */
	public ArrayList<View> getTestViews() {
		return mTestViews;
	}
}
