/*
 * Checks ApiClient's request path against a real HTTP server that each test starts on a free
 * loopback port. The handler records the User-Agent and session headers it receives. It answers
 * {"name":"box"} with 200 for /ok and {} with 500 for any other path. NameRequest posts "{}" and
 * turns each reply into an ApiResult in handleFailure. The tests check the parsed success, the
 * error status, and the result once the server is stopped.
 */
package e.f.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.util.prefs.CardNameValidator;

/** A request run through ApiClient against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

  private HttpServer server;
  /**
   * Written by the server's handler thread and read by the test after the request returns.
   */
  private String userAgent;
  private String session;

  /** Reads "name" from a JSON reply, the way the app's requests parse theirs. */
  static class NameRequest extends TemplatedRequest<String> {
    final String url;

    NameRequest(String url) {
      super("a", "a", "a");
      this.url = url;
    }

    @Override
    public void setupEndpoint(Context context) {
      setMethod(url, HttpMethod.HTTP_POST);
    }

    /**
     * Adds none, so the User-Agent and session header that the test sees come from the request
     * classes this one extends.
     */
    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public void setupParameters(Context context) {
      setBody("application/json; charset=utf-8", "{}");
    }

    /**
     * The reply is interpreted here. A 200 JSON reply gives SUCCESS with its "name", or null data
     * if parsing fails. 401 and 403 give SESSION_INVALID. Anything else gives API_ERROR with the
     * status as the message; for example, 500 gives "500".
     */
    @Override
    public ApiResult<String> handleFailure(Context context, Response response) {
      if (response.httpResponse.statusCode == 200 && response.getContentType().contains("json")) {
        try {
          return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", new JSONObject(response.readBodyAsString()).getString("name"));
        } catch (Exception e) {
          return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", null);
        }
      } else if (response.status.code == 401 || response.status.code == 403) {
        return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, "session", null);
      }
      return new ApiResult<>(ApiResult.ResultCode.API_ERROR, String.valueOf(response.status.code), null);
    }
  }

  @Before
  public void start() throws Exception {
    // Port 0 lets the system pick a free port, and backlog 0 takes the default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
      session = exchange.getRequestHeaders().getFirst(BaseRequest.SESSION_HEADER);
      boolean ok = exchange.getRequestURI().getPath().equals("/ok");
      byte[] body = (ok ? "{\"name\":\"box\"}" : "{}").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
      // Closing the response stream completes the exchange.
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  @Test
  public void parsesTheReplyOn200AndSendsUserAgentAndSession() {
    Context context = ApplicationProvider.getApplicationContext();
    // Stores the token that the request is expected to send in the session header.
    CardNameValidator.putString(context, BaseRequest.SESSION_ID_KEY, "token-1", false);

    ApiResult<String> result = new NameRequest(url("/ok")).executeWithRetry(context);

    assertEquals(ApiResult.ResultCode.SUCCESS, result.getResultCode());
    assertEquals("box", result.data);
    assertTrue(userAgent, userAgent.startsWith("LABOX/"));
    assertEquals("token-1", session);
  }

  @Test
  public void errorStatusAndTransportFailureGiveErrorResults() {
    Context context = ApplicationProvider.getApplicationContext();

    ApiResult<String> result = new NameRequest(url("/fail")).execute(context);
    assertEquals(ApiResult.ResultCode.API_ERROR, result.getResultCode());
    assertEquals("500", result.getMessage());
    assertNull(result.data);

    // The URL is built while the server still holds the port. After stop(0) nothing listens there,
    // so the request fails in transport and gives NO_CONNECTION.
    String deadUrl = url("/ok");
    server.stop(0);
    ApiResult<String> offline = new NameRequest(deadUrl).execute(context);
    assertEquals(ApiResult.ResultCode.NO_CONNECTION, offline.getResultCode());
  }
}
