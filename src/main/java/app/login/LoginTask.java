/*
 * Sends a login request as a JSON POST and turns a JSON reply into a UserProfile wrapped in an
 * ApiResult. setupEndpoint sets the configured login URL and the POST method, setupParameters
 * writes the credentials into a loginRequest body, and setupHeaders adds nothing. handleFailure
 * accepts only a 200 reply whose content type mentions json and reads its loginResponse object. A
 * LOGIN_SUCCESS reply becomes a SUCCESS result with a filled profile, a reply with an errorCode
 * becomes an API_ERROR result with an error profile, and anything else becomes a critical error.
 * The username kept on the instance also fills in an empty user id.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import com.optimum.lbsaopt.R;

import app.account.cache.ConfigHelper;
import app.billing.items.PaymentInfo;
import app.billing.items.ProductFlags;
import app.billing.items.UserProfile;
import app.billing.summary.Account;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.login.legacy.LegacyLoginTask;
import app.payment.error.ErrorCode;
import app.service.model.ServiceInfo;
import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends TemplatedRequest<UserProfile> {

	/**
	 * Both are read again later: setupParameters puts them in the request body, and username is
	 * the fallback user id for a successful login.
	 */
	public String username;
	public String password;



	public LoginTask(String username, String password, String template) {
		super(username, password, template);
		this.username = username;
		this.password = password;
	}

	@Override
	public ApiResult<UserProfile> handleFailure(Context context, BaseRequest<UserProfile>.Response response) {
		// Only status 200 together with a content type containing "json" is parsed; every other
		// reply goes to the critical-error branch at the end.
		final int statusCode = response.httpResponse.statusCode;
		final String contentType = response.getContentType();

		if( statusCode == 200 && contentType.contains( "json" ) ){
			UserProfile dtoUser = null;
			// Used only for its opt lookups, which give a default when a key is absent.
			JsonHelper loginHelper = new LegacyLoginTask();

			String responseJson = response.getBody();

			response.toString();
			DiagnosticLog.logDebug();

			// A JSONException, before or after dtoUser exists, ends in the critical error.
			try {
				JSONObject parentObject = new JSONObject( responseJson );
				// A reply without a loginResponse object also throws here and so ends as a
				// critical error.
				JSONObject loginResponse = parentObject.getJSONObject( "loginResponse" );
				String status = "";

				// An absent loginStatus leaves status empty, which matches neither branch below,
				// so dtoUser stays null.
				if( loginResponse.has( "loginStatus" ) ) {
					status = loginResponse.getString( "loginStatus" );
				}

				// LOGIN_SUCCESS is compared without case, so "login_success" also builds the full
				// profile.
				if( !TextUtils.isEmpty( status ) && status.equalsIgnoreCase( "LOGIN_SUCCESS" ) ) {
					String vUserId = "";
					// An absent userId leaves an empty id, which may later be replaced by the
					// typed username.
					if( loginResponse.has( "userId" ) ) {
						vUserId = loginResponse.getString( "userId" );
					}

					dtoUser = new UserProfile( vUserId );

					dtoUser.userStatus = loginHelper.optString( loginResponse, "userStatus", "" );
					JSONArray arAccNumbers = new JSONArray();
					if( loginResponse.has( "accountNumbers" ) ) {
						arAccNumbers = loginResponse.getJSONArray( "accountNumbers" );
					}

					// Each account number becomes an Account tied to the same user id. The list is
					// created on the first element, so an empty or missing array leaves
					// accountList as the profile starts it.
					for( int aInt = 0; aInt < arAccNumbers.length(); aInt++ ) {
						String vAccNum = arAccNumbers.getString( aInt );
						Account account = new Account( vUserId, vAccNum );
						if( dtoUser.accountList == null ) {
							dtoUser.accountList = new ArrayList<>();
						}
						dtoUser.accountList.add( account );
					}


					dtoUser.eoid = loginHelper.optString( loginResponse, "eoid", "" );
					dtoUser.firstName = loginHelper.optString( loginResponse, "firstName", "" );
					dtoUser.lastName = loginHelper.optString( loginResponse, "lastName", "" );
					dtoUser.paperless = loginHelper.optBoolean( loginResponse, "laBoxUser", false );
					dtoUser.emailAddress = loginHelper.optString( loginResponse, "emailAddress", "" );
					dtoUser.type = loginHelper.optInt( loginResponse, "siteID", 0 );
					dtoUser.primary = loginHelper.optBoolean( loginResponse, "isPrimary", false );
					dtoUser.ftthGen7User = loginHelper.optBoolean( loginResponse, "ftthGen7User", false );
					dtoUser.ubeeUser = loginHelper.optBoolean( loginResponse, "ubeeUser", false );

					JSONArray arUserEntitlements = new JSONArray();

					if( loginResponse.has( "userEntitlements" ) ) {
						arUserEntitlements = loginResponse.getJSONArray( "userEntitlements" );
					}

					// Only the BILLPAY and appointment sections, matched without case, set a flag.
					// A later entry with the same name overwrites an earlier one, and a missing
					// sectionName matches neither.
					for( int aInt = 0; aInt < arUserEntitlements.length(); aInt++ ) {
						JSONObject arEnt = arUserEntitlements.getJSONObject( aInt );
						String name = loginHelper.optString( arEnt, "sectionName", "" );
						Boolean enabled = loginHelper.optBoolean( arEnt, "enabled", false );
						String message = loginHelper.optString( arEnt, "statusMessage", "" );

						if( name.equalsIgnoreCase( "BILLPAY" ) ) {
							dtoUser.myBillEnabled = enabled;
						} else if( name.equalsIgnoreCase( "appointment" ) ) {
							dtoUser.appointmentEnabled = enabled;
						}
					}

					JSONArray arServices = new JSONArray();

					if( loginResponse.has( "services" ) ) {
						arServices = loginResponse.getJSONArray( "services" );
					}

					// Assigned even when empty, so a reply without services still sets an empty
					// list.
					ArrayList<ServiceInfo> Services = new ArrayList<>();
					for( int aInt = 0; aInt < arServices.length(); aInt++ ) {
						JSONObject arservice = arServices.getJSONObject( aInt );
						ServiceInfo service = new ServiceInfo();
						service.deviceCount = loginHelper.optString( arservice, "numberOfDevices", "" );
						service.packageName = loginHelper.optString( arservice, "packageName", "" );
						service.serviceName = loginHelper.optString( arservice, "serviceName", "" );
						Services.add( service );
					}
					dtoUser.services = Services;

					dtoUser.accountNumber = loginHelper.optString( loginResponse, "corpId", "" );

					// Numeric ids and string ids are stored in separate fields. A reply without
					// "ehubId" takes the string branch and leaves the field null; the same holds
					// for hubId, elineupId and lineupId below.
					if( new JSONObject( loginResponse.toString() ).opt( "ehubId" ) instanceof Integer || new JSONObject( loginResponse.toString() ).opt( "ehubId" ) instanceof Long || new JSONObject( loginResponse.toString() ).opt( "ehubId" ) instanceof Double ) {
						System.out.println( new JSONObject( loginResponse.toString() ).get( "ehubId" ) );
						long ehubLong = loginHelper.optLong( loginResponse, "ehubId", (long) 0 );
						// A numeric ehubId lands in lastSyncTime, while a text one lands in region
						// instead.
						dtoUser.lastSyncTime = ehubLong;
					} else {
						dtoUser.region = loginHelper.optString( loginResponse, "ehubId", (String) null );
					}


					// Each check reparses loginResponse from its text form. The JSON literal 5
					// parses as Integer and 5.5 as Double, so both take the numeric branch, while
					// the quoted "5" is a String and takes the text branch.
					if( new JSONObject( loginResponse.toString() ).opt( "hubId" ) instanceof Integer || new JSONObject( loginResponse.toString() ).opt( "hubId" ) instanceof Long || new JSONObject( loginResponse.toString() ).opt( "hubId" ) instanceof Double ) {
						System.out.println( new JSONObject( loginResponse.toString() ).get( "hubId" ) );
						int hubIdLong = loginHelper.optInt( loginResponse, "hubId", 0 );
						dtoUser.retryCount = hubIdLong;
					} else {
						dtoUser.companyName = loginHelper.optString( loginResponse, "hubId", (String) null );
					}

					// Created whether or not "p" is present, so productFlags is always set to a
					// fresh object.
					ProductFlags vPreferences = new ProductFlags();
					if( loginResponse.has( "p" ) ) {
						// A "p" value that is not an object throws here, and the whole login
						// becomes a critical error.
						JSONObject tempp = loginResponse.getJSONObject( "p" );
						vPreferences.bp = loginHelper.optInt( tempp, "bp", 0 );
						vPreferences.btm = loginHelper.optInt( tempp, "btm", 0 );
						vPreferences.disco = loginHelper.optInt( tempp, "disco", 0 );
						vPreferences.email = loginHelper.optInt( tempp, "email", 0 );
						vPreferences.nowebmail = loginHelper.optString( tempp, "nowebmail", "" );
						vPreferences.mus = loginHelper.optString( tempp, "mus", "" );
						vPreferences.ov = loginHelper.optInt( tempp, "ov", 0 );
						vPreferences.ovps = loginHelper.optInt( tempp, "ovps", 0 );
						vPreferences.pc = loginHelper.optInt( tempp, "pc", 0 );
					}

					dtoUser.productFlags = vPreferences;

					// Absent "t" gives 0.
					dtoUser.expiryTime =
							loginHelper.optLong( loginResponse, "t", (long) 0 ) ;

					dtoUser.loginCount = loginHelper.optInt( loginResponse, "wifiDevices", 0 );

					// A numeric elineupId goes to sortOrder and a text one to locale; lineupId
					// below splits the same way between timeout and phoneNumber.
					if( new JSONObject( loginResponse.toString() ).opt( "elineupId" ) instanceof Integer || new JSONObject( loginResponse.toString() ).opt( "elineupId" ) instanceof Long || new JSONObject( loginResponse.toString() ).opt( "elineupId" ) instanceof Double ) {
						System.out.println( new JSONObject( loginResponse.toString() ).get( "elineupId" ) );
						int eLineupLong = loginHelper.optInt( loginResponse, "elineupId", 0 );
						dtoUser.sortOrder = eLineupLong;
					} else {
						dtoUser.locale = loginHelper.optString( loginResponse, "elineupId", (String) null );
					}

					if( new JSONObject( loginResponse.toString() ).opt( "lineupId" ) instanceof Integer || new JSONObject( loginResponse.toString() ).opt( "lineupId" ) instanceof Long || new JSONObject( loginResponse.toString() ).opt( "lineupId" ) instanceof Double ) {
						System.out.println( new JSONObject( loginResponse.toString() ).get( "lineupId" ) );
						int lineupLong = loginHelper.optInt( loginResponse, "lineupId", 0 );
						dtoUser.timeout = lineupLong;
					} else {
						dtoUser.phoneNumber = loginHelper.optString( loginResponse, "lineupId", (String) null );
					}

					dtoUser.serviceLevel = loginHelper.optInt( loginResponse, "notrb", 0 );
					dtoUser.maxAccounts = loginHelper.optInt( loginResponse, "ools_", 0 );
					dtoUser.pinAttempts = loginHelper.optInt( loginResponse, "t_offset", 0 );
					dtoUser.deviceId = loginHelper.optString( loginResponse, "xsrf_token", "" );

					dtoUser.soptId = loginHelper.optString( loginResponse, "soptid", "" );

					JSONArray arEquiptments = new JSONArray();

					if( loginResponse.has( "eq" ) ) {
						arEquiptments = loginResponse.getJSONArray( "eq" );
					}

					PaymentInfo paymentInfo = null;
					boolean stream = false;
					// Any entry of type stream sets enrolled. Each other entry builds a
					// PaymentInfo that replaces the previous one, so only the last non-stream
					// entry survives. For example, [stream, modemA, modemB] gives enrolled true
					// and paymentInfo from modemB. With no non-stream entry, paymentInfo stays
					// null.
					if( arEquiptments.length() != 0 ) {
						for( int aInt = 0; aInt < arEquiptments.length(); aInt++ ) {

							JSONObject equiptment = arEquiptments.getJSONObject( aInt );
							String type = loginHelper.optString( equiptment, "type", "" );

							if( type.equalsIgnoreCase( "stream" ) ) {
								stream = true;
							} else {
								PaymentInfo paymentinfo = new PaymentInfo();
								paymentinfo.accountNumber = loginHelper.optString( equiptment, "model", "" );
								paymentinfo.bankName = loginHelper.optString( equiptment, "modType", "" );
								paymentinfo.routingNumber = loginHelper.optString( equiptment, "service", "" );
								paymentinfo.autoPayEnabled = loginHelper.optBoolean( equiptment, "smartWifi", false );
								// The equipment type itself is kept in accountHolder.
								paymentinfo.accountHolder = type;

								paymentInfo = paymentinfo;
							}
						}
					}

					dtoUser.enrolled = stream;
					dtoUser.paymentInfo = paymentInfo;

					dtoUser.authorized = loginHelper.optBoolean( loginResponse, "enableWifi", false );
				} else if( !TextUtils.isEmpty( status ) && !TextUtils.isEmpty( loginHelper.optString( loginResponse, "errorCode", "" ) ) ) {
					String errorCode = loginHelper.optString( loginResponse, "errorCode", "" );
					String message = loginHelper.optString( loginResponse, "errorMessage", "" );
					dtoUser = new UserProfile( "" );
					dtoUser.errorCode = errorCode;
					dtoUser.errorMessage = message;
					dtoUser.statusMessage = status;
				} else {
					// Any other status leaves dtoUser null, which becomes the critical error
					// below.
					String statusLog = " Login response did not return success status, returning null . status:" + status;
				}
			} catch( JSONException e ) {
				e.getMessage();
				dtoUser = null;
			}

			if( dtoUser == null ) {
				// No usable response, assume critical API error.
				return new ApiResult<>( ApiResult.ResultCode.API_ERROR,
						context.getString( ErrorCode.HTTP_CRITICAL_ERROR.messageResId ),
						null );
			}

			// A failed login only gets a profile when its errorCode is non-empty, so it never
			// falls through to SUCCESS.
			if( !TextUtils.isEmpty( dtoUser.errorCode ) ) {
				// The profile is still returned with the error so the caller can read its
				// errorCode and statusMessage.
				return new ApiResult<>( ApiResult.ResultCode.API_ERROR, dtoUser.errorMessage, dtoUser );
			}

			// Falls back to the username the login was made with when the reply gave no usable id.
			if( TextUtils.isEmpty( dtoUser.getLowercaseUserId() ) ) {
				dtoUser.userId = username;
			}

			// The session id comes from the SessionToken response header, not from the JSON body.
			dtoUser.sessionId = response.httpResponse.getHeader( "SessionToken" );
			String tokenLog = "Response session token -- " + response.httpResponse.getHeader( "SessionToken" );

			// Success carries an empty message.
			return new ApiResult<>( ApiResult.ResultCode.SUCCESS, "", dtoUser );
		} else {
			// No profile is attached, and the message is the localized critical-error text.
			return new ApiResult<>( ApiResult.ResultCode.API_ERROR,
					context.getString( ErrorCode.HTTP_CRITICAL_ERROR.messageResId ),
					null );
		}
	}

	@Override
	public void setupParameters(Context context) {
		// Builds {"loginRequest":{"password":…,"username":…,"remember":"true","referer":…}}, with
		// remember sent as the string "true" rather than a boolean.
		JSONObject json = new JSONObject();
		try {
			// Prepare HTTP post
			JSONObject loginRequest = new JSONObject();
			loginRequest.put( "password", this.password );
			loginRequest.put( "username", this.username );
			loginRequest.put( "remember", "true" );
			// Backslashes are stripped from the referer resource before it is sent.
			loginRequest.put( "referer", context.getString( R.string.login_request_referer ).replace( "\\", "" ) );

			json.put( "loginRequest", loginRequest );
		} catch( JSONException e ) {
			// If a put fails, the body below is still set from whatever json holds, which may be
			// just {}.
			e.getMessage();
			DiagnosticLog.logError();
		}

		// Build a JSON string with escaped slashes written plain, as the service has always received them
		String loginJsonString = json.toString().replace( "\\/", "/" );
		// For example, a value a/b serializes as a\/b and is sent as a/b.
		setBody( "application/json; charset=utf-8", loginJsonString );
	}

	@Override
	public void setupEndpoint(Context context) {
		// The login URL comes from configuration, with an empty string as the fallback.
		String loginURL = ConfigHelper.getRequestUrl( context, ConfigHelper.RequestUrlKey.URL_LOGIN_REQUEST, "" );
		setMethod( loginURL, BaseRequest.HttpMethod.HTTP_POST );
	}

	/**
	 * No extra headers are added to the login request.
	 */
	@Override
	public void setupHeaders(Context context) {

	}
}
