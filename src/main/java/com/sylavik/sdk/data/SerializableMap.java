/*
 * Wraps a string map so it can travel as one Serializable extra; serialization succeeds only if
 * the wrapped map's own class is serializable.
 */
package com.sylavik.sdk.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于在Intent中传递Map
 */
public class SerializableMap implements Serializable {

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
