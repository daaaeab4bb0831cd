/*
 * Defines the etl.db SQLite schema and builds or upgrades it. A fresh database gets every table in
 * one pass, and an existing one is walked forward through numbered migration steps. Each nested
 * table class fills public static StringBuilders with its CREATE TABLE text, and for some tables
 * ALTER TABLE ADD COLUMN text, once in a static initializer. The helper executes the toString()
 * output of those builders. onCreate hands off to createAllTables and onUpgrade to repeated
 * migrateVersion calls, each inside a single transaction. Adding a table or column therefore means
 * changing its table class, createAllTables and a new migration step together.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import app.logging.DiagnosticLog;
import app.util.text.concat.ConcatBuilder;

/**
 * Both overridden callbacks delegate to createAllTables and migrateVersion, which are public
 * final, so subclasses can't replace the statements they run.
 */
public class EtlDatabaseHelper extends DatabaseHelper {

    /**
     * getSimpleName resolves to "EtlDatabaseHelper", the bare class name without the package.
     */
    public static final String TAG = EtlDatabaseHelper.class.getSimpleName();

    // constructor
    public EtlDatabaseHelper(Context context) {
        // Passes the superclass the file name etl.db together with false, null and 15. The value
        // 15 is one above 14, the highest step number onUpgrade can run.
        super(context, "etl.db", false, null, 15);
        Context appContext = context.getApplicationContext();
    }

    /**
     * Called when creating new database for the app
     * @param db  database instance
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DiagnosticLog.logEvent();
        // All CREATE TABLE statements share one transaction. If any execSQL throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
        // everything back. The exception then propagates, so no half-built schema is ever
        // committed.
        db.beginTransaction();
        try {
            // The static block of every table class starts its statement with the "CREATE TABLE "
            // prefix and no IF NOT EXISTS clause. This call therefore expects a database that
            // holds none of the twenty tables, and any one already present throws and undoes the
            // others.
            createAllTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Called when upgrading from old db version to new one (migration)
     *
     * @param db  database instance
     * @param oldVersion  version to migrate from
     * @param newVersion  version to migrate to
     */
    @Override
    public void  onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         String logStr = "Upgrading etl database, old version:" + oldVersion + ", new:" + newVersion;
         DiagnosticLog.logEvent();

