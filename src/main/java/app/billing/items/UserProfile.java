/*
 * Gathers a user's identity, session data, feature flags and device details, plus lists of
 * accounts, appointment notifications and services. Most fields are public and set directly or
 * through plain setters. The list getters guard against null in different ways. toString writes
 * identity, session, flag and error fields, followed by each account's own text, for logging.
 */
package app.billing.items;

import android.text.TextUtils;

import java.util.ArrayList;

import app.appointment.model.Appointment;
import app.billing.summary.Account;
import app.service.model.ServiceInfo;
import app.util.text.concat.ConcatBuilder;

/**
 * Profile data of a user and the accounts of this user.
 */
public class UserProfile {
    public String userId;
    public String sessionId;
    public String userStatus;
    public String firstName;
    public String lastName;
    public String emailAddress;
    public String eoid;
    public boolean primary;
    public String secondaryIds;
    public String statusMessage;


    /**
     * Feature flags start false until a setter or a direct assignment turns them on.
     */
    public boolean myBillEnabled = false;
    public boolean enrolled = false;

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }
    public boolean authorized = false;

    public boolean isEnrolled() {
        return enrolled;
    }
    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
    public void setEoid(String eoid) {
        this.eoid = eoid;
    }


    public boolean appointmentEnabled = false;


    public long sessionTimestamp;
    public String errorCode;
    public String errorMessage;
    public boolean ftthGen7User;
    public boolean ubeeUser;


    public boolean paperless;



    /**
     * Starts empty but is public and may become null later, so getAccountNames and getAccounts
     * both check for that.
     */
    public ArrayList<Account> accountList = new ArrayList<>();

    public ArrayList<Appointment> notifications = new ArrayList<>();
    public ArrayList<ServiceInfo> services = new ArrayList<>();


    /**
     * Builds a new list holding getAccountNumber of each account, in account order and keeping
     * duplicates. For example, accounts returning 100 and 200 give [100, 200], and a null
     * accountList gives an empty list.
     */
    public ArrayList<String> getAccountNames() {
        ArrayList<String> names = new ArrayList<>();
        if (accountList!=null) {
            for (Account account : accountList) {
                names.add(account.getAccountNumber());
            }
        }

        return names;
    }





    public void setPaperless(boolean paperless) {
        this.paperless = paperless;
    }


    public int getBillCount() {
        return billCount;
    }

    public int billCount;
    public String region;

    public String deviceId;
    public String deviceToken;
    public String locale;
    public String language;
    public long lastSyncTime;
    public long expiryTime;
    public int serviceLevel;
    public int maxAccounts;
    public int timeout;
    public String phoneNumber;
    public int sortOrder;
    /**
     * Defaults to 0 and is changed through setType or direct assignment.
     */
    public int type = 0;
    public int pinAttempts;
    public int retryCount;
    public String companyName;
    public int loginCount;
    public String additionalInfo;
    public ProductFlags productFlags;
    public String soptId;
    public String accountNumber;


    public PaymentInfo paymentInfo;
    /** The equipment entry when it is a smart Wi-Fi router, else null. */
    public PaymentInfo smartRouterDetails;

    public void setAppointmentEnabled(boolean appointmentEnabled) {
        this.appointmentEnabled = appointmentEnabled;
    }


    public void setMyBillEnabled(boolean myBillEnabled) {
        this.myBillEnabled = myBillEnabled;
    }


    /**
     * Unlike getServices, this stores the new list back into accountList, so items added to the
     * returned list are kept.
     */
    public ArrayList<Account> getAccounts() {
        if (this.accountList == null) {
            this.accountList = new ArrayList<>();
        }
        return accountList;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * When services is null the fresh list is not stored, so anything added to it is lost. When
     * services is non-null, the live list is returned.
     */
    public ArrayList<ServiceInfo> getServices() {
        return services != null? services: new ArrayList<ServiceInfo>();
    }

    public UserProfile() {

    }

    public UserProfile(String userID) {
        this.userId = userID;

    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }


    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Returns the raw field, which may be null, unlike the other getters here.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Lowercases with the default locale; a null or empty userId gives "".
     */
    public String getLowercaseUserId() {
        return !TextUtils.isEmpty(userId)? userId.toLowerCase(): "";
    }



  /**
   * Null becomes "", and an empty id stays empty.
   */
  public String getSessionId() {
        return sessionId != null ? sessionId: "";
    }


    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }


    public void setPrimary(boolean primary) {
        this.primary = primary;
    }


    public void setFtthGen7User(boolean ftthGen7User) {
        this.ftthGen7User = ftthGen7User;
    }


    public void setUbeeUser(boolean ubeeUser) {
        this.ubeeUser = ubeeUser;
    }

    /**
     * Null fields print as null. Account texts follow a single comma with no separator between
     * them, and that comma appears even when the list is empty.
     */
    public String toString() {
        StringBuilder sb = ConcatBuilder.start("{userId:");
        sb.append(userId);
        sb.append(",sessionId:");
        sb.append(sessionId);
        sb.append(",userstatus:");
        sb.append(userStatus);
        sb.append(",firstname:");
        sb.append(firstName);
        sb.append(",lastname:");
        sb.append(lastName);

        sb.append(",emailaddress:");
        sb.append(emailAddress);
        sb.append(",eoid:");
        sb.append(eoid);

        sb.append(",isPrimary:");
        sb.append(primary);


        sb.append(",SecondaryIDs:");
        sb.append(secondaryIds);

        sb.append(",statusMessage:");
        sb.append(statusMessage);

        sb.append(",isMyBillEnabled:");
        sb.append(myBillEnabled);
        sb.append(",isAppointmentEnabled:");
        sb.append(appointmentEnabled);
        sb.append(",sessionTimestamp:");
        sb.append(sessionTimestamp);

        sb.append(",errorCode:");
        sb.append(errorCode);
        sb.append(",errorMessage:");
        sb.append(errorMessage);

        sb.append(",isftthGen7User:");
        sb.append(ftthGen7User);
        sb.append(",isubeeUser:");
        sb.append(ubeeUser);


        if (accountList != null) {
            sb.append(",");
            for (Account acc : accountList) {
                sb.append(acc.toString());
            }
        }

        sb.append("}");

        return sb.toString();

    }



}
