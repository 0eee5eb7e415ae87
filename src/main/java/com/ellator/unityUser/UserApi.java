/*
 * Wraps each action of the user-account server in one blocking method that builds a JSON body from
 * its arguments with a static RequestBuilder helper, sends it with a new HttpUrlClient under an
 * action name, and turns the reply text into a typed model with the matching parser. Each public
 * method is synchronized on the instance, so calls through one UserApi run one at a time and a
 * slow request holds up every other call on the same object. Encoding and I/O failures are printed
 * and reported as null, so callers must check for null. Other exceptions, such as a failed cast of
 * a parser's result, reach the caller.
 */
package com.ellator.unityUser;

import android.util.Log;

import app.model.AddOrEditQuestionResult;
import app.model.CheckQAnswerResult;
import app.model.BindAccountResult;
import app.model.Detail;
import app.model.ModifyResult;
import app.model.ItemList;
import app.model.ExistingUser;
import app.model.TokenInfo;
import app.model.VerifyCode;
import app.model.CheckVerifyCodeResult;
import app.model.Profile;
import app.model.UpdateInfo;
import app.model.ResetUserPwdResult;
import app.model.UpdatePwdResult;
import app.model.Summary;
import app.model.SendVerifyCodeResult;
import app.network.http.HttpUrlClient;
import app.network.parser.SendVerifyCodeParser;
import app.network.parser.AddOrEditQuestionParser;
import app.network.parser.LoginParser;
import app.network.parser.UpdatePwdParser;
import app.network.parser.ResetUserPwdParser;
import app.network.parser.QuestionListParser;
import app.network.parser.CheckQAnswerParser;
import app.network.parser.RegisterParser;
import app.network.parser.ModifyParser;
import app.network.parser.BindAccountParser;
import app.network.parser.CheckVerifyCodeParser;
import app.network.parser.TokenParser;
import app.network.parser.UpdateParser;
import app.network.parser.UserIdParser;
import app.network.parser.UserInfoParser;
import app.network.parser.VerifyCodeParser;
import app.request.RequestBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class UserApi
{

    private RequestBuilder requestBuilder = RequestBuilder.getInstance();

    /**
     * Sends the user id and sign built by buildSignRequest under the action applyToken and returns
     * the TokenParser result.
     */
    public final synchronized TokenInfo applyToken(String url, String appKey, String appId, int userId, String sign)
    {
        // Each method logs its own entry at error level under the same tag, which makes the order
        // of calls visible in the log.
        Log.e("tester", "exeApplyToken");
        try
        {
            JSONObject request = RequestBuilder.buildSignRequest(userId, sign);
            // A fresh client per call means no connection object is shared between requests;
            // fetchData receives the endpoint, the action name, the two app values and the JSON
            // body.
            String result = (new HttpUrlClient()).fetchData(url, "applyToken", appKey, appId, request);
            new TokenParser();
            // parse is called statically and its result is cast; if it returned another type the
            // cast would throw ClassCastException, which no catch below handles.
            return (TokenInfo)TokenParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Reached only after one of the caught exceptions; the caller gets null either way and
        // cannot tell which one it was.
        return null;
    }

    /**
     * Forwards a user name and an answer through buildAnswerRequest under the action checkQAnswer.
     */
    public final synchronized CheckQAnswerResult checkQAnswer(String url, String appKey, String appId, String username, String answer)
    {
        Log.e("tester", "exeCheckQAnswer");
        try
        {
            // An exception thrown while building the body is caught by the same handlers as one
            // thrown by the request itself, if it is one of the two caught types.
            JSONObject request = RequestBuilder.buildAnswerRequest(username, answer);
            String result = (new HttpUrlClient()).fetchData(url, "checkQAnswer", appKey, appId, request);
            new CheckQAnswerParser();
            return (CheckQAnswerResult)CheckQAnswerParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * Pairs the mobile number with the code through buildMobileCodeRequest; the action name
     * matches the method name.
     */
    public final synchronized CheckVerifyCodeResult checkVerifyCode(String url, String appKey, String appId, String mobile, String verifyCode)
    {
        Log.e("tester", "exeCheckVerifyCode");
        try
        {
            JSONObject request = RequestBuilder.buildMobileCodeRequest(mobile, verifyCode);
            String result = (new HttpUrlClient()).fetchData(url, "checkVerifyCode", appKey, appId, request);
            new CheckVerifyCodeParser();
            return (CheckVerifyCodeResult)CheckVerifyCodeParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }


    /**
     * The action name sent to the server is binding, not the method name, so a server-side rename
     * must be mirrored in this string.
     */
    public final synchronized BindAccountResult bindAccount(String url, String appKey, String appId, int userId, String mobile)
    {
        Log.e("tester", "exeBinding");
        try
        {
            // The body holds the numeric user id and the mobile number, in that order.
            JSONObject request = RequestBuilder.buildBindingRequest(userId, mobile);
            String result = (new HttpUrlClient()).fetchData(url, "binding", appKey, appId, request);
            new BindAccountParser();
            return (BindAccountResult)BindAccountParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * A single action carries the user id, the question text and the answer.
     */
    public final synchronized AddOrEditQuestionResult addOrEditQuestion(String url, String appKey, String appId, int userId, String question, String answer)
    {
        Log.e("tester", "exeAddOrEditQuestion");
        try
        {
            JSONObject request = RequestBuilder.buildQuestionRequest(userId, question, answer);
            String result = (new HttpUrlClient()).fetchData(url, "addOrEditQuestion", appKey, appId, request);
            new AddOrEditQuestionParser();
            return (AddOrEditQuestionResult)AddOrEditQuestionParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the body from user name and mobile with buildQueryRequest and parses the reply into
     * an ItemList, whose item list may be null.
     */
    public final synchronized ItemList getQuestionList(String url, String appKey, String appId, String username, String mobile)
    {
        Log.e("tester", "exeGetQuestionList");
        try
        {
            JSONObject request = RequestBuilder.buildQueryRequest(username, mobile);
            String result = (new HttpUrlClient()).fetchData(url, "getQuestionList", appKey, appId, request);
            new QuestionListParser();
            return (ItemList)QuestionListParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * The body comes from buildBindRequest and the reply is parsed by UserIdParser into an
     * ExistingUser.
     */
    public final synchronized ExistingUser isExistsUser(String url, String appKey, String appId, String username, String mobile)
    {
        Log.e("tester", "exeIsExistsUser");
        try
        {
            JSONObject request = RequestBuilder.buildBindRequest(username, mobile);
            String result = (new HttpUrlClient()).fetchData(url, "isExistsUser", appKey, appId, request);
            new UserIdParser();
            return (ExistingUser)UserIdParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * The only method whose request has no body: fetchData receives null in place of a JSON
     * object.
     */
    public final synchronized VerifyCode getVerifyCode(String url, String appKey, String appId)
    {
        Log.e("tester", "exeGetVerifyCode");
        try
        {
            String result = (new HttpUrlClient()).fetchData(url, "getVerifyCode", appKey, appId, null);
            new VerifyCodeParser();
            return (VerifyCode)VerifyCodeParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * The four strings are passed to buildLoginRequest in the order mobile, user name, password,
     * verify code; arguments of the same type in the wrong order would compile silently.
     */
    public final synchronized Detail login(String url, String appKey, String appId, String mobile, String username, String password, String verifyCode)
    {
        Log.e("tester", "exeUserLogin");
        try
        {
            JSONObject request = RequestBuilder.buildLoginRequest(mobile, username, password, verifyCode);
            String result = (new HttpUrlClient()).fetchData(url, "login", appKey, appId, request);
            new LoginParser();
            return (Detail)LoginParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * The body carries nothing but the user id.
     */
    public final synchronized Profile queryUserInfo(String url, String appKey, String appId, int userId)
    {
        Log.e("tester", "exeQueryUserInfo");
        try
        {
            JSONObject request = RequestBuilder.buildUserIdRequest(userId);
            String result = (new HttpUrlClient()).fetchData(url, "queryUserInfo", appKey, appId, request);
            new UserInfoParser();
            return (Profile)UserInfoParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the int version value through buildVerCodeRequest under the action checkUpdate.
     */
    public final synchronized UpdateInfo checkUpdate(String url, String appKey, String appId, int verCode)
    {
        Log.e("tester", "exeCheckUpdate");
        try
        {
            JSONObject request = RequestBuilder.buildVerCodeRequest(verCode);
            String result = (new HttpUrlClient()).fetchData(url, "checkUpdate", appKey, appId, request);
            new UpdateParser();
            return (UpdateInfo)UpdateParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * Forwards all five values, both the mobile and code pair and the user id with old and new
     * passwords, in one body.
     */
    public final synchronized UpdatePwdResult updatePwd(String url, String appKey, String appId, String mobile, String verifyCode, int userId, String oldPwd, String newPwd)
    {
        Log.e("tester", "exeUpdatePwd");
        try
        {
            JSONObject request = RequestBuilder.buildUpdatePwdRequest(mobile, verifyCode, userId, oldPwd, newPwd);
            String result = (new HttpUrlClient()).fetchData(url, "updatePwd", appKey, appId, request);
            new UpdatePwdParser();
            return (UpdatePwdResult)UpdatePwdParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }
    /**
     * Forwards eight profile values to buildModifyRequest in the same order as the parameters;
     * imageNo and sex are ints, the rest are strings that may be null.
     */
    public final synchronized ModifyResult modify(String url, String appKey, String appId, int userId, String nickName, String email, int imageNo, int sex, String birthday, String cityName, String areaName)
    {
        Log.e("tester", "exeModify");
        try
        {
            JSONObject request = RequestBuilder.buildModifyRequest(userId, nickName, email, imageNo, sex, birthday, cityName, areaName);
            String result = (new HttpUrlClient()).fetchData(url, "modify", appKey, appId, request);
            new ModifyParser();
            return (ModifyResult)ModifyParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * The mobile number and email address go into one body built by buildEmailRequest.
     */
    public final synchronized ResetUserPwdResult resetUserPwd(String url, String appKey, String appId, String mobile, String email)
    {
        Log.e("tester", "exeResetUserPwd");
        try
        {
            JSONObject request = RequestBuilder.buildEmailRequest(mobile, email);
            String result = (new HttpUrlClient()).fetchData(url, "resetUserPwd", appKey, appId, request);
            new ResetUserPwdParser();
            return (ResetUserPwdResult)ResetUserPwdParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * The mobile number alone makes up the body.
     */
    public final synchronized SendVerifyCodeResult sendVerifyCode(String url, String appKey, String appId, String mobile)
    {
        Log.e("tester", "exeSendVerifyCode");
        try
        {
            JSONObject request = RequestBuilder.buildMobileRequest(mobile);
            String result = (new HttpUrlClient()).fetchData(url, "sendVerifyCode", appKey, appId, request);
            new SendVerifyCodeParser();
            return (SendVerifyCodeResult)SendVerifyCodeParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

    /**
     * Passes mode and the nine following values unchanged to buildRegisterRequest; the user
     * details reach the caller only through the parsed Summary.
     */
    public final synchronized Summary register(String url, String appKey, String appId, int mode, String mobile, String username, String password, String verifyCode, String nickName, String email, String imageData, int sex, String birthday)
    {
        Log.e("tester", "exeRegister");
        try
        {
            JSONObject request = RequestBuilder.buildRegisterRequest(mode, mobile, username, password, verifyCode, nickName, email, imageData, sex, birthday);
            String result = (new HttpUrlClient()).fetchData(url, "register", appKey, appId, request);
            new RegisterParser();
            return (Summary)RegisterParser.parse(result);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return null;
    }

}
