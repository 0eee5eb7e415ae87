/*
 * Sends one POST at a time and leaves the outcome in public fields for the caller to read. doPost
 * resets the per-call state and builds the request with headers from the header provider. It runs
 * the request on a fresh client, then calls readEntity to buffer the body (inflating it if gzip)
 * and handleResponse to set httpStatus, resultCode and errorMessage. It calls storeHeaders only on
 * success. Each call overwrites the same fields, so the results belong to the latest post.
 */
package com.ixsavo.core.http;

import com.ixsavo.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public final class XpsHttpClient
{

	/**
	 * When non-null, each received body is also written to a file named by this prefix plus the
	 * current millis and ".xc.log"; no separator is added, so a directory prefix needs its
	 * trailing slash.
	 */
	public static String logDir;
	/**
	 * Zero after a successful post; otherwise one of the fixed codes set in doPost or
	 * handleResponse.
	 */
	public int resultCode;
	public int httpStatus;
	public String errorMessage;
	private boolean responseReceived;
	private HttpRequestBase currentRequest;
	private byte[] responseBody;
	private HashMap<String, String> responseHeaders;
	private String userAgent;
	private long contentLength = 0;
	private boolean canRetry;
	private String contentType = null;
	private XHttpHeaders headerProvider = null;

	/**
	 * Milliseconds; both are copied into httpParams only in the constructor.
	 */
	private int connectTimeout = 20000;
	private int socketTimeout = 30000;
	private HttpParams httpParams = new BasicHttpParams();

	public XpsHttpClient()
	{
		HttpConnectionParams.setConnectionTimeout(this.httpParams, this.connectTimeout);
		HttpConnectionParams.setSoTimeout(this.httpParams, this.socketTimeout);

		this.headerProvider = XHttpHeaders.getInstance();
	}

	/**
	 * Buffers the whole body in memory, inflating it in 4096-byte chunks when Content-Encoding is
	 * "gzip" in any case. Must run before handleResponse, which logs contentLength and may use the
	 * body as error text.
	 */
	private void readEntity(HttpEntity httpEntity) throws IOException
	{
		this.contentLength = httpEntity.getContentLength();
		Header header = httpEntity.getContentEncoding();
		ByteArrayOutputStream output = null;
		byte[] buffer;
		if ((header != null) && (header.getValue() != null) && ("gzip".equalsIgnoreCase(header.getValue())))
		{
			output = new ByteArrayOutputStream();
			GZIPInputStream gzipInput = new GZIPInputStream(httpEntity.getContent());
			buffer = new byte[4096];
			// Starts at 1 so the loop runs at least once; read returns -1 at end of stream, which
			// ends it.
			int i = 1;
			try
			{
				while (i > 0)
				{
					i = gzipInput.read(buffer);
					if (i > 0)
						output.write(buffer, 0, i);
				}
			} finally
			{
				gzipInput.close();
			}
			output.flush();
			output.close();
			this.responseBody = output.toByteArray();
		} else
		{
			output = new ByteArrayOutputStream();
			httpEntity.writeTo(output);
			output.flush();
			output.close();
			this.responseBody = output.toByteArray();
		}
		// A reply of unknown length reports -1 here, so the buffered byte count replaces it.
		if ((this.contentLength < 1) && (this.responseBody != null))
			this.contentLength = this.responseBody.length;
		if (logDir != null)
			try
			{
				String str = String.valueOf(logDir) + System.currentTimeMillis() + ".xc.log";
				FileOutputStream fs = new FileOutputStream(str);
				try
				{
					fs.write(this.responseBody);
					fs.flush();
				} finally
				{
					fs.close();
				}
			} catch (Exception ex)
			{
				Logger.getInstance().logError("readEntity", ex);
			}
	}

	/**
	 * Returns true on failure. Success needs an XPS-Error header whose value parses to 0, so a 200
	 * without that header still fails. A non-numeric value throws NumberFormatException, which
	 * doPost's catch turns into its exception code.
	 */
	private boolean handleResponse(HttpResponse response)
	{
		boolean failed = true;
		StatusLine statusLine = response.getStatusLine();
		this.httpStatus = statusLine.getStatusCode();
		Logger.getInstance().log("HTTP code: " + this.httpStatus + " len=" + this.contentLength);
		Header[] headers = response.getHeaders("XPS-Error");
		if (headers == null)
			headers = response.getHeaders("Xps-Error");
		if ((headers != null) && (headers.length > 0))
		{
			int errorCode = Integer.parseInt(headers[0].getValue());
			if (errorCode == 0)
			{
				failed = false;
			} else
			{
				// The server code is added only when the sum hits one of two listed values: 69632
				// + 104 = 69736 is kept, while a code of 5 leaves 69632.
				this.resultCode = 69632;
				if ((69736 == this.resultCode + errorCode) || (69834 == this.resultCode + errorCode))
				{
					this.resultCode += errorCode;
				}
			}
		} else
		{
			// Without the error header a 401 gets its own code; any other status gets the base
			// code.
			if (401 == this.httpStatus)
				this.resultCode = 65543;
			else
			{
				this.resultCode = 69632;
			}
		}
		if (failed)
		{
			this.errorMessage = statusLine.getReasonPhrase();
			// The UTF-8 body text is used only when the reason phrase is null or empty.
			if ((this.errorMessage == null) || (this.errorMessage.length() <= 0))
			{
				if ((this.responseBody != null) && (this.responseBody.length > 0))
				{
					try
					{
						this.errorMessage = new String(this.responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e)
					{
					}
				}
			}
			Logger.getInstance().log(this.errorMessage);
		}
		return failed;
	}

	/**
	 * A repeated header name keeps only its last value; the map stays null when there are no
	 * headers.
	 */
	private void storeHeaders(HttpResponse response)
	{
		Header[] headers = response.getAllHeaders();
		if ((headers != null) && (headers.length > 0))
		{
			this.responseHeaders = new HashMap<String, String>(headers.length);
			int i = headers.length;
			for (int j = 0; j < i; j++)
			{
				Header h = headers[j];
				this.responseHeaders.put(h.getName(), h.getValue());
			}
		}
	}

	public final void setHeaderProvider(XHttpHeaders headerProvider)
	{
		this.headerProvider = headerProvider;
	}

	/**
	 * Returns the body on success and null on an empty url, a failed response or an exception;
	 * resultCode and errorMessage tell which.
	 */
	public final byte[] doPost(String url, String action, byte[] body)
	{
		Logger.getInstance().log("doPost: " + url);
		byte[] bytes = null;
		if ((url == null) || (url.length() <= 0))
		{
			this.resultCode = 65540;
			return bytes;
		} else
		{
			this.resultCode = 0;
			this.httpStatus = 0;
			this.errorMessage = null;
			this.responseBody = null;
			this.canRetry = false;
			this.responseReceived = false;
			this.contentLength = -1;
			this.responseHeaders = null;
            HttpEntity entity = null;
			HttpResponse response = null;
			// A new client per call, shut down at the end, so no connection is reused between
			// posts.
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost request = new HttpPost(this.headerProvider.appendParams(url));
			this.currentRequest = request;
			try
			{
				if ((body != null) && (body.length > 0))
				{
					request.setEntity(new ByteArrayEntity(body));
				}
				// A set userAgent replaces all provider headers, not only the user agent.
				if (this.userAgent != null)
					request.addHeader(HTTP.USER_AGENT, this.userAgent);
				else
					this.headerProvider.setHeaders(request);
				request.addHeader("XPS-Action", action);
				if (this.contentType != null)
					request.addHeader(HTTP.CONTENT_TYPE, this.contentType);
				else
				{
					request.addHeader(HTTP.CONTENT_TYPE, "text/xml");
				}

				request.addHeader("Accept-Encoding", "gzip, deflate");
				response = client.execute(request);
				entity = response.getEntity();
				if (entity != null)
					readEntity(entity);
				this.responseReceived = true;
				boolean failed = handleResponse(response);
				if (failed)
					this.responseBody = null;
				else
					storeHeaders(response);
			} catch (Exception e)
			{
				Logger.getInstance().logError("doPost", e);
				this.errorMessage = e.getMessage();
				if (this.canRetry)
				{
					this.resultCode = 65538;
				} else
					this.resultCode = 73728;
			}
			// Reached after both success and a caught exception, so connections are released on
			// every path past the url check.
			client.getConnectionManager().shutdown();
			this.currentRequest = null;
			return this.responseBody;

		}
	}
}
