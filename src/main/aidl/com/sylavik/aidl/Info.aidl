package com.sylavik.aidl;

interface Info {
	List<String> getValue();
}
