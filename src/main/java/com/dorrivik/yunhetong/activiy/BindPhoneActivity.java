/*
 * Hosts the phone-binding flow in one content frame, with fragments as successive steps. On first
 * creation the frame gets the bind-phone screen. The public show methods are called to move
 * through the change-number steps: choose a way, verify by old phone or by card, then set the new
 * phone. Each step replaces the frame's fragment and is pushed on the back stack under its class
 * name, so Back returns to the previous step.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.fragment.BindPhoneFragment;
import com.dorrivik.yunhetong.fragment.ChangeBindPhoneByCardFragment;
import com.dorrivik.yunhetong.fragment.ChangeBindPhoneByOldPhoneFragment;
import com.dorrivik.yunhetong.fragment.ChangeBindPhoneChooseWayFragment;
import com.dorrivik.yunhetong.fragment.ChangeBindPhoneSetNewPhoneFragment;

public class BindPhoneActivity extends MActionBarFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_content_frame_ac);
		// After recreation the fragment manager restores the current step and its back stack, so
		// adding another fragment here would stack a duplicate.
		if (savedInstanceState == null) {
			BindPhoneFragment bindphonef = new BindPhoneFragment();
			
			
			
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, bindphonef).commit();
		}
	}
	
	/**
	 * Each show method builds a new fragment instance, so calling one twice pushes two back-stack
	 * entries and two Back presses are needed to undo them.
	 */
	public void showChangeBindPhoneChooseWay(){
		ChangeBindPhoneChooseWayFragment chagePhoneCheckFragment = new ChangeBindPhoneChooseWayFragment();
		getSupportFragmentManager().beginTransaction().addToBackStack("ChangeBindPhoneChooseWayFragment").replace(R.id.content_frame, chagePhoneCheckFragment).commit();
	}
	
	public void showChangeBindPhoneByOldPhone(){
		ChangeBindPhoneByOldPhoneFragment chagePhoneCheckFragment = new ChangeBindPhoneByOldPhoneFragment();
		getSupportFragmentManager().
		
		beginTransaction().addToBackStack("ChangeBindPhoneByOldPhoneFragment")
		.
		replace(R.id.content_frame, chagePhoneCheckFragment).commit();
		
	}
	public void showChangeBindPhoneByCard(){
		ChangeBindPhoneByCardFragment chagePhoneCheckFragment = new ChangeBindPhoneByCardFragment();
		getSupportFragmentManager().
		
		beginTransaction().
		addToBackStack("ChangeBindPhoneByCardFragment").
		replace(R.id.content_frame, chagePhoneCheckFragment).
		commit();
	}
	public void showChangeBindPhoneSetNewPhone(){
		ChangeBindPhoneSetNewPhoneFragment chagePhoneCheckFragment = new ChangeBindPhoneSetNewPhoneFragment();
		getSupportFragmentManager().
		
		beginTransaction().
		addToBackStack("ChangeBindPhoneSetNewPhoneFragment").
		replace(R.id.content_frame, chagePhoneCheckFragment).
		commit();
	}
	
	
}
