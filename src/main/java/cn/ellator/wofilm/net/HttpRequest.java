/*
 * Resolves the film service URL, returning NetworkConstants.FILM_SERVER_URL for any context.
 */
package cn.ellator.wofilm.net;

import android.content.Context;

/**
 * 电影服务的请求地址
 */
public final class HttpRequest {

	/**
	 * 电影服务地址(也用于口令登录 tokenLogin)
	 */
	public static String getServerUrl(Context context) {
		return NetworkConstants.FILM_SERVER_URL;
	}
}
