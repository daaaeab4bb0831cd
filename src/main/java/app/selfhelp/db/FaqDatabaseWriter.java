/*
 * Turns a JSON array of FAQ entries into FaqItem objects and inserts each one as a row of
 * TBL_SELF_HELP_FAQ. insertFaqs first builds the whole list through the inherited JsonHelper
 * accessors, then writes all rows inside one SQLite transaction. The database comes from the
 * ServiceLocator instance cast to AppDataStore, so that instance must be an AppDataStore or the
 * cast throws.
 */
package app.selfhelp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.json.JsonHelper;
import app.selfhelp.model.FaqItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqDatabaseWriter extends JsonHelper {
    public Context context;

    public FaqDatabaseWriter(Context context) {
        super("b");
        this.context = context;
    }

    /**
     * The same type string goes into the faqtype column of every row from this call. An empty
     * array still opens and commits an empty transaction.
     */
    public void insertFaqs(JSONArray items, String type) {
        StorageContract service = ServiceLocator.getInstance(context);
        ArrayList<FaqItem> faqList = new ArrayList<>();

        for (int i = 0; i < items.length(); i++) {
            FaqItem faq = new FaqItem();
            JSONObject obj = getObject(items, i);
            // Each key is read with an explicit default, an empty string for text and false for
            // flags, so an entry with missing keys still yields a row.
            faq.intro = optString(obj, "intro", "");
            faq.articleId = optString(obj, "aid", "");
            faq.flagNew = optBoolean(obj, "flagnew", false);
            faq.flagUpdated = optBoolean(obj, "flagupdated", false);
            faq.inactive = optBoolean(obj, "inactive", false);
            faq.title = optString(obj, "title", "");
            faq.directLink = optString(obj, "directLink", "");
            faq.faqType = type;
            faqList.add(faq);
        }

        // Write to database
        SQLiteDatabase db = ((AppDataStore) service).getDatabase();
        db.beginTransaction();
        try {
            for (FaqItem faq : faqList) {
                ContentValues values = new ContentValues();
                values.put("aid", faq.articleId);
                values.put("intro", faq.intro);
                // SQLite has no boolean type, so each flag is stored as 1 or 0.
                values.put("flagnew", faq.flagNew ? 1 : 0);
                values.put("flagupdated", faq.flagUpdated ? 1 : 0);
                values.put("inactive", faq.inactive ? 1 : 0);
                values.put("title", faq.title);
                values.put("faqtype", faq.faqType);
                values.put("directLink", faq.directLink);
                db.insert("TBL_SELF_HELP_FAQ", null, values);
            }
            // Without this call, endTransaction rolls back. An exception thrown from the loop
            // skips it, so none of this call's rows are kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
