/*
 * Points the default ApiClient of Configuration at a loopback server and checks what the generated
 * client sends and how it maps answers and failures. serve starts a JDK HttpServer that answers
 * every path with one fixed status and body, and records each request in seen as method, URI, UUID
 * header and body. The second test instead starts Backend on a free port, then stops it to cause a
 * connection failure. Before each test the static listener list of Configuration is emptied so
 * only listeners the test adds hear its errors, and after each test the server is stopped.
 */
package com.cyvato.spfs.client;

import android.app.Application;

import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.LoginBody;
import com.cyvato.spfs.client.model.Profile;
import com.sun.net.httpserver.HttpServer;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The REST client against a local HTTP server: what it sends, what it parses, how it fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    private HttpServer server;
    private final List<String> seen = new ArrayList<String>();

    private void serve(final int status, final String answer) throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base path.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Collects the whole request body; a GET has none, which is why the expected profile
            // line ends in a space.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("UUID") + " " + body.toString("UTF-8"));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count, not the character count, because the
            // answer holds non-ASCII text.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // The default client is shared static state, so every call to serve sets the base path
        // again.
        Configuration.getDefaultApiClient().setBasePath("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Configuration.getDefaultApiClient().addDefaultHeader("UUID", "device-1");
    }

    @Before
    public void forgetEarlierApps() throws Exception {
        // the app's listener, registered by an earlier test's application, is not this test's
        Field listeners = Configuration.class.getDeclaredField("listeners");
        // The list is a private static field, hence setAccessible and get(null).
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void sendsBodyAndHeadersAndParsesTheAnswer() throws Exception {
        serve(200, "{\"userId\":7,\"userName\":\"王明\",\"authenticateStatus\":\"approved\"}");
        LoginBody body = new LoginBody();
        body.setMobile("13800000000");
        body.setPassword("123456");
        new AccountApi().login(body);
        Profile profile = new AccountApi().getProfile();

        // The login body is sent as JSON in mobile-then-password order, and the UUID default
        // header goes with every call.
        assertEquals("POST /account/login device-1 {\"mobile\":\"13800000000\",\"password\":\"123456\"}", seen.get(0));
        assertEquals("GET /account/profile device-1 ", seen.get(1));
        assertEquals(Integer.valueOf(7), profile.getUserId());
        assertEquals("王明", profile.getUserName());
        assertEquals(Profile.AuthenticateStatusEnum.APPROVED, profile.getAuthenticateStatus());
    }

    @Test
    public void errorAnswersOfTheBackendBecomeApiExceptionsThatListenersHear() throws Exception {
        final List<ApiException> heard = new ArrayList<ApiException>();
        // This listener is added after the Before step emptied the list, so it is the only one.
        Configuration.addApiExceptionListioner(heard::add);
        Configuration.setErrorMessage("请重新登录");
        Configuration.setNoNetMessage("网络不通");
        Backend backend = Backend.start(0);
        Configuration.getDefaultApiClient().setBasePath(backend.getBaseUrl());

        LoginBody body = new LoginBody();
        body.setMobile("13800000000");
        body.setPassword("wrong1");
        try {
            new AccountApi().login(body);
            fail("logged in with a wrong password");
        } catch (ApiException wrong) {
            // A wrong password gives a 4xx status whose body is parsed into the error model, code
            // 20018.
            assertEquals(20018, wrong.getErrorModelCode());
            assertTrue(wrong.getCode() >= 400);
            assertTrue(wrong.getErrorModelMessage().length() > 0);
            assertSame(wrong, heard.get(heard.size() - 1));
        }

        // Without a session the profile call gets 401, and the message becomes the one set through
        // setErrorMessage.
        ApiException noSession = call();
        assertEquals(401, noSession.getCode());
        assertEquals("请重新登录", noSession.getErrorModelMessage());

        backend.stop();
        // With the backend stopped there is no HTTP status: the code is 0, the no-network message
        // is used, and the listener still hears it.
        ApiException offline = call();
        assertEquals(0, offline.getCode());
        assertEquals("网络不通", offline.getErrorModelMessage());
        assertSame(offline, heard.get(heard.size() - 1));
    }

    private ApiException call() {
        try {
            new AccountApi().getProfile();
        } catch (ApiException e) {
            return e;
        }
        // fail throws, so the return below is never reached.
        fail("no ApiException");
        return null;
    }
}
