/*
 * Adds a search bar to the order screen: a custom action bar view holds a button and an edit text.
 * A click passes the non-empty text and the fragment now in the content frame to the subclass's
 * doSearch. onSearchViewReady runs once the action bar is set up.
 */
package com.dorrivik.yunhetong.activiy.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;

@Deprecated
public abstract class BaseSearchOrderActivity extends BaseOrderActivity implements
		FragmentManager.OnBackStackChangedListener, View.OnClickListener, TextView.OnEditorActionListener {

	public static final int SEARCH_TYPE_ALL = 1;
	public static final int SEARCH_TYPE_DEFAULT = SEARCH_TYPE_ALL;

	/**
	 * Both fields stay null when the custom view has no search button; search checks the edit text
	 * before use.
	 */
	public TextView searchButton;
	public EditText searchEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the layout set by the parent's onCreate, but the detail fragment committed
		// there is attached only after this call, so this layout must also contain content_frame.
		setContentView(R.layout.ly_search_ac);
		initView();
	}

	@Override
	public void onClick(View v) {
		search();
	}

	/**
	 * Does nothing when the edit text is unset or empty; the fragment passed to doSearch is null
	 * if the frame holds none.
	 */
	public void search() {
		if (searchEditText != null) {
			String key = searchEditText.getText().toString();
			if (!TextUtils.isEmpty(key)) {
				Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				doSearch(key, fg);
			}
		}
	}

	public void initView() {
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(R.layout.actionbar_search);
		final View ui = getActionBar().getCustomView();
		if (ui != null) {
			// Only the button is checked; when it exists the edit text is assumed to exist too, or
			// setting its listener throws a NullPointerException.
			final View uitemp = ui.findViewById(R.id.actionbar_search_bt);
			if (uitemp != null) {
				searchButton = (TextView) ui.findViewById(R.id.actionbar_search_bt);
				searchButton.setOnClickListener(this);
				searchEditText = (EditText) ui.findViewById(R.id.actionbar_search_et);
				searchEditText.setOnEditorActionListener(this);
			}
		}
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.common_search_color));
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		// Called last, so subclasses see the action bar fully set up and the fields already
		// assigned, or null.
		onSearchViewReady();
	}

	@Override
	public void onBackStackChanged() {

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the keyboard action to default handling; pressing it does not
		// start a search.
		return false;
	}

	public abstract void doSearch(String key, Fragment fg);

	public abstract void onSearchViewReady();

}
