/*
 * Caches server data in a local SQLite database and maps it back to model objects: accounts with
 * their payment methods, bill summaries, appointments with their time slots and callback times,
 * the user's entitlement, services and SSO details, the self-help configuration, FAQs, tutorials
 * and search results. Every call gets its database from one helper through getDatabase, and
 * callers share one instance through getInstance. Most save methods run inside a transaction,
 * delete the rows they replace (the whole table or one user's or account's rows) and insert fresh
 * ones; an exception before setTransactionSuccessful rolls all of them back. Read methods query
 * one table and copy columns into new objects, and the public attach helpers, given an open
 * database, fill a parent object's child list. Several writes finish by setting the entitlement or
 * config field to null.
 */
package app.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.account.cache.AccountEntitlements;
import app.appointment.model.Appointment;
import app.appointment.model.CallTime;
import app.appointment.model.TimeSlot;
import app.billing.items.ConfigError;
import app.billing.items.PaymentInfo;
import app.billing.items.ErrorDetail;
import app.billing.items.KeyValue;
import app.billing.items.PaymentMethod;
import app.billing.items.ProductFlags;
import app.billing.items.SelfHelpConfig;
import app.billing.items.SelfHelpItem;
import app.billing.items.UrlEntry;
import app.billing.items.UserAccounts;
import app.billing.items.UserError;
import app.billing.items.UserProfile;
import app.billing.summary.Account;
import app.billing.summary.BillSummary;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;
import app.search.model.SearchResult;
import app.selfhelp.model.FaqItem;
import app.selfhelp.model.Tutorial;
import app.service.model.ServiceInfo;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppDataStore implements StorageContract{

	/**
	 * Shared instance handed out by getInstance; it is created on the first call and kept in this
	 * static field after that.
	 */
	public static AppDataStore instance;
	/**
	 * Never read in this class; saveAppointments, saveEntitlement, updateAutoPay, updatePaperless
	 * and saveAccounts set it to null after their writes.
	 */
	public UserProfile entitlement;
	/**
	 * Set to null at the end of saveConfig; nothing else in this class reads or writes it.
	 */
	public SelfHelpConfig config;

	/**
	 * Supplies the database for every query and write here through getDatabase.
	 */
	public EtlDatabaseHelper dbHelper;
	/**
	 * Passes the application context, not the caller's context, so the helper does not keep a
	 * reference to a short-lived component.
	 */
	public AppDataStore(Context context) {
		if (dbHelper == null) {
			dbHelper = new EtlDatabaseHelper(context.getApplicationContext());
		}
	}

	/**
	 * Only the first call's context is used to build the helper; later calls ignore their argument
	 * and return the same object.
	 */
	public static AppDataStore getInstance(Context context) {
		if (instance == null) {
			instance = new AppDataStore(context);
		}

		return instance;
	}

	/**
	 * Returns null, not an empty list, when no row matches, so callers must check for null.
	 * stmtCode is parsed as an int to choose the filter: "3" matches the account's statement 3
	 * only, while "0" or "-1" matches every statement of the account. A non-numeric stmtCode
	 * throws NumberFormatException before any query runs. The rows are sorted with
	 * Collections.sort, so BillSummary's own ordering decides the result order.
	 */
	public ArrayList<BillSummary> getBills(Context context, String accNo, String stmtCode) {

		String logMessage = "Quering Bill statement for user accounts" + accNo;
		DiagnosticLog.logEvent();
		ArrayList<BillSummary> billSummaryList = new ArrayList<BillSummary>();
		SQLiteDatabase db = getDatabase();
		String selection;
		String[] selectionArgs;
		// A positive code adds the statement-code condition, and its argument is added in the same
		// position as its placeholder.
		if(Integer.parseInt(stmtCode) > 0 ){
			selection = "bs_acc_number =? " + " AND " + "bs_statement_code" + " =? ";
			selectionArgs = new String[] { accNo ,stmtCode };
		}else{
			selection = "bs_acc_number =? ";
			selectionArgs = new String[] { accNo };
		}
		Cursor cursor = null;
		try {
			cursor = db.query("TBL_VIEWBILL", new String[] {
					"bs_acc_number",
					"bs_statement_code",
					"bs_bill_due_date",
					"bs_bill_amount",
					"bs_plan_details_flag",
					"bs_plan_desc",
					"bs_bill_document_key",
					"bs_plan_document_key",
					"bs_uid",
					"bs_updated_by"
					},
					selection,
					selectionArgs, null, null, null);
			// An absent or empty cursor ends the method with null from inside the try block.
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {

					String accountNumber = cursor.getString(cursor.getColumnIndex("bs_acc_number"));
					String uid = cursor.getString(cursor.getColumnIndex("bs_uid"));
					BillSummary bill = new BillSummary(accountNumber);
					bill.statementCode = cursor.getInt(cursor.getColumnIndex("bs_statement_code"));
					bill.accountNumber = cursor.getString(cursor.getColumnIndex("bs_acc_number"));
					bill.billDueDate =cursor.getString(cursor.getColumnIndex("bs_bill_due_date"));
					bill.billAmount =cursor.getDouble(cursor.getColumnIndex("bs_bill_amount"));
					// The column is stored as an integer; only 1 gives true and any other value
					// gives false.
					bill.paidFlag =cursor.getInt(cursor.getColumnIndex("bs_plan_details_flag")) == 1;
					bill.billNote =cursor.getString(cursor.getColumnIndex("bs_plan_desc"));
					bill.secondaryDueDate =cursor.getString(cursor.getColumnIndex("bs_bill_document_key"));
					bill.tertiaryDueDate =cursor.getString(cursor.getColumnIndex("bs_plan_document_key"));
					bill.billSequence =cursor.getInt(cursor.getColumnIndex("bs_updated_by"));
					billSummaryList.add(bill);

				}
			} else {
				// The finally block still runs on this early return, so the cursor is closed.
				return null;
			}

		} finally {
			// Covers both the normal path and the null return; a cursor that is already closed is
			// left alone.
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Sorting happens after the cursor is closed and works only on the copied objects.
		Collections.sort(billSummaryList);
		return billSummaryList;

	}
	/**
	 * Read methods here use the writable database too, so a read and a write share the same
	 * connection object.
	 */
	public final SQLiteDatabase getDatabase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db;
	}

	/**
	 * Returns one TimeSlot for each distinct avail_date stored for the token, because the first
	 * query argument asks for DISTINCT and only the date column is selected. Three slots on the
	 * same day give one entry. Only the date field is filled. The result is an empty list, never
	 * null, when nothing matches.
	 */
	@Override
	public List<TimeSlot> getTimeSlots(Context context, String appToken) {
		List<TimeSlot> tiemSlotsList = new ArrayList<TimeSlot>();
		SQLiteDatabase db = getDatabase();
		String[] selectionArgs = {appToken};
		Cursor cursor = null;
		try{
			cursor = db.query(true,
					"TBL_AVAILABLETIMESLOTS",
					new String[] { "avail_date" },
					"appt_token=?",
					selectionArgs, null, null, null, null);

			// moveToFirst is false on an empty cursor, which skips the loop and leaves the list
			// empty.
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					TimeSlot temp = new TimeSlot();
					temp.date = cursor.getString(cursor.getColumnIndex("avail_date"));
					tiemSlotsList.add(temp);
					cursor.moveToNext();
				}
			}
		}finally{
			if(cursor != null){cursor.close();}
		}
		return tiemSlotsList;
	}


	/**
	 * Lists the start times stored for one display date; each CallTime carries only startTime. The
	 * sort column is the one the rows are filtered on, so every returned row has the same value in
	 * it. The result is an empty list when nothing matches.
	 */
	@Override
	public List<CallTime> getCallbackTimes(Context context, String dispDate) {
		List<CallTime> callbackTimesList = new ArrayList<CallTime>();
		SQLiteDatabase db = getDatabase();
		String selection =  "callback_display_date=?";
		// String.valueOf turns a null date into the text "null", so a null argument matches rows
		// that hold that literal text, not SQL NULL.
		String[] selectionArgs = {String.valueOf(dispDate)};
		Cursor cursor = null;
		try{
			cursor = db.query("TBL_CALLBACK_APPOINTMENT_TIMES",
					new String[] { "callback_start_time" }, selection,
					selectionArgs, null, null,
					"callback_display_date");

			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					CallTime temp = new CallTime();
					temp.startTime = cursor.getString(cursor.getColumnIndex("callback_start_time"));

					callbackTimesList.add(temp);
					cursor.moveToNext();
				}
			}
		}finally{
			if(cursor != null){cursor.close();}
		}
		return callbackTimesList;
	}

	/**
	 * Sets appt_updated_by to 0 on every appointment row of every user, because the update has no
	 * where clause. saveAppointments writes the current time in milliseconds into this column, so
	 * 0 makes each row older than any save. The context argument is not used. The update and its
	 * row-count log run in one transaction.
	 */
	public void resetApptUpdatedBy(Context context) {
		SQLiteDatabase db =  getDatabase();
		db.beginTransaction();
		try{
			ContentValues values = new ContentValues();
			values.put("appt_updated_by", 0);
			// Null selection and arguments make the update apply to the whole table.
			int rowsUpdated = db.update("TBL_APPOINTMENTS", values, null, null);
			String logMessage = "Number of records updated:" + rowsUpdated;
			DiagnosticLog.logEvent();
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * Called after a call-back request: the appointments are marked for a refresh from the server.
	 */
	public void resetCallbackData(Context context) {
		// resetApptUpdatedBy ignores its context, so any value passed here has no effect.
		resetApptUpdatedBy(context);
	}

	/**
	 * The parameters arrive as category then type, but the selection checks sh_type first, so the
	 * argument array is built as shType, shCat to line up with the placeholders. saveConfig fills
	 * sh_type from an item's category and sh_category from its subCategory, so shType matches the
	 * item's category and shCat its subCategory. The result is an empty list when nothing matches.
	 */
	@Override
	public ArrayList<SelfHelpItem> getSelfHelpItems(Context context,
			String shCat, String shType) {
		DiagnosticLog.logEvent();
		ArrayList<SelfHelpItem> selfHelpItems = new ArrayList<SelfHelpItem>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		String selection = "sh_type =? AND sh_category =? ";
		// The order must stay in step with the placeholders in the selection string, not with the
		// parameter order.
		String[] selectionArgs = new String[]{shType, shCat};
		try{

			// The null projection selects all columns; only the five read below are used.
			cursor = db.query("TBL_SELFHELP", null, selection, selectionArgs,
					null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String shelpType = cursor.getString(cursor.getColumnIndex("sh_type"));
					String shelpCategory = cursor.getString(cursor.getColumnIndex("sh_category"));
					String shelpCard = cursor.getString(cursor.getColumnIndex("sh_card"));
					String shelpKey = cursor.getString(cursor.getColumnIndex("sh_link"));
					String shelpUrl = cursor.getString(cursor.getColumnIndex("sh_url"));
					SelfHelpItem shItem = new SelfHelpItem(shelpKey, shelpUrl, shelpType, shelpCategory, shelpCard);
					selfHelpItems.add(shItem);
				}
			}
		}finally{
			if(cursor != null){cursor.close();}
		}
		return selfHelpItems;
	}

	/**
	 * Returns the start and end times stored for one date and appointment token; the date and
	 * token fields of each TimeSlot stay unset. The sort column is filtered to a single value, so
	 * it puts the rows in no particular order. The result is an empty list when nothing matches.
	 */
	@Override
	public List<TimeSlot> getTimeSlotsForDate(Context context, String dispDate, String appToken) {

		List<TimeSlot> dayTiemSlotsList = new ArrayList<TimeSlot>();
		SQLiteDatabase db = getDatabase();
		String selection =  "avail_date=? AND appt_token=?";
		String[] selectionArgs = {dispDate, appToken};
		Cursor cursor = null;
		try{
			// Non-distinct query, so each stored slot gives its own entry.
			cursor = db.query("TBL_AVAILABLETIMESLOTS",
					new String[] { "avail_start_time",
					"avail_end_time" }, selection,
					selectionArgs, null, null,
					"avail_date");
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					TimeSlot temp = new TimeSlot();
					temp.startTime =cursor.getString(cursor.getColumnIndex("avail_start_time"));
					temp.endTime =cursor.getString(cursor.getColumnIndex("avail_end_time"));
					dayTiemSlotsList.add(temp);
					cursor.moveToNext();
				}
			}
		}finally{
			if(cursor != null){cursor.close();}
		}
		return dayTiemSlotsList;
	}

	/**
	 * Returns null, not an empty list, when the tutorial table has no rows. The query runs before
	 * beginTransaction, so the transaction wraps only the cursor reads. In the finally block the
	 * transaction ends first and the cursor is closed after it, on both the normal and the
	 * exception path.
	 */
	@Override
	public ArrayList<Tutorial> getTutorials(Context context) {
		SQLiteDatabase db = getDatabase();
		// Reads every row and column; no filter by service type is applied here.
		Cursor cur = db.query("TBL_SELF_HELP_TUTORIAL", null, null, null, null, null, null);
		ArrayList<Tutorial> tutorials = null;
		// The transaction makes no changes, so marking it successful only lets endTransaction
		// finish without a rollback.
		db.beginTransaction();
		try {
			if (cur.getCount() > 0) {
				tutorials = new ArrayList<Tutorial>();
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					Tutorial tutorial = new Tutorial();
					tutorial.id = cur.getString(cur.getColumnIndex("id"));
					tutorial.guid = cur.getString(cur.getColumnIndex("guid"));
					tutorial.title = cur.getString(cur.getColumnIndex("title"));
					tutorial.description = cur.getString(cur.getColumnIndex("description"));
					tutorial.thumbnailUrl = cur.getString(cur.getColumnIndex("thumbnailurl"));
					tutorial.videoUrl = cur.getString(cur.getColumnIndex("videourl"));
					tutorial.runningTime = cur.getDouble(cur.getColumnIndex("runningtime"));
					tutorial.serviceTypes = cur.getString(cur.getColumnIndex("tuttype"));
					tutorials.add(tutorial);
					cur.moveToNext();
				}
			}else{
				// The null result tells callers there is nothing cached.
				tutorials = null;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			cur.close();
		}

		return tutorials;
	}

	/**
	 * Reads every row of the callback-times table with no filter, so each appointment passed in
	 * gets the complete table as its callBackTimes; saveAppointments stores those rows with no
	 * appointment key. A null appointment returns null at once. When the table is empty,
	 * callBackTimes keeps the value it had. Each call creates its own list, so appointments do not
	 * share one list object.
	 */
	public final Appointment attachCallbackTimes(SQLiteDatabase db,
			Appointment appointment) {

		if(appointment == null){
			return null;
		}
		ArrayList<CallTime> callbackTimes = null;
		// Runs on the database passed in, which lets loadAppointments reuse its own handle for
		// each appointment.
		Cursor cursor =  db.query("TBL_CALLBACK_APPOINTMENT_TIMES", 
				new String[] { 
				"callback_display_date",
				"callback_start_time",
				"callback_time_token"
		},
		null,
		null, null, null, null);
		try{
			// The list is created and assigned only when rows exist.
			if(cursor != null && cursor.getCount() !=0 ){
				callbackTimes = new ArrayList<CallTime>();
				while(cursor.moveToNext()){
					CallTime callTime = new CallTime();
					callTime.displayDate = cursor.getString(cursor.getColumnIndex("callback_display_date"));
					callTime.startTime =cursor.getString(cursor.getColumnIndex("callback_start_time"));
					callTime.timeToken =  cursor.getString(cursor.getColumnIndex("callback_time_token"));
					callbackTimes.add(callTime);
				}
				appointment.callBackTimes = callbackTimes;
			}
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return appointment;
	}

	/**
	 * Returns null, not an empty list, when the FAQ table is empty, and uses the same
	 * read-inside-transaction pattern as getTutorials. The flags flagnew, inactive and flagupdated
	 * are stored as integers and only 1 gives true. Inactive rows are returned too; nothing is
	 * filtered out here.
	 */
	@Override
	public ArrayList<FaqItem> getFaqs(Context context) {

		SQLiteDatabase db = getDatabase();
		Cursor cur = db.query("TBL_SELF_HELP_FAQ", null, null, null, null, null, null);

		ArrayList<FaqItem> faqs = null;
		db.beginTransaction();
		try {
			if (cur.getCount() > 0) {
				faqs = new ArrayList<FaqItem>();
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					FaqItem faq = new FaqItem();
					faq.articleId = cur.getString(cur.getColumnIndex("aid"));
					faq.intro = cur.getString(cur.getColumnIndex("intro"));
					faq.title = cur.getString(cur.getColumnIndex("title"));
					faq.faqType = cur.getString(cur.getColumnIndex("faqtype"));
					// Any stored value other than 1, including 0 or NULL, gives false.
					faq.flagNew = cur.getInt(cur.getColumnIndex("flagnew")) == 1;
					faq.inactive = cur.getInt(cur.getColumnIndex("inactive")) == 1;
					faq.flagUpdated = cur.getInt(cur.getColumnIndex("flagupdated")) == 1;
					faq.directLink = cur.getString(cur.getColumnIndex("directLink"));
					faqs.add(faq);
					cur.moveToNext();
				}
			}else{
				faqs = null;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			cur.close();
		}

		return faqs;
	}

	/**
	 * Delegates to loadAppointments, so the result is null when the user has no stored
	 * appointments and otherwise is sorted by the computed date-time column.
	 */
	@Override
	public ArrayList<Appointment> getAppointments(Context context, String userId) {
		DiagnosticLog.logEvent();
		ArrayList<Appointment> appointmentList = new ArrayList<Appointment>();
		SQLiteDatabase db = getDatabase();
		// The list created above is replaced here, so the result can be null.
		appointmentList = loadAppointments(db, userId);
		return appointmentList;
	}

	/**
	 * Matches payment rows on user id, account number and the account's statementCode. A null
	 * account returns null. When nothing matches, account.items is left as it was.
	 */
	public final Account attachPaymentMethods(SQLiteDatabase db, String userId, String accNum, Account account) {
		if(account == null){
			return null;
		}
		// The statement code comes from the account object, which getAccount filled from the row
		// it read, not from any caller argument.
		int statementCode = account.statementCode;
		ArrayList<PaymentMethod> payments = null;
		String selection =  "pay_uid =? AND pay_account_number=? AND pay_statment_code=?";
		String[] selectionArgs = new String[]{ userId ,accNum , String.valueOf(statementCode)};
		Cursor cursor = null;
		try{
			cursor = db.query("TBL_PAYMENT_METHODS", new String[] { 
					"pay_account_types",
					"pay_addr_line1",
					"pay_addr_line2",
					"pay_card_type",
					"pay_city",
					"pay_debit_capable_flag",
					"pay_exp_date",
					"pay_auto_payment_flag",
					"pay_default_flag",
					"pay_method_type",
					"pay_name_on_account",
					"pay_pay_method_name",
					"pay_payment_account_number",
					"pay_state",
					"pay_zip",
					"pay_statment_code",
					"pay_account_number",
					"pay_uid",
					"pay_mop_code",
					"pay_mop_sequence",
					"pay_call_center_grouping_code"
			}, selection, selectionArgs, null, null, null);

			if(cursor != null && cursor.getCount() !=0 ){
				payments = new ArrayList<PaymentMethod>();
				while(cursor.moveToNext())
				{   
					// The user id, account number and statement code are taken from the query
					// keys, not read back from the row.
					PaymentMethod pm = new PaymentMethod(userId, accNum, statementCode);
					pm.accountType =cursor.getString(cursor.getColumnIndex("pay_account_types"));
					pm.addrLine1 =cursor.getString(cursor.getColumnIndex("pay_addr_line1")); 
					pm.addrLine2 =cursor.getString(cursor.getColumnIndex("pay_addr_line2"));
					pm.cardType =cursor.getString(cursor.getColumnIndex("pay_card_type"));              
					pm.city =cursor.getString(cursor.getColumnIndex("pay_city"));                    
					pm.debitCapable =cursor.getInt(cursor.getColumnIndex("pay_debit_capable_flag")) == 1;
					pm.expDate =cursor.getString(cursor.getColumnIndex("pay_exp_date"));
					pm.autoPayment =cursor.getInt(cursor.getColumnIndex("pay_auto_payment_flag")) == 1;
					pm.isDefault =cursor.getInt(cursor.getColumnIndex("pay_default_flag")) == 1;
					pm.methodType =cursor.getString(cursor.getColumnIndex("pay_method_type"));
					pm.nameOnAccount =cursor.getString(cursor.getColumnIndex("pay_name_on_account"));
					pm.payMethodName =cursor.getString(cursor.getColumnIndex("pay_pay_method_name"));
					pm.paymentAccountNumber =cursor.getString(cursor.getColumnIndex("pay_payment_account_number"));
					pm.state =cursor.getString(cursor.getColumnIndex("pay_state"));
					pm.zip =cursor.getString(cursor.getColumnIndex("pay_zip"));
					pm.mopCode =cursor.getString(cursor.getColumnIndex("pay_mop_code"));
					pm.mopSequence =cursor.getString(cursor.getColumnIndex("pay_mop_sequence"));
					pm.callCenterGroupingCode =cursor.getString(cursor.getColumnIndex("pay_call_center_grouping_code"));
					payments.add(pm);
				}
				// Assigned only when at least one row matched, as the method's comment describes.
				account.items = payments;
			}
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return account;
	}

	/**
	 * Returns false for a null list and otherwise true only when the list is non-empty. First it
	 * reads the current user's stored appointments and sets hasNewAppointment to false on each
	 * incoming appointment that matches one of them. It then empties the appointment, time-slot
	 * and callback-time tables for all users and inserts each incoming appointment with its slots
	 * and callback times. The whole replacement is one transaction, so a failure keeps the
	 * previous rows.
	 */
	@Override
	public boolean saveAppointments(Context context, ArrayList<Appointment> appointments) {

		DiagnosticLog.logEvent();
		if((appointments == null)){
			return false;
		}

		long insertedCount =  0;
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		// The stored rows are looked up for this user id, read from AccountEntitlements and not
		// from the appointments.
		String userId = AccountEntitlements.getUserId(context);
		try {
			String selection = "appt_user_id =? ";
			String[] selectionArgs = new String[]{userId};
			// This read must come before the deletes below; otherwise no stored rows would remain
			// to compare against.
			Cursor cursor = db.query("TBL_APPOINTMENTS", 
					new String[] { "appt_token", 
					"appt_type",
					"callback_interaction_id"}, 
					selection,
					selectionArgs, 
					null, 
					null,
					null);
			try{
			// Appointments that are already stored are no longer flagged as new
			if(cursor.getCount() > 0 && cursor.moveToFirst()){
				while(!cursor.isAfterLast()){
					String apptToken = cursor.getString(cursor.getColumnIndex("appt_token"));
					String appttype = cursor.getString(cursor.getColumnIndex("appt_type"));
					String callbackInterID = cursor.getString(cursor.getColumnIndex("callback_interaction_id"));
					Iterator<Appointment> itr = appointments.iterator();
					while(itr.hasNext()){
						Appointment appt = itr.next();
						// Types are compared case-insensitively first. A "CallBack" appointment is
						// matched on its callback interaction id, and any other type on its
						// appointment token. For example, a stored row of type "CallBack" with
						// interaction id "A1" matches an incoming "callback" with id "a1", while a
						// different type with the same token does not match.
						if(appt.getAppointmentType().equalsIgnoreCase(appttype) ){
							if(appt.getAppointmentType().equalsIgnoreCase("CallBack")){
								if(appt.getCallBackInterId().equalsIgnoreCase(callbackInterID)){
									appt.hasNewAppointment = false;
								}
							}else{
								if(appt.getAppointmentToken().equalsIgnoreCase(apptToken)){
									appt.hasNewAppointment = false;
								}
							}
						}
					}
					cursor.moveToNext();
				}

			}
			}finally{
				cursor.close();
			}
			Iterator<Appointment> itr1 = appointments.iterator();
			while(itr1.hasNext()){
				Appointment apppt = itr1.next(); 
				userId = apppt.userId;
			}
			// The deletes have no where clause, so appointments, slots and callback times of every
			// user are removed, not only this user's.
			db.delete("TBL_APPOINTMENTS", null, null);
			db.delete("TBL_AVAILABLETIMESLOTS", null, null);
			db.delete("TBL_CALLBACK_APPOINTMENT_TIMES", null, null);
			// Each appointment is inserted first, then its own time slots and callback times.
			Iterator<Appointment> itr = appointments.iterator();
			while(itr.hasNext()){
				Appointment appointment = itr.next();
				ContentValues values = new ContentValues();
				values.put("appt_user_id", appointment.userId);
				values.put("appt_acct_number", appointment.accountNumber);
				values.put("appt_title", TextUtils.isEmpty(appointment.appointmentTitle) ?  "": appointment.appointmentTitle);
				values.put("appt_token",  appointment.getAppointmentToken());
				values.put("appt_type",  appointment.getAppointmentType());
				values.put("appt_can_cancel", appointment.canCancel ? 1 : 0);
				values.put("appt_can_reschedule", appointment.canReschedule ? 1 : 0);
				values.put("appt_system_date_time", appointment.systemDateTime);
				values.put("appt_date", appointment.appointmentDate);
				values.put("appt_start_time", appointment.appointmentStartTime);
				values.put("appt_end_time", appointment.appointmentEndTime);
				values.put("appt_expected_start", appointment.getExpectedArrivalStart());
				values.put("appt_expected_end", appointment.getExpectedArrivalEnd());
				values.put("appt_time", appointment.appointmentTime);
				values.put("appt_status", appointment.getAppointmentStatus());
				values.put("callback_status", appointment.callBackStatus);
				values.put("callback_error_msg", appointment.callBackErrorMsg);
				values.put("callback_transaction_id", appointment.callBackTranscId);
				values.put("callback_interaction_id", appointment.getCallBackInterId());
				values.put("callback_no", appointment.getCallBackNumber());
				values.put("appt_estimated_duration", appointment.getEstimatedDuration());
				values.put("appt_original_start_time", TextUtils.isEmpty(appointment.originalStartTime) ? "" : appointment.originalStartTime);
				values.put("appt_original_end_time", TextUtils.isEmpty(appointment.originalEndTime) ? "" : appointment.originalEndTime);
				// Every saved row is stored as synched.
				values.put("appt_is_synched", 1);
				// Stored as an integer 1 or 0, which loadAppointments reads back with == 1.
				values.put("appt_new_appointment_count", appointment.hasNewAppointment);
				values.put("appt_next_appointment",  TextUtils.isEmpty(appointment.nextAppointment)  ? "" : appointment.nextAppointment);
				// The save time in milliseconds; resetApptUpdatedBy later sets this column to 0 on
				// every row.
				values.put("appt_updated_by", System.currentTimeMillis());
				// Computes the sort key that loadAppointments orders by: the date and start time
				// parsed with the pattern "MM/dd/yyyy hh:mm aaa" and turned into milliseconds.
				// When either part is empty, the date is combined with " 11:59 PM", so an
				// appointment without a start time sorts after the timed appointments of the same
				// day.
				values.put("xx_bs_extra_date_time",
						!TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentDate)
						? DateUtils.toMillis("MM/dd/yyyy hh:mm aaa", appointment.appointmentDate + " " + appointment.appointmentStartTime)
						: DateUtils.toMillis("MM/dd/yyyy hh:mm aaa", appointment.appointmentDate + " 11:59 PM"));
				db.insert("TBL_APPOINTMENTS", null, values);

				/*
				 * Insert Appointment time slots if any
				 */
				ArrayList<TimeSlot> timeSlots = appointment.availableTimeSlots;
				// A null slot list counts as empty, so appointments without slots still get saved.
				if(timeSlots == null){
					timeSlots = new ArrayList<TimeSlot>();
				}
				if(timeSlots.size() != 0){
					Iterator<TimeSlot> iterator = timeSlots.iterator();
					while(iterator.hasNext()){
						TimeSlot slot = iterator.next();
						insertTimeSlot(db, slot, appointment);
					}
				}

				/*
				 * Insert Callback time slots if any
				 */
				ArrayList<CallTime> callbackTimes = appointment.callBackTimes;
				if(callbackTimes == null){
					callbackTimes =  new ArrayList<CallTime>();
				}

				if(callbackTimes.size() != 0){
					Iterator<CallTime> it = callbackTimes.iterator();
					while(it.hasNext()){
						CallTime callTime = it.next();
						// Callback-time rows carry no user, token or interaction id, so every row
						// is shared by all appointments when read back.
						ContentValues values2 = new ContentValues();
						values2.put("callback_start_time", callTime.startTime);
						values2.put("callback_display_date", callTime.displayDate);
						values2.put("callback_time_token", callTime.timeToken);
						db.insert("TBL_CALLBACK_APPOINTMENT_TIMES", null, values2);
					}
				}
				// Counts appointments only, not the slots or callback times inserted with them.
				insertedCount++;
			}
			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		// Runs only when the transaction code above did not throw.
		entitlement = null;
		return insertedCount > 0;
	}

	/**
	 * Inserts each tutorial without deleting earlier rows; clearAll is the only method here that
	 * empties TBL_SELF_HELP_TUTORIAL. A null list throws before any insert. The result is true
	 * when the list is non-empty, whatever the inserts returned.
	 */
	@Override
	public boolean saveTutorials(Context context, ArrayList<Tutorial> tutorials) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try{
			Iterator<Tutorial> itr2 = tutorials.iterator();
			while(itr2.hasNext()){
				Tutorial tutorial = itr2.next();
				ContentValues values = new ContentValues();
				values.put("id", tutorial.id);
				values.put("guid", tutorial.guid);
				values.put("title", tutorial.title);
				values.put("description", tutorial.description);
				values.put("thumbnailurl", tutorial.thumbnailUrl);
				values.put("videourl", tutorial.videoUrl);
				values.put("runningtime", tutorial.runningTime);
				values.put("tuttype", tutorial.serviceTypes);
				// The row id returned by insert is not checked, so a failed row does not change
				// the result.
				db.insert("TBL_SELF_HELP_TUTORIAL", null, values);
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		// An empty list still commits an empty transaction and returns false.
		return !tutorials.isEmpty();
	}


	/**
	 * Replaces the cached bills of one account and statement code: rows for other statement codes
	 * stay. For example, saving with stmtCode 2 replaces statement 2, and a later getBills with
	 * "0" returns statements 1 and 2 together. Returns false for a null list, otherwise true only
	 * when it is non-empty. bs_plan_details_flag, which getBills reads into paidFlag, is not
	 * written here.
	 */
	@Override
	public boolean saveBills(Context context, ArrayList<BillSummary> bills, String accNo, int stmtCode) {
		DiagnosticLog.logEvent();
		if((bills == null)){
			return false;
		}
		long insertedCount  = 0;
		SQLiteDatabase db =  getDatabase();
		db.beginTransaction();
		try{
			int len = bills.size();
			// The delete and all inserts share one transaction, so readers never see this
			// statement half replaced.
			db.delete("TBL_VIEWBILL", 
					"bs_acc_number =? AND bs_statement_code =? ",
					new String[]{accNo, String.valueOf(stmtCode)});
			Iterator<BillSummary> itr = bills.iterator();
			while(itr.hasNext()){
				BillSummary bill = itr.next();
				ContentValues values = new ContentValues();
				values.put("bs_acc_number", bill.accountNumber == null ? "" : bill.accountNumber);
				// Every row is stored under the argument's statement code, whatever code the bill
				// object holds.
				values.put("bs_statement_code", stmtCode);
				values.put("bs_bill_due_date", bill.getBillDueDate());
				values.put("bs_bill_amount", bill.billAmount);
				values.put("bs_plan_desc", bill.getBillNote());
				values.put("bs_bill_document_key", bill.secondaryDueDate == null ? "" : bill.secondaryDueDate);
				values.put("bs_plan_document_key", bill.tertiaryDueDate == null ? "" : bill.tertiaryDueDate);
				// The owner column takes the username from preferences, not a value from the bill.
				values.put("bs_uid", AppPrefs.getUsername(context));
				values.put("bs_updated_by", System.currentTimeMillis());
				db.insert("TBL_VIEWBILL", null, values);
				insertedCount++;
			}
			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		return insertedCount > 0 ;
	}

	/**
	 * Reads every row of the slot table with no filter and stamps each slot with this
	 * appointment's token and callback interaction id, so every appointment passed in receives all
	 * stored slots under its own keys. A null appointment returns null. When the table is empty,
	 * availableTimeSlots keeps the value it had.
	 */
	public final Appointment attachTimeSlots(SQLiteDatabase db, Appointment appointment){

		if(appointment == null){
			return null;
		}
		ArrayList<TimeSlot> timeSlots = null;
		// The user, token and interaction id columns are selected but not read; the keys come from
		// the appointment instead.
		Cursor cursor =  db.query("TBL_AVAILABLETIMESLOTS", 
				new String[] { 
				"avail_start_time",
				"avail_end_time",
				"avail_date",
				"avail_display_time",
				"avail_time_token",
				"appt_user_id",
				"appt_token",
				"callback_interaction_id"
		},
		null,
		null, null, null, null);
		try{
			if(cursor != null  && cursor.getCount() !=0 ){
				timeSlots = new ArrayList<TimeSlot>();
				while(cursor.moveToNext())
				{    
					TimeSlot timeSlot = new TimeSlot();
					timeSlot.startTime =  cursor.getString(cursor.getColumnIndex("avail_start_time"));
					timeSlot.endTime =  cursor.getString(cursor.getColumnIndex("avail_end_time"));
					timeSlot.date =  cursor.getString(cursor.getColumnIndex("avail_date"));
					timeSlot.displayTime = cursor.getString(cursor.getColumnIndex("avail_display_time"));
					timeSlot.timeToken =  cursor.getString(cursor.getColumnIndex("avail_time_token"));
					// Overrides whatever keys were stored with the slot row.
					timeSlot.appointmentToken = appointment.getAppointmentToken();
					timeSlot.callBackInteractionId = appointment.getCallBackInterId();
					timeSlots.add(timeSlot);
				}
				appointment.availableTimeSlots = timeSlots;
			}

		}finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return appointment;
	}

	/**
	 * Adds the user's stored services to the list returned by getServices, keeping entries already
	 * in it, so each call appends again. A null profile returns null. Nothing is added when the
	 * user has no service rows.
	 */
	public final UserProfile attachServices(SQLiteDatabase db, String userId, UserProfile userProfile) {
		if(userProfile == null){
			return null;
		}
		ConcatBuilder.log("Retrieving my service details ", userId);
		Cursor cursor =  db.query("TBL_MY_SERVICE", new String[] { 
				"svc_no_of_device", 
				"svc_pack_name", 
				"svc_service_name"
		},
		"svc_user_id=?",
		new String[] { 
			userId
		}, null, null, null);
		try{
			if(cursor != null && cursor.getCount() !=0 ){
				while(cursor.moveToNext())
				{
					ServiceInfo service = new ServiceInfo();
					service.deviceCount =  cursor.getString(cursor.getColumnIndex("svc_no_of_device"));
					service.packageName =  cursor.getString(cursor.getColumnIndex("svc_pack_name"));
					service.serviceName =  cursor.getString(cursor.getColumnIndex("svc_service_name"));
					// Depends on getServices returning a list that can be changed; nothing here
					// assigns a new list.
					userProfile.getServices().add(service);
				}
			}
		}finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return userProfile;
	}

	/**
	 * Returns every stored router self-help key and message pair, or an empty list when there are
	 * none.
	 */
	@Override
	public ArrayList<UrlEntry> getRouterSelfHelp(Context context) {

		ArrayList<UrlEntry> rsh = new ArrayList<UrlEntry>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("TBL_ROUTER_SELFHELP", new String[] {
				"rshelp_key",
				"rshelp_message" }, null, null, null, null, null);
		try {
			if (cursor != null) {
				// The column indexes are looked up once, before the loop, rather than once per
				// row.
				int idxKey = cursor.getColumnIndex("rshelp_key");
				int idxMsg = cursor.getColumnIndex("rshelp_message");
				while (cursor.moveToNext()) {
					String key = cursor.getString(idxKey);
					String message = cursor.getString(idxMsg);
					rsh.add(new UrlEntry(key, message));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return rsh;
	}


	/**
	 * Keeps exactly one SSO row: the table is emptied and a single row is inserted in one
	 * transaction. A null profile leaves the table unchanged. The field-to-column pairs must stay
	 * in step with attachSsoDetails, which reads the same columns back into the same fields.
	 */
	@Override
	public void saveSsoDetails(Context context, UserProfile userProfile) {
		DiagnosticLog.logEvent();
		if(userProfile != null){
			SQLiteDatabase db = getDatabase();
			db.beginTransaction();
			try{

				// A delete with no where clause, so any earlier user's SSO row is removed too.
				db.delete("TBL_SSODETAILS", null, null);
				ContentValues values = new ContentValues();
				values.put("sso_corpId", userProfile.accountNumber);
				values.put("sso_ehubId", userProfile.lastSyncTime);
				values.put("sso_ehubId_txt", userProfile.region);
				values.put("sso_hubId", userProfile.retryCount);
				values.put("sso_hubId_txt", userProfile.companyName);

				values.put("sso_bp", userProfile.productFlags.bp);
				values.put("sso_btm", userProfile.productFlags.btm);
				values.put("sso_disco",userProfile.productFlags.disco);
				values.put("sso_email", userProfile.productFlags.email);
				values.put("sso_nowebmail",userProfile.productFlags.nowebmail);
				values.put("sso_mus", userProfile.productFlags.mus);
				values.put("sso_ov", userProfile.productFlags.ov);
				values.put("sso_ovps", userProfile.productFlags.ovps);

				values.put("sso_t", userProfile.expiryTime);
				values.put("sso_wifiDevices", userProfile.loginCount);
				values.put("sso_cableBoxes", userProfile.billCount);

				values.put("sso_elineupId", userProfile.sortOrder);
				values.put("sso_elineupId_txt", userProfile.locale);
				values.put("sso_lineupId", userProfile.timeout);
				values.put("sso_lineupId_txt", userProfile.phoneNumber);
				values.put("sso_notrb", userProfile.serviceLevel);
				values.put("sso_ools", userProfile.maxAccounts);
				values.put("sso_toffset", userProfile.pinAttempts);
				values.put("xsrf_token", userProfile.deviceId);
				values.put("sso_soptid", userProfile.soptId);

				db.insert("TBL_SSODETAILS", null, values);

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Replaces the entitlement table with one row for this profile and returns true when that
	 * insert gives a positive row id; insert returns -1 when it fails. When isRefresh is false,
	 * the user's account rows are replaced with rows that hold only the number and user id. The
	 * user's services are replaced in both cases. All of it runs in one transaction.
	 */
	@Override
	public boolean saveEntitlement(Context context, UserProfile userProfile, boolean isRefresh) {
		DiagnosticLog.logEvent();
		if((userProfile == null)){
			return false;
		}
		long id  = 0;
		SQLiteDatabase db =  getDatabase();
		db.beginTransaction();
		try{
			/*
			 * Insert User profile information
			 */
			db.delete("TBL_ENTITLEMENT", null, null);
			// Empty or null text fields are stored as "" so that the text columns never hold NULL.
			ContentValues values = new ContentValues();
			values.put("etl_uid", userProfile.getUserId());
			values.put("etl_user_status", userProfile.userStatus);
			values.put("etl_first_name",    
					TextUtils.isEmpty(userProfile.firstName)  ? "": userProfile.firstName);
			values.put("etl_last_name",  TextUtils.isEmpty(userProfile.lastName)  ? "": userProfile.lastName);
			values.put("etl_labox_user", userProfile.paperless ? 1 : 0);
			values.put("etl_email_address", 
					TextUtils.isEmpty(userProfile.emailAddress)  ? "": userProfile.emailAddress );
			values.put("etl_eoid", TextUtils.isEmpty(userProfile.eoid)  ? "": userProfile.eoid);
			values.put("etl_is_primary", userProfile.primary ? 1 : 0);
			values.put("etl_secondary_ids", userProfile.secondaryIds==null?"": userProfile.secondaryIds);
			values.put("etl_status_msg", TextUtils.isEmpty(userProfile.statusMessage)  ? "": userProfile.statusMessage);
			values.put("etl_session_id", userProfile.getSessionId());
			values.put("etl_site_id", userProfile.type);
			values.put("etl_session_timestamp", System.currentTimeMillis());
			values.put("etl_mybill_enabled", userProfile.myBillEnabled ? 1 : 0);
			values.put("etl_appointment_enabled", userProfile.appointmentEnabled ? 1 : 0);
			values.put("etl_ftthgen7_user", userProfile.ftthGen7User ? 1 : 0);
			values.put("etl_ubee_user", userProfile.ubeeUser ? 1 : 0);
			values.put("etl_enable_wifi", userProfile.authorized ? 1 : 0);
			// 1 when payment details are present; the five columns below are filled from them only
			// in that case.
			values.put("etl_has_eq", userProfile.paymentInfo != null  ? 1 : 0);
			PaymentInfo equipment = userProfile.paymentInfo;
			if (equipment != null) {
				values.put("etl_eq_modType", equipment.bankName);
				values.put("etl_eq_model", equipment.accountNumber);
				values.put("etl_eq_service", equipment.routingNumber);
				values.put("etl_eq_type", equipment.accountHolder);
				values.put("etl_smart_wifi", equipment.autoPayEnabled.booleanValue() ? 1 : 0);
			} else {
				// Without payment details, four columns get the text "N/A" and etl_smart_wifi is
				// not written at all.
				values.put("etl_eq_modType", "N/A");
				values.put("etl_eq_model", "N/A");
				values.put("etl_eq_service", "N/A");
				values.put("etl_eq_type", "N/A");
			}
			values.put("etl_has_stream", userProfile.enrolled ? 1 : 0);
			// The row id decides the return value; the account and service writes that follow do
			// not affect it.
			id = db.insert("TBL_ENTITLEMENT", null, values);

			/*
			 * Insert Accounts if applicable
			 */
			if(!isRefresh){
				// Deletes this user's accounts only. The rows inserted next hold just the number
				// and user id; saveAccounts writes the other account columns.
				db.delete("TBL_ACCOUNTS", "acc_uid =?", new String[]{ userProfile.getUserId()});
				Iterator<Account> itr = userProfile.getAccounts().iterator();
				while(itr.hasNext()){
					Account account  = itr.next();
					String userId = userProfile.getUserId();
					ContentValues values1 = new ContentValues();
					values1.put("acc_number", account.getAccountNumber());
					values1.put("acc_uid", userId);
					db.insert("TBL_ACCOUNTS", null, values1);
				}
			}

			/*
			 * Insert Services if any
			 */
			db.delete("TBL_MY_SERVICE", "svc_user_id =?", new String[]{ userProfile.getUserId()});
			// The services are replaced on refresh too, after this user's service rows are
			// deleted.
			Iterator<ServiceInfo> itr1 = userProfile.getServices().iterator();
			while(itr1.hasNext()){
				ServiceInfo service  = itr1.next();
				insertService(db, service, userProfile.getUserId());
			}

			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		entitlement = null;
		// For example, a successful insert returns a row id of 1 or more and gives true, and a
		// failed insert returns -1 and gives false.
		return id > 0;
	}


	/**
	 * Sets the auto-pay flag on one account row and marks it unsynched. When auto-pay is turned
	 * off, it also clears the auto-payment flag on every payment method of that account number and
	 * statement code; that second update has no user-id filter. Both updates share one
	 * transaction.
	 */
	@Override
	public void updateAutoPay(String userId, String accNo, String stmtCode, boolean autoPay) {

		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// 0 marks the row as changed locally; saveAccounts writes 1 when it stores server
			// data.
			values.put("acc_is_synched", 0);
			values.put("acc_autopay_flag", autoPay);
			db.update("TBL_ACCOUNTS", values, "acc_uid =?  AND acc_number=? AND acc_statement_code=?", new String[]{ userId,accNo,stmtCode});
			// Turning auto-pay on leaves the payment-method flags unchanged.
			if (!autoPay) {
				ContentValues valuepay = new ContentValues();
				valuepay.put("pay_auto_payment_flag", 0);
				db.update("TBL_PAYMENT_METHODS", valuepay, "pay_account_number= ? AND pay_statment_code=?", new String[]{accNo,stmtCode});
			}
			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		entitlement = null;
	}

	/**
	 * Writes the paperless flag, the email address and a fresh update time onto one account row
	 * matched by user, number and statement code. A null paperlessStatus throws while unboxing,
	 * before the update runs.
	 */
	public void updatePaperless(Boolean paperlessStatus, String emailAddress,String userId, String accNo,int stmtCode){

		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		int rowsupdated;
		try {
			ContentValues values = new ContentValues();
			values.put("acc_paperless_flag", paperlessStatus ? 1 : 0);
			values.put("acc_email_address", emailAddress);
			// Records the time of this local change in milliseconds.
			values.put("acc_updated_by", System.currentTimeMillis());
			rowsupdated = db.update("TBL_ACCOUNTS", values, "acc_uid =?  AND acc_number=? AND acc_statement_code=?", new String[]{userId,accNo,String.valueOf(stmtCode)});
			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		entitlement = null;
		String logMessage = "updatePaperlessStatus rows updated " + rowsupdated;
		DiagnosticLog.logEvent();
	}

	/**
	 * Opens no transaction of its own, so the caller must already hold one; saveEntitlement calls
	 * it inside its transaction after deleting the user's service rows.
	 */
	public final void insertService(SQLiteDatabase db, ServiceInfo service, String userId) {
		DiagnosticLog.logEvent();
		/*
		 * insert service info
		 */

		ContentValues values2 = new ContentValues();
		values2.put("svc_user_id", userId );
		values2.put("svc_no_of_device", service.getDeviceCount());
		values2.put("svc_pack_name", service.getPackageName());
		values2.put("svc_service_name", service.getServiceName());
		values2.put("svc_updated_by", System.currentTimeMillis());
		db.insert("TBL_MY_SERVICE", null, values2);

	}
	/**
	 * Gets its own database handle and copies the first SSO row into the given profile;
	 * saveSsoDetails keeps at most one row there. With no row, the profile is returned unchanged.
	 */
	public final UserProfile attachSsoDetails(UserProfile usr) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor =  db.query("TBL_SSODETAILS", 
				new String[] { 
				"sso_corpId",
				"sso_ehubId",
				"sso_ehubId_txt",
				"sso_hubId",
				"sso_hubId_txt",
				"sso_bp",
				"sso_btm",
				"sso_disco",
				"sso_email",
				"sso_nowebmail",
				"sso_mus",
				"sso_ov",
				"sso_ovps",
				"sso_pc",
				"sso_t",
				"sso_elineupId",
				"sso_elineupId_txt",
				"sso_lineupId",
				"sso_lineupId_txt",
				"sso_notrb",
				"sso_toffset",
				"sso_wifiDevices",
				"sso_cableBoxes",
				"sso_ools",
				"xsrf_token",
				"sso_soptid"
		}, 
		null, 
		null, null, null, null);
		try{
			if(cursor != null && cursor.getCount() !=0 ){
				// Only the first row is read; any later rows are ignored.
				cursor.moveToFirst();
				usr.accountNumber =  cursor.getString(cursor.getColumnIndex("sso_corpId"));
				usr.lastSyncTime =  cursor.getInt(cursor.getColumnIndex("sso_ehubId")); 
				usr.region =  cursor.getString(cursor.getColumnIndex("sso_ehubId_txt"));
				usr.retryCount =  cursor.getInt(cursor.getColumnIndex("sso_hubId"));              
				usr.companyName =  cursor.getString(cursor.getColumnIndex("sso_hubId_txt"));     
				// A new flags object replaces the profile's existing one, rather than updating it
				// field by field.
				ProductFlags f = new ProductFlags();
				f.bp = cursor.getInt(cursor.getColumnIndex("sso_bp"));
				f.btm = cursor.getInt(cursor.getColumnIndex("sso_btm"));
				f.email = cursor.getInt(cursor.getColumnIndex("sso_email"));
				f.nowebmail = cursor.getString(cursor.getColumnIndex("sso_nowebmail"));
				f.mus = cursor.getString(cursor.getColumnIndex("sso_mus"));
				f.ov = cursor.getInt(cursor.getColumnIndex("sso_ov"));
				f.ovps = cursor.getInt(cursor.getColumnIndex("sso_ovps"));
				f.pc = cursor.getInt(cursor.getColumnIndex("sso_pc"));
				f.disco = cursor.getInt(cursor.getColumnIndex("sso_disco"));
				usr.productFlags = f;
				usr.expiryTime = cursor.getLong(cursor.getColumnIndex("sso_t"));
				usr.sortOrder = cursor.getInt(cursor.getColumnIndex("sso_elineupId")); 
				usr.locale = cursor.getString(cursor.getColumnIndex("sso_elineupId_txt"));
				usr.timeout = cursor.getInt(cursor.getColumnIndex("sso_lineupId")); 
				usr.phoneNumber = cursor.getString(cursor.getColumnIndex("sso_lineupId_txt"));
				usr.serviceLevel =  cursor.getInt(cursor.getColumnIndex("sso_notrb")); 
				usr.maxAccounts = cursor.getInt(cursor.getColumnIndex("sso_ools")); 
				usr.pinAttempts = cursor.getInt(cursor.getColumnIndex("sso_toffset")); 
				usr.loginCount =cursor.getInt(cursor.getColumnIndex("sso_wifiDevices")); 
				usr.billCount = cursor.getInt(cursor.getColumnIndex("sso_cableBoxes")); 
				usr.deviceId = cursor.getString(cursor.getColumnIndex("xsrf_token")); 
				usr.soptId = cursor.getString(cursor.getColumnIndex("sso_soptid")); 
			}
		}finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return usr;
	}

	/**
	 * Replaces eight configuration tables inside one transaction: API endpoints, web-view URLs,
	 * general errors, user errors, user messages, config constants, self-help items and router
	 * self-help. For the first six, a null list counts as empty, so that table ends up empty.
	 * selfHelpItems and urls are iterated directly, so they must not be null; an exception there
	 * rolls back all eight tables. For example, a config with endpoints but no redirect URLs
	 * commits and still returns false.
	 */
	@Override
	public boolean saveConfig(SelfHelpConfig config) {

		DiagnosticLog.logEvent();
		if((config == null)){
			return false;
		}
		long urlCount  = 0;
		SQLiteDatabase db =  getDatabase();
		db.beginTransaction();
		try{

			ArrayList<KeyValue> endPoints = config.extraConstants;
			if( endPoints == null){
				endPoints = new ArrayList<KeyValue>();
			}
			// Each table is emptied before its inserts, so any entry left out of the new config
			// disappears.
			db.delete("TBL_API_END_POINTS", null, null);
			Iterator<KeyValue> itr = endPoints.iterator();
			while(itr.hasNext()){
				KeyValue key = itr.next();
				ContentValues v = new ContentValues();
				v.put("api_endpt_key", key.getKey());
				v.put("api_endpt_value", key.getValue());
				db.insert("TBL_API_END_POINTS", null, v);
			}

			ArrayList<UrlEntry> urlEntries = config.redirectUrls;
			if( urlEntries == null){
				urlEntries = new ArrayList<UrlEntry>();
			}
			db.delete("TBL_WEBVIEW_URLS", null, null);

			// only the web view URLs count towards the result
			Iterator<UrlEntry> itr2 = urlEntries.iterator();
			while(itr2.hasNext()){
				UrlEntry urlEntry = itr2.next();
				ContentValues v2 = new ContentValues();
				v2.put("uer_key", urlEntry.key == null ? "":urlEntry.key);
				v2.put("uer_url", urlEntry.value == null ? "": urlEntry.value);
				db.insert("TBL_WEBVIEW_URLS", null, v2);
				urlCount++;
			}

			db.delete("TBL_GENERAL_ERRORS", null, null);
			ArrayList<ConfigError> gerrs = config.generalErrors;
			if( gerrs == null){
				gerrs = new ArrayList<ConfigError>();
			}
			Iterator<ConfigError> itr3 = gerrs.iterator();
			while(itr3.hasNext()){
				ConfigError uerr = itr3.next();
				ContentValues v3 = new ContentValues();
				v3.put("ger_key", uerr.key == null  ? "": uerr.key);
				v3.put("uer_message", uerr.getValue());
				db.insert("TBL_GENERAL_ERRORS", null, v3);
			}

			db.delete("TBL_USER_ERRORS", null, null);
			ArrayList<UserError> uerrors = config.userErrors;
			if( uerrors == null){
				uerrors = new ArrayList<UserError>();
			}
			Iterator<UserError> itr4 = uerrors.iterator();
			while(itr4.hasNext()){
				UserError uerr = itr4.next();
				ContentValues v3 = new ContentValues();
				v3.put("uer_key", uerr.key == null  ? "": uerr.key);
				v3.put("uer_message", uerr.value == null ? "": uerr.value);
				db.insert("TBL_USER_ERRORS", null, v3);
			}

			db.delete("TBL_USER_MESSAGES", null, null);
			ArrayList<ErrorDetail> umsgs = config.userMessages;
			if( umsgs == null){
				umsgs = new ArrayList<ErrorDetail>();
			}
			Iterator<ErrorDetail> itr5 = umsgs.iterator();
			while(itr5.hasNext()){
				ErrorDetail uerr = itr5.next();
				ContentValues v3 = new ContentValues();
				v3.put("usr_key", uerr.key == null ? "": uerr.key);
				v3.put("usr_message", uerr.getMessage());
				db.insert("TBL_USER_MESSAGES", null, v3);
			}

			db.delete("TBL_CONFIG_CONSTANTS", null, null);
			ArrayList<KeyValue> cons = config.configConstants;
			if( cons == null){
				cons = new ArrayList<KeyValue>();
			}
			Iterator<KeyValue> itr6 = cons.iterator();
			while(itr6.hasNext()){
				KeyValue kv = itr6.next();
				ContentValues v6 = new ContentValues();
				v6.put("coc_key", kv.getKey());
				v6.put("coc_value", kv.getValue());
				db.insert("TBL_CONFIG_CONSTANTS", null, v6);
			}

			// This list gets no null substitute, unlike the lists above.
			ArrayList<SelfHelpItem> selfHelpItems = config.selfHelpItems;
			db.delete("TBL_SELFHELP", null, null);
			Iterator<SelfHelpItem> itr7 = selfHelpItems.iterator();
			while(itr7.hasNext()){
				SelfHelpItem item = itr7.next();
				ContentValues v7 = new ContentValues();
				// getSelfHelpItems filters on these two columns, so its shType argument matches
				// category and its shCat argument matches subCategory.
				v7.put("sh_type", item.category);
				v7.put("sh_category", item.subCategory);
				v7.put("sh_card", item.card);
				v7.put("sh_link", item.link);
				v7.put("sh_url", item.url);
				db.insert("TBL_SELFHELP", null, v7);
			}

			db.delete("TBL_ROUTER_SELFHELP", null, null);
			ArrayList<UrlEntry> rshelp = config.urls;
			// The enhanced for loop over this list also requires it to be non-null.
			for (UrlEntry entry : rshelp) {
				ContentValues v8 = new ContentValues();
				v8.put("rshelp_key", entry.key == null ? "": entry.key);
				v8.put("rshelp_message", entry.value == null ? "" : entry.value);
				db.insert("TBL_ROUTER_SELFHELP", null, v8);
			}


			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		this.config = null;
		// Depends only on the count of web-view URLs inserted.
		return urlCount > 0 ;
	}


	/**
	 * Returns null when accNum is empty or no row matches. A positive statementCode restricts the
	 * match to that statement. With zero or a negative value, any statement matches and the first
	 * row the cursor returns is used. For example, with rows for statements 1 and 2 and
	 * statementCode 0, either row may be the one read. Payment methods are then attached using the
	 * statement code of the row that was read.
	 */
	@Override
	public Account getAccount(Context context, String accNum, String userId, int statementCode ) {

		String logMessage = "Quering entitlements for user accounts" + accNum;
		DiagnosticLog.logEvent();
		// TextUtils.isEmpty covers both null and "", so neither reaches the query.
		if(TextUtils.isEmpty(accNum)){
			return null;
		}
		SQLiteDatabase db = getDatabase();
		Account account = null;

		String selection = "acc_number =? AND acc_uid=? ";

		String[] selectionArgs = null;

		// The third placeholder and its argument are added together, so the array always matches
		// the selection string.
		if(statementCode > 0){

			selection = selection + " AND " + "acc_statement_code" + " =?";

			selectionArgs = new String[]{ accNum ,userId,String.valueOf(statementCode)};

		}else{

			selectionArgs = new String[]{ accNum ,userId};}


		Cursor cursor = db.query("TBL_ACCOUNTS", 
				new String[] { 
				"acc_number",
				"acc_statement_code",
				"acc_paynow_mode",
				"acc_ppvinhibit_flag",
				"acc_ppv_past_due_amount",
				"acc_post_deauth_pending_flag",
				"acc_deauth_interrupt_date",
				"acc_pre_deauth_pending_flag",
				"acc_email_address",
				"acc_mail_notify_ind",
				"acc_restore_fee",
				"acc_last_bill_amount",
				"acc_ppvinhibit_days",
				"acc_find_pay_centers",
				"acc_system_date",
				"acc_autopay_error_flag",
				"acc_autopay_error_msg",
				"acc_autopay_error_code",
				"acc_auto_tc_accepted",
				"acc_non_pay",
				"acc_ppv_ordemond_balance",
				"acc_status_message",
				"acc_last_bill_date",
				"acc_last_bill_doc_key",
				"acc_next_bill_date",
				"acc_amount_due",
				"acc_past_due",
				"acc_due_date",
				"acc_auto_bill_next_sche_date",
				"acc_auto_bill_next_sche_amount",
				"acc_balance",
				"acc_due_in_days",
				"acc_pay_received_date",
				"acc_pay_received_amnt",
				"acc_past_due_days",
				"acc_pay_day_of_month",
				"acc_pay_day_in_advance",
				"capAmount",
				"fixAmount",
				"acc_autopay_flag",
				"acc_paperless_flag",
				"acc_bill_pay_blocked",
				"old",
				"acc_ppv_past_due_balance",
				"acc_paper_bill",
				"acc_uid",
				"acc_is_synched",
				"acc_updated_by",
				"acc_data_retrieved_successfully"
		}, 
		selection, 
		selectionArgs, null, null, null);
		try{
			if(cursor != null  && cursor.getCount() !=0 ){
				// Only the first matching row is read.
				cursor.moveToFirst();
				String accno = cursor.getString(cursor.getColumnIndex("acc_number"));
				String uid = cursor.getString(cursor.getColumnIndex("acc_uid"));
				account = new Account(uid, accno);
				account.accountNumber = cursor.getString(cursor.getColumnIndex("acc_number"));
				account.statementCode = cursor.getInt(cursor.getColumnIndex("acc_statement_code"));
				account.payNowWithMode = cursor.getString(cursor.getColumnIndex("acc_paynow_mode")); 
				account.ppvInhibitFlag = cursor.getInt(cursor.getColumnIndex("acc_ppvinhibit_flag")) == 1;
				account.ppvPastDueAmount = cursor.getDouble(cursor.getColumnIndex("acc_ppv_past_due_amount"));              
				account.mailSuppressed = cursor.getInt(cursor.getColumnIndex("acc_post_deauth_pending_flag")) == 1;
				account.deAuthInterruptDate = cursor.getString(cursor.getColumnIndex("acc_deauth_interrupt_date"));              
				account.billSuppressed = cursor.getInt(cursor.getColumnIndex("acc_pre_deauth_pending_flag")) == 1;
				account.email = cursor.getString(cursor.getColumnIndex("acc_email_address"));
				account.mailNotifyInd = cursor.getInt(cursor.getColumnIndex("acc_mail_notify_ind")) == 1;
				account.restoreFee = cursor.getDouble(cursor.getColumnIndex("acc_restore_fee"));             
				account.lastBillAmount = cursor.getDouble(cursor.getColumnIndex("acc_last_bill_amount"));              
				account.ppvInhibitedDays = cursor.getInt(cursor.getColumnIndex("acc_ppvinhibit_days"));              
				account.findPaymentCenter = cursor.getString(cursor.getColumnIndex("acc_find_pay_centers"));
				account.systemDate = cursor.getString(cursor.getColumnIndex("acc_system_date"));
				account.autoPayErrorFlag = cursor.getInt(cursor.getColumnIndex("acc_autopay_error_flag")) == 1;
				account.autoPayErrorMsg = cursor.getString(cursor.getColumnIndex("acc_autopay_error_msg"));              
				account.autoPayErrorCode = cursor.getString(cursor.getColumnIndex("acc_autopay_error_code"));
				account.autoTCAccepted = cursor.getInt(cursor.getColumnIndex("acc_auto_tc_accepted")) == 1;
				account.nonPay = cursor.getInt(cursor.getColumnIndex("acc_non_pay"));              
				account.ppvOrDemondBalance = cursor.getDouble(cursor.getColumnIndex("acc_ppv_ordemond_balance"));              
				account.statusMessage = cursor.getString(cursor.getColumnIndex("acc_status_message"));         
				account.lastBillDate = cursor.getString(cursor.getColumnIndex("acc_last_bill_date"));   
				account.lastBillDocumentKey = cursor.getString(cursor.getColumnIndex("acc_last_bill_doc_key"));              
				account.nextBillDate = cursor.getString(cursor.getColumnIndex("acc_next_bill_date"));              
				account.amountDue = cursor.getDouble(cursor.getColumnIndex("acc_amount_due"));             
				account.pastDue = cursor.getDouble(cursor.getColumnIndex("acc_past_due"));              
				account.dueDate = cursor.getString(cursor.getColumnIndex("acc_due_date"));              
				account.autoBillNextScheduleDate = cursor.getString(cursor.getColumnIndex("acc_auto_bill_next_sche_date"));              
				account.autoBillNextScheduleAmount = cursor.getDouble(cursor.getColumnIndex("acc_auto_bill_next_sche_amount"));             
				account.accountBalance = cursor.getDouble(cursor.getColumnIndex("acc_balance"));              
				account.dueInDays = cursor.getInt(cursor.getColumnIndex("acc_due_in_days"));              
				account.paymentReceivedDate = cursor.getString(cursor.getColumnIndex("acc_pay_received_date"));       
				account.paymentReceivedAmount =  cursor.getDouble(cursor.getColumnIndex("acc_pay_received_amnt"));              
				account.pastDueDays = cursor.getInt(cursor.getColumnIndex("acc_past_due_days"));              
				account.retryCount = cursor.getInt(cursor.getColumnIndex("acc_pay_day_of_month"));              
				account.statusCode = cursor.getInt(cursor.getColumnIndex("acc_pay_day_in_advance"));          
				account.enrollAutoPayFlag = cursor.getInt(cursor.getColumnIndex("acc_autopay_flag")) == 1;
				account.enrollPaperlessFlag = cursor.getInt(cursor.getColumnIndex("acc_paperless_flag")) == 1;
				account.billPayBlocked = cursor.getInt(cursor.getColumnIndex("acc_bill_pay_blocked")) == 1;
				account.isOld = cursor.getInt(cursor.getColumnIndex("old")) == 1;
				account.ppvPastDueBalance = cursor.getDouble(cursor.getColumnIndex("acc_ppv_past_due_balance"));  
				account.paperBill = cursor.getInt(cursor.getColumnIndex("acc_paper_bill")) == 1;
				account.updatedBy = cursor.getLong(cursor.getColumnIndex("acc_updated_by"));  
				account.synched = cursor.getInt(cursor.getColumnIndex("acc_is_synched")) == 1;
				account.capAmount = cursor.getDouble(cursor.getColumnIndex("capAmount"));
				account.fixAmount = cursor.getDouble(cursor.getColumnIndex("fixAmount"));
				account.dataRetrievedSuccessfully = cursor.getInt(cursor.getColumnIndex("acc_data_retrieved_successfully")) == 1;
			}else{
				return null;
			}
		}finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		// Runs after the cursor is closed. The lookup uses the caller's user id and account number
		// together with the statement code just read.
		account = attachPaymentMethods(db, userId, accNum, account);
		return account;
	}


	/**
	 * Returns null, not an empty list, when the user has no appointments; otherwise the
	 * appointments are sorted ascending by the date-time key that saveAppointments computes. Each
	 * appointment is then given the stored time slots and callback times, so every row costs two
	 * more queries on the same database handle.
	 */
	public ArrayList<Appointment> loadAppointments(SQLiteDatabase db, String userId) {

		ArrayList<Appointment> appointments = new ArrayList<Appointment>();
		String[] selectionArgs = new String[]{ userId};
		Cursor cursor = null;
		try{
			// The ascending sort puts appointments without a start time last on their day, since
			// their key is set to 11:59 PM.
			cursor = db.query("TBL_APPOINTMENTS", 
					new String[] { 
					"appt_user_id",
					"appt_acct_number",
					"appt_title",
					"appt_token",
					"appt_type",
					"appt_can_cancel",
					"appt_can_reschedule",
					"appt_system_date_time",
					"appt_date",
					"appt_start_time",
					"appt_end_time",
					"appt_expected_start",
					"appt_expected_end",
					"appt_time",
					"appt_status",
					"callback_status",
					"callback_error_msg",
					"callback_transaction_id",
					"callback_interaction_id",
					"callback_no",
					"appt_estimated_duration",
					"appt_original_start_time",
					"appt_original_end_time",
					"appt_next_appointment",
					"appt_updated_by",
					"appt_is_synched",
					"appt_new_appointment_count",
					"xx_bs_extra_date_time"
			},
			"appt_user_id =? ", 
			selectionArgs,
			null, 
			null, 
			"xx_bs_extra_date_time ASC");
			if(cursor != null &&  cursor.getCount() !=0 ){
				while(cursor.moveToNext())
				{
					Appointment appt = new Appointment();
					appt.userId = cursor.getString(cursor.getColumnIndex("appt_user_id"));
					appt.accountNumber = cursor.getString(cursor.getColumnIndex("appt_acct_number"));
					appt.appointmentTitle = cursor.getString(cursor.getColumnIndex("appt_title"));
					appt.appointmentToken = cursor.getString(cursor.getColumnIndex("appt_token"));
					appt.appointmentType = cursor.getString(cursor.getColumnIndex("appt_type"));
					appt.canCancel = cursor.getInt(cursor.getColumnIndex("appt_can_cancel")) ==1;
					appt.canReschedule = cursor.getInt(cursor.getColumnIndex("appt_can_reschedule")) ==1;
					appt.systemDateTime = cursor.getString(cursor.getColumnIndex("appt_system_date_time"));
					appt.appointmentDate = cursor.getString(cursor.getColumnIndex("appt_date"));
					appt.appointmentStartTime = cursor.getString(cursor.getColumnIndex("appt_start_time"));
					appt.appointmentEndTime = cursor.getString(cursor.getColumnIndex("appt_end_time"));
					appt.expectedArrivalStart = cursor.getString(cursor.getColumnIndex("appt_expected_start"));
					appt.expectedArrivalEnd = cursor.getString(cursor.getColumnIndex("appt_expected_end"));
					appt.appointmentTime = cursor.getString(cursor.getColumnIndex("appt_time"));
					appt.appointmentStatus = cursor.getString(cursor.getColumnIndex("appt_status"));
					appt.callBackStatus = cursor.getString(cursor.getColumnIndex("callback_status"));
					appt.callBackErrorMsg = cursor.getString(cursor.getColumnIndex("callback_error_msg"));
					appt.callBackTranscId = cursor.getString(cursor.getColumnIndex("callback_transaction_id"));
					appt.callBackInterId = cursor.getString(cursor.getColumnIndex("callback_interaction_id"));
					appt.callBackNumber =cursor.getString(cursor.getColumnIndex("callback_no"));
					appt.estimatedDuration = cursor.getString(cursor.getColumnIndex("appt_estimated_duration"));
					appt.originalStartTime = cursor.getString(cursor.getColumnIndex("appt_original_start_time"));
					appt.originalEndTime = cursor.getString(cursor.getColumnIndex("appt_original_end_time"));
					appt.nextAppointment = cursor.getString(cursor.getColumnIndex("appt_next_appointment"));
					appt.updatedBy =  cursor.getLong(cursor.getColumnIndex("appt_updated_by"));
					appt.synced =  cursor.getInt(cursor.getColumnIndex("appt_is_synched"));
					appt.hasNewAppointment =  cursor.getInt(cursor.getColumnIndex("appt_new_appointment_count")) == 1;

					// Both attach helpers read all stored rows, so each appointment in the list
					// receives the same slot data, re-keyed with its own token.
					appt = attachTimeSlots(db, appt);
					appt = attachCallbackTimes(db, appt);
					appointments.add(appt);
				}
			}else{
				// The finally block still closes the cursor on this return.
				return null;
			}
		}finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return appointments;
	}

	/**
	 * Opens no transaction; saveAppointments calls it inside its own transaction right after
	 * inserting the appointment row.
	 */
	public final void insertTimeSlot(SQLiteDatabase db, TimeSlot slot, Appointment appointment) {
		Long id;
		ContentValues values2 = new ContentValues();
		values2.put("avail_display_time", TextUtils.isEmpty(slot.displayTime) ? "": slot.displayTime );
		values2.put("avail_start_time", slot.getStartTime());
		values2.put("avail_date", slot.getDate());
		values2.put("avail_time_token",	TextUtils.isEmpty(slot.timeToken) ? "" : slot.timeToken );
		values2.put("avail_end_time", slot.endTime);
		// These three columns link the slot to its appointment by user, token and callback
		// interaction id.
		values2.put("appt_user_id", appointment.userId);
		values2.put("appt_token", appointment.getAppointmentToken());
		values2.put("callback_interaction_id", appointment.getCallBackInterId());

		id = db.insert("TBL_AVAILABLETIMESLOTS", null, values2);
	}

	/**
	 * Returns null, not an empty list, when nothing matches. "All", in any letter case, drops the
	 * filter and returns every row. Any other category becomes a substring LIKE match, so "bill"
	 * also matches "Billing", because SQLite's LIKE ignores case for ASCII letters. A "%" or "_"
	 * inside the category also acts as a wildcard.
	 */
	@Override
	public ArrayList<SearchResult> searchData(Context context, String category) {

		ArrayList<SearchResult> searchList = new ArrayList<SearchResult>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		String selection = null;
		String selectionArgs[] = null;
		if(!category.equalsIgnoreCase("All")){
			selection = "search_category LIKE ?";
			// The category is wrapped in "%" on both sides, so it can match anywhere in the stored
			// text.
			selectionArgs = new String[]{ConcatBuilder.concat("%", category, "%")};
		}
		try{
			// The first argument false means duplicate rows are kept.
			cursor = db.query(false, 
					"TBL_Search_Data", 
					new String[] { 
					"search_user_id", 
					"search_category", 
					"search_result_type", 
					"search_link_text",
					"search_link_url", 
					"search_link_type",
					"search_app_shortcut",
			},
			selection,
			selectionArgs, null, null, null, null);
			if(cursor != null &&  cursor.getCount() !=0 ){
				while(cursor.moveToNext())
				{
					SearchResult result = new SearchResult();
					result.userId = cursor.getString(cursor.getColumnIndex("search_user_id"));
					result.category = cursor.getString(cursor.getColumnIndex("search_category"));
					result.resultType =cursor.getString(cursor.getColumnIndex("search_result_type"));
					result.linkText = cursor.getString(cursor.getColumnIndex("search_link_text"));
					result.linkUrl =  cursor.getString(cursor.getColumnIndex("search_link_url"));
					result.linkType =  cursor.getString(cursor.getColumnIndex("search_link_type"));
					result.appShortcut =  cursor.getString(cursor.getColumnIndex("search_app_shortcut"));
					searchList.add(result);
				}
			}else{
				return null;
			}
		}finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		StringBuilder builder =  ConcatBuilder.startBuilder("searchList.size()");
		builder.append(searchList.size()).toString();
		DiagnosticLog.logEvent();
		return searchList;
	}
	/**
	 * Replaces the whole search table in one transaction. Returns false for a null list, otherwise
	 * true only when the list is non-empty.
	 */
	@Override
	public boolean saveSearchData(Context context, ArrayList<SearchResult> searchList) {

		DiagnosticLog.logEvent();
		if((searchList == null)){
			return false;
		}
		long insertedCount  = 0;
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try{
			int len = searchList.size();
			// Rows of every user are deleted, since the delete has no where clause.
			db.delete("TBL_Search_Data", null, null);
			Iterator<SearchResult> itr = searchList.iterator();
			while(itr.hasNext()){
				SearchResult searchResult = itr.next();
				ContentValues values = new ContentValues();
				values.put("search_user_id", searchResult.userId);
				values.put("search_category", searchResult.category);
				values.put("search_result_type", searchResult.resultType);
				values.put("search_link_text", searchResult.linkText);
				values.put("search_link_url", searchResult.linkUrl);
				values.put("search_link_type", searchResult.linkType);
				values.put("search_app_shortcut", searchResult.appShortcut);
				db.insert("TBL_Search_Data", null, values);
				insertedCount++;
			}
			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		return insertedCount > 0 ;
	}
	/**
	 * Returns each distinct callback display date once; only displayDate is set on each CallTime.
	 * The result is an empty list when the table is empty.
	 */
	@Override
	public List<CallTime> getCallbackDisplayDates(Context context) {
		List<CallTime> callbackTimesList = new ArrayList<CallTime>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		try{
			// The first argument true makes the query DISTINCT.
			cursor = db.query(true, "TBL_CALLBACK_APPOINTMENT_TIMES",
					new String[] { "callback_display_date" }, null,
					null, null, null, null, null);

			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					CallTime temp = new CallTime();
					temp.displayDate = cursor.getString(cursor.getColumnIndex("callback_display_date"));
					callbackTimesList.add(temp);
					cursor.moveToNext();
				}
			}
		}finally{
			if(cursor != null){cursor.close();}
		}
		return callbackTimesList;
	}
	
	/**
	 * Returns the token of the first row matching both the display date and the start time, or ""
	 * when none matches. A matching row whose token column is NULL gives null.
	 */
	@Override
	public String getCallbackTimeToken(String date, String startTime) {

		String selection = "callback_display_date=? AND callback_start_time = ?";
		String selectionArgs[] = {date, startTime};
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		String token = "";
		try {
			// The limit "1" makes the cursor hold at most one row.
			cursor = db.query("TBL_CALLBACK_APPOINTMENT_TIMES",
					new String[] { "callback_time_token" },
					selection, selectionArgs, null, null, "callback_display_date", "1");
			if(cursor != null){
				if(cursor.getCount() > 0){
					cursor.moveToFirst();
					token = cursor.getString(cursor.getColumnIndex("callback_time_token"));
				}
			}
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return token;

	}

	/**
	 * Replaces all stored accounts of one user with the full rows in userAccounts, marks each as
	 * synched and writes the display type onto the user's entitlement row. For each account whose
	 * item list is non-null, its payment methods are replaced; a null list keeps the existing
	 * payment rows. Everything runs in one transaction. Returns false for null input, otherwise
	 * true only when at least one account was inserted.
	 */
	@Override
	public boolean saveAccounts(UserAccounts userAccounts) {
		DiagnosticLog.logEvent();
		if((userAccounts == null)){
			return false;
		}
		long insertedCount  = 0;
		SQLiteDatabase db =  getDatabase();
		db.beginTransaction();
		try{

			String [] accountId  = {userAccounts.getUserId()};
			// Deletes all rows of this user, including statement codes that no longer appear in
			// the new list.
			db.delete("TBL_ACCOUNTS", "acc_uid =?" , accountId);

			/*
			 * Update user type in entitlements
			 */
			String type = TextUtils.isEmpty(userAccounts.displayType) ? "": userAccounts.displayType;
			String userId = userAccounts.getUserId();
			ContentValues values = new ContentValues();
			values.put("etl_display_type", type);
			// Only etl_display_type changes; the other entitlement columns are kept.
			db.update("TBL_ENTITLEMENT", values, 
					"etl_uid = ? ",
					new String[]{ userId});

			// Each account becomes one row and then, when it has items, gets its payment methods
			// replaced.
			Iterator<Account> itr = userAccounts.accounts.iterator();
			while(itr.hasNext()){
				Account account  = itr.next();

				ContentValues values1 = new ContentValues();
				values1.put("acc_number",account.getAccountNumber());
				values1.put("acc_statement_code",account.statementCode);
				values1.put("acc_paynow_mode",TextUtils.isEmpty(account.payNowWithMode) ? "": account.payNowWithMode);
				values1.put("acc_ppvinhibit_flag",account.ppvInhibitFlag ? 1 : 0);
				values1.put("acc_ppv_past_due_amount",account.ppvPastDueAmount);
				values1.put("acc_post_deauth_pending_flag",account.mailSuppressed ? 1 : 0);
				values1.put("acc_deauth_interrupt_date",account.getDeAuthInterruptDate());
				values1.put("acc_pre_deauth_pending_flag",account.billSuppressed ? 1 : 0);
				values1.put("acc_email_address",account.getEmail());
				values1.put("acc_mail_notify_ind",account.mailNotifyInd);
				values1.put("acc_restore_fee",account.restoreFee);
				values1.put("acc_last_bill_amount",account.lastBillAmount);
				values1.put("acc_ppvinhibit_days",account.ppvInhibitedDays);
				values1.put("acc_find_pay_centers",TextUtils.isEmpty(account.findPaymentCenter) ? "": account.findPaymentCenter);
				values1.put("acc_system_date",account.getSystemDate());
				values1.put("acc_autopay_error_flag",account.autoPayErrorFlag);
				values1.put("acc_autopay_error_msg",account.getAutoPayErrorMsg());
				values1.put("acc_autopay_error_code",account.getAutoPayErrorCode());
				values1.put("acc_auto_tc_accepted",account.autoTCAccepted ? 1 : 0);
				values1.put("acc_non_pay",account.nonPay);
				values1.put("acc_ppv_ordemond_balance",account.ppvOrDemondBalance);
				values1.put("acc_status_message",TextUtils.isEmpty(account.statusMessage) ? "": account.statusMessage);
				values1.put("acc_last_bill_date", account.getLastBillDate());
				values1.put("acc_last_bill_doc_key", account.getLastBillDocumentKey());
				values1.put("acc_next_bill_date", account.getNextBillDate());
				values1.put("acc_amount_due", account.amountDue);
				values1.put("acc_past_due", account.pastDue);
				values1.put("acc_due_date", account.getDueDate());
				values1.put("acc_auto_bill_next_sche_date", account.getAutoBillNextScheduleDate());
				values1.put("acc_auto_bill_next_sche_amount",account.autoBillNextScheduleAmount);
				values1.put("acc_balance",account.accountBalance);
				values1.put("acc_due_in_days",account.dueInDays);
				values1.put("acc_pay_received_date", account.getPaymentReceivedDate());
				values1.put("acc_pay_received_amnt",account.paymentReceivedAmount);
				values1.put("acc_past_due_days",account.pastDueDays);
				values1.put("acc_pay_day_of_month",account.retryCount);
				values1.put("acc_pay_day_in_advance",account.statusCode);
				values1.put("acc_autopay_flag",account.enrollAutoPayFlag ? 1 : 0);
				values1.put("acc_paperless_flag",account.enrollPaperlessFlag ? 1 : 0);
				values1.put("acc_bill_pay_blocked", account.billPayBlocked);
				values1.put("old",account.isOld ? 1 : 0);
				values1.put("acc_ppv_past_due_balance", account.ppvPastDueBalance);
				values1.put("acc_paper_bill", account.paperBill ? 1 : 0);
				values1.put("capAmount", account.capAmount);
				values1.put("fixAmount", account.fixAmount);
				values1.put("acc_uid", userAccounts.getUserId());
				// 1 marks data from the server, while updateAutoPay writes 0 for a local change.
				values1.put("acc_is_synched", 1);
				values1.put("acc_updated_by",System.currentTimeMillis());
				values1.put("acc_data_retrieved_successfully", account.dataRetrievedSuccessfully);

				db.insert("TBL_ACCOUNTS", null, values1);

				ArrayList<PaymentMethod> payments = account.getItems();
				if ( payments != null) {
					// The delete matches user and account number across all statement codes, so
					// the methods of every statement of the account are removed before the
					// inserts.
					db.delete("TBL_PAYMENT_METHODS", "pay_uid =? AND pay_account_number=?  ", new String[]{userAccounts.getUserId(), account.getAccountNumber() });
					for (PaymentMethod payment : payments) {
						insertPaymentMethod(db, payment);
					}
				}
				insertedCount++;
			}
			db.setTransactionSuccessful();
		}finally
		{
			db.endTransaction();
		}
		entitlement = null;
		return insertedCount > 0;
	}

	/**
	 * Opens no transaction; saveAccounts calls it inside its own. Empty or null address, city,
	 * state and zip are stored as "".
	 */
	public final void insertPaymentMethod(SQLiteDatabase db, PaymentMethod payment) {
		ContentValues values1 = new ContentValues();
		values1.put("pay_account_types",payment.getAccountType());
		values1.put("pay_addr_line1",TextUtils.isEmpty(payment.addrLine1) ? "": payment.addrLine1);
		values1.put("pay_addr_line2",TextUtils.isEmpty(payment.addrLine2) ? "": payment.addrLine2);
		values1.put("pay_card_type",payment.getCardType());
		values1.put("pay_city",TextUtils.isEmpty(payment.city) ? "": payment.city);
		values1.put("pay_debit_capable_flag",payment.debitCapable);
		values1.put("pay_exp_date",payment.getExpDate());
		values1.put("pay_auto_payment_flag",payment.autoPayment);
		values1.put("pay_default_flag",payment.isDefault);
		values1.put("pay_method_type",payment.getMethodType());
		values1.put("pay_name_on_account",payment.getNameOnAccount());
		values1.put("pay_pay_method_name",payment.getPayMethodName());
		values1.put("pay_payment_account_number", payment.getPaymentAccountNumber());
		values1.put("pay_state",  TextUtils.isEmpty(payment.state) ? "": payment.state);
		values1.put("pay_statment_code", payment.statementCode);
		values1.put("pay_zip", TextUtils.isEmpty(payment.zip) ? "" : payment.zip);
		values1.put("pay_account_number",  TextUtils.isEmpty(payment.paymentLabel) ? "" : payment.paymentLabel);
		values1.put("pay_uid",  TextUtils.isEmpty(payment.paymentType) ? "" : payment.paymentType);
		values1.put("pay_mop_code",   payment.getMopCode());
		values1.put("pay_mop_sequence",   payment.getMopSequence());
		values1.put("pay_call_center_grouping_code", payment.getCallCenterGroupingCode());
		db.insert("TBL_PAYMENT_METHODS", null, values1);
	}


	/**
	 * Empties nine user-data tables in one transaction. The configuration tables, the entitlement,
	 * SSO and search tables, and the entitlement and config fields are left as they are.
	 */
	public void clearAll() {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try{
			// Deletes with no where clause remove every user's rows.
			db.delete("TBL_ACCOUNTS", null, null);
			db.delete("TBL_VIEWBILL", null, null);
			db.delete("TBL_PAYMENT_METHODS", null, null);
		
			
			db.delete("TBL_APPOINTMENTS", null, null);
			db.delete("TBL_AVAILABLETIMESLOTS", null, null);
			db.delete("TBL_CALLBACK_APPOINTMENT_TIMES", null, null);
			db.delete("TBL_MY_SERVICE", null, null);
			db.delete("TBL_SELF_HELP_FAQ", null, null);
			db.delete("TBL_SELF_HELP_TUTORIAL", null, null);
			
			db.setTransactionSuccessful();
		}finally {
			db.endTransaction();
		}
	}
}
