/*
 * Fills three wheels with numbers: years from 1900 to the current year, months 1 to 12, and days
 * sized to the chosen year and month. Wheel indexes map back by offset, so year index 90 is 1990
 * and month index 2 is March. Any change on the year or month wheel rebuilds the day wheel. OK
 * reports the choice to the listener, if one is set, and closes the dialog as Cancel does.
 */
package com.ixveto.donguo.views.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixveto.donguo.R;
import com.ixveto.donguo.views.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Birthday picker: year, month and day wheels. OK hands the chosen date to the listener as
 * unpadded numbers, e.g. "1990", "3", "7".
 */
public class ChangeBirthDialog extends Dialog implements OnWheelChangedListener {

	private static final int START_YEAR = 1900;
	private static final int TEXT_SIZE = 16;

	private WheelView mYearWheel;
	private WheelView mMonthWheel;
	private WheelView mDayWheel;
	private OnBirthListener mBirthListener;

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	public ChangeBirthDialog(Context context) {
		super(context, R.style.dlg_style);
		setContentView(R.layout.dlg_change_birth);
		mYearWheel = (WheelView) findViewById(R.id.wv_birth_year);
		mMonthWheel = (WheelView) findViewById(R.id.wv_birth_month);
		mDayWheel = (WheelView) findViewById(R.id.wv_birth_day);
		mYearWheel.setViewAdapter(numbers(START_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
		mMonthWheel.setViewAdapter(numbers(1, 12));
		updateDays();
		mYearWheel.addChangingListener(this);
		mMonthWheel.addChangingListener(this);

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBirthListener != null) {
					mBirthListener.onClick(String.valueOf(START_YEAR + mYearWheel.getCurrentItem()),
							String.valueOf(mMonthWheel.getCurrentItem() + 1),
							String.valueOf(mDayWheel.getCurrentItem() + 1));
				}
				dismiss();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** month and day count from 1. */
	public void setDate(int year, int month, int day) {
		// The day is set last so the day wheel already has the new month's length. Set earlier, a
		// day 31 could be clamped to the end of the month shown before.
		mYearWheel.setCurrentItem(year - START_YEAR);
		mMonthWheel.setCurrentItem(month - 1);
		mDayWheel.setCurrentItem(day - 1);
	}

	public void setBirthdayListener(OnBirthListener listener) {
		mBirthListener = listener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	/** Fits the day wheel to the days of the chosen month, keeping the day where it can. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months count from 0, like the month wheel's index, so the index passes
		// unchanged. clear() drops the current time so only these fields count.
		calendar.set(START_YEAR + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
		int day = mDayWheel.getCurrentItem();
		mDayWheel.setViewAdapter(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		// setCurrentItem clamps to the new length: the 31st (index 30) becomes the 30th in April,
		// or the 29th in February 2000.
		mDayWheel.setCurrentItem(day);
	}

	private ArrayWheelAdapter<Integer> numbers(int from, int to) {
		List<Integer> items = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			items.add(i);
		}
		return new ArrayWheelAdapter<Integer>(getContext(), items, -1, TEXT_SIZE, TEXT_SIZE);
	}
}
