package e.f.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.exception.ConnectionException;
import app.exception.NetworkException;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;

import h.a0;
import h.b0;
import h.h0.h.g_2;
import h.k;
import h.n;
import h.o;
import h.t;
import h.u;
import h.v;
import h.x;
import h.z;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

/**
 * Builds the shared and long-timeout clients and runs requests, turning transport failures into
 * ConnectionException.
 */
public class ApiClient {

  /**
   * Created lazily by getClient and reused after that; getClient reads and writes it only while
   * holding the ApiClient.class lock.
   */
  public static x sharedClient;

  /**
   * Creating the instance under the class lock means that concurrent first calls build only one
   * instance.
   */
  public static x getClient(Context context) {
    synchronized (ApiClient.class) {
      if (sharedClient == null) {
        DiagnosticLog.logEvent();

        o connectionPool = new o();
        connectionPool.a(50);
        connectionPool.b(20);

        List<k> _protocols = new ArrayList<>();
        _protocols.add(k.g_3);
        _protocols.add(k.h_4);
        x.a builder = new x.a();
        builder.c.add(new UserAgentInterceptor(buildUserAgent(context)));
        builder.a(_protocols);
        builder.a = connectionPool;
        // 60000 ms is 60 s, and the same value is used for all three timeout fields.
        builder.x_2 = h.h0.c_2.a("timeout", 60000L, TimeUnit.MILLISECONDS);
        builder.y = h.h0.c_2.a("timeout", 60000L, TimeUnit.MILLISECONDS);
        builder.z = h.h0.c_2.a("timeout", 60000L, TimeUnit.MILLISECONDS);
        builder.j = n.a;
        builder.a(h.h0.m.d_2.a_4);
        sharedClient = new x(builder);
      }
      return sharedClient;
    }
  }

  /**
   * Builds a new, uncached instance on every call, with the same settings as getClient except for
   * 90000 ms (90 s) timeouts.
   */
  public static x getLongTimeoutClient(Context context) {
    synchronized (ApiClient.class) {
      DiagnosticLog.logEvent();

      o connectionPool = new o();
      connectionPool.a(50);
      connectionPool.b(20);

      List<k> _protocols = new ArrayList<>();
      _protocols.add(k.g_3);
      _protocols.add(k.h_4);
      x.a builder = new x.a();
      builder.c.add(new UserAgentInterceptor(buildUserAgent(context)));
      builder.a(_protocols);
      builder.a = connectionPool;
      builder.x_2 = h.h0.c_2.a("timeout", 90000L, TimeUnit.MILLISECONDS);
      builder.y = h.h0.c_2.a("timeout", 90000L, TimeUnit.MILLISECONDS);
      builder.z = h.h0.c_2.a("timeout", 90000L, TimeUnit.MILLISECONDS);
      builder.j = n.a;
      builder.a(h.h0.m.d_2.a_4);
      return new x(builder);
    }
  }

  /**
   * For versionName "2.1" this gives "LABOX/2.1 " followed by the system http.agent. If the
   * package lookup fails, the version stays "". A null agent property is appended as "null".
   */
  public static String buildUserAgent(Context context) {
    String version = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {/*NO-OP*/}
    return "LABOX/" + version + " " + System.getProperty("http.agent");
  }

  public static b0 execute(Context context, BaseRequest<?> request) throws Exception {
    // When no network is reported, NetworkException is thrown before any client is built.
    if (AppVersion.isNetworkAvailable(context)) {
      // Make server call
      try {
        // Only paths containing "setWirelessLan" use the 90 s client.
        if (request.getPath().contains("setWirelessLan")) {
          DiagnosticLog.logEvent();
          return ((h.h0.g.e_2) getLongTimeoutClient(context).a(request.buildRequest())).b();
        } else {
          DiagnosticLog.logEvent();
          return ((h.h0.g.e_2) getClient(context).a(request.buildRequest())).b();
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
        throw new IOException("Unknown exception:" + e.getMessage());
      }

    } else {
      throw new NetworkException();
    }
  }

  /**
   * Adds the User-Agent header only when the request has none or an empty one. A request that
   * already has a value is passed on unchanged.
   */
  public static class UserAgentInterceptor implements v {

    public final String userAgent;

    public UserAgentInterceptor(String userAgent) {
      this.userAgent = userAgent;
    }

    @Override
    public b0 a(v.a chain) {
      z originalRequest = ((g_2) chain).f;
      if (TextUtils.isEmpty(originalRequest.a("User-Agent"))) {
        // Rebuild the request with the User-Agent header added
        new LinkedHashMap<>();
        u url = originalRequest.b;
        String method = originalRequest.c;
        a0 body = originalRequest.e_4;
        Map tags = originalRequest.b().isEmpty() ? new LinkedHashMap<>() : e.e.b.t.e_2.a(originalRequest.b());
        t.a headers = originalRequest.d.a();
        headers.a("User-Agent", userAgent);
        // A request without a url throws here instead of being rebuilt.
        if (url == null) {
          throw new IllegalStateException("url == null");
        }
        z requestWithUserAgent = new z(url, method, headers.a(), body, h.h0.c_2.a(tags));
        return ((g_2) chain).a(requestWithUserAgent);
      } else {
        return ((g_2) chain).a(originalRequest);
      }
    }
  }

}
