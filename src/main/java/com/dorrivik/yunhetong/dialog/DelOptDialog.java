/*
 * Dialog with a single delete option. When tapped, it passes the dialog to a DelOptLister set
 * through the chainable setmChooseUserTypeLister; the dialog does not close itself.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;

public class DelOptDialog extends AlertDialog implements View.OnClickListener{

	private static final String TAG = "DelOptDialog";

	DelOptLister mDelOptLister;


	public DelOptDialog(Context context) {
		super(context);
		init(context);
	}

	public DelOptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public DelOptDialog(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
	}


	private void init(Context context) {
		View ui = LayoutInflater.from(context).inflate(R.layout.dialog_del_opt, null);
		// Binding hooks the delete view to onClick through the @OnClick annotation.
		ButterKnife.bind(this,ui);
		setView(ui);
	}


	/**
	 * Stores the DelOptLister and returns this, so it can be chained after getDelOptDialog.
	 */
	public DelOptDialog setmChooseUserTypeLister(DelOptLister delOptLister) {
		this.mDelOptLister = delOptLister;
		return this;//返回自身做链式调用
	}

	@OnClick({R.id.dialog_del_opt})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_del_opt:
				// With no listener set, tapping delete does nothing.
				if (mDelOptLister != null) {
					mDelOptLister.onDel(this);
				}
				break;
		}

	}


	/**
	 * Returns a new, unshown dialog with no listener.
	 */
	public static DelOptDialog getDelOptDialog(Context context) {
		DelOptDialog c = new DelOptDialog(context);
		return c;
	}

	public interface DelOptLister {
		public void onDel(Dialog dialog);
	}
}
