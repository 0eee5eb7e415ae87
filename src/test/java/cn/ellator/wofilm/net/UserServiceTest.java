package cn.ellator.wofilm.net;

import static cn.ellator.wofilm.net.FilmServiceTest.into;
import static cn.ellator.wofilm.net.FilmServiceTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.Detail;
import app.model.Summary;
import app.model.Task;
import cn.ellator.wofilm.task.LogoutTask;
import cn.ellator.wofilm.task.UserInfoTask;
import cn.ellator.wofilm.task.UserUpdateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The user service as the app's tasks call it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        StandInServer server = StandInServer.start();
        Object[] r = new Object[1];
        String phone = "13912345678", password = "a&b=c+1%";
        Task sent = (Task) run(new LogoutTask(phone, into(r)), r);
        assertEquals("0", sent.getCreated());

        Summary wrongCode = (Summary) run(new UserUpdateTask(phone, "000000x", password, "me@example.cn", into(r)), r);
        assertEquals("-4010", wrongCode.getCreated());
        Summary registered = (Summary) run(new UserUpdateTask(phone, server.verifyCodeFor(phone), password,
                "me@example.cn", into(r)), r);
        assertEquals("0", registered.getCreated());

        Detail wrong = (Detail) run(new UserInfoTask(phone, "secret", 0, into(r)), r);
        assertEquals("-4003", wrong.getCreated());
        assertEquals("密码错误", wrong.getUpdated());
        Detail user = (Detail) run(new UserInfoTask(phone, password, 0, into(r)), r);
        assertEquals("0", user.getCreated());
        assertEquals(registered.getUserId(), user.getUserId());
        assertTrue(user.getToken().length() > 0);
    }
}
