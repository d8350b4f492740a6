/*
 * Carries contract messages from push payloads to the rest of the app through an app broadcast.
 * sendBroadcast parses the JSON string stored under EXTRA_MSG_KEY in a UMessage's extra map into a
 * ContractMessages object and broadcasts it under ACTION, using TAG as the extra key. onReceive
 * accepts only that action, reads the object back under TAG, updates red-point state, publishes
 * the home red-point event and starts a data sync.
 */
package com.dorrivik.yunhetong.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.bean.RedPoint;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.event.HomeInitRedPointEvent;
import com.umeng.message.entity.UMessage;

import java.io.Serializable;

/**
 * 推送消息接受广播接受器
 */

public class LxUmengMsgReceiver extends BroadcastReceiver {

	public static final String TAG = "LxUmengMsgReceiver";
	public static final String ACTION = "com.dorrivik.yunhetong.android.receiverpushmsg";
	public static final String EXTRA_MSG_KEY = "yhtUM";//UM接受消息体，整体json的键

	public LxUmengMsgReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Other actions are ignored. A missing or differently typed extra fails the instanceof
		// check, so nothing runs in that case either.
		if (ACTION.equals(intent.getAction())) {
			Serializable serializable = intent.getSerializableExtra(TAG);
			if (serializable instanceof ContractMessages) {
				// RedPoint.handle runs before the home event is published and before the sync
				// starts; keep this order if listeners of the event read what handle stores.
				RedPoint.handle((ContractMessages) serializable, context);
				//发送HOMEINIT，给主页更新小红点
				HomeInitRedPointEvent.publishHomeInitRedPointEvent();
				//调用接口更新合同列表

				LxApplication.sync();// 同步数据
			}

		}

	}

	/**
	 * 将UM消息中的合同消息以广播发送
	 *
	 * @param context
	 * @param umsg
	 */
	public static void sendBroadcast(Context context, UMessage umsg) {

		ContractMessages msgBean = extracContractMessagesFromUMessage(umsg);
		// A push with no usable contract payload produces no broadcast at all.
		if (msgBean == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra(TAG, msgBean);
		context.sendBroadcast(intent);
	}

	/**
	 * Returns null for a null message or a null extra map. Otherwise it hands jsonToObj the string
	 * under EXTRA_MSG_KEY, which is null when that key is absent.
	 */
	public static ContractMessages extracContractMessagesFromUMessage(UMessage umsg) {
		if (umsg == null) {
			return null;
		}
		if (umsg.extra == null) {
			return null;
		}
		String msg = umsg.extra.get(EXTRA_MSG_KEY);
		ContractMessages msgBean = ContractMessages.jsonToObj(msg);
		return msgBean;
	}

}
