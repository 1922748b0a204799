/*
 * Extends Volley's NetworkResponse with three settable values: whether the response came from
 * cache, its URL and a URL hash. Every constructor passes its arguments straight to
 * NetworkResponse.
 */
package com.ap.dbc61.common.network;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class ApiResponse extends NetworkResponse {
	/**
	 * Stays false until setIsLoadFromCache is called, because no constructor sets any of the three
	 * fields.
	 */
	private boolean isLoadFromCache;
	private String url;
	private String urlHash;

	public ApiResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
		super(statusCode, data, headers, notModified);
	}

	public ApiResponse(byte[] data) {
		super(data);
	}

	public ApiResponse(byte[] data, Map<String, String> headers) {
		super(data, headers);
	}

	public void setIsLoadFromCache(boolean isLoadFromCache) {
		this.isLoadFromCache = isLoadFromCache;
	}
	
	public boolean getIsLoadFromCache() {
		return isLoadFromCache;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrlHash(String urlHash) {
		this.urlHash = urlHash;
	}

	public String getUrlHash() {
		return urlHash;
	}
}
