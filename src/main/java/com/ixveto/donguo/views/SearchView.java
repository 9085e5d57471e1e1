/*
 * Inflates the search header layout into this LinearLayout and connects its input field to one
 * SearchViewListener. Each text change passes the raw, untrimmed text to onRefreshAutoComplete,
 * while the keyboard's search action passes the trimmed text to onSearch. With no listener set,
 * both calls are skipped.
 */
package com.ixveto.donguo.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixveto.donguo.R;

/**
 * Search header: a back button and the input (layout_search_view). Typing
 * tells the listener to refresh its suggestions; the keyboard's search key starts a search.
 */
public class SearchView extends LinearLayout {

	private EditText mInputEdt;
	private SearchViewListener mListener;

	public interface SearchViewListener {
		void onRefreshAutoComplete(String text);

		void onSearch(String text);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_search_view, this);
		mInputEdt = (EditText) findViewById(R.id.edt_search_input);
		mInputEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mListener != null) {
					// Called on every edit, including clearing the field, so the listener may get
					// an empty string.
					mListener.onRefreshAutoComplete(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mInputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = getInput();
				// Blank or whitespace-only input starts no search, because getInput trims it
				// first.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null && text.length() > 0) {
					mListener.onSearch(text);
				}
				// Consumes the search action even when no search was started, so the keyboard does
				// not run its default handling for it; other actions are left to the keyboard.
				return actionId == EditorInfo.IME_ACTION_SEARCH;
			}
		});
	}

	public String getInput() {
		return mInputEdt.getText().toString().trim();
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}
}
