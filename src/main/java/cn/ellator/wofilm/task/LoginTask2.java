package cn.ellator.wofilm.task;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

import cn.ellator.wofilm.api.FilmApi;

/**
 * 多屏登录
 * 
 */
public final class LoginTask2 extends BaseTask {

    private String account;
    private String password;

    public LoginTask2(Context context, String account, String password,
            TaskListener listener) {
        super(listener);
        this.account = account;
        this.password = password;
        this.context = context;
    }

    @Override
    protected final Object fetch() throws IOException, JSONException {
        return FilmApi.getInstance(context).getCinemas(account, password);
    }
}
