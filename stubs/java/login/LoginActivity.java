package login;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import account.UserManager;

import com.dravator.basic.common.base.BaseResponse;
import com.dravator.basic.common.http.RetrofitManager;
import com.dravator.basic.dao.model.events.LoginSuccessEvent;
import com.dravator.basic.dao.model.response.user.UserInfoBean;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Stand-in for the sign-in service (its login page is not part of the app's code): signs in a user
 * that the server stand-in holds (POST api/user/login with phone and password), hands the user info
 * to UserManager and posts LoginSuccessEvent, as the routers that open "/login/LoginActivity" expect.
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends Activity {

    interface LoginApi {
        @FormUrlEncoded
        @POST("api/user/login")
        Call<ResponseBody> login(@Field("phone") String phone, @Field("password") String password);
    }

    private EditText phone;
    private EditText password;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        password = new EditText(this);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        message = new TextView(this);
        layout.addView(phone, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(password, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(login, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(message, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    private void login() {
        RetrofitManager.getInstance().create(LoginApi.class)
                .login(phone.getText().toString(), password.getText().toString())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String body = response.body() == null ? "{}" : response.body().string();
                            BaseResponse result = new Gson().fromJson(body, BaseResponse.class);
                            if (!result.isSuccess()) {
                                message.setText(result.message);
                                return;
                            }
                            UserInfoBean user = new Gson().fromJson(body, UserInfoBean.class);
                            UserManager.getInstance().setUserInfo(user);
                            EventBus.getDefault().post(new LoginSuccessEvent(user));
                            finish();
                        } catch (IOException e) {
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        message.setText("登录失败");
                    }
                });
    }
}
