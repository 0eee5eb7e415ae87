/*
 * Holds the film service endpoint and the key and secret that NetDataInterfaceImpl.post sends with
 * every trade.
 */
package cn.ellator.wofilm.net;

/**
 * 网络常量：用户服务与电影服务的地址和密钥
 */
public final class NetworkConstants {

	/** 电影服务地址 */
	public static final String FILM_SERVER_URL = "http://film.service.example/API/ApiDoing.aspx";

	public static final String APP_SECRET = "YOUR_APP_SECRET";

	/** 电影服务校验密钥 */
	public static final String TOKEN_APP_KEY = "YOUR_TOKEN_APP_KEY";
}
