/*
 * Runs as a bound service whose binder answers getValue with a list of configuration entries. Each
 * entry is formatted as name:value, with the value taken from string resources. Each call builds a
 * fresh list, and the google_play_item array is joined into one comma-separated entry at the end.
 */
package com.sylavik.sdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.sylavik.aidl.Info;
import com.sylavik.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound {@link Service} that exposes the SDK configuration values
 * through the {@link Info} interface.
 */
public class MQService extends Service {

	private static final String TAG = LogUtils
			.makeLogTag(MQService.class);

	Info.Stub stub = new Info.Stub() {

		@Override
		public List<String> getValue() throws RemoteException {
			LogUtils.LOGI(TAG, "getValue!!!");
			List<String> params = new ArrayList<String>();
			params.add("ACTIVITY_URL:" + getString(R.string.ACTIVITY_URL));
			params.add("GameCode:" + getString(R.string.GameCode));
			params.add("PTCODE:" + getString(R.string.PTCODE));
			params.add("ADVERTISER:" + getString(R.string.ADVERTISER));
			params.add("PUBLISHPLATFORM:" + getString(R.string.PUBLISHPLATFORM));
			params.add("Facebook_app_id:" + getString(R.string.Facebook_app_id));
			params.add("Inmobi_app_id:" + getString(R.string.Inmobi_app_id));
			params.add("Adwords_app_id:" + getString(R.string.Adwords_app_id));
			params.add("Adwords_app_label:" + getString(R.string.Adwords_app_label));
			params.add("AppFlyer_key:" + getString(R.string.AppFlyer_key));
			params.add("google_play_key:" + getString(R.string.google_play_key));
			
			String[] items = getResources().getStringArray(R.array.google_play_item);
			StringBuffer sb = new StringBuffer();
			for(String item:items){
				sb.append(item).append(", ");
			}
			// Drops the trailing comma and space; Math.max keeps an empty array from going
			// negative. Items a and b give a, b, and an empty array gives google_play_item: with
			// nothing after it.
			sb.delete(Math.max(sb.length() - 2, 0), sb.length());
			params.add("google_play_item:"+sb.toString());
			
			
			return params;
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets this same stub.
		return stub;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
