/*
 * Puts a WebView window inside a FrameLayout. The constructor takes the base address from the
 * "url" entry and a login switch from the "sessionFlag" entry, and turns the other entries into a
 * query string. It then opens the page either directly or through a login address that carries an
 * MD5 token and the target page as an encoded forward parameter. For uploads from the page, the
 * chrome client keeps one pending callback and selectImage opens an image picker through the
 * activity. The host activity must pass its result to onActivityResult, which returns a file Uri
 * for png or jpg images. The back and close buttons both run goBack.
 */
package com.sylavik.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CustomWebSiteWindow extends FrameLayout implements View.OnClickListener {

	private WebView pwv;

	private Button windowCloseButton;

	private Activity mActivity;
	private TextView title_text;
	private ImageView title_left;// 返回
	private SDKWebChromeClient webChromeClient;
	private RelativeLayout browserLayout;
	private RelativeLayout childLayout;
	private String requestURL = null;
	private ProgressBar mProgressBar;
	private RelativeLayout titleBar;

    public final static int FILECHOOSER_RESULTCODE = 119;
    public static final int REQ_CAMERA = 120;
    /**
     * The request code for the picker; onActivityResult ignores both requestCode and resultCode,
     * so the host decides which results to pass in.
     */
    public static final int REQ_CHOOSE = 121;
    /**
     * Holds the page's pending upload callback; while it is set, further chooser requests are
     * dropped.
     */
    private ValueCallback<Uri> mUploadMessage;
	
	private boolean needShowDialog = true;

	private Handler mHandler = new Handler() {
	};
	
	public CustomWebSiteWindow(Activity act, Map<String, String> params, String title) {
		super(act);
		
		mActivity = act;
		
		// With no params, only a toast appears; the method returns before the layout is inflated,
		// so the window stays empty.
		if(params == null || params.isEmpty()){
			CommonUtil.showToast(mActivity, mActivity.getString(R.string.error_param_miss));
			return;
		}
		StringBuffer urlSb = new StringBuffer();
		urlSb.append(params.get("url")).append("?");
		params.remove("url");
		String requestSessionFlag = params.get("sessionFlag");
		params.remove("sessionFlag");
		for (Map.Entry<String, String> keyValue : params.entrySet()) {
			urlSb.append(keyValue.getKey()).append("=")
					.append(Uri.encode(keyValue.getValue())).append("&");
		}
		// Removes the trailing '&', or the '?' itself when "url" and "sessionFlag" were the only
		// entries.
		urlSb.delete(urlSb.length() - 1, urlSb.length());
				
		inflate(act, R.layout.ujoy_window_cservice, this);
		initView();
		setupBrowser();
		title_text.setText(title);
		// Must be set before getUserSession, which reads and extends it.
		requestURL = urlSb.toString();
		getUserSession(requestSessionFlag);
	}

	private void initView(){
		pwv = (WebView) findViewById(R.id.pwv);
		mProgressBar = (ProgressBar)findViewById(R.id.web_loading_view);
		mProgressBar.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		windowCloseButton = (Button) findViewById(R.id.mainCloseButton);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		windowCloseButton.setOnClickListener(this);
		
		browserLayout = (RelativeLayout)findViewById(R.id.mainBrowserLayout);
		childLayout = (RelativeLayout)findViewById(R.id.mainAdChildLayout);
	}

	@SuppressLint("JavascriptInterface")
	private void setupBrowser() {
		WebSettings settings = pwv.getSettings();
		// JavaScript must be on for the page, and unbindOnlineChat calls a page function through a
		// javascript: URL.
		settings.setJavaScriptEnabled(true);
		// 设置JavaScript允许弹出新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 定位
		settings.setGeolocationEnabled(false);

		// 弹出窗口
		settings.setSupportMultipleWindows(true);

		// 设置滚动条样式
		setVerticalScrollBarEnabled(true);

		// 设置启用缓存
		settings.setAppCacheEnabled(true);

		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		
		webChromeClient = new SDKWebChromeClient();
		pwv.setWebChromeClient(webChromeClient);
		
		pwv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView, not handed to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.v("Log", "Error: " + failingUrl);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("Log", "Finished: " + url);
				// The title bar is hidden once any page finishes loading and is not shown again.
				if(titleBar.getVisibility()==View.VISIBLE){
					titleBar.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 直接获得session访问页面,直接在参数中拿取 session
	 * @param sessionFlag
	 */
	private void getUserSession(String sessionFlag) {
		// 不经过中间页面获取session
		String encodeRequestURL = null;
		StringBuffer sessionRequestURL = new StringBuffer();
		
		// 是否需要登录
		if (!"0".equals(sessionFlag)) {
			// 'http://xxx/dirLogin?loginName=yyy&forward=zzz'
			final String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();
			final String time = CommonUtil.getTime();
			//  token=MD5(LoginName + timeStamp + passportKey)
			final String secretKey = mActivity.getString(R.string.passportKey);
			// The timestamp is also sent, so the login server can compute the same hash.
			final String token = CommonUtil.getMd5Str(loginName+time+secretKey);
			
			HashMap<String, String> userInfo = new HashMap<String, String>();
			userInfo.put("loginName", Uri.encode(UserInformation.getInstance().getLOGIN_ACCOUNT()));
			userInfo.put("token", token);
			userInfo.put("timeStamp", time);
			
			try {
				requestURL = requestURL+(requestURL.contains("?") ? "&" : "?")+"mtimestamp="+time+"&mtoken="+token;
				encodeRequestURL = URLEncoder.encode(requestURL, "UTF-8");
			} catch (Exception e) {
				Log.d("getUserSession", "URLEncoder.encode[ERROR]");
			}
			// If encoding fails, forward carries the string "null".
			userInfo.put("forward", encodeRequestURL);
			
			sessionRequestURL.append("https://auth.example/login/dirLogin")
			.append("?");
			// userInfo is a HashMap, so the order of the parameters is not fixed.
			for (Map.Entry<String, String> keyValue : userInfo.entrySet()) {
				sessionRequestURL.append(keyValue.getKey()).append("=")
						.append(keyValue.getValue()).append("&");
			}
			sessionRequestURL.delete(sessionRequestURL.length() - 1,
					sessionRequestURL.length());
			pwv.loadUrl(sessionRequestURL.toString());
			Log.d("getUserSession", "loadUrl:dirLogin");
		}else{
			pwv.loadUrl(requestURL);
			Log.d("getUserSession", "loadUrl:"+requestURL);
		}
	}

	private void goBack() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).windowStackOperation();
		}

		/**
		 * 关闭时解除在线客服的绑定
		 */
		unbindOnlineChat();
	}
	
	/**
	 * 解除客服绑定
	 */
	private void unbindOnlineChat(){
		Log.d("unbindOnlineChat", "333:----------------------");
		if(pwv!=null){
			pwv.loadUrl("javascript:jsSdkCloseFun()");
		}
	}

	private boolean isNeedShowDialog(){
		return needShowDialog;
	}
	
	/**
	 * A View has no lifecycle callback with this name, so the host must call it itself.
	 */
	public void onDestroy() {
		if (pwv != null) {
			pwv.stopLoading();
			pwv.onPause();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(title_left)) {
			goBack();
		} else if (v.equals(windowCloseButton)) {
			goBack();
		}
	}

	/**
	 * 网页中选择文件时的回调，只选择图片
	 */
	private class SDKWebChromeClient extends WebChromeClient{
		/**
		 * Only the first request is taken while mUploadMessage is set; later requests get no
		 * answer.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			if(mUploadMessage==null){
				mUploadMessage = uploadMsg;
				selectImage();
			}
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri uri) {
					filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
				}
			});
			return true;
		}
	}
	
	protected final void selectImage() {
        //先选择出来，再上传
        final Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        final String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setType(IMAGE_UNSPECIFIED);
        
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        mActivity.startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mUploadMessage!=null){
			Uri uri = afterChosePic(data);
			// A null Uri is delivered on cancel or for a file that is not accepted; clearing the
			// field lets the next chooser open.
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
		}
	}

	private Uri afterChosePic(Intent data) {
        final String[] imageColumns = {MediaStore.Images.Media.DATA};
        String imagePath = null;
        Uri uri = null;
        Log.d("afterChosePic", "afterChosePic-----------------");
        // 取消选择时没有返回数据
        if (data == null || data.getData() == null) {
            return null;
        }
        Cursor c = mActivity.getContentResolver().query(data.getData(), imageColumns, null, null, null);
        if (c != null) {
            try {
                // Throws IllegalArgumentException if the provider has no DATA column; the finally
                // block still closes the cursor.
                int columnindex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (c.moveToFirst()) {
                    imagePath = c.getString(columnindex);
                }
                // Only these exact endings pass: "a.jpg" gives a file Uri, while "a.jpeg" or
                // "a.Png" give null.
                if (imagePath != null
                        && (imagePath.endsWith(".png") || imagePath.endsWith(".PNG")
                                || imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {
                    uri = Uri.fromFile(new File(imagePath));
                }
            } finally {
                c.close();
            }
        }
        return uri;
    }
}
