/*
 * Logs a user in with a previously issued token. tokenLogin builds a body from the name, user id,
 * timestamp, token and sign, posts it through postRequest, Base64-decodes and gunzips the reply,
 * and parses it with parseBody. parseBody fills the head through fillHead and reads the session id
 * and user id only when errCode is "0". The cookie lives in the SessionStore singleton: it is sent
 * whenever set, and it is captured from Set-Cookie only while none is held. IO and JSON errors are
 * printed and turn into a null or partly filled UserAccount.
 */
package cn.ellator.wofilm.api;

import app.model.BaseRecord;
import app.codec.CodecUtils;
import app.codec.SessionStore;
import app.network.RequestBuilder;
import cn.ellator.wofilm.model.UserAccount;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.Utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenLoginHttp
{	
	/**
	 * [发送请求]
	 */
	public static UserAccount tokenLogin(String region, String appkey, String appSecret, String userName, int userId, String timestamp, String token, String sign)
	{
		InputStream is = null;
		UserAccount userAccount = null;
		ByteArrayOutputStream baos = null;
		try 
		{
			// buildBodyJson returns null unless all four strings are non-empty and userId is
			// positive, and that null still goes to RequestBuilder.
			JSONObject jsonObject = buildBodyJson(userName,userId,timestamp,token,sign);
			Logger.log("wqy", "json=exeTokenLogin");
			Log.d("wqy", "getNetDataInformation===>tokenLogin");
			String param = RequestBuilder.buildRequest("tokenLogin", appkey, appSecret, jsonObject);
			is = postRequest(region, param);
			// postRequest returns null on a non-200 status or a caught error, and that value goes
			// straight to readStream.
			String temp = CodecUtils.readStream(is);
			baos = new ByteArrayOutputStream();
			Log.d("wqy", "baos.toString===>"+temp.length());
			// The reply is Base64 text of a gzip stream, so it is decoded to bytes and then
			// unzipped into the JSON string.
			byte[] buf = Utils.decodeBase64(temp);
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			GZIPInputStream gzipis = new GZIPInputStream(bais);
			String jsonData = CodecUtils.readStream(gzipis);
			baos.close(); 
			Log.d("wqy", "getNetDataInformation===>tokenLogin===>"+jsonData.length());
			Logger.log("wqy", "jsonParam=exeTokenLogin===>"+jsonData.length());
			// parseBody always creates a UserAccount, so the cast holds. null comes back only when
			// the text is not a JSON object.
			userAccount = (UserAccount) parseBody(jsonData);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			// A reply that is not valid gzip raises an IOException here and leaves userAccount
			// null.
			e.printStackTrace();
		}

		return userAccount;
	}
	/**
	 * [构造口令登陆JSON数据]
	 */
	private static JSONObject buildBodyJson(String userName, int userId, String timestamp, String token, String sign)
	{
		JSONObject json = null;
		try 
		{
			// Every argument is required: any null or empty string, or a userId of 0 or less,
			// leaves json null.
			if(userName != null && !"".equals(userName) && userId > 0 && sign != null && !"".equals(sign) && timestamp != null && !"".equals(timestamp) && token != null && !"".equals(token))
			{
				json = new JSONObject();
				// userName is sent under the appKey key.
				json.put("appKey",	userName);
				json.put("userId",  userId);
				json.put("timestamp",  timestamp);
				json.put("token", token);
				json.put("sign", sign);

			}						
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return json;
	}

	private static InputStream postRequest(String region, String param)
	{
		Log.i("wqy", "url==>"+region);
		InputStream is = null;		
		try 
		{	
			URL httpUrl = new URL(region);
			HttpURLConnection httpConnection = (HttpURLConnection) httpUrl.openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod("POST");

			// The form body is zip=true plus the request URL-encoded as param, and its UTF-8 byte
			// length becomes Content-length.
			String params = "zip=true&param=" + URLEncoder.encode(param, "UTF-8");
			Log.i("wqy", "params==>"+params.length());
			byte[] temp = params.getBytes("UTF-8");	

			httpConnection.setRequestProperty("Content-length", "" + temp.length);
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setConnectTimeout(30000);		// 30秒超时
			// The SessionStore cookie is attached whenever it is non-null, including an empty
			// string.
			if (SessionStore.getInstance().getCookie() != null)
			{
				httpConnection.setRequestProperty("cookie", SessionStore.getInstance().getCookie());
			}
			
			// The body must be written and closed before getResponseCode, which sends the request.
			OutputStream os = httpConnection.getOutputStream();
			os.write(temp);
			os.flush();
			os.close();

			int responseCode = httpConnection.getResponseCode();
			// Any status other than 200 is dropped without logging, and null is returned.
			if (HttpURLConnection.HTTP_OK == responseCode) 
			{
				is = httpConnection.getInputStream();

				// A Set-Cookie is stored only while no cookie is held, trimmed at the first
				// semicolon, e.g. "SID=abc; Path=/" becomes "SID=abc".
				if(SessionStore.getInstance().getCookie() == null)
				{
					String set_cookie = httpConnection.getHeaderField("Set-Cookie");
					if (set_cookie != null) 
					{
						int end = set_cookie.indexOf(";");
						SessionStore.getInstance().setCookie(end >= 0 ? set_cookie.substring(0, end) : set_cookie);
					}
				}
			}
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return is;
	}
	/**
	 * [解析数据]
	 */
	private static Object parseBody(String json)
	{    	
		UserAccount baseModel = null;
		try 
		{
			JSONObject jsobj = new JSONObject(json);
			baseModel = new UserAccount();
			JSONObject jsoHead = jsobj.getJSONObject("head");
			baseModel=(UserAccount) fillHead(baseModel, jsoHead);
			// Body fields are read only on errCode "0". Otherwise only the head is set.
			if(baseModel.getErrCode()!=null&&"0".equals(baseModel.getErrCode()))
			{
				JSONObject jsoBody = jsobj.getJSONObject("body");
				// The session id is kept in title and the user id in count.
				baseModel.setTitle(jsoBody.getString("sessionId"));
				baseModel.setCount(jsoBody.getInt("userId"));
			}
		} 
		catch (JSONException e) 
		{

			e.printStackTrace();
		}

		return baseModel;
	}
	/**
	 * [填充Head部分信息]
	 */
	private static  BaseRecord  fillHead(BaseRecord  baseModel,JSONObject jsoHead)
	{
		try 
		{
			baseModel.setTradeId(jsoHead.getString("tradeId"));
			// The head timestamp is stored through setBody.
			baseModel.setBody(jsoHead.getString("timestamp"));
			baseModel.setErrCode(jsoHead.getString("errCode"));
			// errCode -4055 disables the shared SessionStore before errMsg is read, so a missing
			// errMsg does not skip it.
			if("-4055".equals(baseModel.getErrCode()))
			{
				SessionStore.getInstance().disable();  
			}
			baseModel.setErrMsg(jsoHead.getString("errMsg"));
		} 
		catch (JSONException e) 
		{

			// Filling stops at the first missing head key, and earlier fields keep their values.
			e.printStackTrace();
		}    	

		return baseModel;
	}    
}
