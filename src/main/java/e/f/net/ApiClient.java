/*
 * Builds the OkHttp clients used for server calls and runs requests through them. getClient
 * creates one shared client with 60-second timeouts on first use and then keeps returning it,
 * while getLongTimeoutClient builds a new 90-second client on every call. Both are made by
 * newClient, which installs UserAgentInterceptor with the string from buildUserAgent. execute
 * checks connectivity first, picks a client by request path, and turns transport failures into
 * ConnectionException.
 */
package e.f.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.exception.ConnectionException;
import app.exception.NetworkException;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;

import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

public class ApiClient {

  /**
   * Assigned only inside getClient; once non-null, the same instance is returned by every later
   * getClient call.
   */
  public static OkHttpClient sharedClient;

  public static OkHttpClient getClient(Context context) {
    // Holding the class lock across the null check and the assignment means concurrent first
    // callers cannot each build a client.
    synchronized (ApiClient.class) {
      if (sharedClient == null) {
        DiagnosticLog.logEvent();

        sharedClient = newClient(context, 60000L);
      }
      return sharedClient;
    }
  }

  public static OkHttpClient getLongTimeoutClient(Context context) {
    synchronized (ApiClient.class) {
      DiagnosticLog.logEvent();
      // The result is not cached, so each call gets its own dispatcher, connection pool and
      // timeouts.
      return newClient(context, 90000L);
    }
  }

  /** A client with the given timeout (ms) for connect, read and write. */
  private static OkHttpClient newClient(Context context, long timeoutMillis) {
    // The dispatcher caps calls enqueued asynchronously on this client at 50 in total and 20 per
    // host.
    Dispatcher connectionPool = new Dispatcher();
    connectionPool.setMaxRequests(50);
    connectionPool.setMaxRequestsPerHost(20);

    // MODERN_TLS covers https URLs, and CLEARTEXT also allows plain http URLs on the same client.
    List<ConnectionSpec> _protocols = new ArrayList<>();
    _protocols.add(ConnectionSpec.MODERN_TLS);
    _protocols.add(ConnectionSpec.CLEARTEXT);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(new UserAgentInterceptor(buildUserAgent(context)));
    builder.connectionSpecs(_protocols);
    builder.dispatcher(connectionPool);
    builder.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    builder.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    builder.writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
    // Cookies are neither stored nor sent, so no session cookie carries over between calls.
    builder.cookieJar(CookieJar.NO_COOKIES);
    builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
    return builder.build();
  }

  /**
   * If the package lookup fails, the version stays empty, giving "LABOX/ " followed by the agent;
   * a null http.agent property is appended as the text "null".
   */
  public static String buildUserAgent(Context context) {
    String version = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {/*NO-OP*/}
    return "LABOX/" + version + " " + System.getProperty("http.agent");
  }

  public static Response execute(Context context, BaseRequest<?> request) throws Exception {
    if (AppVersion.isNetworkAvailable(context)) {
      // Make server call
      try {
        // A plain substring match, so any path containing setWirelessLan gets the 90-second
        // client.
        if (request.getPath().contains("setWirelessLan")) {
          DiagnosticLog.logEvent();
          return getLongTimeoutClient(context).newCall(request.buildRequest()).execute();
        } else {
          DiagnosticLog.logEvent();
          return getClient(context).newCall(request.buildRequest()).execute();
        }
      } catch (SocketTimeoutException e) {
        throw new ConnectionException(e.getMessage());
      } catch (SSLHandshakeException e) {
        throw new ConnectionException(e.getMessage());
      } catch (UnknownHostException e) {
        throw new ConnectionException(e.getMessage());
      } catch (IOException e){
        throw new ConnectionException(e.getMessage());
      } catch (IllegalStateException e){
        // OkHttp throws IllegalStateException when, for example, the same call is executed twice;
        // it is rethrown as a plain IOException rather than a ConnectionException.
        throw new IOException("Unknown exception:" + e.getMessage());
      }

    } else {
      // Without connectivity no request is built or sent.
      throw new NetworkException();
    }
  }

  public static class UserAgentInterceptor implements Interceptor {

    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
      this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Request originalRequest = chain.request();
      // The header is added only when it is absent or empty, so a User-Agent already set on the
      // request is kept.
      if (TextUtils.isEmpty(originalRequest.header("User-Agent"))) {
        // Rebuild the request with the User-Agent header added
        Request requestWithUserAgent = originalRequest.newBuilder().addHeader("User-Agent", userAgent).build();
        return chain.proceed(requestWithUserAgent);
      } else {
        return chain.proceed(originalRequest);
      }
    }
  }

}