         // The whole chain of steps shares one transaction. An upgrade whose stored version is 3
         // either commits steps 3 through 14 together or, if any statement throws, none of them,
         // leaving the old schema in place.
         db.beginTransaction();
         try {
             // Entry is at the case equal to oldVersion, and execution falls through every later
             // case, because the only break among cases 0 to 14 follows step 14. For oldVersion 12
             // the calls are migrateVersion(db, 12, 12), then (db, 12, 13), then (db, 12, 14). The
             // third argument is thus a step number, and step k is the one a database stored at
             // version k needs first. oldVersion is passed unchanged to each step so a step can
             // tell where the chain began.
             switch (oldVersion) {
                 // process version upgrade.  All upgrades to subsequent versions are processed
                 // sequentially until newest version reached
                 case 0:
                 // Case 0 has no statements of its own and falls into case 1, so stored versions 0
                 // and 1 both run the full chain of steps 1 to 14.
                 case 1:
                     migrateVersion(db, oldVersion, 1);
                 case 2:
                     migrateVersion(db, oldVersion, 2);
                 case 3:
                     migrateVersion(db, oldVersion, 3);
                 case 4:
                     migrateVersion(db, oldVersion, 4);
                 case 5:
                     migrateVersion(db, oldVersion, 5);
                 case 6:
                     migrateVersion(db, oldVersion, 6);
                 case 7:
                     migrateVersion(db, oldVersion, 7);
                 case 8:
                     migrateVersion(db, oldVersion, 8);
                 case 9:
                     migrateVersion(db, oldVersion, 9);
                 case 10:
                     migrateVersion(db, oldVersion, 10);
                 case 11:
                     migrateVersion(db, oldVersion, 11);
                 case 12:
                     migrateVersion(db, oldVersion, 12);
                 case 13:
                     migrateVersion(db, oldVersion, 13);
                 case 14:
                     // Last step in the chain. A new step 15 needs a new case 15 placed after this
                     // one, with this break moved below its call; otherwise the new step is never
                     // reached from any stored version.
                     migrateVersion(db, oldVersion, 14);
                     break;

                 // Any oldVersion outside 0 to 14, such as 15 or higher or a negative value, runs
                 // no step at all. The empty transaction is still marked successful and committed.
                 default:
                     break;
             }
             // Reached only when every step that ran returned normally. A thrown SQLException from
             // any execSQL skips this call, so the finally block rolls the whole upgrade back.
             db.setTransactionSuccessful();
         } finally {
             db.endTransaction();
         }
    }

    /**
     * Create initial ETL tables
     * @param db database instance
     */
    public final void createAllTables(SQLiteDatabase db) {
        // entitlement table
        db.execSQL(EntitlementTable.createTableSql.toString());

        // accounts table
        db.execSQL(AccountsTable.createTableSql.toString());

        // webview urls table
        db.execSQL(WebviewUrlsTable.createTableSql.toString());

        // user messages table
        db.execSQL(UserMessagesTable.createTableSql.toString());

        // general errors table
        db.execSQL(GeneralErrorsTable.createTableSql.toString());

        // user errors table
        db.execSQL(UserErrorsTable.createTableSql.toString());

        // configuration constants table
        db.execSQL(ConfigConstantsTable.createTableSql.toString());

        // view bill table
        db.execSQL(ViewBillTable.createTableSql.toString());

        // payment methods table
        db.execSQL(PaymentMethodsTable.createTableSql.toString());

        // appointments table
        db.execSQL(AppointmentsTable.createTableSql.toString());

        // Available time slot table
        db.execSQL(AvailableTimeSlotsTable.createTableSql.toString());

        // Callback appointment time table
        db.execSQL(CallbackAppointmentTimesTable.createTableSql.toString());

        // MyService table
        db.execSQL(MyServiceTable.createTableSql.toString());

        // Self help table
        db.execSQL(SelfHelpTable.createTableSql.toString());

        // Search Data table
        db.execSQL(SearchDataTable.createTableSql.toString());

        // Router self help table
        db.execSQL(RouterSelfHelpTable.createTableSql.toString());

        // SSO Details table
        db.execSQL(SsoDetailsTable.createTableSql.toString());

        // FAQ table
        db.execSQL(SelfHelpFaqTable.createTableSql.toString());

        // Tutorial table
        db.execSQL(SelfHelpTutorialTable.createTableSql.toString());

        // API ENDPOINTS table
        db.execSQL(ApiEndPointsTable.createTableSql.toString());
    }


    /**
     * Perform migration to next version
     *
     *@param db DB instance
     *@param oldVersion old version we're migrating from
     *@param newVersion new version we're migrating to
     */
    public final void migrateVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Picks the work by newVersion alone, using one branch for each value from 1 to 14; any
        // other value executes nothing. oldVersion is consulted only in steps 8 and 9, where the
        // starting point decides whether columns already exist.
        if (newVersion == 1) {
            // Step 1 creates TBL_SELFHELP and adds etl_eoid as VARCHAR(64) with no default.
            // Entitlement rows that existed before the step therefore read NULL in that column.
            DiagnosticLog.logEvent();

            // Self Help table
            db.execSQL(SelfHelpTable.createTableSql.toString());

            // adds new table column
            db.execSQL(EntitlementTable.addEoidSql.toString());
        } else if (newVersion == 2) {
            // Step 2 creates TBL_Search_Data and appends etl_labox_user as INTEGER DEFAULT 0.
            // SQLite fills existing entitlement rows with 0, the same value a fresh table gives
            // rows that never set it.
            DiagnosticLog.logEvent();

            // Create Search Data table
            db.execSQL(SearchDataTable.createTableSql.toString());

            // Adding new table column
            db.execSQL(EntitlementTable.addLaboxUserSql.toString());
        } else if (newVersion == 3) {
            // Step 3 touches only TBL_APPOINTMENTS.
            DiagnosticLog.logEvent();

            // Add expected start and end time columns to the Appointments table
            db.execSQL(AppointmentsTable.addExpectedStartSql.toString());
            // Two statements are needed because SQLite's ADD COLUMN adds a single column per
            // ALTER. Neither new column has a default, so appointments stored before the upgrade
            // read NULL for both expected times.
            db.execSQL(AppointmentsTable.addExpectedEndSql.toString());

        } else if (newVersion == 4) {
            // Step 4 appends the column literally named old, typed by
            // AccountsTable.OLD_COLUMN_TYPE. Every existing account row reads 0 in it afterwards.
            DiagnosticLog.logEvent();

            // Add "old" column to the Accounts table
            db.execSQL(AccountsTable.addOldColumnSql.toString());

        } else if (newVersion == 5) {
            // Step 5 reuses OLD_COLUMN_TYPE for acc_data_retrieved_successfully, so existing rows
            // also start at 0 here.
            DiagnosticLog.logEvent();

            // Add "acc_data_retrieved_successfully" column to the Accounts table
            db.execSQL(AccountsTable.addDataRetrievedSql.toString());

        } else if (newVersion == 6) {
            // Step 6 runs two independent statements: an INTEGER DEFAULT 0 column on entitlement,
            // then the creation of TBL_ROUTER_SELFHELP.
            DiagnosticLog.logEvent();

            // Adding new table column in entitlement
            db.execSQL(EntitlementTable.addFtthgen7UserSql.toString());

            // Router Self Help
            db.execSQL(RouterSelfHelpTable.createTableSql.toString());
        } else if (newVersion == 7) {
            //Adding new table
            db.execSQL(SsoDetailsTable.createTableSql.toString());
        } else if (newVersion == 8) {
            // When the chain began below 8, step 7 has just created TBL_SSODETAILS from
            // createTableSql, which already declares all four _txt columns. Adding them again
            // would raise a duplicate-column error and roll back the entire upgrade. For example,
            // oldVersion 7 produces migrateVersion(db, 7, 8), and nothing runs here.
            if (oldVersion == 8) {
                //Adding new columns
                db.execSQL(SsoDetailsTable.addEhubIdTxtSql.toString());
                // Each ALTER appends one VARCHAR(256) DEFAULT NULL column. The call order decides
                // where these columns sit at the end of the upgraded table: ehub, hub, elineup,
                // then lineup.
                db.execSQL(SsoDetailsTable.addHubIdTxtSql.toString());
                db.execSQL(SsoDetailsTable.addElineupIdTxtSql.toString());
                db.execSQL(SsoDetailsTable.addLineupIdTxtSql.toString());
            }
        } else if (newVersion == 9) {
            // A chain starting at 8 or 9 finds a TBL_SSODETAILS made before this step, and it gets
            // sso_soptid here. A chain starting at 7 or lower ran step 7, whose createTableSql
            // already ends with sso_soptid, so it skips the ALTER. For example, oldVersion 5
            // reaches migrateVersion(db, 5, 9) and runs nothing.
            if (oldVersion == 9 || oldVersion == 8) {
                db.execSQL(SsoDetailsTable.addSoptidSql.toString());
            }
        } else if (newVersion == 10) {
            // Create faq and tutorial table
            db.execSQL(SelfHelpFaqTable.createTableSql.toString());
            // Both tables are created without IF NOT EXISTS, so this step expects neither one to
            // exist. Any chain that passes here also runs step 14, which drops and recreates both,
            // so their final columns always come from the current definitions.
            db.execSQL(SelfHelpTutorialTable.createTableSql.toString());
        } else if (newVersion == 11) {
            // Create API END points table
            db.execSQL(ApiEndPointsTable.createTableSql.toString());
        } else if (newVersion == 12) {
            // Adding new table column in entitlement
             db.execSQL(EntitlementTable.addUbeeUserSql.toString());
        } else if (newVersion == 13) {
            // Adding new columns in entitlement table
            db.execSQL(EntitlementTable.addEnableWifiSql.toString());
            // Step 13 issues eight single-column ALTERs, in the same relative order these columns
            // have in createTableSql. The INTEGER DEFAULT 0 ones read 0 on existing rows and the
            // VARCHAR(32) ones read NULL.
            db.execSQL(EntitlementTable.addHasEqSql.toString());
            db.execSQL(EntitlementTable.addEqModTypeSql.toString());
            db.execSQL(EntitlementTable.addEqModelSql.toString());
            db.execSQL(EntitlementTable.addEqServiceSql.toString());
            db.execSQL(EntitlementTable.addEqTypeSql.toString());
            db.execSQL(EntitlementTable.addSmartWifiSql.toString());
            db.execSQL(EntitlementTable.addHasStreamSql.toString());
        } else if (newVersion == 14) {

            // Dropping discards every stored FAQ and tutorial row. IF EXISTS keeps the drop from
            // failing when a table is absent. These literal names must stay equal to
            // SelfHelpFaqTable.tableName and SelfHelpTutorialTable.tableName, or the CREATE
            // statements that follow hit a table that still exists.
            db.execSQL("DROP TABLE IF EXISTS TBL_SELF_HELP_FAQ");
            db.execSQL("DROP TABLE IF EXISTS TBL_SELF_HELP_TUTORIAL");

            // Recreating from the current definitions gives both tables their full present column
            // set, including the FAQ directLink column, without any ALTER. The recreated tables
            // start empty.
            db.execSQL(SelfHelpFaqTable.createTableSql.toString());
            db.execSQL(SelfHelpTutorialTable.createTableSql.toString());

        }
    }

    /**
     * Database tables definitions are defined below, where
     * every table has static nested class having following interface:
     * createTableSql SQL CREATE TABLE string (executed when database is created)
     * addNewColumnSql SQL ALTER TABLE string with new column needs to be added
     */

    /**
     * entitlement table design
     */
    public static final class EntitlementTable {

        // table name
        static final String tableName = "TBL_ENTITLEMENT";

        // Entitlement table SQL statements
        public static final StringBuilder createTableSql = new StringBuilder(256);
        /**
         * Each add...Sql builder holds one ALTER statement for this table, assembled from the
         * "ALTER TABLE " prefix, the table name and " ADD COLUMN ". The static block fills them
         * once when the class is loaded. migrateVersion runs addEoidSql in step 1, addLaboxUserSql
         * in step 2, addFtthgen7UserSql in step 6, addUbeeUserSql in step 12 and the other eight
         * in step 13. final fixes only the reference, so anything that appends to one of these
         * builders changes the SQL every later toString() returns.
         */
        public static final StringBuilder addEoidSql = new StringBuilder();
        public static final StringBuilder addLaboxUserSql = new StringBuilder();
        public static final StringBuilder addFtthgen7UserSql = new StringBuilder();
        public static final StringBuilder addUbeeUserSql = new StringBuilder();
        public static final StringBuilder addEnableWifiSql = new StringBuilder();
        public static final StringBuilder addHasEqSql = new StringBuilder();
        public static final StringBuilder addEqModTypeSql = new StringBuilder();
        public static final StringBuilder addEqModelSql = new StringBuilder();
        public static final StringBuilder addSmartWifiSql = new StringBuilder();
        public static final StringBuilder addEqServiceSql = new StringBuilder();
        public static final StringBuilder addEqTypeSql = new StringBuilder();
        public static final StringBuilder addHasStreamSql = new StringBuilder();

        // table columns
        static final String ID = "_id";
        /**
         * Both createTableSql and the ALTER builders are built from these names. Renaming a
         * constant changes fresh schemas and migration text together, but databases that already
         * hold the old name keep it.
         */
        static final String UID = "etl_uid";
        static final String USER_STATUS = "etl_user_status";
        static final String FIRST_NAME = "etl_first_name";
        static final String LAST_NAME = "etl_last_name";
        static final String EMAIL_ADDRESS = "etl_email_address";
        static final String EOID = "etl_eoid";
        static final String IS_PRIMARY = "etl_is_primary";
        static final String SECONDARY_IDS = "etl_secondary_ids";
        static final String STATUS_MSG = "etl_status_msg";
        static final String SESSION_ID = "etl_session_id";
        static final String SITE_ID = "etl_site_id";
        static final String SESSION_TIMESTAMP = "etl_session_timestamp";
        static final String MYBILL_ENABLED = "etl_mybill_enabled";
        static final String APPOINTMENT_ENABLED = "etl_appointment_enabled";
        static final String LABOX_USER = "etl_labox_user";
        static final String DISPLAY_TYPE = "etl_display_type";
        static final String EXTRA_COL1 = "xx_etl_extra_1";
        static final String EXTRA_COL2 = "xx_etl_extra_2";
        static final String EXTRA_COL3 = "xx_etl_extra_3";
        static final String FTTHGEN7_USER = "etl_ftthgen7_user";
        static final String UBEE_USER = "etl_ubee_user";
        static final String ENABLE_WIFI = "etl_enable_wifi";
        static final String HAS_EQ = "etl_has_eq";
        /**
         * SQLite compares column names without regard to case, so etl_eq_modType also matches a
         * query written as etl_eq_modtype.
         */
        static final String EQ_MODTYPE = "etl_eq_modType";
        static final String EQ_MODEL  = "etl_eq_model";
        static final String SMART_WIFI = "etl_smart_wifi";
        static final String EQ_SERVICE = "etl_eq_service";
        static final String EQ_TYPE  = "etl_eq_type";
        static final String HAS_STREAM = "etl_has_stream";

        // Static block to initialize table create and columns
        static {
            // Create entitlement table
              ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
              // Each append chain produces one column definition with a trailing comma. For
              // example, ID gives "_id INTEGER PRIMARY KEY AUTOINCREMENT,". With AUTOINCREMENT,
              // SQLite does not hand out the rowid of a deleted row again.
              createTableSql.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
              // UNIQUE makes a second insert with an existing etl_uid violate the constraint,
              // unless the caller picks a conflict strategy such as replace. SQLite still allows
              // more than one row whose uid is NULL.
              createTableSql.append(UID).append(" VARCHAR(32) UNIQUE,");
              createTableSql.append(USER_STATUS).append(" VARCHAR(32),");
              createTableSql.append(FIRST_NAME).append(" VARCHAR(64),");
              createTableSql.append(LAST_NAME).append(" VARCHAR(64),");
              // On a fresh database etl_labox_user sits between last name and email address. On an
              // upgraded one, step 2 appends it after the older columns. Code that reads columns
              // by name sees no difference, but positions by index differ.
              createTableSql.append(LABOX_USER).append(" INTEGER DEFAULT 0,");
              createTableSql.append(EMAIL_ADDRESS).append(" VARCHAR(32),");
              createTableSql.append(EOID).append(" VARCHAR(64),");
              createTableSql.append(IS_PRIMARY).append(" INTEGER DEFAULT 0,");
              createTableSql.append(SECONDARY_IDS).append(" VARCHAR(256),");
              createTableSql.append(STATUS_MSG).append(" VARCHAR(256),");
              createTableSql.append(SESSION_ID).append(" VARCHAR(256),");
              createTableSql.append(SITE_ID).append(" INTEGER,");
              createTableSql.append(SESSION_TIMESTAMP).append(" INTEGER,");
              createTableSql.append(MYBILL_ENABLED).append(" INTEGER DEFAULT 0,");
              createTableSql.append(APPOINTMENT_ENABLED).append(" INTEGER DEFAULT 0,");
              createTableSql.append(DISPLAY_TYPE).append(" VARCHAR(32),");
              createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
              createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
              createTableSql.append(EXTRA_COL3).append(" INTEGER,");
              createTableSql.append(FTTHGEN7_USER).append(" INTEGER DEFAULT 0,");
              createTableSql.append(UBEE_USER).append(" INTEGER DEFAULT 0,");
              createTableSql.append(ENABLE_WIFI).append(" INTEGER DEFAULT 0,");
              createTableSql.append(HAS_EQ).append(" INTEGER DEFAULT 0,");
              createTableSql.append(EQ_MODTYPE).append(" VARCHAR(32),");
              createTableSql.append(EQ_MODEL).append(" VARCHAR(32),");
              createTableSql.append(EQ_SERVICE).append(" VARCHAR(32),");
              createTableSql.append(EQ_TYPE).append(" VARCHAR(32),");
              createTableSql.append(SMART_WIFI).append(" INTEGER DEFAULT 0,");
              // The final column carries no trailing comma because ");" comes next. A column added
              // after it must take a comma here, or the CREATE statement is a syntax error.
              createTableSql.append(HAS_STREAM).append(" INTEGER DEFAULT 0");
              createTableSql.append(");");
            // Add new column Eoid SQL for upgrade
            ConcatBuilder.appendParts(addEoidSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // No DEFAULT clause, matching createTableSql, so an upgraded row and a fresh row that
            // never set etl_eoid both read NULL.
            addEoidSql.append(EOID).append(" VARCHAR(64)");
            addEoidSql.append(";");

            // Add new column LAbox user SQL for upgrade
            ConcatBuilder.appendParts(addLaboxUserSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // INTEGER DEFAULT 0 is repeated exactly as in createTableSql, so fresh and upgraded
            // tables agree on the value of rows that never set the flag.
            addLaboxUserSql.append(LABOX_USER).append(" INTEGER DEFAULT 0");
            addLaboxUserSql.append(";");
            // Add new column FTTHGEN7 user SQL for upgrade
            ConcatBuilder.appendParts(addFtthgen7UserSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // Run in step 6; existing rows read 0 afterwards.
            addFtthgen7UserSql.append(FTTHGEN7_USER).append(" INTEGER DEFAULT 0");
            addFtthgen7UserSql.append(";");

            // Add new column Ubee user SQL for upgrade
            ConcatBuilder.appendParts(addUbeeUserSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // Run in step 12, the only statement in that step.
            addUbeeUserSql.append(UBEE_USER).append(" INTEGER DEFAULT 0");
            addUbeeUserSql.append(";");

            // Add new column ENABLE WIFI SQL for upgrade
            ConcatBuilder.appendParts(addEnableWifiSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // The step 13 ALTERs start here, and each builder is assembled the same way: prefix,
            // table name, column name, type, then ";".
            addEnableWifiSql.append(ENABLE_WIFI).append(" INTEGER DEFAULT 0");
            addEnableWifiSql.append(";");

             // Add new column HAS_EQ SQL for upgrade
            ConcatBuilder.appendParts(addHasEqSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addHasEqSql.append(HAS_EQ).append(" INTEGER DEFAULT 0");
            addHasEqSql.append(";");

            // Add new column EQ_MODTYPE SQL for upgrade
            ConcatBuilder.appendParts(addEqModTypeSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // The text-typed equipment columns get no DEFAULT, as in createTableSql, so unset
            // values are NULL on either path.
            addEqModTypeSql.append(EQ_MODTYPE).append(" VARCHAR(32)");
            addEqModTypeSql.append(";");

            // Add new column EQ_MODEL SQL In entitlement table
            ConcatBuilder.appendParts(addEqModelSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addEqModelSql.append(EQ_MODEL).append(" VARCHAR(32)");
            addEqModelSql.append(";");

            // Add new column EQ_SERVICE SQL In entitlement table
            ConcatBuilder.appendParts(addEqServiceSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addEqServiceSql.append(EQ_SERVICE).append(" VARCHAR(32)");
            addEqServiceSql.append(";");

            // Add new column EQ_TYPE SQL In entitlement table
            ConcatBuilder.appendParts(addEqTypeSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addEqTypeSql.append(EQ_TYPE).append(" VARCHAR(32)");
            addEqTypeSql.append(";");

            // Add new column HAS_STREAM SQL In entitlement table
            ConcatBuilder.appendParts(addHasStreamSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // addHasStreamSql is built before addSmartWifiSql, but only the order of the execSQL
            // calls in step 13 decides where the columns land.
            addHasStreamSql.append(HAS_STREAM).append(" INTEGER DEFAULT 0");
            addHasStreamSql.append(";");

            // Add new column SMART_WIFI SQL for upgrade
            ConcatBuilder.appendParts(addSmartWifiSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addSmartWifiSql.append(SMART_WIFI).append(" INTEGER DEFAULT 0");
            addSmartWifiSql.append(";");

        }
    } // Entitlement Table


    /**
     * Account table design
     */
    public static final class AccountsTable {

        // table name
        static final String tableName = "TBL_ACCOUNTS";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder(256);
        /**
         * addOldColumnSql runs in step 4 and addDataRetrievedSql in step 5. Both use
         * OLD_COLUMN_TYPE, so each added column matches its definition in createTableSql.
         */
        public static final StringBuilder addOldColumnSql = new StringBuilder();
        public static final StringBuilder addDataRetrievedSql = new StringBuilder();

        // table fields
        static final String ACC_NUMBER = "acc_number";
        static final String UID = "acc_uid";
        static final String ACCOUNT_STATEMENT_CODE = "acc_statement_code";
        static final String PAYNOW_MODE = "acc_paynow_mode";
        static final String PPVINHIBIT_FLAG = "acc_ppvinhibit_flag";
        static final String PPVINHIBIT_DAYS = "acc_ppvinhibit_days";
        static final String PPV_PAST_DUE_AMOUNT = "acc_ppv_past_due_amount";
        static final String PPV_PAST_DUE_BALANCE = "acc_ppv_past_due_balance";
        static final String POST_DEAUTH_PENDING_FLAG = "acc_post_deauth_pending_flag";
        static final String DEAUTH_INTERRUPT_DATE = "acc_deauth_interrupt_date";
        static final String PRE_DEAUTH_PENDING_FLAG = "acc_pre_deauth_pending_flag";
        static final String EMAIL_ADDRESS = "acc_email_address";
        static final String MAIL_NOTIFY_IND = "acc_mail_notify_ind";
        static final String RESTORE_FEE = "acc_restore_fee";
        static final String LAST_BILL_AMOUNT = "acc_last_bill_amount";
        static final String FIND_PAY_CENTERS = "acc_find_pay_centers";
        static final String SYSTEM_DATE = "acc_system_date";
        static final String AUTOPAY_ERROR_FLAG = "acc_autopay_error_flag";
        static final String AUTOPAY_ERROR_MSG = "acc_autopay_error_msg";
        static final String AUTOPAY_ERROR_CODE = "acc_autopay_error_code";
        static final String AUTOTC_ACCEPTED = "acc_auto_tc_accepted";
        static final String NON_PAY_DAYS = "acc_non_pay";
        static final String PPVORDEAMOND_BALANCE = "acc_ppv_ordemond_balance";
        static final String STATUS_MESSAGE = "acc_status_message";
        static final String LAST_BILL_DATE = "acc_last_bill_date";
        static final String LAST_BILL_DOC_KEY = "acc_last_bill_doc_key";
        static final String NEXT_BILL_DATE = "acc_next_bill_date";
        static final String AMOUNT_DUE = "acc_amount_due";
        static final String PAST_DUE = "acc_past_due";
        static final String DUE_DATE = "acc_due_date";
        static final String AUTO_BILL_NEXT_SCHED_DATE = "acc_auto_bill_next_sche_date";
        static final String AUTO_BILL_NEXT_SCHED_AMOUNT = "acc_auto_bill_next_sche_amount";
        static final String BALANCE = "acc_balance";
        static final String IN_DUE = "acc_due_in_days";
        /**
         * These two column names are fixAmount and capAmount, without the acc_ prefix the other
         * account columns carry.
         */
        static final String PAY_OPTION_METHOD_AMOUNT = "fixAmount";
        static final String PAY_CAP_AMOUNT = "capAmount";
        static final String PAY_RECEIVED_DATE = "acc_pay_received_date";
        static final String PAY_RECEIVED_AMOUNT = "acc_pay_received_amnt";
        static final String PAST_DUE_DAYS = "acc_past_due_days";
        static final String PAY_DAY_OF_THE_MONTH = "acc_pay_day_of_month";
        static final String PAY_DAY_IN_ADVANCE = "acc_pay_day_in_advance";
        static final String AUTOPAY_FLAG = "acc_autopay_flag";
        static final String PAPERLESS_FLAG = "acc_paperless_flag";
        static final String BILL_PAY_BLOCKED = "acc_bill_pay_blocked";
        static final String PAPER_BILL = "acc_paper_bill";
        static final String DATA_SYNCHED = "acc_is_synched";
        static final String UPDATED_BY = "acc_updated_by";
        /**
         * The column is literally named old.
         */
        static final String OLD_FLAG = "old";
        static final String DATA_RETRIEVED_SUCCESSFULLY = "acc_data_retrieved_successfully";
        static final String EXTRA_COL1 = "xx_acc_extra_1";
        static final String EXTRA_COL2 = "xx_acc_extra_2";
        static final String EXTRA_COL3 = "xx_acc_extra_3";

        // column type of the "old" and data retrieved columns
        static final String OLD_COLUMN_TYPE = "INTEGER DEFAULT 0";
        static {
            // Columns in this table are written in a different order from the constant
            // declarations. Only the append order below decides column positions in a fresh table.
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(ACC_NUMBER).append(" VARCHAR(32),");
            // acc_uid is declared NOT NULL. SQLite lets a non-integer primary-key column hold NULL
            // unless it has that clause, so of the three key columns only acc_uid is guaranteed
            // non-null.
            createTableSql.append(UID).append(" VARCHAR(32) NOT NULL,");
            createTableSql.append(ACCOUNT_STATEMENT_CODE).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PAYNOW_MODE).append(" VARCHAR(32),");
            createTableSql.append(PPVINHIBIT_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PPV_PAST_DUE_AMOUNT).append(" REAL,");
            createTableSql.append(POST_DEAUTH_PENDING_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(DEAUTH_INTERRUPT_DATE).append(" VARCHAR(32),");
            createTableSql.append(PRE_DEAUTH_PENDING_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(EMAIL_ADDRESS).append(" VARCHAR(32),");
            createTableSql.append(MAIL_NOTIFY_IND).append(" INTEGER DEFAULT 0,");
            createTableSql.append(RESTORE_FEE).append(" REAL,");
            createTableSql.append(LAST_BILL_AMOUNT).append(" REAL,");
            createTableSql.append(PPVINHIBIT_DAYS).append(" INTEGER,");
            createTableSql.append(FIND_PAY_CENTERS).append(" VARCHAR(256),");
            createTableSql.append(SYSTEM_DATE).append(" VARCHAR(32),");
            createTableSql.append(AUTOPAY_ERROR_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(AUTOPAY_ERROR_MSG).append(" VARCHAR(32),");
            createTableSql.append(AUTOPAY_ERROR_CODE).append(" VARCHAR(32),");
            createTableSql.append(AUTOTC_ACCEPTED).append(" INTEGER DEFAULT 0,");
            createTableSql.append(NON_PAY_DAYS).append(" INTEGER,");
            createTableSql.append(PPVORDEAMOND_BALANCE).append(" REAL,");
            createTableSql.append(STATUS_MESSAGE).append(" VARCHAR(32),");
            createTableSql.append(LAST_BILL_DATE).append(" VARCHAR(32),");
            createTableSql.append(LAST_BILL_DOC_KEY).append(" VARCHAR(32),");
            createTableSql.append(NEXT_BILL_DATE).append(" VARCHAR(32),");
            createTableSql.append(AMOUNT_DUE).append(" REAL,");
            createTableSql.append(PAST_DUE).append(" REAL,");
            createTableSql.append(DUE_DATE).append(" VARCHAR(32),");
            createTableSql.append(AUTO_BILL_NEXT_SCHED_DATE).append(" VARCHAR(32),");
            createTableSql.append(AUTO_BILL_NEXT_SCHED_AMOUNT).append(" REAL,");
            createTableSql.append(BALANCE).append(" REAL,");
            createTableSql.append(IN_DUE).append(" INTEGER,");
            createTableSql.append(PAY_RECEIVED_DATE).append(" VARCHAR(32),");
            createTableSql.append(PAY_RECEIVED_AMOUNT).append(" REAL,");
            createTableSql.append(PAST_DUE_DAYS).append(" INTEGER,");
            createTableSql.append(PAY_DAY_OF_THE_MONTH).append(" INTEGER,");
            createTableSql.append(PAY_DAY_IN_ADVANCE).append(" INTEGER,");
            createTableSql.append(PAY_OPTION_METHOD_AMOUNT).append(" REAL,");
            createTableSql.append(PAY_CAP_AMOUNT).append(" REAL,");
            createTableSql.append(AUTOPAY_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PAPERLESS_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(BILL_PAY_BLOCKED).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PPV_PAST_DUE_BALANCE).append(" REAL,");
            createTableSql.append(PAPER_BILL).append(" INTEGER DEFAULT 0,");
            // The double space in "INTEGER  DEFAULT 0" is accepted by SQLite like a single one.
            createTableSql.append(DATA_SYNCHED).append(" INTEGER  DEFAULT 0,");
            createTableSql.append(UPDATED_BY).append(" INTEGER,");
            // Appends a separating space and then OLD_COLUMN_TYPE, giving "old INTEGER DEFAULT
            // 0,". Step 4's ALTER uses the same constant, so both paths end with the same column
            // type.
            createTableSql.append(OLD_FLAG).append(" ").append(OLD_COLUMN_TYPE).
                    append(",");
            createTableSql.append(DATA_RETRIEVED_SUCCESSFULLY).append(" ").append
                    (OLD_COLUMN_TYPE).append(",");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            // EXTRA_COL3 ends with a comma because the PRIMARY KEY table constraint follows. SQL
            // requires every column definition to come before table constraints, so new columns
            // belong above the key.
            createTableSql.append(EXTRA_COL3).append(" INTEGER,");
            // The primary key list names acc_number and acc_uid directly. The separator,
            // acc_statement_code and the closing parenthesis are passed to
            // ConcatBuilder.appendParts together with the builder. Under a key made of those three
            // columns, one account number may have rows for several uids or statement codes, but
            // inserting the same triple twice violates the key.
            ConcatBuilder.appendParts(createTableSql.append(" PRIMARY KEY (").
                    append(ACC_NUMBER).append(",").append(UID), ",",
                    ACCOUNT_STATEMENT_CODE, ")");
            // Closes the column list that was opened by the CREATE TABLE prefix.
            createTableSql.append(");");

            // add "old" column to existing table version 4
            ConcatBuilder.appendParts(addOldColumnSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // The column part reads "old INTEGER DEFAULT 0". SQLite fills that value into every
            // account row that already exists.
            addOldColumnSql.append(OLD_FLAG).append(" ").append(OLD_COLUMN_TYPE);
            addOldColumnSql.append(";");

            // add "data_retrieved" column to existing table version 5
            ConcatBuilder.appendParts(addDataRetrievedSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // Same shape as addOldColumnSql, for acc_data_retrieved_successfully.
            addDataRetrievedSql.append(DATA_RETRIEVED_SUCCESSFULLY).append(" ").append(OLD_COLUMN_TYPE);
            addDataRetrievedSql.append(";");

        }
    } // AccountsTable

    /**
     * Payment methods table design
     */
    public static final class PaymentMethodsTable {
        // table name
        static final String tableName = "TBL_PAYMENT_METHODS";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // Payment method columns
        static final String PAY_ACCOUNT_TYPES = "pay_account_types";
        static final String PAY_ADD_LINE1 = "pay_addr_line1";
        static final String PAY_ADD_LINE2 = "pay_addr_line2";
        static final String PAY_CARD_TYPE = "pay_card_type";
        static final String PAY_CITY = "pay_city";
        static final String PAY_DEBIT_CAPABLE = "pay_debit_capable_flag";
        static final String PAY_EXPIRATION_DATE = "pay_exp_date";
        static final String PAY_AUTO_PAYMENT_FLAG = "pay_auto_payment_flag";
        static final String PAY_DEFAULT_FLAG = "pay_default_flag";
        static final String PAY_METHOD_TYPE = "pay_method_type";
        static final String PAY_NAME_ON_ACCOUNT = "pay_name_on_account";
        static final String PAY_METHOD_NAME = "pay_pay_method_name";
        static final String PAY_PAYMENT_ACCOUNT_NUMBER = "pay_payment_account_number";
        static final String PAY_STATE = "pay_state";
        static final String PAY_ZIP = "pay_zip";
        static final String PAY_UID = "pay_uid";
        static final String PAY_ACCOUNT_NUMBER = "pay_account_number";
        static final String PAY_STATEMENT_CODE = "pay_statment_code";
        static final String PAY_MOP_CODE = "pay_mop_code";
        static final String PAY_MOP_SEQUENCE = "pay_mop_sequence";
        static final String PAY_CALL_CENTER_GROUPING_CODE = "pay_call_center_grouping_code";

        static {
            // Has no ALTER builders, so the columns below exist only in the form createAllTables
            // creates. No migration step touches this table.
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(PAY_ACCOUNT_TYPES).append(" VARCHAR(32),");
            createTableSql.append(PAY_ADD_LINE1).append(" VARCHAR(32),");
            createTableSql.append(PAY_ADD_LINE2).append(" VARCHAR(32),");
            createTableSql.append(PAY_CARD_TYPE).append(" VARCHAR(32),");
            createTableSql.append(PAY_CITY).append(" VARCHAR(32),");
            createTableSql.append(PAY_DEBIT_CAPABLE).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PAY_EXPIRATION_DATE).append(" VARCHAR(32),");
            createTableSql.append(PAY_AUTO_PAYMENT_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PAY_DEFAULT_FLAG).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PAY_METHOD_TYPE).append(" VARCHAR(32),");
            createTableSql.append(PAY_NAME_ON_ACCOUNT).append(" VARCHAR(32),");
            createTableSql.append(PAY_METHOD_NAME).append(" VARCHAR(32) NOT NULL,");
            createTableSql.append(PAY_PAYMENT_ACCOUNT_NUMBER).append(" INTEGER,");
            createTableSql.append(PAY_STATE).append(" VARCHAR(32),");
            createTableSql.append(PAY_ZIP).append(" VARCHAR(32),");
            // pay_uid, pay_account_number and pay_pay_method_name are the NOT NULL columns, and
            // all three belong to the primary key.
            createTableSql.append(PAY_UID).append(" VARCHAR(32) NOT NULL,");
            createTableSql.append(PAY_ACCOUNT_NUMBER).append(" VARCHAR(32) NOT NULL,");
            createTableSql.append(PAY_STATEMENT_CODE).append(" INTEGER DEFAULT 0,");
            createTableSql.append(PAY_MOP_CODE).append(" VARCHAR(32),");
            createTableSql.append(PAY_MOP_SEQUENCE).append(" VARCHAR(32),");
            // Trailing comma because the PRIMARY KEY constraint follows the last column.
            createTableSql.append(PAY_CALL_CENTER_GROUPING_CODE).append(" VARCHAR(32),");
            // Four-column key: account number, statement code, method name and uid. Storing the
            // same combination twice violates the key, while a change in any one of the four makes
            // a new row.
            createTableSql.append(" PRIMARY KEY (").append(PAY_ACCOUNT_NUMBER).append(", ")
                    .append(PAY_STATEMENT_CODE).append(",").append(PAY_METHOD_NAME).append(",").append(PAY_UID).
                    append(")");
            // The ")" appended just before closes the key list, and this closes the table
            // definition.
            createTableSql.append(");");

        }
    } // PaymentMethodTable

    /**
     * ViewBill table design
     */
    public static final class ViewBillTable {
        // table name
        static final String tableName = "TBL_VIEWBILL";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // View bill columns
        static final String BS_ACCOUNT_NUMBER = "bs_acc_number";
        static final String BS_STATEMENT_CODE = "bs_statement_code";
        static final String BS_BILL_DUE_DATE = "bs_bill_due_date";
        static final String BS_BILL_AMOUNT = "bs_bill_amount";
        static final String BS_PLAN_DETAILS_FLAG = "bs_plan_details_flag";
        static final String BS_BILL_DOCUMENT_KEY = "bs_bill_document_key";
        static final String BS_PLAN_DESC = "bs_plan_desc";
        static final String BS_PLAN_DOC_KEY = "bs_plan_document_key";
        static final String BS_UID = "bs_uid";
        static final String BS_UPDATED_BY = "bs_updated_by";

        // table extra columns
        static final String EXTRA_COL1 = "xx_bs_extra_1";
        static final String EXTRA_COL2 = "xx_bs_extra_2";
        static final String EXTRA_COL3 = "xx_bs_extra_3";

        static  {
             // ViewBill declares no PRIMARY KEY, so rows are told apart only by SQLite's hidden
             // rowid, and identical bill rows can be stored side by side.
             ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
             createTableSql.append(BS_ACCOUNT_NUMBER).append(" VARCHAR(32),");
             createTableSql.append(BS_STATEMENT_CODE).append(" INTEGER,");
             createTableSql.append(BS_BILL_DUE_DATE).append(" VARCHAR(32),");
             createTableSql.append(BS_BILL_AMOUNT).append(" REAL,");
             createTableSql.append(BS_PLAN_DETAILS_FLAG).append(" INTEGER,");
             createTableSql.append(BS_BILL_DOCUMENT_KEY).append(" VARCHAR(256),");
             createTableSql.append(BS_PLAN_DESC).append(" VARCHAR(32),");
             createTableSql.append(BS_PLAN_DOC_KEY).append(" VARCHAR(256),");
             // bs_uid is the only NOT NULL column; inserting a row without it fails.
             createTableSql.append(BS_UID).append(" VARCHAR(32) NOT NULL,");
             createTableSql.append(BS_UPDATED_BY).append(" INTEGER,");
             createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
             createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
             // Last column, hence no trailing comma before ");".
             createTableSql.append(EXTRA_COL3).append(" INTEGER");
             createTableSql.append(");");

        }
    } // ViewBillTable

    /** WebviewURLsTable table design */
    public static final class WebviewUrlsTable {

        // table name
        static final String tableName = "TBL_WEBVIEW_URLS";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // table fields
        static final String KEY = "uer_key";
        static final String URL = "uer_url";
        static final String EXTRA_COL1 = "xx_wurl_extra_1";
        static final String EXTRA_COL2 = "xx_wurl_extra_2";
        static final String EXTRA_COL3 = "xx_wurl_extra_3";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // No UNIQUE or PRIMARY KEY on uer_key, so storing the same key twice leaves two rows
            // in the table.
            createTableSql.append(KEY).append(" VARCHAR(64),");
            createTableSql.append(URL).append(" VARCHAR(256),");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL3).append(" INTEGER");
            createTableSql.append(");");
        }
    } // WebURLsTable

    /** UserMessagesTable table design */
    public static final class UserMessagesTable {

        // table name
        static final String tableName = "TBL_USER_MESSAGES";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // table fields
        static final String KEY = "usr_key";
        static final String MESSAGE = "usr_message";
        static final String EXTRA_COL1 = "xx_usrm_extra_1";
        static final String EXTRA_COL2 = "xx_usrm_extra_2";
        static final String EXTRA_COL3 = "xx_usrm_extra_3";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // Key and message columns carry no constraint, so lookups by usr_key can match more
            // than one row.
            createTableSql.append(KEY).append(" VARCHAR(64),");
            createTableSql.append(MESSAGE).append(" VARCHAR(256),");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL3).append(" INTEGER");
            createTableSql.append(");");
        }
    } // UserMessagesTable

    /** GeneralErrorsTable table design */
    public static final class GeneralErrorsTable {

        // table name
        static final String tableName = "TBL_GENERAL_ERRORS";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // table fields
        static final String KEY = "ger_key";
        static final String HTTP_CODE = "ger_http_code";
        static final String MESSAGE = "uer_message";
        static final String EXTRA_COL1 = "xx_ger_extra_1";
        static final String EXTRA_COL2 = "xx_ger_extra_2";
        static final String EXTRA_COL3 = "xx_ger_extra_3";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(KEY).append(" VARCHAR(64),");
            // The HTTP code is declared VARCHAR(64), which gives TEXT affinity. A number bound
            // into it is stored as text, so 404 is kept as the string "404".
            createTableSql.append(HTTP_CODE).append(" VARCHAR(64),");
            createTableSql.append(MESSAGE).append(" VARCHAR(256),");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL3).append(" INTEGER");
            createTableSql.append(");");
        }
    } // GeneralErrorsTable


    /** UserErrorsTable table design */
    public static final class UserErrorsTable {

        // table name
        static final String tableName = "TBL_USER_ERRORS";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // table fields
        static final String KEY = "uer_key";
        static final String MESSAGE = "uer_message";
        static final String EXTRA_COL1 = "xx_ape_extra_1";
        static final String EXTRA_COL2 = "xx_ape_extra_2";
        static final String EXTRA_COL3 = "xx_ape_extra_3";

        static {
            // The column layout matches UserMessagesTable except for the extra-column names; the
            // key column has no uniqueness constraint.
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(KEY).append(" VARCHAR(64),");
            createTableSql.append(MESSAGE).append(" VARCHAR(256),");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL3).append(" INTEGER");
            createTableSql.append(");");
        }
    } // UserErrorsTable

    /** ConfigConstantsTable table design */
    public static final class ConfigConstantsTable {

        // table name
        static final String tableName = "TBL_CONFIG_CONSTANTS";

        // table create SQL statement
        public static final StringBuilder createTableSql = new StringBuilder();

        // table fields
        static final String KEY = "coc_key";
        static final String VALUE = "coc_value";
        static final String TYPE = "coc_type";
        static final String EXTRA_COL1 = "xx_coc_extra_1";
        static final String EXTRA_COL2 = "xx_coc_extra_2";
        static final String EXTRA_COL3 = "xx_coc_extra_3";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(KEY).append(" VARCHAR(64),");
            // SQLite does not enforce VARCHAR lengths, so the 512 in coc_value, like every length
            // in this schema, does not truncate longer strings.
            createTableSql.append(VALUE).append(" VARCHAR(512),");
            // coc_type defaults to 0 for rows inserted without it.
            createTableSql.append(TYPE).append(" INTEGER DEFAULT 0,");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL3).append(" INTEGER");
            createTableSql.append(");");
        }
    } // ConfigConstantsTable

    /**
     * Call back Appointment Time table design
     */
    public static final class CallbackAppointmentTimesTable {

        // table name
        static final String tableName = "TBL_CALLBACK_APPOINTMENT_TIMES";

        // Callback appointment time table fields
        public static final StringBuilder createTableSql = new StringBuilder();

        // Call back Appointment Time Column
        static final String CALLBACK_START_TIME = "callback_start_time";
        static final String CALLBACK_DISPLAY_DATE = "callback_display_date";
        static final String CALLBACK_TIME_TOKEN = "callback_time_token";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // None of the three columns has a key or NOT NULL constraint, so any row shape,
            // including all-NULL rows, is accepted.
            createTableSql.append(CALLBACK_START_TIME).append(" VARCHAR(32),");
            createTableSql.append(CALLBACK_DISPLAY_DATE).append(" VARCHAR(32),");
            createTableSql.append(CALLBACK_TIME_TOKEN).append(" VARCHAR(32)");
            createTableSql.append(");");
        }
    } // CallbackAppointmentTimesTable

    /**
     * Available time slots table design
     */
    public static final class AvailableTimeSlotsTable {

        // table name
        static final String tableName = "TBL_AVAILABLETIMESLOTS";

        // Available time slot table fields
        public static final StringBuilder createTableSql = new StringBuilder();

        // Available time slot columns
        static final String APPOINTMENT_USERID = "appt_user_id";
        static final String APPT_TOKEN = "appt_token";
        static final String CALLBACK_INTERACTION_ID = "callback_interaction_id";
        static final String AVAILABLE_START_TIME = "avail_start_time";
        static final String AVAILABLE_DATE = "avail_date";
        static final String AVAILABLE_DISPLAY_TIME = "avail_display_time";
        static final String AVAILABLE_END_TIME = "avail_end_time";
        static final String AVAILABLE_TIME_TOKEN = "avail_time_token";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // Several column names here, such as appt_user_id, appt_token and
            // callback_interaction_id, also appear in TBL_APPOINTMENTS. They are separate columns
            // in separate tables and share no data.
            createTableSql.append(APPOINTMENT_USERID).append(" VARCHAR(32),");
            createTableSql.append(APPT_TOKEN).append(" VARCHAR(32),");
            createTableSql.append(CALLBACK_INTERACTION_ID).append(" VARCHAR(32),");
            createTableSql.append(AVAILABLE_START_TIME).append(" VARCHAR(32),");
            createTableSql.append(AVAILABLE_DATE).append(" VARCHAR(32),");
            createTableSql.append(AVAILABLE_DISPLAY_TIME).append(" VARCHAR(32),");
            createTableSql.append(AVAILABLE_END_TIME).append(" VARCHAR(32),");
            createTableSql.append(AVAILABLE_TIME_TOKEN).append(" VARCHAR(32)");
            createTableSql.append(");");
        }
    }

    /**
     * Appointment details  table design
     */
    public static final class AppointmentsTable {

        // table name
        static final String tableName = "TBL_APPOINTMENTS";

        // Available appointments table fields
        public static final StringBuilder createTableSql = new StringBuilder();

        /**
         * Both builders run in step 3 and append the expected start and end columns to tables
         * created before that step.
         */
        public static final StringBuilder addExpectedStartSql = new StringBuilder();
        public static final StringBuilder addExpectedEndSql = new StringBuilder();

        // Appt Column
        static final String APPOINTMENT_USERID = "appt_user_id";
        static final String APPOINTMENT_ACCOUNT_NUMBER = "appt_acct_number";
        static final String APPOINTMENT_TITLE = "appt_title";
        static final String APPOINTMENT_TOKEN = "appt_token";
        static final String APPOINTMENT_TYPE = "appt_type";
        static final String APPOINTMENT_CANCEL = "appt_can_cancel";
        static final String APPOINTMENT_RESCHEDULED = "appt_can_reschedule";
        static final String APPOINTMENT_SYSTEM_DATE_TIME = "appt_system_date_time";
        static final String APPOINTMENT_DATE = "appt_date";
        static final String APPOINTMENT_START_TIME = "appt_start_time";
        static final String APPOINTMENT_END_TIME = "appt_end_time";
        static final String APPOINTMENT_TIME = "appt_time";
        static final String APPOINTMENT_STATUS = "appt_status";
        static final String APPOINTMENT_CALLBACK_STATUS = "callback_status";
        static final String APPOINTMENT_CALLBACK_ERROR_MSG = "callback_error_msg";
        static final String APPOINTMENT_CALLBACK_TRANSACTION_ID = "callback_transaction_id";
        static final String APPOINTMENT_CALLBACK_INTERACTION_ID = "callback_interaction_id";
        static final String APPOINTMENT_CALLBACK_NO = "callback_no";
        static final String APPT_ESTIMATED_DURATION = "appt_estimated_duration";
        static final String APPT_EXPECTED_START = "appt_expected_start";
        static final String APPT_EXPECTED_END = "appt_expected_end";
        static final String APPT_ORIGINAL_START_TIME = "appt_original_start_time";
        static final String APPT_ORIGINAL_END_TIME = "appt_original_end_time";
        static final String APPT_NEXT_APPT = "appt_next_appointment";
        static final String APPT_DATA_SYNCHED = "appt_is_synched";
        static final String APPT_NEW_APPT_COUNT = "appt_new_appointment_count";
        static final String APPT_UPDATED_BY = "appt_updated_by";
        static final String APPT_EXTRA_DATA = "xx_bs_extra_date_time";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(APPOINTMENT_USERID).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_ACCOUNT_NUMBER).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_TITLE).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_TOKEN).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_TYPE).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_CANCEL).append(" INTEGER DEFAULT 0,");
            createTableSql.append(APPOINTMENT_RESCHEDULED).append(" INTEGER DEFAULT 0,");
            createTableSql.append(APPOINTMENT_SYSTEM_DATE_TIME).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_DATE).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_START_TIME).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_END_TIME).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_TIME).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_STATUS).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_CALLBACK_STATUS).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_CALLBACK_ERROR_MSG).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_CALLBACK_TRANSACTION_ID).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_CALLBACK_INTERACTION_ID).append(" VARCHAR(32),");
            createTableSql.append(APPOINTMENT_CALLBACK_NO).append(" VARCHAR(32),");
            createTableSql.append(APPT_ESTIMATED_DURATION).append(" VARCHAR(32),");
            createTableSql.append(APPT_ORIGINAL_START_TIME).append(" VARCHAR(32),");
            createTableSql.append(APPT_ORIGINAL_END_TIME).append(" VARCHAR(32),");
            // Fresh tables place appt_expected_start and appt_expected_end before
            // appt_next_appointment. Tables upgraded by step 3 have them after
            // xx_bs_extra_date_time instead.
            createTableSql.append(APPT_EXPECTED_START).append(" VARCHAR(32),");
            createTableSql.append(APPT_EXPECTED_END).append(" VARCHAR(32),");
            createTableSql.append(APPT_NEXT_APPT).append(" INTEGER DEFAULT 0,");
            createTableSql.append(APPT_DATA_SYNCHED).append(" INTEGER  DEFAULT 0,");
            createTableSql.append(APPT_NEW_APPT_COUNT).append(" INTEGER  DEFAULT 0,");
            createTableSql.append(APPT_UPDATED_BY).append(" INTEGER ,");
            // Last column, so it has no comma; the trailing space after INTEGER is ignored.
            createTableSql.append(APPT_EXTRA_DATA).append(" INTEGER ");
            createTableSql.append(");");

            // add new column to existing table
            ConcatBuilder.appendParts(addExpectedStartSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // VARCHAR(32) with no DEFAULT, so existing appointment rows read NULL in the new
            // column.
            addExpectedStartSql.append(APPT_EXPECTED_START).append(" VARCHAR(32)");
            addExpectedStartSql.append(";");

            // add new column to existing table
            ConcatBuilder.appendParts(addExpectedEndSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addExpectedEndSql.append(APPT_EXPECTED_END).append(" VARCHAR(32)");
            addExpectedEndSql.append(";");

        }
    }

    /**
     * Search definition  table design
     */
    public static final class SearchDataTable {

        // table name
        static final String tableName = "TBL_Search_Data";

        // Search data table fields
        public static final StringBuilder createTableSql = new StringBuilder();

        // table columns
        static final String SEARCH_USERID = "search_user_id";
        static final String SEARCH_CATEGORY = "search_category";
        static final String SEARCH_RESULT_TYPE = "search_result_type";
        static final String SEARCH_LINK_TEXT = "search_link_text";
        static final String SEARCH_LINK_URL = "search_link_url";
        static final String SEARCH_LINK_TYPE = "search_link_type";
        static final String SEARCH_APP_SHORTCUT = "search_app_shortcut";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // SQLite accepts VARCHAR2(n) as a declared type. Because the name contains CHAR it
            // gets TEXT affinity, so these columns behave like the VARCHAR columns elsewhere.
            // search_user_id is NOT NULL.
            createTableSql.append(SEARCH_USERID).append(" VARCHAR2(32) NOT NULL,");
            createTableSql.append(SEARCH_CATEGORY).append(" VARCHAR2(32),");
            createTableSql.append(SEARCH_RESULT_TYPE).append(" VARCHAR2(32),");
            createTableSql.append(SEARCH_LINK_TEXT).append(" VARCHAR2(100),");
            createTableSql.append(SEARCH_LINK_URL).append(" VARCHAR2(300),");
            createTableSql.append(SEARCH_LINK_TYPE).append(" VARCHAR2(64),");
            createTableSql.append(SEARCH_APP_SHORTCUT).append(" VARCHAR2(64)");
            createTableSql.append(");");
        }
    } // Search Data

    /**
     * MyService table design
     */
    public static final class MyServiceTable {

        // table name
        static final String tableName = "TBL_MY_SERVICE";

        // MyService table fields
        public static final StringBuilder createTableSql = new StringBuilder();

        // table columns
        static final String NO_OF_DEVICES = "svc_no_of_device";
        static final String PACK_NAMES = "svc_pack_name";
        static final String SERVICE_NAME = "svc_service_name";
        static final String USERID = "svc_user_id";
        static final String UPDATED_BY = "svc_updated_by";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // Columns are created in a different order from the constant declarations, with
            // svc_user_id first and NOT NULL.
            createTableSql.append(USERID).append(" VARCHAR(32) NOT NULL,");
            createTableSql.append(NO_OF_DEVICES).append(" VARCHAR(32),");
            createTableSql.append(PACK_NAMES).append(" VARCHAR(32),");
            // INTEGER affinity stores numeric-looking text as an integer and keeps any other text
            // unchanged.
            createTableSql.append(SERVICE_NAME).append(" INTEGER, ");
            createTableSql.append(UPDATED_BY).append(" INTEGER");
            createTableSql.append(");");
        }
    } // MyService

    /**
     * Self help table design
     */
    public static final class SelfHelpTable {

        // table name
        static final String tableName = "TBL_SELFHELP";

       // Self help table fields
        public static final StringBuilder createTableSql = new StringBuilder();

        // Self help table column design
        static final String TYPE = "sh_type";
        static final String CATEGORY = "sh_category";
        static final String CARD = "sh_card";
        static final String LINK = "sh_link";
        static final String URL = "sh_url";

        static {
            // Self help SQL
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(TYPE).append(" VARCHAR(32),");
            createTableSql.append(CATEGORY).append(" VARCHAR(32),");
            // The space in "VARCHAR (32)" is accepted by SQLite and gives the same TEXT affinity.
            createTableSql.append(CARD).append(" VARCHAR (32),");
            createTableSql.append(LINK).append(" VARCHAR(300),");
            // No key or uniqueness constraint in this table; the last column ends without a comma.
            createTableSql.append(URL).append(" VARCHAR(300)");
            createTableSql.append(");");

        }
    }// Self Help

    /**
     * Router self help table design
     */
    public static final class RouterSelfHelpTable {

        // table name
        static final String tableName = "TBL_ROUTER_SELFHELP";

        /**
         * Created by createAllTables on fresh databases and by step 6 on upgraded ones, with the
         * same definition on both paths.
         */
        public static final StringBuilder createTableSql = new StringBuilder();

        // table columns
        static final String KEY = "rshelp_key";
        static final String MESSAGE = "rshelp_message";
        static final String EXTRA_COL1 = "xx_router_extra_1";
        static final String EXTRA_COL2 = "xx_router_extra_2";
        static final String EXTRA_COL3 = "xx_router_extra_3";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // The key column has no uniqueness constraint, as in the other key/message tables.
            createTableSql.append(KEY).append(" VARCHAR(64),");
            createTableSql.append(MESSAGE).append(" VARCHAR(256),");
            createTableSql.append(EXTRA_COL1).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL2).append(" VARCHAR(32),");
            createTableSql.append(EXTRA_COL3).append(" INTEGER");
            createTableSql.append(");");
        }
    } // RouterSelfHelpTable

    /**
     * SSO details table design
     */
    public static final class SsoDetailsTable {

        // table name
        static final String tableName = "TBL_SSODETAILS";

        // table fields
        public static final StringBuilder createTableSql = new StringBuilder(256);
        /**
         * addHubIdTxtSql, addEhubIdTxtSql, addElineupIdTxtSql and addLineupIdTxtSql run only when
         * step 8 is where the chain starts. addSoptidSql runs only when the chain starts at 8 or
         * 9.
         */
        public static final StringBuilder addHubIdTxtSql = new StringBuilder();
        public static final StringBuilder addEhubIdTxtSql = new StringBuilder();
        public static final StringBuilder addElineupIdTxtSql = new StringBuilder();
        public static final StringBuilder addLineupIdTxtSql = new StringBuilder();
        public static final StringBuilder addSoptidSql = new StringBuilder();
        // table columns
        static final String ID = "_id";
        /**
         * Several names mix upper and lower case. SQLite column names are case-insensitive, so
         * sso_corpId and sso_corpid refer to the same column.
         */
        static final String SSO_CORPID = "sso_corpId";
        static final String SSO_EHUBID = "sso_ehubId";
        static final String SSO_EHUBID_TXT = "sso_ehubId_txt";
        static final String SSO_HUBID = "sso_hubId";
        static final String SSO_HUBID_TXT = "sso_hubId_txt";
        static final String SSO_BP = "sso_bp";
        static final String SSO_BTM = "sso_btm";
        static final String SSO_DISCO = "sso_disco";
        static final String SSO_EMAIL = "sso_email";
        static final String SSO_NOWEBMAIL = "sso_nowebmail";
        static final String SSO_MUS = "sso_mus";
        static final String SSO_OV = "sso_ov";
        static final String SSO_OVPS = "sso_ovps";
        static final String SSO_PC = "sso_pc";
        static final String SSO_T = "sso_t";
        static final String SSO_WIFIDEVICES = "sso_wifiDevices";
        static final String SSO_CABLEBOXES = "sso_cableBoxes";
        static final String SSO_ELINEUPID = "sso_elineupId";
        static final String SSO_ELINEUPID_TXT = "sso_elineupId_txt";
        static final String SSO_LINEUPID = "sso_lineupId";
        static final String SSO_LINEUPID_TXT = "sso_lineupId_txt";
        static final String SSO_NOTRB = "sso_notrb";
        static final String SSO_OOLS = "sso_ools";
        static final String SSO_TOFFSET = "sso_toffset";
        /**
         * This column is named xsrf_token, without the sso_ prefix the other columns use.
         */
        static final String SSO_XSRF_TOKEN = "xsrf_token";
        static final String SSO_SOPTID = "sso_soptid";

        static {
            // create table columns
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // The _id column is an autoincrementing integer key like the entitlement table's, and
            // its values are not reused after deletes.
            createTableSql.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            // sso_corpId is UNIQUE, so a second row with the same corp id violates the constraint;
            // NULL values may repeat.
            createTableSql.append(SSO_CORPID).append(" VARCHAR(32) UNIQUE,");
            createTableSql.append(SSO_EHUBID).append(" INTEGER DEFAULT 0,");
            // DEFAULT NULL is what SQLite uses anyway when no default is given. It is spelled out
            // in both the create text and the matching ALTER.
            createTableSql.append(SSO_EHUBID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL,");
            createTableSql.append(SSO_HUBID).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_HUBID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL,");
            createTableSql.append(SSO_BP).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_BTM).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_DISCO).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_EMAIL).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_NOWEBMAIL).append(" VARCHAR(64),");
            createTableSql.append(SSO_MUS).append(" VARCHAR(64),");
            createTableSql.append(SSO_OV).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_OVPS).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_PC).append(" INTEGER DEFAULT 0,");
            // BIGINT has INTEGER affinity and holds the same signed 64-bit range as the INTEGER
            // columns.
            createTableSql.append(SSO_T).append(" BIGINT,");
            createTableSql.append(SSO_WIFIDEVICES).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_CABLEBOXES).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_ELINEUPID).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_ELINEUPID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL,");
            createTableSql.append(SSO_LINEUPID).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_LINEUPID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL,");
            createTableSql.append(SSO_NOTRB).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_OOLS).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_TOFFSET).append(" INTEGER DEFAULT 0,");
            createTableSql.append(SSO_XSRF_TOKEN).append(" VARCHAR(256),");
            // sso_soptid has no DEFAULT here, while its ALTER says DEFAULT NULL. Both give NULL
            // for unset rows, so upgraded and fresh tables agree.
            createTableSql.append(SSO_SOPTID).append(" VARCHAR(256)");
            createTableSql.append(");");

            // add new column for db upgrade
            ConcatBuilder.appendParts(addHubIdTxtSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // Each ALTER here follows the pattern prefix, table name, column, then "VARCHAR(256)
            // DEFAULT NULL" and ";". The execution order is set in step 8, not by the order of
            // these builders.
            addHubIdTxtSql.append(SSO_HUBID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL");
            addHubIdTxtSql.append(";");

            // add new column for db upgrade
            ConcatBuilder.appendParts(addEhubIdTxtSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addEhubIdTxtSql.append(SSO_EHUBID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL");
            addEhubIdTxtSql.append(";");

            // add new column for db upgrade
            ConcatBuilder.appendParts(addElineupIdTxtSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addElineupIdTxtSql.append(SSO_ELINEUPID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL");
            addElineupIdTxtSql.append(";");

            // add new column for db upgrade
            ConcatBuilder.appendParts(addLineupIdTxtSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            addLineupIdTxtSql.append(SSO_LINEUPID_TXT).append(" VARCHAR(256)").
                    append(" DEFAULT NULL");
            addLineupIdTxtSql.append(";");

            // add new column for db upgrade
            ConcatBuilder.appendParts(addSoptidSql, "ALTER TABLE ", tableName, " ADD COLUMN ");
            // Run only in step 9, for chains that started at 8 or 9.
            addSoptidSql.append(SSO_SOPTID).append(" VARCHAR(256)").
                    append(" DEFAULT NULL");
            addSoptidSql.append(";");

        }
    } // SsoDetailsTable

    /**
     * Self help faq table design
     */
    public static final class SelfHelpFaqTable {

        // table name
        static final String tableName = "TBL_SELF_HELP_FAQ";

        /**
         * Executed by createAllTables, by step 10 and again by step 14 after the drop, so each
         * path ends with this same definition.
         */
        public static final StringBuilder createTableSql = new StringBuilder();
        public static final StringBuilder addDirectLinkSql = new StringBuilder();

        // table columns
        static final String ID = "_id";
        /**
         * Column names here carry no table prefix. title is also a column name in
         * TBL_SELF_HELP_TUTORIAL, which is allowed because column names need to be unique only
         * within one table.
         */
        static final String AID = "aid";
        static final String INTRO = "intro";
        static final String FLAGNEW = "flagnew";
        static final String FLAGUPDATED = "flagupdated";
        static final String INACTIVE = "inactive";
        static final String TITLE = "title";
        static final String FAQTYPE = "faqtype";
        static final String DIRECT_LINK = "directLink";


        static {
            // create table columns
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // Autoincrementing _id key; aid is a separate VARCHAR column with no constraint.
            createTableSql.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            createTableSql.append(AID).append(" VARCHAR(32),");
            // TEXT has no declared length.
            createTableSql.append(INTRO).append(" TEXT,");
            createTableSql.append(FLAGNEW).append(" INTEGER DEFAULT 0,");
            createTableSql.append(FLAGUPDATED).append(" INTEGER DEFAULT 0,");
            createTableSql.append(INACTIVE).append(" INTEGER DEFAULT 0,");
            createTableSql.append(TITLE).append(" VARCHAR(256),");
            createTableSql.append(FAQTYPE).append(" VARCHAR(32),");
            // directLink is the last column and so has no comma. Tables produced by step 14's
            // recreate include it.
            createTableSql.append(DIRECT_LINK).append(" VARCHAR(256)");
            createTableSql.append(");");

            // add new column directLink SQL for upgrade
            ConcatBuilder.appendParts(addDirectLinkSql, "ALTER TABLE ", EntitlementTable.tableName, " ADD COLUMN ");
            addDirectLinkSql.append(DIRECT_LINK).append(" VARCHAR(256)");
            addDirectLinkSql.append(";");

        }
    }

    /**
     * Self help tutorial table design
     */
    public static final class SelfHelpTutorialTable {

        // table name
        static final String tableName = "TBL_SELF_HELP_TUTORIAL";

        /**
         * Created by createAllTables and by steps 10 and 14, always from this single definition.
         */
        public static final StringBuilder createTableSql = new StringBuilder();

        // table columns
        static final String ROW_ID = "_id";
        static final String ID = "id";
        static final String GUID = "guid";
        static final String TITLE = "title";
        static final String DESCRIPTION = "description";
        static final String VIDEOURL = "videourl";
        static final String THUMBNAILURL = "thumbnailurl";
        static final String ARTICLES = "articles";
        static final String RUNNINGTIME = "runningtime";
        static final String TUTTYPE = "tuttype";

        static {
            // create table columns
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            createTableSql.append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            createTableSql.append(ID).append(" VARCHAR(32),");
            createTableSql.append(GUID).append(" VARCHAR(64),");
            createTableSql.append(TITLE).append(" TEXT,");
            createTableSql.append(DESCRIPTION).append(" TEXT,");
            createTableSql.append(VIDEOURL).append(" TEXT,");
            createTableSql.append(THUMBNAILURL).append(" TEXT,");
            createTableSql.append(ARTICLES).append(" TEXT,");
            // runningtime has REAL affinity, so integer values stored in it come back as
            // floating-point.
            createTableSql.append(RUNNINGTIME).append(" REAL,");
            createTableSql.append(TUTTYPE).append(" VARCHAR(32)");
            createTableSql.append(");");

        }
    }

    /**
     * API END POINTS table design
     */
    public static final class ApiEndPointsTable {

        // table name
        static final String tableName = "TBL_API_END_POINTS";

        /**
         * Created by createAllTables on fresh databases and by step 11 on upgrades.
         */
        public static final StringBuilder createTableSql = new StringBuilder();

        //API ENDPOINT COL
        static final String API_ENDPOINT_KEY = "api_endpt_key";
        static final String API_ENDPOINT_VALUE = "api_endpt_value";

        static {
            ConcatBuilder.appendParts(createTableSql, "CREATE TABLE ", tableName, "(");
            // Both columns are TEXT with no key, so the same api_endpt_key can be stored more than
            // once.
            createTableSql.append(API_ENDPOINT_KEY).append(" TEXT,");
            createTableSql.append(API_ENDPOINT_VALUE).append(" TEXT");
            createTableSql.append(");");

        }

    }
}
