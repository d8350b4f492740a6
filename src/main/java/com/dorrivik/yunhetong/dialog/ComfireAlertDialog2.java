/*
 * Two-button confirmation dialog that reports which button was tapped to a listener. It passes
 * back a caller-chosen targetId and, on confirm, a parameter object, so one listener can serve
 * several dialogs. The factory methods create the dialog, set the listener, target and message,
 * and can relabel both buttons. Neither button closes the dialog, leaving that to the listener.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;

public class ComfireAlertDialog2  extends AlertDialog implements View.OnClickListener{

	private static final String TAG = "ComfireAlertDialog2";

	public String title;
	public String msg;
	@BindView(R.id.comfire_alert_d2_cancel)
	Button cancelBt;

	@BindView(R.id.comfire_alert_d2_msg)
	TextView comfire_alert_d2_msg;
	@BindView(R.id.comfire_alert_d2_sure)
	Button sureBt;



	//外界赋值
	public int targetId = 0;
	/**
	 * Set together with targetId through setTarget and handed back untouched to the confirm
	 * callback; the cancel callback does not receive it.
	 */
	public Object mParamObj;
	ComfireAlertDialog2Listner ls;


	public ComfireAlertDialog2(Context context) {
		super(context);
		init(context);
	}

	public ComfireAlertDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public ComfireAlertDialog2(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
	}


	private void init(Context context) {
		View ui = LayoutInflater.from(context).inflate(R.layout.dialog2_comfire_alert, null);
		// Binding must happen before the factories touch comfire_alert_d2_msg, cancelBt or sureBt,
		// which stay null otherwise.
		ButterKnife.bind(this,ui);
		setView(ui);
	}


	public void setComfireAlertDialog2Click(ComfireAlertDialog2Listner ls) {
		this.ls = ls;
	}

	@OnClick({R.id.comfire_alert_d2_cancel, R.id.comfire_alert_d2_sure})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comfire_alert_d2_sure:
				// With no listener set, both buttons do nothing.
				if (ls != null) {
					ls.ComfireAlertDialog2Sure(targetId,this,mParamObj);
				}
				break;
			case R.id.comfire_alert_d2_cancel:
				if (ls != null) {
					ls.ComfireAlertDialog2Cancel(targetId,this);
				}
				break;
		}

	}


	public int getTargetId() {
		return targetId;
	}

	public void setTarget(int targetId,Object params) {
		this.targetId = targetId;
		this.mParamObj=params;
	}


	public interface ComfireAlertDialog2Listner {
		public void ComfireAlertDialog2Sure(int targetId,AlertDialog dialog,Object mParamObj);

		public void ComfireAlertDialog2Cancel(int targetId,AlertDialog dialog);
	}


	public static ComfireAlertDialog2 getComfireAlertDialog2(Context context, ComfireAlertDialog2Listner ls, int targetId,Object params,String msg) {
		ComfireAlertDialog2 c = new ComfireAlertDialog2(context);
		c.setComfireAlertDialog2Click(ls);
		c.setTarget(targetId,params);
		// Each factory returns the dialog unshown; the caller must call show().
		c.comfire_alert_d2_msg.setText(msg);
		return c;
	}


	public static ComfireAlertDialog2 getComfireAlertDialog2(Context context, ComfireAlertDialog2Listner ls, int targetId,Object params,String msg,String no,String yes) {
		ComfireAlertDialog2 c = new ComfireAlertDialog2(context);
		c.setComfireAlertDialog2Click(ls);
		c.setTarget(targetId,params);
		c.comfire_alert_d2_msg.setText(msg);

		// This overload relabels the buttons as given: the cancel button gets no and the confirm
		// button gets yes.
		c.cancelBt.setText(no);
		c.sureBt.setText(yes);
		return c;
	}
}
