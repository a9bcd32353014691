/*
 * Binds Award entries to list rows and forwards each button press to the AdapterCallback supplied
 * by AwardFragment. Each row has a claim button and, except for invite rewards, a return button
 * whose label and enabled state follow the award's returned flag. The caller's list is kept rather
 * than copied, so the update methods change it directly. None of them calls notifyDataSetChanged,
 * so the caller must refresh the view after using them.
 */
package com.sylavik.sdk.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.ui.AwardFragment.AdapterCallback;

import java.util.List;

/**
 * 礼物列表：每行有领取按钮，好友送的礼物另有回赠按钮
 */
public class AwardAdapter extends BaseAdapter {
	private Context mContext;
	private List<Award> mAwards;
	private AdapterCallback mCallback;

	public AwardAdapter(Context context, List<Award> awards, AdapterCallback callback) {
		mContext = context;
		mAwards = awards;
		mCallback = callback;
	}

	@Override
	public int getCount() {
		return mAwards.size();
	}

	@Override
	public Object getItem(int position) {
		return mAwards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Every widget is reset below on each bind so that state from a
		// previously shown award never leaks into this row.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.ujoy_item_award, null);
		}
		final Award award = mAwards.get(position);
		((TextView) convertView.findViewById(R.id.award_name)).setText(award.getAwardName());
		// The listener is replaced on every bind so that it closes over the award now at this
		// position.
		convertView.findViewById(R.id.btnGet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.clickGetBtn(award);
			}
		});
		Button returnButton = (Button) convertView.findViewById(R.id.btnReturn);
		// Type 4 is an invite reward, which cannot be returned; every other type shows the button.
		returnButton.setVisibility(award.getAwardType() != 4 ? View.VISIBLE : View.GONE);
		returnButton.setEnabled(!award.isReturned());
		returnButton.setText(award.isReturned() ? R.string.award_returned : R.string.award_return);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.clickReturnBtn(award);
			}
		});
		return convertView;
	}

	/**
	 * 邀请奖励领取后从列表中移除
	 */
	public void updateInviteData(Award award) {
		// Award does not override equals, so this removes the exact instance passed in.
		mAwards.remove(award);
	}

	/**
	 * 好友礼物领取后从列表中移除
	 */
	public void updateNormalData(Award award) {
		mAwards.remove(award);
	}

	public void changeReturnBtn(Award award) {
		// Only flips the flag. The button changes on the next getView, after the caller refreshes
		// the list.
		award.setReturned(true);
	}
}
