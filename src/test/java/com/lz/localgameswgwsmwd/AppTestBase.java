/*
 * Base for the Robolectric tests. Before each test it starts a MockWebServer whose dispatcher
 * parses each URL-encoded form body, records it in forms and answers it from answers. It then
 * points the app at that server through the app.server system property. After each test it shuts
 * the server down and nulls the static instance field of seven singleton classes. Subclasses fill
 * answers before a request goes out, pump the main looper with await or settle while responses
 * arrive on server threads, and read back what was posted with form.
 */
package com.lz.localgameswgwsmwd;

import android.os.Looper;
import android.view.View;

import com.lz.localgameswgwsmwd.utils.AccountManager;
import com.lz.localgameswgwsmwd.utils.AppManager;
import com.lz.localgameswgwsmwd.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswgwsmwd.utils.CzVipManager;
import com.lz.localgameswgwsmwd.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswgwsmwd.utils.LockPointsManager;
import com.lz.localgameswgwsmwd.utils.TiliManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app server is a MockWebServer reached through the app.server setting: it answers each form
 * action from {@link #answers} (HTTP 500 when none) and records the forms it got.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the form's action value, or by the last path segment when the form has no action; a
     * missing key makes the dispatcher reply 500.
     */
    protected final Map<String, String> answers = new HashMap<>();
    /**
     * Appended from the server's dispatcher thread and read from the test thread, hence a
     * copy-on-write list.
     */
    protected final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Map<String, String> form = new HashMap<>();
                String path = request.getPath();
                // Keeps only what follows the last slash, so a post to /a/LoginOut.ashx is
                // recorded with path LoginOut.ashx.
                form.put("path", path.substring(path.lastIndexOf('/') + 1));
                for (String pair : request.getBody().readUtf8().split("&")) {
                    // Limit 2 keeps any '=' inside the value; a piece with no '=', such as the
                    // single empty string from an empty body, is dropped.
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        // The one-argument decode turns + into a space and %XX escapes into bytes
                        // read with the platform default charset.
                        form.put(kv[0], URLDecoder.decode(kv[1]));
                    }
                }
                forms.add(form);
                // An action field takes precedence over the path, so a body action=getAppConfig is
                // answered from answers.get("getAppConfig") whatever URL it was posted to.
                String answer = answers.get(form.containsKey("action") ? form.get("action") : form.get("path"));
                return answer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(answer);
            }
        });
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
        // Set only after start(), because url() needs the port the server has bound.
        System.setProperty("app.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("app.server");
        // the app's singletons outlive Robolectric's reset between tests
        for (Class<?> cls : new Class<?>[]{AppManager.class, SharedPreferencesUtil.class, AccountManager.class,
                LockPointsManager.class, TiliManager.class, CzVipManager.class, HttpUtil.class}) {
            // getDeclaredField throws NoSuchFieldException if a listed class has no field named
            // instance, which fails the teardown.
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        }
    }

    /** The last form posted with that action (or to that path), or null. */
    protected Map<String, String> form(String action) {
        // Walks from the newest entry back, so the latest match wins; an entry matches on either
        // its action or its path value.
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (action.equals(forms.get(i).get("action")) || action.equals(forms.get(i).get("path"))) {
                return forms.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // 250 rounds with a 20 ms sleep give the 5 s bound; the looper is idled before each check
        // so callbacks posted by finished requests have run.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Lets the requests in flight come back. */
    protected void settle() throws Exception {
        // A fixed 15 rounds, about 300 ms, with no condition; tests call it before asserting that
        // nothing was sent or that no answer changed the screen.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
