/*
 * Response wrapper for the gift list, holding the result code, the server message and the awards,
 * with read-only accessors.
 */
package com.sylavik.sdk.data;

import java.util.List;

/**
 * 礼物列表请求的返回
 */
public class GetAwardCBData {
	private int code;
	private String message;
	private List<Award> awardList;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Award> getAwardList() {
		return awardList;
	}
}
