/*
 * Shows one SDK sub-window at a time inside a single activity: login, user centre, account upgrade
 * or a web page, chosen from the intent's type extra. Each load method clears the shared
 * container, builds a new window view, adds it and pushes the window's class name onto a name
 * stack. The back key pops the current name and rebuilds the window beneath it by reflection, and
 * closes the activity once the stack is empty. Activity results are passed on to the Facebook
 * session and to the web window.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.utils.WebViewUtil.WebType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 
 * @ClassName: EntranceActivity
 * @Description:风格主体窗口,目前共有如下几种风格:
 * 			 1：游戏登录
 * 			 2：用户中心
 * 			 3：游客详情（窗口名称是：“升级账号”）
 * 			 4：自定义网页
 */
public class EntranceActivity extends BaseActivity implements View.OnClickListener {

	//主窗口容器
	private FrameLayout mContainer;
	
	//子窗口对象
	private LoginWindow mLoginWindow;
	/**
	 * Each field keeps the window built most recently of its kind; of these, only csWindow is read
	 * again, for activity results, the back key and teardown.
	 */
	private AccountCenterWindow centerWindow;
	private UpgradeAccountWindow upgradeWindow;
	private AccoutRegisterWindow registerWindow;
	private ChangePasswordWindow changeWindow;
	private BindEmailWindow bindWindow;
	private CustomWebSiteWindow csWindow;
	private ServiceTipsWindow serviceWindow;
	
	//子窗口管理栈
    private WindowStack<String> windowStack;
    
	//子窗口类型标识：默认为登录窗口类型
    private IntentType curIntentType = IntentType.LOGIN_TYPE; 
    /**
     * Read from the intent in onCreate and used only when the window type is BROWERS_TYPE.
     */
    private WebType webType = null;

	@Override
	protected void setContentView() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化主窗口容器
		mContainer = new FrameLayout(this);
		
		//实例化窗口栈.
		windowStack = new WindowStack<String>();
		
		//初始化主窗口类型
		curIntentType = (IntentType)getIntent().getSerializableExtra(Constant.INTENT_TYPE);
		// A missing type extra gives null, which is not LOGIN_TYPE, so the screen is still locked
		// to portrait even though loadWindowView then falls back to the login window.
		if(curIntentType != IntentType.LOGIN_TYPE)
			//非登录窗口类型，竖屏显示
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//初始化网页类型
		webType = (WebType)getIntent().getSerializableExtra(Constant.WEB_TYPE);
		//容器放入需要的窗口
		
		setContentView(mContainer);
				
		//加载子窗口View
		loadWindowView();
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void processLogic() {
	
	}

	@Override
	protected void setListener() {
				
	}
	
