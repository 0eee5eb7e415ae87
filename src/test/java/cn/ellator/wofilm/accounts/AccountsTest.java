/*
 * Drives each account screen through Robolectric as a user would: it types into fields, clicks,
 * reads back toasts, and then checks what UserPrefs and the preference file hold. Most tests first
 * register a fresh phone number through the register page and then reuse the login helper, and
 * both helpers assert which screen each step opens. Verification codes and reset passwords are
 * read back from the StandInServer started before each test. The AppSession singleton gets its
 * city there too.
 */
package cn.ellator.wofilm.accounts;

import static cn.ellator.wofilm.startup.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.R;
import cn.ellator.wofilm.Shown;
import cn.ellator.wofilm.activity.ChangePhoneNumActivity;
import cn.ellator.wofilm.activity.ChangePwdActivity;
import cn.ellator.wofilm.activity.IndividualCenterActivity;
import cn.ellator.wofilm.activity.LoginLibraryActivity;
import cn.ellator.wofilm.activity.LoginPageActivity;
import cn.ellator.wofilm.activity.MorePageActivity;
import cn.ellator.wofilm.activity.MovieWelcomeActivity;
import cn.ellator.wofilm.activity.MyOrdersActivity;
import cn.ellator.wofilm.activity.PersonalInfoMaintainActivity;
import cn.ellator.wofilm.activity.RegisterPageActivity;
import cn.ellator.wofilm.activity.ResetUserPwdActivity;
import cn.ellator.wofilm.util.UserPrefs;
import app.codec.AppConfig;
import com.ellator.unityUser.EllatorUserLoginActivity;
import standin.StandInServer;

