/*
 * Data for one gift-list entry. Only sign, timestamp and returned have setters; the other fields
 * can only be filled by something that writes fields directly, such as a JSON mapper.
 */
package com.sylavik.sdk.data;

/**
 * 礼物列表中的一项。awardType为4的是邀请奖励，其余是好友送的礼物
 */
public class Award {
	private String orderId;
	private String awardId;
	private String awardName;
	/**
	 * A value of 4 marks an invitation reward, and AwardAdapter hides the return button for it.
	 */
	private int awardType;
	private int stone;
	private String giverFbuserId;
	private String createTime;
	private String sign;
	private String timestamp;
	/**
	 * Set by AwardAdapter.changeReturnBtn; while true, the row's return button is disabled and
	 * shows the returned label.
	 */
	private boolean returned;

	public String getOrderId() {
		return orderId;
	}

	public String getAwardId() {
		return awardId;
	}

	public String getAwardName() {
		return awardName;
	}

	public int getAwardType() {
		return awardType;
	}

	public int getStone() {
		return stone;
	}

	public String getGiverFbuserId() {
		return giverFbuserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isReturned() {
		return returned;
	}

	public void setReturned(boolean returned) {
		this.returned = returned;
	}
}
