/*
 * Rebuilds all its children from the path list on every change. It draws one square cell per
 * picture, up to MAX_COUNT, then an add cell while there is room. Cells are 64 density-independent
 * pixels. The preview dialog deletes from the shared list and rebuilds the row. When the dialog
 * closes, it tells the listener, through a one-element array, whether the picture is still there.
 */
package com.ixveto.donguo.upload_image;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * A row of picked pictures followed by an add cell, up to MAX_COUNT pictures. Tapping a picture
 * previews it, with a button that deletes it from the paths; tapping the add cell asks the
 * listener to pick another. The paths list is the caller's own, so deletions show there too.
 */
public class AddPicLayout extends LinearLayout {

	/**
	 * Caps the picture cells and hides the add cell: with 4 or more paths, only the first 4 show
	 * and there is no add cell.
	 */
	public static final int MAX_COUNT = 4;

	/**
	 * setPaths replaces this reference rather than copying, so deletions here change the caller's
	 * list.
	 */
	private ArrayList<String> mPaths = new ArrayList<>();
	private OnPreviewListener mOnPreviewListener;
	private int mCellSize;

	public AddPicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// E.g. a density of 2.0 gives cells of 128 pixels.
		mCellSize = (int) (getResources().getDisplayMetrics().density * 64);
		// Draws the add cell for the empty list before setPaths is called.
		refresh();
	}

	public void setPaths(ArrayList<String> paths) {
		mPaths = paths;
		refresh();
	}

	public void setOnPreviewListener(OnPreviewListener listener) {
		mOnPreviewListener = listener;
	}

	private void refresh() {
		removeAllViews();
		for (int i = 0; i < mPaths.size() && i < MAX_COUNT; i++) {
			// Each click listener keeps its own copy of the index.
			final int index = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(toUri(mPaths.get(i)), imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					preview(index);
				}
			});
			addCell(imageView);
		}
		if (mPaths.size() < MAX_COUNT) {
			TextView addTxt = new TextView(getContext());
			addTxt.setText("+");
			addTxt.setTextSize(30);
			addTxt.setTextColor(Color.parseColor("#999999"));
			addTxt.setGravity(Gravity.CENTER);
			addTxt.setBackgroundColor(Color.parseColor("#EEEEEE"));
			addTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnPreviewListener != null) {
						mOnPreviewListener.onPick();
					}
				}
			});
			addCell(addTxt);
		}
	}

	private void addCell(View cell) {
		LayoutParams params = new LayoutParams(mCellSize, mCellSize);
		// The right margin is an eighth of a cell, e.g. 16 px for 128 px cells.
		params.setMargins(0, 0, mCellSize / 8, 0);
		addView(cell, params);
	}

	private void preview(final int index) {
		final Dialog dialog = new Dialog(getContext());
		// A one-element array, so the delete click can set it and the dismiss listener can read
		// it.
		final boolean[] deleted = new boolean[1];
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(toUri(mPaths.get(index)), imageView);
		// The preview is five cells tall.
		content.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, mCellSize * 5));
		Button deleteBtn = new Button(getContext());
		deleteBtn.setText("删除");
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index was fixed when the row was built; the refresh right after gives the
				// remaining cells new indexes.
				mPaths.remove(index);
				deleted[0] = true;
				refresh();
				dialog.dismiss();
			}
		});
		content.addView(deleteBtn);
		dialog.setContentView(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (mOnPreviewListener != null) {
					// Runs on every dismissal, including back press; isPhotoUsed is false only
					// after a delete.
					mOnPreviewListener.onPreview(index, !deleted[0]);
				}
			}
		});
		dialog.show();
	}

	/** Picked pictures are local files; pictures already uploaded are URLs. */
	private static String toUri(String path) {
		return path.contains("://") ? path : "file://" + path;
	}
}