/** The account jobs (J29-J36), each run as a user does it against the stand-in user service. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Static so the numbers stay distinct across the fresh instance JUnit builds for each test;
     * newPhone advances it.
     */
    private static int nextPhone = 0;
    private StandInServer server;
    private Context ctx;

    @Before
    public void start() {
        // Started before each test; verifyCodeFor and passwordSentTo later read back the codes and
        // passwords it handed to the screens.
        server = StandInServer.start();
        ctx = RuntimeEnvironment.getApplication();
        AppSession.getInstance().setAreaName("深圳市"); // the running app's city, as start-up leaves it
        AppSession.getInstance().setAreaNo("440300");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast the screen shows; returns its text. */
    static String clickForToast(Activity a, int id) {
        // Clearing the last toast first means the wait below stops only on a toast raised by this
        // click, not on one left by an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String newPhone() {
        // Suffixes start at 0100, so the first call gives 13900000100 and the second 13900000101;
        // the format pads to four digits, so after 9,900 calls the number grows to twelve digits.
        return "1390000" + String.format("%04d", 100 + nextPhone++);
    }

    private SharedPreferences prefs() {
        // Reads the preference file directly to check the sign key, which none of the UserPrefs
        // getters used here return.
        return ctx.getSharedPreferences("ellator_wofilm_preference", Context.MODE_PRIVATE);
    }

    /** J30 as the user runs it; leaves the user logged in. */
    private void register(String phone, String pwd) {
        RegisterPageActivity a = Robolectric.buildActivity(RegisterPageActivity.class).setup().get();
        type(a, R.id.phoneNum, phone);
        assertEquals("验证码获取成功，请注意查收短信。", clickForToast(a, R.id.getVerificationCode));
        // Right after the request the countdown shows 59 and the request button is disabled.
        assertEquals("59", text(a, R.id.verification_code_intention2));
        assertTrue(!a.findViewById(R.id.getVerificationCode).isEnabled());
        // The code the server issued for this phone is typed in, as the user would copy it from
        // the SMS.
        type(a, R.id.verificationCode, server.verifyCodeFor(phone));
        type(a, R.id.password, pwd);
        type(a, R.id.passwordConfirm, pwd);
        // An e-mail is required; registerChecksEachField shows registration stopping with
        // put_email without one.
        type(a, R.id.email, "fan@mail.example");
        assertEquals(a.getString(R.string.register_ok), clickForToast(a, R.id.immediatelyRegister));
        // A successful registration opens the personal centre and finishes the register page.
        assertEquals(IndividualCenterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** J29: log in on the login page as opened from the more page; returns the toast. */
    private String login(String phone, String pwd, boolean zhihuiGuangdong) {
        // The jump extra marks the page as opened from the more page; on success it then opens the
        // personal centre, which is checked below.
        Intent intent = new Intent(ctx, LoginPageActivity.class).putExtra("jump", "morePage");
        LoginPageActivity a = Robolectric.buildActivity(LoginPageActivity.class, intent).setup().get();
        type(a, R.id.loginEditTxt, phone);
        type(a, R.id.loginPassword, pwd);
        // Clicking the select box switches to a Zhihui Guangdong log-in;
        // logInAsZhihuiGuangdongUser expects AppSession.offline to be set afterwards.
        if (zhihuiGuangdong) {
            a.findViewById(R.id.selectBoxLayout).performClick();
        }
        String toast = clickForToast(a, R.id.immediately_login);
        // Only a successful log-in is followed by a screen change; error toasts go back to the
        // caller unchecked.
        if ("登录成功".equals(toast)) {
            assertEquals(IndividualCenterActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        return toast;
    }

    @Test
    public void registerStoresTheNewUser() {
        String phone = newPhone();
        register(phone, "pw1234");
        assertTrue(UserPrefs.getUserId(ctx) > 0);
        assertEquals(phone, UserPrefs.getPhoneNum(ctx));
        assertTrue(prefs().getString("sign", "").length() > 0);
        assertTrue(UserPrefs.getUserSessionId(ctx).startsWith("ASP.NET_SessionId="));
    }

    @Test
    public void logInAfterLogOutWrongPasswordFirst() {
        String phone = newPhone();
        // The characters &, =, + and % would split or alter a form-encoded body if sent raw;
        // logging in later with the same password shows it survives the round trip.
        register(phone, "a&b=c+1%"); // sent URL-encoded
        int userId = UserPrefs.getUserId(ctx);
        MorePageActivity more = Robolectric.buildActivity(MorePageActivity.class).setup().get();
        more.findViewById(R.id.login_layout).performClick(); // log out, confirmed
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the confirm lets the log-out finish before the user id is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A logged-out user has id -1.
        assertEquals(-1, UserPrefs.getUserId(ctx));
        assertEquals("密码错误", login(phone, "nope", false));
        // A failed log-in leaves the stored user logged out.
        assertEquals(-1, UserPrefs.getUserId(ctx));
        assertEquals("登录成功", login(phone, "a&b=c+1%", false));
        assertEquals(userId, UserPrefs.getUserId(ctx));
        String session = UserPrefs.getUserSessionId(ctx);
        // String.valueOf turns a null message into the text null, so entries without a message
        // pass.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // no request or reply body, no session in the device log
            assertTrue(item.msg, !String.valueOf(item.msg).contains(phone) && !String.valueOf(item.msg).contains(session));
        }
        assertTrue(prefs().getString("sign", "").length() > 0);
        // A normal log-in leaves AppSession.offline false, unlike the Zhihui Guangdong log-in
        // below.
        assertTrue(!AppSession.offline);
    }

    @Test
    public void logInAsZhihuiGuangdongUser() {
        String phone = newPhone();
        register(phone, "pw1234");
        int userId = UserPrefs.getUserId(ctx);
        // Logs out straight through UserPrefs rather than through the more page's dialog.
        UserPrefs.logout(ctx);
        assertEquals("登录成功", login(phone, "pw1234", true));
        assertEquals(userId, UserPrefs.getUserId(ctx));
        assertTrue(AppSession.offline);
    }

    @Test
    public void quickLogInBySmsCode() {
        String phone = newPhone();
        LoginLibraryActivity a = Robolectric.buildActivity(LoginLibraryActivity.class).setup().get();
        type(a, R.id.newPhoneNum, phone);
        assertEquals("验证码获取成功，请注意查收短信。", clickForToast(a, R.id.getVerificationCodeBtn));
        // A wrong code gives an error toast and the screen stays open.
        type(a, R.id.verificationCode, "x");
        assertEquals("验证码错误", clickForToast(a, R.id.confirmBtn));
        type(a, R.id.verificationCode, server.verifyCodeFor(phone));
        // On success the screen finishes with RESULT_OK instead of showing a toast, so the wait is
        // on finishing.
        a.findViewById(R.id.confirmBtn).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(UserPrefs.getUserId(ctx) > 0);
        assertTrue(prefs().getString("sign", "").length() > 0);
    }

    @Test
    public void resetForgottenPassword() {
        String phone = newPhone();
        register(phone, "pw1234");
        ResetUserPwdActivity a = Robolectric.buildActivity(ResetUserPwdActivity.class).setup().get();
        // The reset page arrives filled in with the phone of the user registered above.
        assertEquals(phone, text(a, R.id.newPhoneNum));
        // This request's toast is not checked; the test waits instead until the server holds a
        // code for the phone.
        a.findViewById(R.id.getVerificationCodeBtn).performClick();
        waitFor(() -> server.verifyCodeFor(phone) != null);
        type(a, R.id.verificationCode, "x");
        assertEquals("验证码错误", clickForToast(a, R.id.confirmBtn));
        type(a, R.id.verificationCode, server.verifyCodeFor(phone));
        assertEquals(a.getString(R.string.reset_pwd_ok), clickForToast(a, R.id.confirmBtn));
        assertTrue(a.isFinishing());
        // After the reset the old password is refused and the one the server sent works.
        assertEquals("密码错误", login(phone, "pw1234", false));
        assertEquals("登录成功", login(phone, server.passwordSentTo(phone), false));
    }

    @Test
    public void personalCentreShowsTheUserAndOpensMyOrders() {
        String phone = newPhone();
        register(phone, "pw1234");
        IndividualCenterActivity a = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        // The personal centre loads behind a dialog; its fields are read only once the latest
        // dialog is hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(phone, text(a, R.id.bind_phone));
        // A new user starts at level 1 with a balance of 0.
        assertEquals("1", text(a, R.id.user_level));
        assertEquals("0", text(a, R.id.account_balance));
        a.findViewById(R.id.myOrderLayout).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MyOrdersActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After the orders screen opens, the stored movie session id starts with FS.
        assertTrue(UserPrefs.getMovieSessionId(ctx).startsWith("FS"));
    }

    /** Opens the profile screen from the personal centre, as the user does. */
    private PersonalInfoMaintainActivity openProfile() {
        IndividualCenterActivity c = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.findViewById(R.id.infoMaintain).performClick();
        // The intent the personal centre starts carries the profile's data, such as the imageNo
        // extra read later, and the profile screen is built from it.
        Intent next = shadowOf(c).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalInfoMaintainActivity.class, next).setup().get();
    }

    @Test
    public void editProfileIsShownWhenReopened() {
        register(newPhone(), "pw1234");
        PersonalInfoMaintainActivity a = openProfile();
        type(a, R.id.nickName, "影迷小王");
        type(a, R.id.registerEmail, "wang@mail.example");
        a.findViewById(R.id.sexSelect).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the sex dialog is the one shown as 男 when the profile is reopened.
        shadowOf(sex).clickOnItem(1);
        a.findViewById(R.id.birthDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March: 1985, 2, 9 shows as 19850309.
        date.updateDate(1985, 2, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("19850309", text(a, R.id.birthDate));
        Shown.tap(a, "选择头像");
        GridView grid = (GridView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.portraitGridView);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling to position 30 lays out the 31st portrait; its child index is 30 minus the
        // first visible position, because the grid holds only laid-out cells.
        grid.setSelection(30); // scrolled to the 31st portrait, then tapped
        shadowOf(Looper.getMainLooper()).idle();
        View pic = grid.getChildAt(30 - grid.getFirstVisiblePosition()).findViewById(R.id.imageView);
        assertTrue(pic.getWidth() >= 24 && pic.getHeight() >= 24); // big enough to see and tap
        // The tap goes through the grid's touch handling at the picture's centre rather than a
        // direct click, so the item must really sit under that point.
        Shown.tap(grid, pic.getLeft() + pic.getWidth() / 2f, ((View) pic.getParent()).getTop() + pic.getHeight() / 2f);
        // Idling one second lets any delayed work after the pick run before save is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(a.getString(R.string.personal_maintain_ok), clickForToast(a, R.id.saveInfoBtn));

        PersonalInfoMaintainActivity again = openProfile();
        assertEquals("影迷小王", text(again, R.id.nickName));
        assertEquals("wang@mail.example", text(again, R.id.registerEmail));
        assertEquals("男", text(again, R.id.sexSelect));
        assertEquals("19850309", text(again, R.id.birthDate));
        // The 31st portrait is saved as image number 210, and the personal centre then shows
        // drawable ellator_210.
        assertEquals(210, again.getIntent().getIntExtra("imageNo", -1));
        IndividualCenterActivity c = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView head = c.findViewById(R.id.head_portrait);
        assertEquals(R.drawable.ellator_210, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertTrue(head.getWidth() >= 24);
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        String phone = newPhone();
        register(phone, "pw1234");
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(a, R.id.oldPwd, "wrong");
        type(a, R.id.newPwd, "pw5678");
        type(a, R.id.newPwdConfirm, "pw5678");
        // A wrong old password gives its own toast; the retry with the right one then succeeds.
        assertEquals("原密码错误", clickForToast(a, R.id.change_confirm));
        type(a, R.id.oldPwd, "pw1234");
        assertEquals(a.getString(R.string.pwd_change_ok), clickForToast(a, R.id.change_confirm));
        UserPrefs.logout(ctx);
        assertEquals("密码错误", login(phone, "pw1234", false));
        assertEquals("登录成功", login(phone, "pw5678", false));
    }

    @Test
    public void changePhoneThenLogInWithTheNewOne() {
        String phone = newPhone();
        String newPhone = newPhone();
        register(phone, "pw1234");
        ChangePhoneNumActivity a = Robolectric.buildActivity(ChangePhoneNumActivity.class).setup().get();
        type(a, R.id.newPhoneNum, newPhone);
        a.findViewById(R.id.getVerificationCodeBtn).performClick();
        waitFor(() -> server.verifyCodeFor(newPhone) != null);
        type(a, R.id.verificationCode, "x");
        assertEquals("验证码错误", clickForToast(a, R.id.confirmBtn));
        type(a, R.id.verificationCode, server.verifyCodeFor(newPhone));
        assertEquals(a.getString(R.string.change_phone_ok), clickForToast(a, R.id.confirmBtn));
        assertEquals(newPhone, UserPrefs.getPhoneNum(ctx));
        UserPrefs.logout(ctx);
        // After the change the old phone no longer names any user.
        assertEquals("用户不存在", login(phone, "pw1234", false));
        assertEquals("登录成功", login(newPhone, "pw1234", false));
    }

    /** J37: the host app starts WoFilm with its account extras; the user is logged in on the way home. */
    @Test
    public void hostAppStartLogsTheUserIn() {
        String phone = newPhone();
        register(phone, "pw1234");
        int userId = UserPrefs.getUserId(ctx);
        String sign = prefs().getString("sign", "");
        UserPrefs.logout(ctx);
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // The host passes the account, user type, token and area number as separate extras.
        Intent intent = new Intent(ctx, MovieWelcomeActivity.class).putExtra("login_Account", phone)
                .putExtra("user_type", "1").putExtra("XWtoken", "XW-77").putExtra("zipcode", "440300");
        MovieWelcomeActivity a = Robolectric.buildActivity(MovieWelcomeActivity.class, intent).setup().get();
        // The welcome screen logs the user in during start-up, then launches its next screen and
        // finishes.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(a.isFinishing());
        assertEquals(userId, UserPrefs.getUserId(ctx));
        // The host start brings back the same sign that registration stored.
        assertEquals(sign, prefs().getString("sign", ""));
        assertEquals(phone, UserPrefs.getPhoneNum(ctx));

        // the same account in the host's query-string form, one of its pairs without a value
        UserPrefs.logout(ctx);
        // The same account arrives as one param extra in key=value&key=value form; the empty
        // XWappid pair is part of what the parsing has to accept.
        intent = new Intent(ctx, MovieWelcomeActivity.class)
                .putExtra("param", "login_Account=" + phone + "&user_type=1&XWtoken=XW-77&zipcode=440300&XWappid=");
        Robolectric.buildActivity(MovieWelcomeActivity.class, intent).setup();
        waitFor(() -> UserPrefs.getUserId(ctx) == userId);
    }

    /** J39: a button of the user-service screen makes its call at once and shows the answer in a dialog. */
    static String dialogOf(Activity a, String button) {
        Shown.tap(a, button);
        // Reads the message of the latest AlertDialog, which the tapped button is expected to have
        // opened.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void userServiceScreenShowsEachAnswer() {
        EllatorUserLoginActivity a = Robolectric.buildActivity(EllatorUserLoginActivity.class).setup().get();
        // Each answer reads 错误码：code---错误信息:message; sending the code first lets the server hold a
        // code for the fixed number 13000000000.
        assertEquals("错误码：0---错误信息:验证码已发送", dialogOf(a, "发送验证码"));
        String code = server.verifyCodeFor("13000000000");
        assertEquals("错误码：0---错误信息:成功;验证码：" + code, dialogOf(a, "获取验证码"));
        // The fetched code is typed into the first text field before registering.
        type(a, R.id.editText1, code);
        assertEquals("错误码：0---错误信息:注册成功", dialogOf(a, "注册"));
        assertTrue(AppConfig.userId > 0);
        assertEquals("错误码：0---错误信息:成功", dialogOf(a, "查询用户信息"));
        assertTrue(dialogOf(a, "申请令牌").matches("错误码：0---错误信息:成功  令牌：[0-9a-f]+"));
        // Member log-in is expected to fail here with -4003 and 密码错误.
        assertEquals("错误码：-4003---错误信息:密码错误", dialogOf(a, "会员登录"));
        // The remaining buttons are only checked to be visible with a size; they are not pressed.
        for (String button : "绑定帐号 校验验证码 找回密码 备用 修改用户信息 修改密码 检查更新 密保问题列表 校验密保答案 查询用户是否存在 设置密保问题".split(" ")) {
            Shown.view(a.getWindow().getDecorView(), button);
        }
    }

    /** The checks the register page makes on each field, in its order, before any call. */
    @Test
    public void registerChecksEachField() {
        RegisterPageActivity a = Robolectric.buildActivity(RegisterPageActivity.class).setup().get();
        // A seven-digit number is refused both when asking for a code and when registering.
        type(a, R.id.phoneNum, "1390000");
        assertEquals(a.getString(R.string.put_phone), clickForToast(a, R.id.getVerificationCode));
        assertEquals(a.getString(R.string.put_phone), clickForToast(a, R.id.immediatelyRegister));
        type(a, R.id.phoneNum, "13900009999");
        assertEquals(a.getString(R.string.put_code), clickForToast(a, R.id.immediatelyRegister));
        type(a, R.id.verificationCode, "123456");
        assertEquals(a.getString(R.string.put_pwd), clickForToast(a, R.id.immediatelyRegister));
        type(a, R.id.password, "pw1234");
        assertEquals(a.getString(R.string.put_fix_pwd), clickForToast(a, R.id.immediatelyRegister));
        type(a, R.id.passwordConfirm, "pw9999");
        // Clicking the box once unchecks the agreement, so registration asks for it; the second
        // click checks it again.
        a.findViewById(R.id.selectBoxLayout).performClick();
        assertEquals(a.getString(R.string.agree_ellator), clickForToast(a, R.id.immediatelyRegister));
        a.findViewById(R.id.selectBoxLayout).performClick();
        // With the agreement back, the mismatched confirmation is reported next.
        assertEquals(a.getString(R.string.pwd_fail), clickForToast(a, R.id.immediatelyRegister));
        type(a, R.id.passwordConfirm, "pw1234");
        assertEquals(a.getString(R.string.put_email), clickForToast(a, R.id.immediatelyRegister));
        // Every click failed a local check, so the server never issued a code for this number.
        assertEquals(null, server.verifyCodeFor("13900009999"));
    }
}