	/**
	 * 
	 * @Title: loadWindowView
	 * @Description:各种窗口加载
	 * @return: void
	 */
	void loadWindowView(){
		// Switching on a null enum would throw a NullPointerException, so a missing type is
		// treated as login here.
		if (curIntentType == null) {
			curIntentType = IntentType.LOGIN_TYPE;
		}
		
		switch (curIntentType) {
			case LOGIN_TYPE:
				//加载Login窗口
				loadLoginView();
				break;
			case USERCENTER_TYPE:
				//加载AccountCenter窗口
				loadAccountCenterView();
				break;
			case UPGRADE_TYPE:
				//加载UpgradeAccount窗口
				loadUpgradeAccountView();
				break;
			case BROWERS_TYPE:
				//加载自定义网站窗口
				loadCustomWebSite(webType);
				break;
			default:
				loadLoginView();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every activity result to the active Facebook session so its login flow can finish,
		// and to the web window, whose image chooser waits for its pick.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		if (csWindow != null) {
			csWindow.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 
	 * @Title: loadLoginView
	 * @Description:加载“登录”窗口
	 * @return: void
	 */
	void loadLoginView(){
		// Only one window sits in the container at a time; the stack records class names, not
		// views, so windows left behind are later rebuilt rather than reused.
		mContainer.removeAllViews();
		
		//创建登录窗口实例
		mLoginWindow = new LoginWindow(this);
		//登录窗口View放入容器中
		mContainer.addView(mLoginWindow);
		//将登录窗口放入栈中.
		windowStack.push(mLoginWindow.getClass().getName());
	}
	
	/**
	 * 
	 * @Title: loadAccountCenterView
	 * @Description:加载“用户中心”窗口
	 * @return: void
	 */
	void loadAccountCenterView(){
		//先判断是否已经登录，如果已经登录则加载窗口，否则提示需要先登录
		if (!UserInformation.getInstance().getLoginStatus()) {
			// Without a login, the toast is shown and the activity closes without pushing anything
			// onto the stack.
			CommonUtil.showToast(this, "登陆后才可以进入个人中心");
			finish();			
		} else {
			mContainer.removeAllViews();
			//创建用户中心窗口实例
			centerWindow = new AccountCenterWindow(this);
			//用户中心窗口View放入容器中
			mContainer.addView(centerWindow);
			//将用户中心窗口放入栈中.
			windowStack.push(centerWindow.getClass().getName());
		}
	}
	
	/**
	 * 
	 * @Title: loadAccountRegisterView
	 * @Description:加载“注册”窗口
	 * @return: void
	 */
	void loadAccountRegisterView(){
		mContainer.removeAllViews();
		//创建注册窗口实例
		registerWindow = new AccoutRegisterWindow(this);
		//注册窗口View放入容器中
		mContainer.addView(registerWindow);
		//将注册窗口放入栈中.
		windowStack.push(registerWindow.getClass().getName());
	}
	
	/**
	 * 
	 * @Title: loadCustomWebSite
	 * @Description:加载“自定义网站地址”窗口
	 * @return: void
	 */
	void loadCustomWebSite(WebType webType){
		mContainer.removeAllViews();
		//创建自定义网站窗口实例
		if(webType == WebType.CUSTOM){
			// The CUSTOM type needs a "url" string among the intent extras, and the window gets an
			// empty title.
			Map<String, String> customParam = new HashMap<String, String>();
			Bundle b = getIntent().getExtras();
			customParam.put("url", b.getString("url"));
			
			csWindow = new CustomWebSiteWindow(this, customParam, "");
		}else{
			// Other web types take their request parameters and title from WebViewUtil for that
			// type.
			csWindow = new CustomWebSiteWindow(this, WebViewUtil.getParamsMap(this, webType), WebViewUtil.getViewTitle(this, webType));
		}
		//自定义网站窗口View放入容器中
			mContainer.addView(csWindow);
			//将自定义网站窗口放入栈中.
			windowStack.push(csWindow.getClass().getName());
	}
	
	
	/**
	 * 
	 * @Title: loadRetrievePasswordView
	 * @Description:加载“忘记密码”窗口
	 * @return: void
	 */
	void loadRetrievePasswordView(){
		// Password recovery is shown as a web page of type RETRIEVE, so it is pushed under the web
		// window's class name.
		loadCustomWebSite(WebType.RETRIEVE);
	}
	
	/**
	 * 
	 * @Title: loadChangePasswordView
	 * @Description:加载“修改密码”窗口
	 * @return: void
	 */
	void loadChangePasswordView(){
		mContainer.removeAllViews();
		//创建修改密码窗口实例
		changeWindow = new ChangePasswordWindow(this);
		//修改密码窗口View放入容器中
		mContainer.addView(changeWindow);
		//将修改密码窗口放入栈中.
		windowStack.push(changeWindow.getClass().getName());
	}
	
	/**
	 * 
	 * @Title: loadUpgradeAccountView
	 * @Description:加载“升级账号”窗口（对应游客详情窗口）
	 * @return: void
	 */
	void loadUpgradeAccountView(){
		mContainer.removeAllViews();
		//创建升级账号窗口实例
		upgradeWindow = new UpgradeAccountWindow(this);
		//升级账号窗口View放入容器中
		mContainer.addView(upgradeWindow);
		//将升级账号窗口放入栈中.
		windowStack.push(upgradeWindow.getClass().getName());
	}
	
	/**
	 * 
	 * @Title: loadBindEmailView
	 * @Description:加载“绑定邮箱”窗口
	 * @return: void
	 */
	void loadBindEmailView(){
		mContainer.removeAllViews();
		//绑定邮箱窗口实例
		bindWindow = new BindEmailWindow(this);
		//绑定邮箱窗口View放入容器中
		mContainer.addView(bindWindow);
		//将绑定邮箱窗口放入栈中.
		windowStack.push(bindWindow.getClass().getName());
	}
	
	
	
	/**
	 * 
	 * @Title: loadAgreementView
	 * @Description:加载“服务协议”窗口
	 * @return: void
	 */
	void loadAgreementView(){
		   // Logs the signing key hashes before the agreement window is built; this has no effect
		   // on the window itself.
		   getFacebookSign();
		   
		mContainer.removeAllViews();
		//服务协议窗口实例
		serviceWindow = new ServiceTipsWindow(this);
		//服务协议窗口View放入容器中
		mContainer.addView(serviceWindow);
		//将服务协议窗口放入栈中.
		windowStack.push(serviceWindow.getClass().getName());

	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// Returns true for every key, so the system's default handling is skipped for all keys,
		// not just back. On back, the web window is torn down even when another window is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK){  
			//按下返回键则返回上一个页面.
			if (csWindow != null) {
				csWindow.onDestroy();
			}
			windowStackOperation();
		} 
		return true;
	};
	
	/**
	 * Example: with Register on top of Login, Register is popped, then Login is popped and rebuilt
	 * as a new instance and pushed again. This leaves Login on top, and nothing entered in the
	 * earlier Login view is kept.
	 */
	public void windowStackOperation(){
		Log.i("EntranceActivity", windowStack.toString());
		//弹出当前窗口
		if(!windowStack.empty()){
			windowStack.pop();
		}
		if(!windowStack.empty()){
			try {
				mContainer.removeAllViews();
				// 根据类的path获取Class对象，通过这个对象就可以获得这个类的一切，然后就可以执行任何功能
				Class<?> cl = Class.forName(windowStack.pop());
				// 获取构造方法对象
				Constructor<?> con = cl.getConstructor(Activity.class);
				// 通过构造方法新建类的对象
				FrameLayout window = (FrameLayout) con.newInstance(this);
				mContainer.addView(window);
				//再将当前窗口压入栈中
				windowStack.push(window.getClass().getName());
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}else{
			// Nothing is left to go back to, so the activity closes and control returns to the
			// game.
			windowGoGame();
		}
	}
	
	public void windowGoGame(){
		finish();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出主窗口容器时,停止掉WebView下载播放等!
		Log.d("onDestroy","111:----------------------");
		// Stops the web window's activity when this activity is destroyed.
		if (csWindow != null) {
			Log.d("onDestroy","222:----------------------");
			csWindow.onDestroy();
		}
	}

	/**
	 * Computes a SHA digest of each certificate the app is signed with, encodes it as Base64 and
	 * logs it. A missing package or a missing algorithm is silently ignored.
	 */
	private void getFacebookSign() {
	    try {
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("game37---KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {

	    } catch (NoSuchAlgorithmException e) {

	    }
	 }
	
	/**
	 * A stack of window class names with the head of the list as its top. pop on an empty stack
	 * throws NoSuchElementException, which is why windowStackOperation checks empty() before each
	 * pop.
	 */
	private class WindowStack<T> {
		private LinkedList<T> storage = new LinkedList<T>();

		public void push(T v) {
			storage.addFirst(v);
		}

		public T pop() {
			return storage.removeFirst();
		}

		public boolean empty() {
			return storage.isEmpty();
		}
		
		@Override
		public String toString() {
			// Lists the names from top to bottom, which is the order shown in the back-key log.
			return storage.toString();
		}
	}

}
