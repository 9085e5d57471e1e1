package com.ixveto.donguo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixveto.donguo.model.MyEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 推送: 用户打开通知后进入通知所指的页签 (extra "tab", 默认专题页)
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String tab = "topic";
			try {
				tab = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).optString("tab", tab);
			} catch (Exception e) {
				// no extras: the special's tab
			}
			// A running MainActivity switches to the topic tab on this event when it resumes.
			if ("topic".equals(tab)) {
				EventBus.getDefault().post(new MyEvent("MyReceiver", "toTopic"));
			}

			// A new MainActivity opens on the tab named by the extra.
			Intent i = new Intent(context, MainActivity.class);
			i.putExtra("MyReceiver", tab);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
		}
	}
}
