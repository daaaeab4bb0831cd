/*
 * Builds two JSON object strings by joining text pieces from the signed-in user's profile. The
 * profile string walks the user's services once to get the TV, Internet and Phone values, and
 * replaces null product flags with a default ProductFlags. It also gets the optimum id from
 * AccountEntitlements through the given context. The equipment string reads the profile's payment
 * info in the same way, using a default PaymentInfo when it is null.
 */
package app.belnevia;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.billing.items.PaymentInfo;
import app.billing.items.ProductFlags;
import app.service.model.ServiceInfo;
import app.billing.items.UserProfile;

/**
 * Builds the JSON values of the profile cookies ("oolp_" and "oolpe_") that WebActivity sets for
 * the support portal, from the signed-in user's profile (the same profile JSON as
 * FaqDetailsFragment's session cookie).
 */
public class CookieHelper {

    /**
     * Shared instance; the class keeps no fields of its own, so each result depends only on the
     * arguments.
     */
    public static final CookieHelper instance = new CookieHelper();

    /** The profile: ids, line-ups, services, product flags and session times. */
    public String buildOolpJson(UserProfile user, Context context) {
        String tvPackage = "", internetPackage = "", phoneService = "";
        boolean hasTv = false, hasInternet = false;
        // Service names match without regard to case, and a later service of the same name
        // overwrites the package taken from an earlier one. Phone keeps the service name itself,
        // so "ov" holds that text, or "" when there is no phone service.
        for (ServiceInfo s : user.getServices()) {
            if (s.getServiceName().equalsIgnoreCase("TV")) {
                tvPackage = s.getPackageName();
                hasTv = true;
            } else if (s.getServiceName().equalsIgnoreCase("Internet")) {
                hasInternet = true;
                internetPackage = s.getPackageName();
            } else if (s.getServiceName().equalsIgnoreCase("Phone")) {
                phoneService = s.getServiceName();
            }
        }
        // With null flags, the default object writes every number as 0 and every text as "".
        ProductFlags p = user.productFlags != null ? user.productFlags : new ProductFlags();
        // email, bp, ov, ovps, pc, btm and disco go in as bare numbers, while nowebmail and mus
        // are quoted.
        String preferencesJson = "{\"email\":" + p.email
                + ",\"nowebmail\":\"" + p.getNoWebMail()
                + "\",\"mus\":\"" + p.mus
                + "\",\"bp\":" + p.bp
                + ",\"ov\":" + p.ov
                + ",\"ovps\":" + p.getOvps()
                + ",\"pc\":" + p.getPc()
                + ",\"btm\":" + p.btm
                + ",\"disco\":" + p.disco
                + "}";
        // Each id uses the string form of its paired field when its text field is null; for
        // example, a null companyName with retryCount 3 gives "hubId":"3".
        String hubId = user.companyName != null ? user.companyName : String.valueOf(user.retryCount);
        String ehubId = user.region != null ? user.region : String.valueOf(user.lastSyncTime);
        String lineupId = user.phoneNumber != null ? user.phoneNumber : String.valueOf(user.timeout);
        String elineupId = user.locale != null ? user.locale : String.valueOf(user.sortOrder);
        // primary, io, ool, wifiDevices, cableBoxes, p, t, t_offset, laBoxUser and ftthGen7User
        // are written without quotes; all other values are quoted.
        return "{\"optimumId\":\"" + AccountEntitlements.getOptimumId(context)
                + "\",\"corpId\":\"" + user.accountNumber
                + "\",\"hubId\":\"" + hubId
                + "\",\"ehubId\":\"" + ehubId
                + "\",\"lineupId\":\"" + lineupId
                + "\",\"elineupId\":\"" + elineupId
                + "\",\"eoid\":\"" + user.eoid
                + "\",\"primary\":" + user.primary
                + ",\"io\":" + hasTv
                + ",\"ioSL\":\"" + tvPackage
                + "\",\"ool\":" + hasInternet
                + ",\"oolSL\":\"" + internetPackage
                + "\",\"wifiDevices\":" + user.loginCount
                + ",\"cableBoxes\":" + user.getBillCount()
                + ",\"ov\":\"" + phoneService
                + "\",\"p\":" + preferencesJson
                + ",\"t\":" + user.expiryTime
                + ",\"t_offset\":" + user.pinAttempts
                + ",\"laBoxUser\":" + user.paperless
                + ",\"ftthGen7User\":" + user.ftthGen7User
                + "}";
    }

    /** The equipment entry of the sign-in answer ("eq"): model, modType, service, smartWifi, type. */
    public String buildEquipmentJson(UserProfile user) {
        PaymentInfo eq = user.paymentInfo != null ? user.paymentInfo : new PaymentInfo();
        return "{\"model\":\"" + eq.accountNumber
                + "\",\"modType\":\"" + eq.bankName
                + "\",\"service\":\"" + eq.routingNumber
                + "\",\"smartWifi\":" + Boolean.TRUE.equals(eq.autoPayEnabled)
                + ",\"type\":\"" + eq.accountHolder
                + "\"}";
    }
}
