package e.f.net;

import android.content.Context;

import app.common.util.prefs.CardNameValidator;
import app.logging.AppVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One backend call. execute runs setupEndpoint, setupHeaders and setupParameters, sends the
 * request through ApiClient (with the stored session token, once there is one) and hands every
 * HTTP reply, whatever its status, to handleFailure.
 * Transport failures become NO_CONNECTION (an IOException, such as no network or a timeout) or
 * GENERAL_ERROR (anything else), without calling handleFailure.
 */
public abstract class BaseRequest<T> {

  public enum HttpMethod {
    HTTP_GET,
    HTTP_POST
  }

  /** The request header that carries the session token handed out at sign-in. */
  public static final String SESSION_HEADER = "X-OOL-Session";

  /** The preference under which sign-in stores that token. */
  public static final String SESSION_ID_KEY = "com.labox.support.app.sessionid";

  /** Rebuilt for every attempt; subclasses add headers to it in setupHeaders. */
  public Request.Builder requestBuilder = new Request.Builder();

  /** Headers that subclasses put by name in setupHeaders; set on the request when it is built. */
  public final Map<String, String> cacheFlagD = new LinkedHashMap<>();

  public String url;
  public HttpMethod method = HttpMethod.HTTP_GET;
  public String contentType;
  public String body;

  public abstract void setupEndpoint(Context context);

  public abstract void setupHeaders(Context context);

  public abstract void setupParameters(Context context);

  /** Called for every HTTP reply, success statuses included. */
  public abstract ApiResult<T> handleFailure(Context context, Response response);

  public void setMethod(String url, HttpMethod method) {
    this.url = url;
    this.method = method;
  }

  public void setBody(String contentType, String body) {
    this.contentType = contentType;
    this.body = body;
  }

  /** The path of the URL, or the URL as given when it cannot be parsed. */
  public String getPath() {
    HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
    return httpUrl != null ? httpUrl.encodedPath() : String.valueOf(url);
  }

  public Request buildRequest() {
    for (Map.Entry<String, String> header : cacheFlagD.entrySet()) {
      requestBuilder.header(header.getKey(), header.getValue());
    }
    RequestBody requestBody = null;
    if (method == HttpMethod.HTTP_POST) {
      MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
      requestBody = RequestBody.create(mediaType, body == null ? "" : body);
    }
    return requestBuilder.url(url).method(requestBody == null ? "GET" : "POST", requestBody).build();
  }

  public ApiResult<T> execute(Context context) {
    requestBuilder = new Request.Builder();
    cacheFlagD.clear();
    try {
      setupEndpoint(context);
      String sessionId = CardNameValidator.getString(context, SESSION_ID_KEY, null);
      if (sessionId != null) {
        cacheFlagD.put(SESSION_HEADER, sessionId);
      }
      setupHeaders(context);
      setupParameters(context);
      okhttp3.Response httpResponse = ApiClient.execute(context, this);
      try {
        return handleFailure(context, new Response(httpResponse));
      } finally {
        httpResponse.close();
      }
    } catch (IOException e) {
      return new ApiResult<>(ApiResult.ResultCode.NO_CONNECTION, e.getMessage(), null);
    } catch (Exception e) {
      return new ApiResult<>(ApiResult.ResultCode.GENERAL_ERROR, e.getMessage(), null);
    }
  }

  /** Runs the request once more when the first attempt failed in transport with a connection. */
  public ApiResult<T> executeWithRetry(Context context) {
    ApiResult<T> result = execute(context);
    if (result.getResultCode() == ApiResult.ResultCode.NO_CONNECTION
        && AppVersion.isNetworkAvailable(context)) {
      result = execute(context);
    }
    return result;
  }

  /** The status line and headers of a reply. */
  public static class HttpResponse {

    public final int statusCode;
    public final int code;
    public final okhttp3.Response raw;

    public HttpResponse(okhttp3.Response raw) {
      this.raw = raw;
      this.statusCode = raw.code();
      this.code = raw.code();
    }

    public String getHeader(String name) {
      return raw.header(name);
    }

    public InputStream getInputStream() {
      return raw.body().byteStream();
    }
  }

  /**
   * A reply as handleFailure sees it. httpResponse, status and response are the same status
   * object under the names that the subclasses use. The body is read once, when first asked for.
   */
  public class Response {

    public final HttpResponse httpResponse;
    public final HttpResponse status;
    public final HttpResponse response;
    private String bodyText;

    public Response(okhttp3.Response raw) {
      httpResponse = new HttpResponse(raw);
      status = httpResponse;
      response = httpResponse;
    }

    /** The Content-Type header, or "" when there is none. */
    public String getContentType() {
      String type = httpResponse.getHeader("Content-Type");
      return type == null ? "" : type;
    }

    public String readBodyAsString() {
      if (bodyText == null) {
        try {
          bodyText = httpResponse.raw.body().string();
        } catch (IOException e) {
          throw new IllegalStateException(e.getMessage(), e);
        }
      }
      return bodyText;
    }

    public String getBody() {
      return readBodyAsString();
    }

    public String getJson() {
      return readBodyAsString();
    }

  }
}
