/*
 * Attaches a shared set of headers to outgoing Apache HTTP client requests, and can append a
 * stored query string to URLs. One shared instance caches the user agent and Accept-Language
 * strings the first time setHeaders runs. init should run before the first setHeaders, because the
 * cached user agent includes the version name that init reads. When a sign key is set, each
 * request gets a timestamped XPS-KEY header. If a secret is also set, it gets an XPS-SIGN
 * signature over the secret, that key and either the POST body or the URI path.
 */
package com.ixsavo.core.http;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixsavo.core.util.DeviceInfo;
import com.ixsavo.core.util.Logger;
import com.ixsavo.core.util.RequestSigner;

import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.protocol.HTTP;

public final class XHttpHeaders {
	private static XHttpHeaders instance = null;
	String userAgent;
	String versionName;
	String acceptLanguage;
	private String authorization;
	private String userToken;
	private String queryParams;
	private String signKey;
	private String signSecret;
	private String keySuffix;

	/**
	 * Creates the instance lazily on first call, so every caller shares its cached header values
	 * and credentials.
	 */
	public static XHttpHeaders getInstance() {
		if (instance == null) {
			instance = new XHttpHeaders();
		}
		return instance;
	}

	/**
	 * A null url is returned as null. The '?' test runs on the untrimmed url, and a '?' at index 0
	 * does not count. Example: "a?b=1" with params "c=2" gives "a?b=1&c=2".
	 */
	public final String appendParams(String url) {
		if (url != null)
			if (this.queryParams == null)
				url = url.trim();
			else {
				StringBuilder builder = new StringBuilder(256);
				builder.append(url.trim());
				if (url.indexOf('?') > 0)
					builder.append('&');
				else {
					builder.append('?');
				}
				builder.append(this.queryParams);
				url = builder.toString();
			}
		return url;
	}

	public final void init(Context context) {
		try {
			DeviceInfo.getInstance().init(context);
			DeviceInfo.getInstance().refresh(context);
			// If the package is not found, the error is logged and versionName keeps its previous
			// value.
			this.versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.getInstance().logError("XHttpParams init error: ", e);
		}
	}

	public final void setSignCredentials(String key, String secret) {
		this.signKey = key;
		this.signSecret = secret;
	}

	public final void setHeaders(HttpRequestBase request) {
		// Built once and reused, so the wifi/wwan flag reflects the network state at the first
		// request only, e.g. "App/1.2 (os;ver;model;s;size;wifi)".
		if (this.userAgent == null) {
			DeviceInfo device = DeviceInfo.getInstance();
			StringBuilder builder = new StringBuilder(128);
			builder.append(device.getAppName());
			builder.append('/');
			builder.append(this.versionName);
			builder.append(" (");
			builder.append(device.getOsName());
			builder.append(';');
			builder.append(device.getOsVersion());
			builder.append(';');
			builder.append(device.getDeviceModel());
			builder.append(";s;");
			builder.append(device.getScreenSize());
			builder.append(';');
			if (device.isWifi())
				builder.append("wifi");
			else
				builder.append("wwan");
			builder.append(')');
			this.userAgent = builder.toString();
		}
		request.addHeader(HTTP.USER_AGENT, this.userAgent);
		if (this.authorization != null)
			request.addHeader("Authorization", this.authorization);
		if (this.userToken != null)
			request.addHeader("XPS-Usertoken", this.userToken);
		// Cached lowercased "language-country", e.g. "zh-cn" for zh/CN; an empty country leaves a
		// trailing dash.
		if (this.acceptLanguage == null) {

			StringBuilder builder = new StringBuilder(8);
			builder.append(Locale.getDefault().getLanguage());
			builder.append('-');
			builder.append(Locale.getDefault().getCountry());
			this.acceptLanguage = builder.toString().toLowerCase(
					Locale.getDefault());
		}
		request.addHeader("Accept-Language", this.acceptLanguage);
		request.addHeader("XPS-ID", DeviceInfo.getInstance().getDeviceId());
		// XPS-KEY is a 14-digit local timestamp, a dash, the sign key and an optional "-suffix";
		// an empty key skips all signing.
		if ((this.signKey != null) && (this.signKey.length() > 0)) {
			StringBuilder builder = new StringBuilder(128);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss", Locale.getDefault());
			builder.append(dateFormat.format(new Date()));
			builder.append('-');
			builder.append(this.signKey);
			if ((this.keySuffix != null) && (this.keySuffix.length() > 0)) {
				builder.append('-');
				builder.append(this.keySuffix);
			}
			String k = builder.toString();
			// Clears the builder so it can be reused for the signature input.
			builder.delete(0, builder.length());
			request.addHeader("XPS-KEY", k);
			if ((this.signSecret != null) && (this.signSecret.length() > 0))
				if (request.getClass() == HttpPost.class) {
					builder.append(this.signSecret);
					builder.append(k);
					HttpEntity entity = ((HttpPost) request)
							.getEntity();
					if (entity != null) {
						InputStream stream = null;
						try {
							// If reading the body fails, stream stays null and is still passed to
							// signStream.
							stream = entity.getContent();
						} catch (Exception ex) {
							Logger.getInstance().logError("XHttpHeaders.setHeader", ex);
						}
						RequestSigner.getInstance();
						String sign = RequestSigner.signStream(builder.toString(),
								stream);
						request.addHeader("XPS-SIGN", sign);
					} else {
						RequestSigner.getInstance();
						String sign = RequestSigner.sign(builder.toString());
						request.addHeader("XPS-SIGN", sign);
					}
					builder.delete(0, builder.length());
				} else {
					// Non-POST input is secret + key + URI path; the query string is not part of
					// the signature.
					URI uri = request.getURI();
					builder.append(this.signSecret);
					builder.append(k);
					builder.append(uri.getPath());
					RequestSigner.getInstance();
					String sign = RequestSigner.sign(builder.toString());
					request.addHeader("XPS-SIGN", sign);
					builder.delete(0, builder.length());
				}
		}
	}
}
