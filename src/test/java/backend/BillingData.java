package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Test access to the stand-in's billing data: a fresh customer for each test, and one account's fields. */
public final class BillingData {

    private BillingData() {
    }

    /** The stand-in's customer as its data file has it (payments and changes of earlier tests gone). */
    public static void reset() throws Exception {
        AccountApi.customer = JsonParser.parseString(StubServer.start().readData("customer.json")).getAsJsonObject();
    }

    /** The stand-in's record of the account (changes to it show in the app's next sync). */
    public static JsonObject account(String accountNumber) {
        return AccountApi.account(accountNumber);
    }

    /** Drops the account from the stand-in's answers, so the app gets no data for it. */
    public static void withhold(String accountNumber) {
        AccountApi.accounts().remove(AccountApi.account(accountNumber));
    }
}
