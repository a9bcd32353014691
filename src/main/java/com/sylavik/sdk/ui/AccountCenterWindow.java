/*
 * Builds the account center panel inside the host Activity and routes its buttons to account, help
 * and live-chat screens. The constructor reads the UserInformation singleton and the stored user
 * level to decide which buttons appear, what they say and which get listeners. Every click goes
 * through one onClick dispatcher. Most handlers ask the host EntranceActivity to load another view
 * or web page, and do nothing if the host is any other Activity. Live chat instead opens
 * WebViewActivity, and logout asks for confirmation in a dialog before clearing the login state.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.SerializableMap;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.TmacFB;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.utils.WebViewUtil.WebType;
import com.sylavik.sdk.widget.CustomDialog;
import com.sylavik.sdk.widget.CustomDialog.ICustomDialog;

import java.util.Map;

/**
 * The button fields are set in initLayoutParam. Which of changeButton, bindButton and logoutButton
 * get a value depends on the user type, so some of them stay null.
 */
public class AccountCenterWindow extends FrameLayout implements View.OnClickListener {
	private Button search_result_btn;
	private Button question_btn;
	private Button faq_btn;
	private Button contact_btn;
	private Button service_btn;
	private Button service_vip_btn;
	private RelativeLayout rechargePart;
	private TextView accountInfo;
	private View upgradeButton;
	private Button changeButton;
	private Button bindButton;
	private Button logoutButton;
	private View titleUjoyGame;
	private TextView titleView;
	private TextView usernameText;
	private TextView emailText;
	private TextView bindText;
	private Activity mActivity;
	/**
	 * mActivity is assigned before initLayoutParam runs because that method reads it for the user
	 * level. The layout must also be inflated first, or findViewById finds nothing.
	 */
	public AccountCenterWindow(Activity activity) {
		super(activity);
		inflate(activity, R.layout.ujoy_window_account_center, this);
		mActivity = activity;
		initLayoutParam();
	}

	void initLayoutParam(){

		titleUjoyGame= findViewById(R.id.title_left);
		titleView=(TextView) findViewById(R.id.title_text);
		accountInfo=(TextView) findViewById(R.id.mark_count_text);
		upgradeButton= findViewById(R.id.upgrade_account_btn);
		question_btn=(Button) findViewById(R.id.question_btn);
		search_result_btn=(Button) findViewById(R.id.search_result_btn);
		faq_btn=(Button) findViewById(R.id.faq_btn);
		contact_btn=(Button) findViewById(R.id.contact_btn);
		rechargePart=(RelativeLayout) findViewById(R.id.recharge_center_layout);
		bindText=(TextView) findViewById(R.id.upgrade_account_text);
		// The recharge section is hidden whatever the user type.
		rechargePart.setVisibility(View.GONE);
		service_btn = (Button)findViewById(R.id.service);
		service_vip_btn = (Button)findViewById(R.id.service_vip);
		// The VIP chat button is only made visible and given a listener when the stored level is
		// exactly 1.
		if(ApplicationPrefUtils.getUserLevel(mActivity) == 1) {
			service_vip_btn.setVisibility(View.VISIBLE);
			service_vip_btn.setOnClickListener(this);
		}
		service_btn.setOnClickListener(this);

		// Upgrade is hidden for accounts that are already bound and for normal accounts, so only
		// unbound anonymous or Facebook users see it.
		if(UserInformation.getInstance().isBind()||UserInformation.getInstance().getUserType()==UserType.NORMAL_TYPE){
			upgradeButton.setVisibility(View.GONE);
		}
		// The account type decides which of the three security slots hold which action. For a
		// normal user, slot 1 is change password. With an email, slot 2 is logout. Without one,
		// slot 2 is bind email and slot 3 is logout. For anonymous and Facebook users, slot 1 is
		// logout.
		switch(UserInformation.getInstance().getUserType()){
			case NORMAL_TYPE:
				changeButton=(Button) findViewById(R.id.account_security_btn1);
				usernameText=(TextView) findViewById(R.id.center_username_text);
				String email = UserInformation.getInstance().getUserEmail();
				// A null email and an empty email both count as having no email and lead to the
				// bind-email layout.
				if(email!=null&&!email.equals("")){
					logoutButton=(Button) findViewById(R.id.account_security_btn2);
					emailText=(TextView) findViewById(R.id.center_email_text);
					emailText.setVisibility(View.VISIBLE);
					emailText.setText(UserInformation.getInstance().getUserEmail());
				}else{
					bindButton=(Button) findViewById(R.id.account_security_btn2);
					logoutButton=(Button) findViewById(R.id.account_security_btn3);
					bindButton.setText(R.string.center_bindemail_text);
					bindButton.setVisibility(View.VISIBLE);
					bindButton.setOnClickListener(this);
				}
				accountInfo.setText(R.string.center_ujoy_account);
				usernameText.setVisibility(View.VISIBLE);
				usernameText.setText(UserInformation.getInstance().getUserName());
				changeButton.setText(R.string.center_changepwd_text);
				changeButton.setVisibility(View.VISIBLE);
				changeButton.setOnClickListener(this);
				break;
			case ANYNOMOUS_TYPE:
				logoutButton=(Button) findViewById(R.id.account_security_btn1);
				break;
			case FACEBOOK_TYPE:
				logoutButton=(Button) findViewById(R.id.account_security_btn1);
				accountInfo.setText(R.string.center_facebook_account);
				break;
			default:
				break;
		}

		// These steps apply to every type and call logoutButton, which the matching switch case
		// set.
		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleView.setText(R.string.center_title_text);
		logoutButton.setText(R.string.center_logout_text);
		logoutButton.setVisibility(View.VISIBLE);
		logoutButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		question_btn.setOnClickListener(this);
		search_result_btn.setOnClickListener(this);
		faq_btn.setOnClickListener(this);
		contact_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The first matching branch wins. Buttons that may be null are compared as
		// v.equals(button), which returns false for null rather than throwing.
		if(upgradeButton.equals(v))//click on upgrage button
		{
			showUpgrade();
		}
		else if(v.equals(changeButton))//click on change password button
		{

			showChangePassword();
		}
		else if(v.equals(bindButton))
			//click on bind email button
		{

			showBindEmail();
		}
		else if(logoutButton.equals(v))//click on logout button
		{
			showLogoutDialog();
		}
		else if(titleUjoyGame.equals(v))
		{
			goBack();
		}
		else if(question_btn.equals(v))//click on question button
		{
			showQuestion();
		}
		else if(search_result_btn.equals(v))
		{
			showResult();
		}
		else if(faq_btn.equals(v))//click on faq button
		{
			showFaq();
		}
		else if(contact_btn.equals(v))
		{
			showContact();
		}
		else if(service_btn.equals(v))
		{
			showLiveChat();
		}
		else if(service_vip_btn.equals(v))
		{
			showLiveChatVIP();
		}

	}


