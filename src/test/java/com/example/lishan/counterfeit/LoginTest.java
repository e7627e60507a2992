package com.example.lishan.counterfeit;

import com.example.lishan.counterfeit.ui.Act_Login;
import com.example.lishan.counterfeit.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTest {
    @Test
    public void signInWithPhoneAndPasswordOpensMain() {
        signIn("13800000001");
        Act_Login login = open(Act_Login.class);
        type(login, R.id.login_et, "13800000001");
        type(login, R.id.pwd_et, "123456");
        click(login, R.id.login_bt);
        await(() -> MainActivity.class.equals(nextClass(login)));
        assertEquals(true, login.isFinishing());
    }
}
