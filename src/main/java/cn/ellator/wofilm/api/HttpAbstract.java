/*
 * Requests a token for a user. applyToken builds a JSON body from the user id and sign, wraps it
 * with RequestBuilder and posts it form-encoded through postRequest. The reply is Base64-decoded,
 * gunzipped and handed to parseBody, which reads the head through fillHead and reads the token
 * fields from the body only when errCode is "0". The session cookie lives in UserPrefs between
 * calls: postRequest sends the stored value and replaces it with any Set-Cookie that comes back on
 * HTTP 200. IO and JSON errors are caught and printed, so callers get null or a partly filled
 * TokenInfo instead of those exceptions.
 */
package cn.ellator.wofilm.api;

import app.model.BaseRecord;
import app.model.TokenInfo;
import app.codec.CodecUtils;
import app.codec.SessionStore;
import app.network.RequestBuilder;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.Utils;
import cn.ellator.wofilm.util.UserPrefs;

import android.content.Context;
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

public final class HttpAbstract
{	
	/**
	 *[申请口令请求]
	 */

	public static TokenInfo applyToken(String region, String appkey, String appSecret, int myUid, String mySign, Context context )
	{
		InputStream is = null;
		TokenInfo message = null;
		ByteArrayOutputStream baos = null;
		Log.d("HttpAbstract", "exeApplyToken===>");
		try 
		{
			// buildBodyJson returns null when the uid is 0 or less or the sign is null or empty,
			// and that null is still handed to RequestBuilder.
			JSONObject jsonObject = buildBodyJson(myUid,mySign);
			Log.d("HttpAbstract", "getNetDataInformation===>applyToken");
			String param = RequestBuilder.buildRequest("applyToken", appkey, appSecret, jsonObject);
			is = postRequest(region, param, context);
			// postRequest returns null on a non-200 status or a caught error, and that value goes
			// straight to readStream.
			String temp = CodecUtils.readStream(is);
			baos = new ByteArrayOutputStream();
			Log.d("HttpAbstract", "baos.toString===>"+temp.length());
			// The reply is Base64 text of a gzip stream, so it is decoded to bytes first and then
			// unzipped into the JSON string.
			byte[] buf = Utils.decodeBase64(temp);
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			GZIPInputStream gzipis = new GZIPInputStream(bais);
			String jsonData = CodecUtils.readStream(gzipis);
			baos.close(); 
			Log.d("HttpAbstract", "getNetDataInformation===>applyToken===>"+jsonData.length());
			// parseBody always creates a TokenInfo, so the cast holds. It returns null only when
			// the text is not a JSON object, and a missing head leaves an unfilled TokenInfo.
			message = (TokenInfo)parseBody(jsonData);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			// A reply that is not valid gzip raises an IOException that ends here, leaving message
			// null.
			e.printStackTrace();
		}

		return message;
	}
	/**
	 * [填充Head部分信息]
	 */
	private static  BaseRecord  fillHead(BaseRecord  baseModel,JSONObject jsoHead)
	{
		try 
		{
			baseModel.setTradeId(jsoHead.getString("tradeId"));
			// The head timestamp is stored through setBody. On success, parseBody later overwrites
			// it with the body timestamp.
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

			// Filling stops at the first missing head key and earlier fields keep their values, so
			// errCode can stay null.
			e.printStackTrace();
		}    	

		return baseModel;
	}
	/**
	 * [发送请求]
	 */
	private static InputStream postRequest(String region, String param, Context context)
	{
		Log.i("HttpAbstract", "url==>"+region);
		InputStream is = null;		
		try 
		{	
			URL httpUrl = new URL(region);
			HttpURLConnection httpConnection = (HttpURLConnection) httpUrl.openConnection();
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod("POST");

			// The form body carries zip=true plus the whole request URL-encoded as param, e.g. a
			// param of a=b becomes zip=true&param=a%3Db.
			String params = "zip=true&param=" + URLEncoder.encode(param, "UTF-8");
			Log.i("HttpAbstract", "params==>"+params.length());
			byte[] temp = params.getBytes("UTF-8");	

			// Content-length is the byte count of the UTF-8 encoded form body.
			httpConnection.setRequestProperty("Content-length", "" + temp.length);
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setConnectTimeout(30000);		// 30秒超时
			Log.i("wqy", "User=sessionId=set==>" + (UserPrefs.getUserSessionId(context) != null));
			
			// The stored session id is sent as the cookie header only when it is neither null nor
			// empty.
			if(UserPrefs.getUserSessionId(context)!=null&&!"".equals(UserPrefs.getUserSessionId(context)))
			{
				httpConnection.setRequestProperty("cookie", UserPrefs.getUserSessionId(context));

			}
			
			// The body must be written and closed before getResponseCode, which sends the request
			// and waits for the status.
			OutputStream os = httpConnection.getOutputStream();
			os.write(temp);
			os.flush();
			os.close();

			int responseCode = httpConnection.getResponseCode();
			// Only HTTP 200 yields a stream. Any other code is logged, and null is returned.
			if (HttpURLConnection.HTTP_OK == responseCode)
			{
				is = httpConnection.getInputStream();
				
				String set_cookie = httpConnection.getHeaderField("Set-Cookie");
				Log.i("wqy", "User=sessionId=get==>" + (set_cookie != null));
				if (set_cookie != null&&!"".equals(set_cookie)) 
				{
					// Only the part before the first semicolon is kept, e.g. "SID=abc; Path=/" is
					// stored as "SID=abc". A value with no semicolon is stored whole.
					int end = set_cookie.indexOf(";");
					UserPrefs.setUserSessionId(context, end >= 0 ? set_cookie.substring(0, end) : set_cookie);
				}
			}
			else
			{
				Log.e("wqy", "HttpURLConnection=Code===>"+responseCode);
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

		// null here means a bad URL, an IO failure or a non-200 status.
		return is;
	}
	/**
	 * [解析数据]
	 */
	private static Object parseBody(String json)
	{    	
		TokenInfo  baseModel = null;
		try 
		{
			JSONObject jsobj = new JSONObject(json);
			baseModel = new TokenInfo();
			JSONObject jsoHead = jsobj.getJSONObject("head");
			baseModel=(TokenInfo) fillHead(baseModel, jsoHead);
			// Body fields are read only when errCode is exactly "0". Any other code returns the
			// record with only the head filled.
			if(baseModel.getErrCode()!=null&&"0".equals(baseModel.getErrCode()))
			{
				JSONObject jsoBody = jsobj.getJSONObject("body");
				// appKey goes into label and userId into priority, and the body timestamp replaces
				// the head timestamp held in body.
				baseModel.setLabel(jsoBody.getString("appKey"));
				baseModel.setPriority(jsoBody.getInt("userId"));
				baseModel.setBody(jsoBody.getString("timestamp"));
				baseModel.setToken(jsoBody.getString("token"));
				baseModel.setSign(jsoBody.getString("sign"));	
			}
		} 
		catch (JSONException e) 
		{

			e.printStackTrace();
		}

		return baseModel;
	}
	
	private static JSONObject buildBodyJson(int myUid, String mySign)
	{
		JSONObject json = null;
		try 
		{
			Logger.log("wqy", "userId===>"+myUid);
			Logger.log("wqy", "sign===>"+(mySign != null));
			// Both values are required: a uid of 0 or less, or a null or empty sign, leaves json
			// null.
			if( myUid >0 && mySign!=null && !"".equals(mySign))
			{
				json = new JSONObject();
				json.put("userId",		myUid);
				json.put("sign",  		mySign);
	
			}						
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		Logger.log("wqy", "json=body==>"+json);
		return json;
	}
}
