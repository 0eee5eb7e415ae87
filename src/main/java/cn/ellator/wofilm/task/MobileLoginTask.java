/*
 * Logs in by mobile number: fetch builds a JSON request from the stored fields, posts it with
 * HttpUrlClient, and parses the reply into a LoginResponse. The head is always filled; the body is
 * read only when head.errCode is "0", so on any other code the caller gets a response with just
 * the head set. A missing key makes a getter throw JSONException, which BaseTask catches, so no
 * result is delivered and only onFinished fires.
 */
package cn.ellator.wofilm.task;

import app.network.http.HttpUrlClient;

import cn.ellator.wofilm.model.LoginResponse;
import cn.ellator.wofilm.model.base.ResponseHead;
import cn.ellator.wofilm.net.NetworkConstants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [手机号码登录任务]
 */
public final class MobileLoginTask extends BaseTask
{
    public MobileLoginTask(
    		String mobile, 
    		String imsi, 
    		String imei, 
    		String province, 
    		String city,
    		TaskListener listener) 
    {
        super(listener);        
        this.mobile = mobile;
        // The parameters are stored under the request's key names: imsi becomes userType, imei
        // becomes token, province becomes areaNo and city becomes remark.
        this.userType = imsi;
        this.token = imei;
        this.areaNo = province;
        this.remark = city;
    }

    @Override
    protected final Object fetch()
    	throws IOException, JSONException 
    {
        new NetworkConstants();
        
        LoginResponse response = new LoginResponse();
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("userType", userType);
        json.put("token", token);
        // A null province is sent as an empty string; the other fields are put as they are.
        json.put("areaNo", areaNo == null ? "" : areaNo);
        json.put("remark", remark);
        String result = new HttpUrlClient().fetchData("http://user.service.example:7040/API/ApiDoing.aspx", "XWAPP_login", "YOUR_APP_KEY", "YOUR_APP_SECRET", json);
        
        JSONObject jsobj = new JSONObject(result);
        ResponseHead head = response.head;
        JSONObject jsoHead = jsobj.getJSONObject("head");
        head.errCode = jsoHead.getString("errCode");
        head.errMsg = jsoHead.getString("errMsg");
        head.timestamp = jsoHead.getString("timestamp");
        head.tradeId = jsoHead.getString("tradeId");
        // Example: a head with errCode "0" fills every body field below; errCode "1" skips them
        // and returns the head alone.
        if ("0".equals(response.head.errCode))
        {
            JSONObject jsoBody = jsobj.getJSONObject("body");
            response.userId = jsoBody.getInt("userId");
            response.level = jsoBody.getInt("level");
            response.username = jsoBody.getString("username");
            response.account = jsoBody.getString("mobile");
            response.nickName = jsoBody.getString("nickName");
            response.email = jsoBody.getString("email");
            response.imageNo = jsoBody.getInt("imageNo");
            response.imageUrl = jsoBody.getString("imageUrl");
            response.sex = jsoBody.getInt("sex");
            response.birthday = jsoBody.getString("birthday");
            response.provinceNo = jsoBody.getString("provinceNo");
            response.provinceName = jsoBody.getString("provinceName");
            response.cityNo = jsoBody.getString("cityNo");
            response.cityName = jsoBody.getString("cityName");
            response.lastTime = jsoBody.getString("lastTime");
            response.loginCount = jsoBody.getInt("loginCount");
            response.createTime = jsoBody.getString("createTime");
            // The server's sign value is kept as the response token.
            response.token = jsoBody.getString("sign");
            // firmPrice and sessionId are optional in the body, so they are read only when present
            // and otherwise left as LoginResponse sets them.
            if (jsoBody.has("firmPrice"))
            {
                response.firmPrice = jsoBody.getString("firmPrice");
            }
            if (jsoBody.has("sessionId"))
            {
                response.sessionId = jsoBody.getString("sessionId");
            }
        }
        return response;
    }

    private String mobile;
    
    private String userType;
    
    private String token;
    
    private String areaNo;
    
    private String remark;
}
