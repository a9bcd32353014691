/*
 * Hosts the Facebook interaction pages in one container built in code and opens on the gift page;
 * showFragmentById switches between pages.
 */
package com.sylavik.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.sylavik.sdk.R;

/**
 * Facebook互动页面：礼物页（0）和邀请页（1）
 */
public class InteractionActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The container needs an id so that fragment transactions can target it.
		container.setId(R.id.interaction_container);
		setContentView(container);
		showFragmentById(0);
	}

	public void showFragmentById(int id) {
		// Only 1 selects the invite page; any other id, including 0, shows the gift page.
		Fragment fragment = id == 1 ? new InviteFragment() : new AwardFragment();
		// Each switch builds a new fragment, so a page's state is not kept when pages change.
		getSupportFragmentManager().beginTransaction().replace(R.id.interaction_container, fragment).commit();
	}
}