	/**
	 * Each show method below passes a page type to the host's web loader, so the page opens inside
	 * the host's window.
	 */
	private void showQuestion(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadCustomWebSite(WebType.CENTER);
		}
	}
	
	private void showResult(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadCustomWebSite(WebType.PERFECT);
		}
	}
	
	
	private void showFaq(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadCustomWebSite(WebType.NFAQ);
		}
	}
	
	private void showContact(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadCustomWebSite(WebType.NCONTACT);
		}
	}

	/**
	 * The parameter map for the CHAT type is wrapped in a SerializableMap so it can travel as the
	 * "requestData" Intent extra. Chat then opens in a separate WebViewActivity rather than inside
	 * the host.
	 */
	private void showLiveChat(){
		if(mActivity instanceof EntranceActivity){
			Map<String,String> params = WebViewUtil.getParamsMap(mActivity,WebType.CHAT);
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(params);
			Intent intent = new Intent(mActivity,WebViewActivity.class);
			intent.putExtra("requestData", serializableMap);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Same as showLiveChat but with the CHATVIP parameters.
	 */
	private void showLiveChatVIP(){
		if(mActivity instanceof EntranceActivity){
			Map<String,String> params = WebViewUtil.getParamsMap(mActivity,WebType.CHATVIP);
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(params);
			Intent intent = new Intent(mActivity,WebViewActivity.class);
			intent.putExtra("requestData", serializableMap);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Upgrade, change password and bind email each ask the host to swap in its own view.
	 */
	private void showUpgrade(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadUpgradeAccountView();
		}
	}
	
	private void showChangePassword(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadChangePasswordView();
		}
	}
	
	private void showBindEmail(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).loadBindEmailView();
		}
	}
	
	/**
	 * Asks the host to pop its window stack. Both the title button and a confirmed logout use
	 * this.
	 */
	private void goBack(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).windowStackOperation();
		}
	}
	
	/**
	 * Logout takes effect only after the user confirms in this dialog. The listeners are wired in
	 * showWindowDetail once the dialog window exists.
	 */
	private void showLogoutDialog(){
			final CustomDialog mCustomDialog = new CustomDialog(mActivity,
					R.style.MyDialog);
			mCustomDialog.showDialog(R.layout.ujoy_logout_dialog,
					new ICustomDialog() {
						@Override
						public void showWindowDetail(Window window) {

							Button yes = (Button) window
									.findViewById(R.id.positiveButton);
							yes.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Closes the dialog, then ends the Facebook session and marks
									// the user logged out. Turning off auto-login keeps the next
									// launch from signing back in. The panel then pops, and
									// finally the logout callback is told with a null argument.
									mCustomDialog.dismissDialog();
									TmacFB.getInstance().logoutByFB();
									UserInformation.getInstance()
											.setLoginStatus(false);
									SharedPreferencesHelper.getInstance()
											.setAutoLoginFlag(mActivity, false);
									goBack();
									UjoyCallbackInstance.getInstance()
											.getLogoutCallBack().callback(null);
								}
							});
							Button no = (Button) window
									.findViewById(R.id.negativeButton);
							// Cancel only closes the dialog and leaves every login setting as it
							// was.
							no.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									mCustomDialog.dismissDialog();
								}
							});
							TextView content = (TextView) window
									.findViewById(R.id.message);
							content.setText(R.string.dialog_logout_text);

						}

						@Override
						public boolean onKeyDown(int keyCode, KeyEvent event) {
							// Returning false leaves key events unhandled by this callback.
							return false;
						}
					});
	}
	
}
