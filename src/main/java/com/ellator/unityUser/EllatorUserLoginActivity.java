/*
 * Provides a test screen where sixteen of its seventeen buttons each send one user-account request
 * through a UserService and show the reply's error code and message in an alert dialog. onCreate
 * attaches one shared ButtonClickListener to every button, and that listener picks the request by
 * switching on the clicked view's id. The register case (when loginType is 2 or 3) and the login
 * case copy the returned user id, nick name and sign into static AppConfig fields. The bind,
 * query, modify, password, question and token cases read those fields back, so one of the two must
 * succeed first or those requests carry whatever AppConfig held before. Two text fields supply the
 * only typed input: editText for register, and editText2 for the code check and the password
 * update.
 */
package com.ellator.unityUser;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.codec.AppConfig;
import app.codec.SessionStore;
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
import cn.ellator.wofilm.R;

public class EllatorUserLoginActivity extends Activity {

	/**
	 * Endpoint and the two app values, passed in this order as the first three arguments of every
	 * service call in the listener.
	 */
	private final String serverUrl = "http://203.0.113.44:7040/API/ApiDoing.aspx";
	private final String appKey = "888888";
	private final String appId = "70002";
	/**
	 * Read only by the register case, which forwards it to the service and uses it to decide
	 * whether to copy the reply into AppConfig; the default 2 passes that check.
	 */
	int loginType = 2;
	/**
	 * Both text fields are bound at the end of onCreate; editText feeds the register request and
	 * editText2 the verification code.
	 */
	EditText editText = null;
	EditText editText2 = null;
	/**
	 * One service instance per activity, created in onCreate before any listener is attached, so
	 * no click can find it null.
	 */
	UserService userService = null;
	private Button registerButton;
	private Button loginButton;
	private Button bindButton;
	private Button sendCodeButton;
	private Button checkCodeButton;
	private Button getCodeButton;
	private Button queryInfoButton;
	private Button resetPwdButton;
	private Button spareButton;
	private Button modifyButton;
	private Button updatePwdButton;
	private Button checkUpdateButton;
	private Button questionListButton;
	private Button checkAnswerButton;
	private Button existsUserButton;
	private Button addQuestionButton;
	private Button applyTokenButton;
	/**
	 * Built during field initialisation with this activity, so it exists before onCreate runs; one
	 * instance serves all buttons because onClick dispatches on the view id.
	 */
	View.OnClickListener clickListener = new ButtonClickListener(this);

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// The layout must contain every id looked up below: findViewById returns null for a
		// missing id, and the matching setOnClickListener call would then throw a
		// NullPointerException.
		setContentView(R.layout.activity_blank_layout);
		userService = new UserService();
		registerButton = (Button) findViewById(R.id.button_register);
		loginButton = (Button) findViewById(R.id.button_login);
		bindButton = (Button) findViewById(R.id.button_bind);
		sendCodeButton = (Button) findViewById(R.id.button_send_code);
		checkCodeButton = (Button) findViewById(R.id.button_check_code);
		getCodeButton = (Button) findViewById(R.id.button_get_code);
		queryInfoButton = (Button) findViewById(R.id.button_query_info);
		resetPwdButton = (Button) findViewById(R.id.button_reset_pwd);
		spareButton = (Button) findViewById(R.id.button_spare);
		modifyButton = (Button) findViewById(R.id.button_modify);
		updatePwdButton = (Button) findViewById(R.id.button_update_pwd);
		checkUpdateButton = (Button) findViewById(R.id.button_check_update);
		questionListButton = (Button) findViewById(R.id.button_question_list);
		checkAnswerButton = (Button) findViewById(R.id.button_check_answer);
		existsUserButton = (Button) findViewById(R.id.button_exists_user);
		addQuestionButton = (Button) findViewById(R.id.button_add_or_edit_question);
		applyTokenButton = (Button) findViewById(R.id.button_apply_token);

