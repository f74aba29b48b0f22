/*
 * Checks UserManager under Robolectric. A fresh instance starts logged out with no user id. A user
 * set through one instance is seen, with its id and phone, by a newly built instance. Setting null
 * logs out that instance and also any instance built after it.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dravator.basic.dao.model.response.user.UserInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login session: kept across instances through the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loggedOutByDefault() {
        UserManager users = new UserManager(app);
        assertFalse(users.isLogin());
        assertFalse(users.isTokenValid());
        assertNull(users.getUserId());
    }

    @Test
    public void loginSurvivesANewInstanceAndNullLogsOut() {
        UserInfoBean user = new Gson().fromJson(
                "{\"userId\":\"u1\",\"phone\":\"13800000000\",\"tokenInfo\":{\"token\":\"t\"}}", UserInfoBean.class);
        new UserManager(app).setUserInfo(user);

        UserManager reread = new UserManager(app);
        assertTrue(reread.isLogin());
        assertTrue(reread.isTokenValid());
        assertEquals("u1", reread.getUserId());
        assertEquals("13800000000", reread.getPhone());

        reread.setUserInfo(null);
        assertFalse(reread.isLogin());
        // A new instance that reads logged out shows that the cleared state lasts beyond reread.
        assertFalse(new UserManager(app).isLogin());
    }
}
