/*
 * Shows a web page in a PBDWebView, built from request parameters passed in the launching intent.
 * onCreate turns the serialized map into a query URL and hands it to getUserSession. That method
 * either loads the URL directly or wraps it in a signed passport login URL that forwards to it.
 * The page can call back through the sdkCtrl JavaScript object to close the screen or open a link
 * in the system browser, and those calls are posted to mHandler. Pressing back asks for
 * confirmation, then tells the page to run jsSdkCloseFun and finishes.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.SerializableMap;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.widget.CustomDialog;
import com.sylavik.sdk.widget.CustomDialog.ICustomDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class WebViewActivity extends Activity {
	/**
	 * Set in onCreate from the layout and used by every page load and script call below.
	 */
	PBDWebView viewContent = null;

	/**
	 * Target page URL with its encoded query; getUserSession may append the timestamp and token
	 * before loading it.
	 */
	private String requestURL = null;
	
	/**
	 * Created along with the activity on the main thread, so runnables posted from the JavaScript
	 * callbacks run there.
	 */
	private Handler mHandler = new Handler(){
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("WebViewActivity", "------------onCreate--------------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_webview);
		viewContent = (PBDWebView) findViewById(R.id.webview_content);
		
		// The intent must carry a SerializableMap extra named requestData; if the intent has no
		// extras, this line throws.
		SerializableMap serializableParams = (SerializableMap) getIntent().getExtras().getSerializable("requestData");
		Map<String, String> params = serializableParams.getMap();
		// With no parameters only a toast is shown and no page is loaded.
		if (null == params || params.isEmpty()) {
			CommonUtil.showToast(this, getString(R.string.error_param_miss));
		}else {
			StringBuffer urlSb = new StringBuffer();
			// The url entry becomes the base and every other entry becomes a query pair, e.g. url
			// base with a=x y gives base?a=x%20y once the trailing & is cut.
			urlSb.append(params.get("url")).append("?");
			params.remove("url");
			
			// sessionFlag is pulled out before the loop so it is not sent in the query.
			String requestSessionFlag = params.get("sessionFlag");
			params.remove("sessionFlag");
			for (Entry<String, String> keyValue : params.entrySet()) {
				urlSb.append(keyValue.getKey()).append("=").append(Uri.encode(keyValue.getValue())).append("&");
			}
			// Removes the final &; when no pairs were added it removes the ? instead.
			urlSb.delete(urlSb.length() - 1, urlSb.length());
			requestURL = urlSb.toString();
			// A missing sessionFlag is null and so takes the login path.
			getUserSession(requestSessionFlag);
		}		
		
		viewContent.addJavascriptInterface(new WebViewJavaScriptInterface(this), "sdkCtrl");
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("WebViewActivity", "get requestURL:" + requestURL);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// flag不为"0"时，带上登录token经dirLogin跳转到目标页面
	private void getUserSession(String flag) {
		String encodeRequestURL = null;
		StringBuffer sessionRequestURL = new StringBuffer();
		// Any flag other than "0", including null, builds the signed login URL.
		if (!("0".equals(flag))) {
			String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();
			String time = CommonUtil.getTime();
			String secretKey = getString(R.string.passportKey);
			// The token is the MD5 of login name, millisecond timestamp and the passportKey
			// string, joined in that order; the same time and token go into both the forwarded URL
			// and the login query.
			String token = CommonUtil.getMd5Str(loginName + time + secretKey);
			HashMap<String, String> userInfo = new HashMap<String, String>();
			userInfo.put("loginName", Uri.encode(UserInformation.getInstance().getLOGIN_ACCOUNT()));
			userInfo.put("token", token);
			userInfo.put("timeStamp", time);
			try {
				requestURL = requestURL + "&mtimestamp=" + time + "&mtoken=" + token;
				// The whole target URL is encoded so it travels as the single forward value; if
				// encoding fails the value stays null.
				encodeRequestURL = URLEncoder.encode(requestURL, "UTF-8");
			}catch (Exception e) {
				Log.d("getUserSession", "URLEncoder.encode[ERROR]:" + requestURL);
			}
			userInfo.put("forward", encodeRequestURL);

			sessionRequestURL.append(Constant.MPASSPORT_URL + Constant.DIRLOGIN).append("?"); 
			// HashMap order is unspecified, so the four pairs may appear in any order; loginName
			// and forward are already encoded, token and timeStamp are added as they are.
			for (Entry<String, String> keyValue : userInfo.entrySet()) {
				sessionRequestURL.append(keyValue.getKey()).append("=").append(keyValue.getValue()).append("&");
			}
			sessionRequestURL.delete(sessionRequestURL.length() - 1, sessionRequestURL.length());
			
			viewContent.loadUrl(sessionRequestURL.toString());
			Log.d("getUserSession", "loadUrl:" + sessionRequestURL.toString());
		}else {
			// With flag "0" the built URL is loaded with no login step.
			viewContent.loadUrl(requestURL );
			Log.d("getUserSession", "loadUrl:" + requestURL);
		}
	}
	
	/**
	 * Asks the page to run its jsSdkCloseFun script function; does nothing when the view is null.
	 */
	private void unbindOnlineChat(){
		Log.d("unbindOnlineChat", "333:----------------------");
		if (null != viewContent) {
			viewContent.loadUrl("javascript:jsSdkCloseFun()");
		}
	}
	
	/**
	 * Reuses a two-button dialog layout, relabelling its title and buttons as a confirm-or-cancel
	 * question.
	 */
	private void showCloseServiceDialog() {
		final CustomDialog mCustomDialog = new CustomDialog(this, R.style.MyDialog);
		mCustomDialog.showDialog(R.layout.ujoy_charge_dialog, new ICustomDialog() {

			@Override
			public void showWindowDetail(Window window) {
				TextView title = (TextView) window.findViewById(R.id.title);
				title.setText("確定結束服務?");

				Button confirmButton = (Button) window.findViewById(R.id.googleplay_recharge);
				confirmButton.setText("確定");
					
				confirmButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Dismisses first, then signals the page and finishes the activity.
						mCustomDialog.dismissDialog();
						closeOnlineService();
						finish();
					}
				});
				Button cancelButton = (Button) window.findViewById(R.id.third_payment_recharge);
				cancelButton.setText("取消");
				cancelButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mCustomDialog.dismissDialog();
					}
				});
			
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Any key press while the dialog is open closes it; returning false leaves the key
				// unconsumed.
				mCustomDialog.dismissDialog();
				return false;
			}
		});
	}
	
	private void closeOnlineService(){
		if (null != viewContent) {
			viewContent.loadUrl("javascript:jsSdkCloseFun()");
		}
	}
	
	/**
	 * Replaces the default back behaviour, so back always goes through the dialog instead of
	 * closing the screen.
	 */
	@Override
	public void onBackPressed() {
		showCloseServiceDialog();
	}
	
	
	/**
	 * Bridge object for page scripts; each method hands its work to mHandler because WebView
	 * invokes JavaScript interface methods on a background thread.
	 */
	class WebViewJavaScriptInterface {

		private Context context;

		/*
		 * Instantiate the interface and set the context
		 */
		public WebViewJavaScriptInterface(Context context) {
			this.context = context;
		}

		//closeSDK() - web页面调用关闭本界面（SDK）
		@JavascriptInterface
		public void closeSDK() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("addJavascriptInterface", "closeSDK:----------------------");
					finish();
				}
			});
		}
		//openURL(url) - 调用Android系统浏览器打开网址
		@JavascriptInterface
		public void openURL(final String url) {	
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("addJavascriptInterface", "openURL:----" + url);
					Intent intent = new Intent();        
					intent.setAction(Intent.ACTION_VIEW);    
					// BROWSABLE limits the target to activities that accept links opened from a
					// browser.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			});		
		}
	}
}