		// Every button, including the spare one, gets the same listener; a new button needs its id
		// here and a matching case in onClick.
		registerButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		bindButton.setOnClickListener(clickListener);
		sendCodeButton.setOnClickListener(clickListener);
		checkCodeButton.setOnClickListener(clickListener);
		getCodeButton.setOnClickListener(clickListener);
		queryInfoButton.setOnClickListener(clickListener);
		resetPwdButton.setOnClickListener(clickListener);
		spareButton.setOnClickListener(clickListener);
		modifyButton.setOnClickListener(clickListener);
		updatePwdButton.setOnClickListener(clickListener);
		checkUpdateButton.setOnClickListener(clickListener);
		questionListButton.setOnClickListener(clickListener);
		checkAnswerButton.setOnClickListener(clickListener);
		existsUserButton.setOnClickListener(clickListener);
		addQuestionButton.setOnClickListener(clickListener);
		applyTokenButton.setOnClickListener(clickListener);
		// These lookups come after listener registration, which is harmless because no click is
		// delivered before onCreate returns.
		this.editText = (EditText) this.findViewById(R.id.editText1);
		this.editText2 = (EditText) this.findViewById(R.id.editText2);
	}

	@Override
	protected void onDestroy() {
		// Calls setEnabled(false) on the shared SessionStore instance before the framework
		// teardown in super.onDestroy.
		SessionStore.getInstance().setEnabled(false);
		super.onDestroy();
	}
	/**
	 * Holds an explicit reference to the activity and reads userService, loginType and the text
	 * fields through it; serverUrl, appKey and appId are read through the enclosing instance,
	 * which is the same object because the listener is built with this.
	 */
	final class ButtonClickListener implements View.OnClickListener {

		final EllatorUserLoginActivity ellatorUserLoginActivity;

		ButtonClickListener(EllatorUserLoginActivity activity) {
			ellatorUserLoginActivity = activity;
		}

		@Override
		public final void onClick(View view) {
			// Each case calls the service directly inside onClick on the thread delivering the
			// click, and the dialog appears only after the call returns; a null result shows
			// nothing at all.
			switch (view.getId()) {

				case R.id.button_register:
					// Sends a fixed mobile number, the text of editText and the activity's
					// loginType; the remaining arguments are null or zero.
					Summary summary = ellatorUserLoginActivity.userService.register(serverUrl, appKey,appId,ellatorUserLoginActivity.loginType,
							"13000000000",null,null,
							ellatorUserLoginActivity.editText.getText().toString(),
							null,null,null,0,null);
					if (summary != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + summary.getErrCode() + "---错误信息:" + summary.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
						// With the default loginType 2 the reply's user id, nick name and sign are
						// copied into AppConfig; any other value, for example 1, leaves AppConfig
						// unchanged. The copy happens for any non-null reply, whatever its error
						// code.
						if (ellatorUserLoginActivity.loginType == 2 || ellatorUserLoginActivity.loginType == 3) {
							AppConfig.userId = summary.getUserId();
							AppConfig.nickName = summary.getNickName();
							AppConfig.sign = summary.getSign();

						}
					}
					break;
				case R.id.button_login:
					// Logs in with a fixed mobile number and a fixed numeric string, passing empty
					// strings for the other two arguments.
					Detail detail = ellatorUserLoginActivity.userService.login(serverUrl, appKey , appId,"13000000000","",  "915132","");
					if (detail != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + detail.getErrCode() + "---错误信息:" + detail.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
						// As with register, the identity is copied for any non-null reply, so a
						// failed login can overwrite AppConfig with whatever the reply carries.
						AppConfig.userId=detail.getUserId();
						AppConfig.nickName=detail.getNickName();
						AppConfig.sign=detail.getSign();
					}
					break;
				case R.id.button_bind:
					// Uses AppConfig.userId, so the bind request only targets a real account after
					// a register or login has filled it in.
					BindAccountResult contact = ellatorUserLoginActivity.userService.bindAccount(serverUrl, appKey, appId, AppConfig.userId, "13000000000");
					if (contact != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + contact.getErrCode() + "---错误信息:" + contact.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_send_code:
					SendVerifyCodeResult task = ellatorUserLoginActivity.userService.sendVerifyCode(serverUrl, appKey, appId, "13000000000");
					if (task != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + task.getErrCode() + "---错误信息:" + task.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_check_code:
					// Reads the code typed into editText2; the password-update case reads the same
					// field, so one entry serves both.
					CheckVerifyCodeResult order = ellatorUserLoginActivity.userService.checkVerifyCode(serverUrl, appKey,  appId, "13000000000", ellatorUserLoginActivity.editText2.getText().toString());
					if (order != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + order.getErrCode() + "---错误信息:" + order.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_get_code:
					// Needs only the three app values; the dialog also shows the code the reply
					// carries.
					VerifyCode verifyCode = ellatorUserLoginActivity.userService.getVerifyCode(serverUrl, appKey,appId);
					if (verifyCode != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + verifyCode.getErrCode() + "---错误信息:" + verifyCode.getErrMsg() + ";验证码：" + verifyCode.getVerifyCode())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_query_info:
					// Queries the account whose id a previous register or login stored in
					// AppConfig.
					Profile profile = ellatorUserLoginActivity.userService.queryUserInfo(serverUrl, appKey, appId, AppConfig.userId);
					if (profile != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + profile.getErrCode() + "---错误信息:" + profile.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_reset_pwd:
					// Sends the fixed mobile number with an empty string as the second value.
					ResetUserPwdResult session = ellatorUserLoginActivity.userService.resetUserPwd(serverUrl, appKey, appId, "13000000000", "");
					if (session != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + session.getErrCode() + "---错误信息:" + session.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				// Has a listener but performs no request.
				case R.id.button_spare:
					break;

				case R.id.button_modify:

					// Sends the stored user id with fixed profile values, including the ints 0 and
					// 1 and a null.
					ModifyResult device = ellatorUserLoginActivity.userService.modify(serverUrl, appKey,appId, AppConfig.userId, "honey", "abcd@mail.example", 0, 1, null, "深圳", "福田区");
					if (device != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + device.getErrCode() + "---错误信息:" + device.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_update_pwd:

					// Combines the fixed mobile number, the code from editText2, the stored user
					// id and two fixed strings in a single request.
					UpdatePwdResult settings = ellatorUserLoginActivity.userService.updatePwd(serverUrl, appKey, appId, "13000000000",
							ellatorUserLoginActivity.editText2.getText().toString(), AppConfig.userId, "000000", "111111");

					if (settings != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + settings.getErrCode() + "---错误信息:" + settings.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_check_update:

					// Passes 1 as the only non-app argument.
					UpdateInfo updateInfo = ellatorUserLoginActivity.userService.checkUpdate(serverUrl, appKey, appId, 1);
					if (updateInfo != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + updateInfo.getErrCode() + "---错误信息:" + updateInfo.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_check_answer:

					// Keyed by AppConfig.nickName rather than the user id, with an empty string as
					// the second value.
					CheckQAnswerResult address = ellatorUserLoginActivity.userService.checkQAnswer(serverUrl, appKey, appId, AppConfig.nickName, "");
					if (address != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + address.getErrCode() + "---错误信息:" + address.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_question_list:

					ItemList itemList = ellatorUserLoginActivity.userService.getQuestionList(serverUrl, appKey,appId, AppConfig.nickName, "13000000000");
					if (itemList != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + itemList.getErrCode() + "---错误信息:" + itemList.getErrMsg() + ";共" + (itemList.getItems() == null ? 0 : itemList.getItems().size()) + "个问题")
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_exists_user:
					// Sends an empty string and the fixed mobile number; the dialog adds the user
					// id from the reply.
					ExistingUser existingUser = ellatorUserLoginActivity.userService.isExistsUser(serverUrl, appKey, appId, "", "13000000000");
					if (existingUser != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + existingUser.getErrCode() + "---错误信息:" + existingUser.getErrMsg() + ";userID:" + existingUser.getUserId())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_add_or_edit_question:

					// Reaches the endpoint and app values through the activity reference instead
					// of directly; both paths read the same fields.
					AddOrEditQuestionResult account = ellatorUserLoginActivity.userService.addOrEditQuestion(ellatorUserLoginActivity.serverUrl, ellatorUserLoginActivity.appKey, ellatorUserLoginActivity.appId, AppConfig.userId, "姓名？？", "tester");
					if (account != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + account.getErrCode() + "---错误信息:" + account.getErrMsg())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;

				case R.id.button_apply_token:

					// Both arguments come from AppConfig and are set only by register or login, so
					// the token request needs one of those first; the dialog also shows the
					// returned token.
					TokenInfo message = ellatorUserLoginActivity.userService.applyToken(serverUrl, appKey, appId, AppConfig.userId, AppConfig.sign);
					if (message != null) {
						(new AlertDialog.Builder(ellatorUserLoginActivity))
								.setMessage("错误码：" + message.getErrCode() + "---错误信息:" + message.getErrMsg() +"  令牌：" + message.getToken())
								.setPositiveButton("确定", new DialogDismissListener(ellatorUserLoginActivity)).show();
					}
					break;
			}

		}
	}
}
