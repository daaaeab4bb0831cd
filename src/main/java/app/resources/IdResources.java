/*
 * Holds a flat table of public static final int constants that other code refers to by field name
 * rather than by a literal number. The class has no methods and keeps no state beyond these
 * values, so the only code that runs is the static initializer at the end. Most fields get their
 * value from an initializer expression, which makes them compile-time constants that the Java
 * compiler copies into every class that reads them. Fifteen are blank finals that the static block
 * assigns; reads of those go through this class at run time and first cause it to be initialized.
 * Names are laid out in case-sensitive lexicographic order, and values rise by one along that
 * order from 2131296256 to 2131297577, with the static block filling the slots its fields leave
 * open.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry no data because every field here is static.
 */
public final class IdResources {
    /**
     * 2131296256 is the lowest value in the table and the start of the run. A field's value is
     * this number plus the field's zero-based position, so acc_amount_due_title, thirteenth in
     * line, holds 2131296256 + 12 = 2131296268.
     */
    public static final int ALT = 2131296256;

    /**
     * Names are compared by character code, not case-insensitively. ALT comes before
     * Approximate_wait_time_minutes because 'L' (76) is below 'p' (112), so this field takes the
     * next value, 2131296257.
     */
    public static final int Approximate_wait_time_minutes = 2131296257;

    public static final int CTRL = 2131296258;

    public static final int FUNCTION = 2131296259;

    /**
     * FiveGhzNameErrorLay comes after FUNCTION because their second characters compare as 'U' (85)
     * against 'i' (105). A case-insensitive sort would have swapped these two names and their
     * values 2131296259 and 2131296260.
     */
    public static final int FiveGhzNameErrorLay = 2131296260;

    public static final int FiveGhzPwdErrorLay = 2131296261;

    public static final int META = 2131296262;

    public static final int NetworkNameErrorLay = 2131296263;

    public static final int SHIFT = 2131296264;

    public static final int SYM = 2131296265;

    public static final int TwoGhzNameErrorLay = 2131296266;

    public static final int TwoGhzPwdErrorLay = 2131296267;

    /**
     * Names with an uppercase first letter end with TwoGhzPwdErrorLay at 2131296267, and lowercase
     * names start here at 2131296268. Capital-letter codes (65 to 90) are all below 'a' (97).
     */
    public static final int acc_amount_due_title = 2131296268;

    public static final int acc_balance_title = 2131296269;

    public static final int acc_info_amt_due_msg = 2131296270;

    public static final int acc_info_amt_due_title = 2131296271;

    public static final int acc_info_balance_msg = 2131296272;

    public static final int acc_info_balance_title = 2131296273;

    public static final int acc_info_past_due_msg = 2131296274;

    public static final int acc_info_past_due_title = 2131296275;

    public static final int acc_info_pay_received_msg = 2131296276;

    public static final int acc_info_pay_received_title = 2131296277;

    public static final int acc_info_ppv_balance_msg = 2131296278;

    public static final int acc_info_ppv_balance_title = 2131296279;

    public static final int acc_name_layout = 2131296280;

    public static final int acc_no_layout = 2131296281;

    public static final int acc_past_due_title = 2131296282;

    public static final int acc_pay_received_title = 2131296283;

    public static final int acc_ppv_title = 2131296284;

    public static final int acc_summary_amt_due_container = 2131296285;

    public static final int acc_summary_balance = 2131296286;

    public static final int acc_summary_balance_container = 2131296287;

    public static final int acc_summary_due = 2131296288;

    public static final int acc_summary_info_amt_due_container = 2131296289;

    public static final int acc_summary_info_balance_container = 2131296290;

    public static final int acc_summary_info_past_due_container = 2131296291;

    public static final int acc_summary_info_payment_container = 2131296292;

    public static final int acc_summary_info_ppv_container = 2131296293;

    public static final int acc_summary_past_due = 2131296294;

    public static final int acc_summary_past_due_container = 2131296295;

    public static final int acc_summary_pay_received = 2131296296;

    public static final int acc_summary_pay_received_container = 2131296297;

    public static final int acc_summary_ppv_balance = 2131296298;

    public static final int acc_summary_ppv_container = 2131296299;

    public static final int accessibility_action_clickable_span = 2131296300;

    /**
     * accessibility_custom_action_0 at 2131296301 opens a group of numbered names, _0 through _31.
     * They fill 2131296301 to 2131296332 in text order, not numeric order.
     */
    public static final int accessibility_custom_action_0 = 2131296301;

    public static final int accessibility_custom_action_1 = 2131296302;

    /**
     * _10 directly follows _1 (2131296302, then 2131296303) because suffixes compare as strings,
     * and "1" is a prefix of "10", so it sorts first.
     */
    public static final int accessibility_custom_action_10 = 2131296303;

    public static final int accessibility_custom_action_11 = 2131296304;

    public static final int accessibility_custom_action_12 = 2131296305;

    public static final int accessibility_custom_action_13 = 2131296306;

    public static final int accessibility_custom_action_14 = 2131296307;

    public static final int accessibility_custom_action_15 = 2131296308;

    public static final int accessibility_custom_action_16 = 2131296309;

    public static final int accessibility_custom_action_17 = 2131296310;

    public static final int accessibility_custom_action_18 = 2131296311;

    public static final int accessibility_custom_action_19 = 2131296312;

    /**
     * _2 lands at 2131296313, eleven slots after _1, because _1 and _10 through _19 all sort ahead
     * of it. Adding 2 to the _0 value, 2131296301, gives 2131296303, which belongs to _10, not _2.
     */
    public static final int accessibility_custom_action_2 = 2131296313;

    public static final int accessibility_custom_action_20 = 2131296314;

    public static final int accessibility_custom_action_21 = 2131296315;

    public static final int accessibility_custom_action_22 = 2131296316;

    public static final int accessibility_custom_action_23 = 2131296317;

    public static final int accessibility_custom_action_24 = 2131296318;

    public static final int accessibility_custom_action_25 = 2131296319;

    public static final int accessibility_custom_action_26 = 2131296320;

    public static final int accessibility_custom_action_27 = 2131296321;

    public static final int accessibility_custom_action_28 = 2131296322;

    public static final int accessibility_custom_action_29 = 2131296323;

    public static final int accessibility_custom_action_3 = 2131296324;

    public static final int accessibility_custom_action_30 = 2131296325;

    public static final int accessibility_custom_action_31 = 2131296326;

    public static final int accessibility_custom_action_4 = 2131296327;

    public static final int accessibility_custom_action_5 = 2131296328;

    public static final int accessibility_custom_action_6 = 2131296329;

    public static final int accessibility_custom_action_7 = 2131296330;

    public static final int accessibility_custom_action_8 = 2131296331;

    /**
     * _9 closes the numbered group at 2131296332, and 2131296332 - 2131296301 + 1 = 32 values
     * cover the 32 names _0 through _31.
     */
    public static final int accessibility_custom_action_9 = 2131296332;

    /**
     * accname_error_txt follows the numbered group at 2131296333 because the fourth characters
     * compare 'e' (101) below 'n' (110).
     */
    public static final int accname_error_txt = 2131296333;

    public static final int accno_error_txt = 2131296334;

    public static final int action_bar = 2131296335;

    public static final int action_bar_activity_content = 2131296336;

    public static final int action_bar_container = 2131296337;

    public static final int action_bar_root = 2131296338;

    public static final int action_bar_spinner = 2131296339;

    public static final int action_bar_subtitle = 2131296340;

    public static final int action_bar_title = 2131296341;

    public static final int action_container = 2131296342;

    public static final int action_context_bar = 2131296343;

    public static final int action_divider = 2131296344;

    public static final int action_edit_search = 2131296345;

    public static final int action_image = 2131296346;

    public static final int action_menu_divider = 2131296347;

    public static final int action_menu_presenter = 2131296348;

    public static final int action_mode_bar = 2131296349;

    public static final int action_mode_bar_stub = 2131296350;

    public static final int action_mode_close_button = 2131296351;

    public static final int action_search = 2131296352;

    public static final int action_text = 2131296353;

    public static final int actions = 2131296354;

    public static final int activity_chooser_view_content = 2131296355;

    public static final int add = 2131296356;

    public static final int addressline_one_error_txt = 2131296357;

    public static final int addressline_one_layout = 2131296358;

    public static final int addressline_two_error_txt = 2131296359;

    public static final int addressline_two_layout = 2131296360;

    public static final int adv_setting_divider_first = 2131296361;

    public static final int adv_settings_recyclerview = 2131296362;

    /**
     * alertTitle (2131296363) comes before alert_imageView (2131296364) because 'T' (84) is below
     * '_' (95). Underscore-joined names therefore follow camel-case names that share their prefix.
     */
    public static final int alertTitle = 2131296363;

    public static final int alert_imageView = 2131296364;

    public static final int all = 2131296365;

    public static final int all_items_list = 2131296366;

    public static final int always = 2131296367;

    public static final int app_unavailable_header = 2131296368;

    public static final int appointment_window_container = 2131296369;

    public static final int appt_card_future_service_change = 2131296370;

    public static final int appt_card_today_trouble_call = 2131296371;

    public static final int appt_count_call_ended_status = 2131296372;

    public static final int appt_count_call_in_progress_status = 2131296373;

    public static final int appt_count_serivce_change = 2131296374;

    public static final int appt_count_service_completed = 2131296375;

    public static final int appt_count_talk_to_expert = 2131296376;

    public static final int appt_count_technician_arrived = 2131296377;

    public static final int appt_divider = 2131296378;

    public static final int appt_relLay = 2131296379;

    public static final int async = 2131296380;

    public static final int auth_signin_container = 2131296381;

    public static final int auto = 2131296382;

    public static final int auto_pay_alert_img_view = 2131296383;

    public static final int auto_pay_email = 2131296384;

    public static final int auto_pay_enroll_btn = 2131296385;

    public static final int auto_pay_message = 2131296386;

    public static final int auto_pay_view = 2131296387;

    public static final int auto_pay_view_last = 2131296388;

    public static final int auto_payments_visa_img = 2131296389;

    public static final int autopay_billpay_blocked = 2131296390;

    public static final int autopay_confirm_enrollment = 2131296391;

    public static final int autopay_confirm_pay_amount_view = 2131296392;

    public static final int autopay_confirm_pay_date_view = 2131296393;

    public static final int autopay_confirm_pay_method_view = 2131296394;

    public static final int autopay_confirm_pay_notification_view = 2131296395;

    public static final int autopay_paperless_billing = 2131296396;

    public static final int autopay_paperless_card = 2131296397;

    public static final int autopay_paperless_change_email_btn = 2131296398;

    public static final int autopay_paperless_email_container = 2131296399;

    public static final int autopay_paperless_email_txt = 2131296400;

    public static final int autopay_paperless_enroll_btn = 2131296401;

    public static final int autopay_paperless_enroll_title_txt = 2131296402;

    public static final int autopay_paperless_msg_txt = 2131296403;

    public static final int autopay_paperless_notification_txt = 2131296404;

    public static final int autopay_paperless_opt_btn = 2131296405;

    public static final int autopay_payment_card = 2131296406;

    public static final int autopay_ppbill_container = 2131296407;

    public static final int barrier = 2131296408;

    public static final int beginning = 2131296409;

    public static final int benefits_of_wifi_divider = 2131296410;

    public static final int bill_amount = 2131296411;

    public static final int bill_date = 2131296412;

    public static final int bill_overview_cards = 2131296413;

    public static final int bill_payment_option = 2131296414;

    public static final int billpay_find_store_txt = 2131296415;

    public static final int billpay_other_title_txt = 2131296416;

    public static final int billpay_pay_in_person_txt = 2131296417;

    public static final int billpay_title_txt = 2131296418;

    public static final int blocking = 2131296419;

    public static final int bold = 2131296420;

    public static final int bottom = 2131296421;

    public static final int bottom_menu = 2131296422;

    public static final int bottom_toolBar = 2131296423;

    public static final int browser_actions_header_text = 2131296424;

    public static final int browser_actions_menu_item_icon = 2131296425;

    public static final int browser_actions_menu_item_text = 2131296426;

    public static final int browser_actions_menu_items = 2131296427;

    public static final int browser_actions_menu_view = 2131296428;

    public static final int btn_adv_settings_restart = 2131296429;

    public static final int btn_agree = 2131296430;

    public static final int btn_auto_pay_cancel = 2131296431;

    public static final int btn_back_email_notification = 2131296432;

    public static final int btn_back_payment_amount = 2131296433;

    public static final int btn_back_payment_date = 2131296434;

    public static final int btn_cancel = 2131296435;

    public static final int btn_cancel_service_change = 2131296436;

    public static final int btn_cancel_talk_to_expert = 2131296437;

    public static final int btn_cancel_today_app = 2131296438;

    public static final int btn_change_talk_to_expert = 2131296439;

    public static final int btn_close = 2131296440;

    public static final int btn_disconnect_dev_help = 2131296441;

    public static final int btn_edit = 2131296442;

    public static final int btn_enroll_now = 2131296443;

    public static final int btn_help_troubleshoot_no = 2131296444;

    public static final int btn_help_troubleshoot_ys = 2131296445;

    public static final int btn_manual_restrt = 2131296446;

    public static final int btn_more_results = 2131296447;

    public static final int btn_network_pt_det_fix = 2131296448;

    public static final int btn_next_email_notification = 2131296449;

    public static final int btn_next_payment_date = 2131296450;

    public static final int btn_ok = 2131296451;

    public static final int btn_opt_out = 2131296452;

    public static final int btn_pay_now = 2131296453;

    public static final int btn_payment_amount_next = 2131296454;

    public static final int btn_poor_conn_close = 2131296455;

    public static final int btn_reschedule_service_change = 2131296456;

    public static final int btn_reschedule_today_app = 2131296457;

    public static final int btn_restart_equipment = 2131296458;

    public static final int btn_restart_net_fails = 2131296459;

    public static final int btn_restart_net_succeeds = 2131296460;

    public static final int btn_restart_network_no = 2131296461;

    public static final int btn_restart_network_ys = 2131296462;

    public static final int btn_save = 2131296463;

    public static final int btn_settings_error_close = 2131296464;

    public static final int btn_signin = 2131296465;

    /**
     * Blank final with no initializer, so Java requires the static block below to assign it
     * exactly once, and it is not a constant variable. It cannot be used as a switch case label,
     * and other classes read its number from this class at run time instead of having it copied
     * in. Its slot is 2131296466, right after btn_signin at 2131296465.
     */
    public static final int btn_smartwifi_home;

    /**
     * Second blank final in a row. The static block gives it 2131296467, so together with
     * btn_smartwifi_home it fills the two slots between btn_signin and btn_to_start.
     */
    public static final int btn_smartwifi_namepwd;

    /**
     * btn_to_start returns to initializer constants at 2131296468. This matches the two statically
     * assigned values just before it, 2131296465 + 1 and 2131296465 + 2.
     */
    public static final int btn_to_start = 2131296468;

    public static final int btn_today_refresh = 2131296469;

    public static final int btn_txt_appt_refresh_call_in_progress = 2131296470;

    public static final int btn_txt_appt_refresh_tech_arrived = 2131296471;

    public static final int btn_wifi_learnmore = 2131296472;

    public static final int btn_wifi_turnon_beneft = 2131296473;

    public static final int buttonPanel = 2131296474;

    public static final int calendar_date_display = 2131296475;

    public static final int calendar_grid = 2131296476;

    public static final int calendar_header = 2131296477;

    public static final int calendar_layout = 2131296478;

    public static final int calendar_next_button = 2131296479;

    public static final int calendar_prev_button = 2131296480;

    public static final int calendar_view = 2131296481;

    public static final int call_window_isimmediate = 2131296482;

    /**
     * cardName_error_txt, cardNo_error_txt and cardWiFiPSWD_error_txt take 2131296483 to
     * 2131296485 ahead of card_appt_opt_call_ended. 'N' (78) and 'W' (87) are both below '_' (95)
     * at the fifth character.
     */
    public static final int cardName_error_txt = 2131296483;

    public static final int cardNo_error_txt = 2131296484;

    public static final int cardWiFiPSWD_error_txt = 2131296485;

    public static final int card_appt_opt_call_ended = 2131296486;

    public static final int card_appt_opt_call_in_progress = 2131296487;

    public static final int card_appt_service_completed = 2131296488;

    public static final int card_appt_talk_to_expert = 2131296489;

    public static final int card_appt_technician_arrived = 2131296490;

    public static final int card_auto_pay_automatic_payments_conform_enrollment = 2131296491;

    /**
     * cardview_edit_dev at 2131296492 comes after
     * card_auto_pay_automatic_payments_conform_enrollment at 2131296491 because '_' (95) is below
     * 'v' (118) at the fifth character.
     */
    public static final int cardview_edit_dev = 2131296492;

    /**
     * Blank final that the static block sets to 2131296493. It sits between cardview_edit_dev at
     * 2131296492 and cardview_myservice_appt at 2131296494, since 'e' sorts before 'm' after the
     * shared cardview_ prefix.
     */
    public static final int cardview_edit_netpt;

    public static final int cardview_myservice_appt = 2131296494;

    public static final int cardview_myservice_internet = 2131296495;

    public static final int cardview_myservice_tel = 2131296496;

    public static final int cardview_myservice_tv = 2131296497;

    public static final int center = 2131296498;

    public static final int center_horizontal = 2131296499;

    public static final int center_vertical = 2131296500;

    public static final int chains = 2131296501;

    public static final int checkbox = 2131296502;

    public static final int chk_box_txt_set_max_amt = 2131296503;

    public static final int chk_save_account = 2131296504;

    public static final int chk_text = 2131296505;

    public static final int chronometer = 2131296506;

    public static final int city_error_txt = 2131296507;

    public static final int city_layout = 2131296508;

    public static final int clip_horizontal = 2131296509;

    public static final int clip_vertical = 2131296510;

    public static final int collapseActionView = 2131296511;

    public static final int confirm_layout = 2131296512;

    public static final int conn_dev_guestdevlay = 2131296513;

    public static final int conn_dev_helpmeLay = 2131296514;

    public static final int conn_dev_recyclerview = 2131296515;

    public static final int conn_dev_viewmorelay = 2131296516;

    public static final int conndev_cardview = 2131296517;

    public static final int connected_dev_lay = 2131296518;

    public static final int contact_us_dlg_radiobutton = 2131296519;

    public static final int contact_us_phonedlg_phone_field = 2131296520;

    public static final int contact_us_phonedlg_subtitle = 2131296521;

    public static final int contact_us_time_picker = 2131296522;

    public static final int contactus_optional_dlg = 2131296523;

    public static final int contactus_phone_dlg = 2131296524;

    public static final int container = 2131296525;

    public static final int content = 2131296526;

    public static final int contentPanel = 2131296527;

    public static final int content_panel = 2131296528;

    public static final int coordinator = 2131296529;

    public static final int credit_card_no = 2131296530;

    public static final int credit_card_no_layout = 2131296531;

    public static final int custom = 2131296532;

    public static final int customPanel = 2131296533;

    public static final int date_to_call_ll = 2131296534;

    public static final int decor_content_parent = 2131296535;

    public static final int default_activity_button = 2131296536;

    public static final int design_bottom_sheet = 2131296537;

    public static final int design_menu_item_action_area = 2131296538;

    public static final int design_menu_item_action_area_stub = 2131296539;

    public static final int design_menu_item_text = 2131296540;

    public static final int design_navigation_view = 2131296541;

    public static final int dialog_btn_cancel = 2131296542;

    public static final int dialog_button = 2131296543;

    public static final int dialogbox_email_id = 2131296544;

    public static final int dialogbox_email_layout = 2131296545;

    public static final int dimensions = 2131296546;

    public static final int direct = 2131296547;

    public static final int disableHome = 2131296548;

    public static final int discdev_helpmeLay = 2131296549;

    public static final int disconnect_dev_cardview = 2131296550;

    public static final int disconnect_dev_faq = 2131296551;

    public static final int disconnect_dev_helpcardview = 2131296552;

    public static final int disconnect_dev_helpme = 2131296553;

    public static final int disconnect_dev_recyclerview = 2131296554;

    public static final int disconnected_dev_header = 2131296555;

    public static final int divider_conn_dev = 2131296556;

    public static final int divider_edit_wifi = 2131296557;

    public static final int divider_edit_wifi_5g = 2131296558;

    public static final int divider_helpme = 2131296559;

    public static final int divider_helpme_bottom = 2131296560;

    public static final int divider_network_pt_det = 2131296561;

    public static final int dlg_optional_edit_text = 2131296562;

    public static final int do_it_now_frame = 2131296563;

    public static final int do_it_now_layout = 2131296564;

    public static final int drawer_layout = 2131296565;

    public static final int ed_txt_max_amt_val = 2131296566;

    public static final int ed_txt_other_amt = 2131296567;

    public static final int ed_txt_other_amt_val = 2131296568;

    public static final int edit_dev_divider = 2131296569;

    public static final int edit_query = 2131296570;

    public static final int edit_wifi_5ghzLay = 2131296571;

    public static final int edit_wifi_check = 2131296572;

    public static final int edit_wifi_infoLay = 2131296573;

    public static final int edit_wifi_progressLay = 2131296574;

    public static final int edit_wifi_switch_view = 2131296575;

    public static final int edt_acc_name = 2131296576;

    public static final int edt_acc_no = 2131296577;

    public static final int edt_addressline_one = 2131296578;

    public static final int edt_addressline_two = 2131296579;

    public static final int edt_city = 2131296580;

    public static final int edt_credit_card_no = 2131296581;

    /**
     * Blank final whose value, 2131296582, comes from the static block. It follows
     * edt_credit_card_no (2131296581) and precedes the edt_edit_wifi_ names starting at
     * 2131296583, because 'd' sorts before 'w' after edt_edit_.
     */
    public static final int edt_edit_dev_name;

    /**
     * edt_edit_wifi_5gPassword comes before edt_edit_wifi_5gname because 'P' (80) is below 'n'
     * (110), so 2131296583 and 2131296584 follow that case-sensitive order.
     */
    public static final int edt_edit_wifi_5gPassword = 2131296583;

    public static final int edt_edit_wifi_5gname = 2131296584;

    public static final int edt_edit_wifi_name = 2131296585;

    public static final int edt_edit_wifi_password = 2131296586;

    /**
     * Blank final in slot 2131296587, between edt_edit_wifi_password (2131296586) and edt_nickname
     * (2131296588). The static block supplies the number.
     */
    public static final int edt_netpt_progressLay;

    public static final int edt_nickname = 2131296588;

    public static final int edt_password = 2131296589;

    public static final int edt_routing_number = 2131296590;

    public static final int edt_txt_email = 2131296591;

    public static final int edt_username = 2131296592;

    public static final int edt_zipcode = 2131296593;

    public static final int email_change_field_layout = 2131296594;

    public static final int email_error_txt = 2131296595;

    public static final int email_field_layout = 2131296596;

    public static final int end = 2131296597;

    public static final int enterAlways = 2131296598;

    public static final int enterAlwaysCollapsed = 2131296599;

    public static final int error_text_other_amount = 2131296600;

    public static final int exitUntilCollapsed = 2131296601;

    public static final int expand_activities_button = 2131296602;

    public static final int expandable_listview = 2131296603;

    public static final int expanded_menu = 2131296604;

    public static final int expandedlist_item = 2131296605;

    public static final int fill = 2131296606;

    public static final int fill_horizontal = 2131296607;

    public static final int fill_vertical = 2131296608;

    public static final int filled = 2131296609;

    public static final int first = 2131296610;

    public static final int fixbtnLay = 2131296611;

    public static final int fixed = 2131296612;

    public static final int fl_content_view = 2131296613;

    public static final int fl_progress_frame = 2131296614;

    /**
     * fl_progress_frameasdf takes 2131296615, right after fl_progress_frame at 2131296614. When
     * one name is a prefix of another, the shorter name sorts first.
     */
    public static final int fl_progress_frameasdf = 2131296615;

    public static final int fl_search_content_view = 2131296616;

    public static final int forever = 2131296617;

    public static final int fragment_all_search_result = 2131296618;

    public static final int future_separator_view = 2131296619;

    public static final int future_time = 2131296620;

    public static final int ghost_view = 2131296621;

    public static final int gif_call_progress = 2131296622;

    public static final int gif_serviced_hand_phone = 2131296623;

    public static final int gone = 2131296624;

    public static final int group_divider = 2131296625;

    public static final int groups = 2131296626;

    public static final int guest_dev_recyclerview = 2131296627;

    public static final int guestwifinamelay = 2131296628;

    /**
     * guideline, guideline1 and guideline2 take 2131296629 to 2131296631. The bare name comes
     * first by the prefix rule, and the suffixed names follow in digit order.
     */
    public static final int guideline = 2131296629;

    public static final int guideline1 = 2131296630;

    public static final int guideline2 = 2131296631;

    public static final int help_card_view_btn = 2131296632;

    public static final int helpme_recyclerview = 2131296633;

    public static final int home = 2131296634;

    public static final int homeAsUp = 2131296635;

    public static final int htab1 = 2131296636;

    public static final int htab2 = 2131296637;

    public static final int htab3 = 2131296638;

    public static final int htab4 = 2131296639;

    public static final int icon = 2131296640;

    public static final int icon_group = 2131296641;

    public static final int icon_updateconfig_status = 2131296642;

    public static final int ifRoom = 2131296643;

    public static final int image = 2131296644;

    /**
     * imageView through imageView5 fill 2131296645 to 2131296649 without interruption, because no
     * other name sorts between them. imageView2 directly follows the bare name.
     */
    public static final int imageView = 2131296645;

    public static final int imageView2 = 2131296646;

    public static final int imageView3 = 2131296647;

    public static final int imageView4 = 2131296648;

    public static final int imageView5 = 2131296649;

    /**
     * imgView follows at 2131296650 because after the shared "im", 'a' (97) in imageView5 is below
     * 'g' (103).
     */
    public static final int imgView = 2131296650;

    public static final int img_action_search = 2131296651;

    public static final int img_appt_menu = 2131296652;

    public static final int img_back = 2131296653;

    public static final int img_bill_menu = 2131296654;

    public static final int img_btn_back = 2131296655;

    public static final int img_conn_dev_viewmore = 2131296656;

    public static final int img_device = 2131296657;

    public static final int img_disconnect_dev = 2131296658;

    public static final int img_edit_dev = 2131296659;

    public static final int img_edit_network1 = 2131296660;

    public static final int img_faq_view_less_dropdown = 2131296661;

    public static final int img_faq_view_more_dropdown = 2131296662;

    public static final int img_first_header_count = 2131296663;

    public static final int img_fourth_header_count = 2131296664;

    public static final int img_grey_cal = 2131296665;

    public static final int img_grey_calender = 2131296666;

    public static final int img_grey_truck = 2131296667;

    public static final int img_guestwifinetwork = 2131296668;

    public static final int img_guestwifinetworkstatus = 2131296669;

    public static final int img_help_menu = 2131296670;

    public static final int img_helpme_right_arrow = 2131296671;

    public static final int img_home_menu = 2131296672;

    public static final int img_internet = 2131296673;

    public static final int img_labox_tv_black = 2131296674;

    public static final int img_my_services = 2131296675;

    public static final int img_network_pt = 2131296676;

    public static final int img_network_pt_det = 2131296677;

    public static final int img_network_pt_det_status = 2131296678;

    public static final int img_network_pt_item_status = 2131296679;

    public static final int img_network_pt_item_status_inner = 2131296680;

    public static final int img_network_pt_status_inner = 2131296681;

    public static final int img_opt_grey_truck = 2131296682;

    public static final int img_opt_in_progress_caller = 2131296683;

    public static final int img_opt_in_progress_caller_wifi = 2131296684;

    public static final int img_opt_serviced_caller_tick = 2131296685;

    public static final int img_opt_serviced_hand_phone = 2131296686;

    public static final int img_paynow_payment_method = 2131296687;

    public static final int img_phone_black = 2131296688;

    public static final int img_poor_conn = 2131296689;

    public static final int img_poorconnection = 2131296690;

    public static final int img_quick_tips_view_less_dropdown = 2131296691;

    public static final int img_quick_tips_view_more_dropdown = 2131296692;

    public static final int img_second_header_count = 2131296693;

    public static final int img_serv_menu = 2131296694;

    public static final int img_settings_tip = 2131296695;

    public static final int img_signin_logo = 2131296696;

    public static final int img_tel = 2131296697;

    public static final int img_third_header_count = 2131296698;

    public static final int img_toolbar_title = 2131296699;

    public static final int img_tv_black = 2131296700;

    public static final int img_tv_grey = 2131296701;

    public static final int img_user_guide_view_less_dropdown = 2131296702;

    public static final int img_user_guide_view_more_dropdown = 2131296703;

    public static final int img_video_view_less_dropdown = 2131296704;

    public static final int img_video_view_more_dropdown = 2131296705;

    public static final int img_view = 2131296706;

    public static final int img_view_visa = 2131296707;

    public static final int img_wifinetwork = 2131296708;

    public static final int info = 2131296709;

    public static final int interceptor_gradient = 2131296710;

    public static final int internet_title = 2131296711;

    public static final int invisible = 2131296712;

    public static final int italic = 2131296713;

    public static final int item_touch_helper_previous_elevation = 2131296714;

    public static final int iv_retry = 2131296715;

    public static final int labeled = 2131296716;

    public static final int largeLabel = 2131296717;

    public static final int left = 2131296718;

    /**
     * line1 (2131296719) and line3 (2131296720) are consecutive. The run holds values only for
     * declared names, so no number sits between these two.
     */
    public static final int line1 = 2131296719;

    public static final int line3 = 2131296720;

    public static final int linearLayout = 2131296721;

    public static final int listMode = 2131296722;

    public static final int list_item = 2131296723;

    public static final int list_title = 2131296724;

    public static final int listview = 2131296725;

    public static final int llRight = 2131296726;

    public static final int ll_appt_refresh_call_in_progress = 2131296727;

    public static final int ll_appt_refresh_tech_arrived = 2131296728;

    public static final int ll_appt_refresh_today = 2131296729;

    public static final int ll_auto_pay = 2131296730;

    public static final int ll_autopay_paperless = 2131296731;

    public static final int ll_bottom_view = 2131296732;

    public static final int ll_credit_debit = 2131296733;

    public static final int ll_drawer_list_holder = 2131296734;

    public static final int ll_drawer_signin_footer_view = 2131296735;

    public static final int ll_drawer_signout_footer_view = 2131296736;

    public static final int ll_dynamic_radio = 2131296737;

    public static final int ll_first_header = 2131296738;

    public static final int ll_first_inner_content = 2131296739;

    public static final int ll_fourth_header = 2131296740;

    public static final int ll_fourth_inner_content = 2131296741;

    public static final int ll_max_amount = 2131296742;

    public static final int ll_retry = 2131296743;

    public static final int ll_save_acc_details = 2131296744;

    public static final int ll_save_address_details = 2131296745;

    public static final int ll_second_header = 2131296746;

    public static final int ll_second_inner_content = 2131296747;

    public static final int ll_sigin_view = 2131296748;

    public static final int ll_third_header = 2131296749;

    public static final int ll_third_inner_content = 2131296750;

    public static final int ll_truck_clock = 2131296751;

    public static final int ll_viewbill_date = 2131296752;

    public static final int ll_viewbill_info = 2131296753;

    public static final int lottie_layer_name = 2131296754;

    public static final int masked = 2131296755;

    public static final int max_amt_error_txt = 2131296756;

    public static final int message = 2131296757;

    public static final int middle = 2131296758;

    public static final int mini = 2131296759;

    public static final int ms_int_domore_smart_router = 2131296760;

    public static final int ms_int_domore_spam_scrube = 2131296761;

    public static final int ms_int_domore_stream = 2131296762;

    public static final int ms_int_eqmt_find_hotspot = 2131296763;

    public static final int ms_int_eqmt_upgrade_speed = 2131296764;

    public static final int ms_int_imgblack = 2131296765;

    public static final int ms_int_learnmore_devcie_count = 2131296766;

    public static final int ms_int_security_internet_protection = 2131296767;

    public static final int ms_int_service_desc = 2131296768;

    public static final int ms_internet_divider = 2131296769;

    public static final int ms_internet_learmore_download = 2131296770;

    public static final int ms_internet_servicetype = 2131296771;

    public static final int ms_labaox_tv_servicetype = 2131296772;

    public static final int ms_labox_title = 2131296773;

    public static final int ms_labox_tv_domore_channel_guide = 2131296774;

    public static final int ms_labox_tv_domore_dvr = 2131296775;

    public static final int ms_labox_tv_domore_ondemand = 2131296776;

    public static final int ms_labox_tv_domore_payperview = 2131296777;

    public static final int ms_labox_tv_eqmt_cable_count = 2131296778;

    public static final int ms_labox_tv_eqpt_Atlice = 2131296779;

    public static final int ms_labox_tv_eqpt_prgm = 2131296780;

    public static final int ms_labox_tv_service_desc = 2131296781;

    public static final int ms_labox_tv_watchTV_overTheTop = 2131296782;

    public static final int ms_labox_tv_watchTV_watchLiveTV = 2131296783;

    public static final int ms_labox_tv_watchtv_abtAtlice = 2131296784;

    public static final int ms_opt_learnmore_card = 2131296785;

    public static final int ms_opt_tv_card = 2131296786;

    /**
     * ms_phone_3waycall opens the ms_phone_ names at 2131296787 because '3' (51) is below every
     * letter.
     */
    public static final int ms_phone_3waycall = 2131296787;

    public static final int ms_phone_backup = 2131296788;

    public static final int ms_phone_blockcall = 2131296789;

    /**
     * ms_phone_callFowarding at 2131296790 comes before ms_phone_call_waiting at 2131296791
     * because 'F' (70) is below '_' (95). Code must use the name exactly as written.
     */
    public static final int ms_phone_callFowarding = 2131296790;

    public static final int ms_phone_call_waiting = 2131296791;

    public static final int ms_phone_findme = 2131296792;

    public static final int ms_phone_int_calling = 2131296793;

    public static final int ms_phone_private_outbounding = 2131296794;

    public static final int ms_phone_recent_Call = 2131296795;

    public static final int ms_phone_service_desc = 2131296796;

    public static final int ms_phone_servicetype = 2131296797;

    public static final int ms_phone_title = 2131296798;

    public static final int ms_phone_vip_ring = 2131296799;

    public static final int ms_phone_vm = 2131296800;

    public static final int ms_tel_divider = 2131296801;

    public static final int ms_tv_divider = 2131296802;

    /**
     * ms_tv_domore_DVR, _OnDemand, _PPV and _TvChannel take 2131296803 to 2131296806 in the order
     * of their capital initials D, O, P, T.
     */
    public static final int ms_tv_domore_DVR = 2131296803;

    public static final int ms_tv_domore_OnDemand = 2131296804;

    public static final int ms_tv_domore_PPV = 2131296805;

    public static final int ms_tv_domore_TvChannel = 2131296806;

    public static final int ms_tv_eqmt_cable_count = 2131296807;

    public static final int ms_tv_eqmt_manage_box = 2131296808;

    public static final int ms_tv_eqmt_program_remote = 2131296809;

    public static final int ms_tv_eqmt_reboot_cable = 2131296810;

    public static final int ms_tv_learmore_download_optapp = 2131296811;

    public static final int ms_tv_service_desc = 2131296812;

    public static final int ms_tv_servicetype = 2131296813;

    public static final int ms_tv_title = 2131296814;

    public static final int ms_tv_view_lineup = 2131296815;

    public static final int ms_tv_watchTv_tv2go = 2131296816;

    public static final int mtrl_child_content_container = 2131296817;

    public static final int mtrl_internal_children_alpha_tag = 2131296818;

    public static final int multiply = 2131296819;

    /**
     * mybilltab1 to mybilltab4 take 2131296820 to 2131296823. With single-digit suffixes, text
     * order and numeric order agree, unlike the two-digit accessibility names.
     */
    public static final int mybilltab1 = 2131296820;

    public static final int mybilltab2 = 2131296821;

    public static final int mybilltab3 = 2131296822;

    public static final int mybilltab4 = 2131296823;

    public static final int myservice_internet = 2131296824;

    public static final int myservice_phone = 2131296825;

    public static final int myservice_tv = 2131296826;

    public static final int navigation_header_container = 2131296827;

    public static final int netpdet_cardView = 2131296828;

    public static final int netpt_det_connLay = 2131296829;

    public static final int netpt_det_wanipLay = 2131296830;

    public static final int network_point_imgLay = 2131296831;

    public static final int network_pt_cardview = 2131296832;

    public static final int network_pt_det_ConnLay = 2131296833;

    public static final int network_pt_statusLay = 2131296834;

    public static final int never = 2131296835;

    public static final int new_credit_debit_card = 2131296836;

    public static final int nickname_error_txt = 2131296837;

    public static final int nickname_layout = 2131296838;

    public static final int no_appt_card = 2131296839;

    public static final int no_appt_container = 2131296840;

    public static final int no_appt_status = 2131296841;

    public static final int none = 2131296842;

    public static final int normal = 2131296843;

    public static final int notification_background = 2131296844;

    public static final int notification_main_column = 2131296845;

    public static final int notification_main_column_container = 2131296846;

    public static final int opt_create_id_txt_link = 2131296847;

    public static final int opt_pwd_txt_link = 2131296848;

    public static final int optimum_blue_truck = 2131296849;

    public static final int optimum_hotspot = 2131296850;

    public static final int optimum_service_completed = 2131296851;

    public static final int optimum_small_clock = 2131296852;

    public static final int optimum_technician_arrived = 2131296853;

    public static final int other_amount_error_txt = 2131296854;

    public static final int other_amt_error_txt = 2131296855;

    public static final int ottdlg_msg_text = 2131296856;

    public static final int ottdlg_title = 2131296857;

    public static final int outline = 2131296858;

    public static final int overview_acc_line_separator = 2131296859;

    public static final int overview_acc_summary_more_info = 2131296860;

    public static final int overview_acc_summary_more_info_container = 2131296861;

    public static final int overview_acc_summary_more_info_dropdown = 2131296862;

    public static final int overview_acc_summary_more_info_title = 2131296863;

    public static final int overview_account_summary_card = 2131296864;

    public static final int overview_account_summary_contents = 2131296865;

    public static final int overview_account_summary_title = 2131296866;

    public static final int overview_alert_img_view = 2131296867;

    public static final int overview_amount_due_txt = 2131296868;

    public static final int overview_amount_txt_view = 2131296869;

    public static final int overview_amount_type_txt = 2131296870;

    public static final int overview_autopay_container = 2131296871;

    public static final int overview_autopay_detail_content = 2131296872;

    public static final int overview_autopay_detail_view = 2131296873;

    public static final int overview_autopay_feature_info_txt = 2131296874;

    public static final int overview_autopay_switch_view = 2131296875;

    public static final int overview_autopay_title = 2131296876;

    public static final int overview_autopay_title_txt = 2131296877;

    public static final int overview_bill_card = 2131296878;

    public static final int overview_bill_more_statements = 2131296879;

    public static final int overview_bill_pay_msg_txt = 2131296880;

    public static final int overview_contact_us = 2131296881;

    public static final int overview_enroll_autopay_separator = 2131296882;

    public static final int overview_find_payment_center = 2131296883;

    public static final int overview_help_contact_us_txt = 2131296884;

    public static final int overview_help_msg_txt = 2131296885;

    public static final int overview_last_bill_title = 2131296886;

    public static final int overview_last_bill_value = 2131296887;

    public static final int overview_make_life_title = 2131296888;

    public static final int overview_more_info_content = 2131296889;

    public static final int overview_more_payment_options = 2131296890;

    public static final int overview_moreinfo_title = 2131296891;

    public static final int overview_need_help_title = 2131296892;

    public static final int overview_paperless_container = 2131296893;

    public static final int overview_paperless_feature_info_txt = 2131296894;

    public static final int overview_paperless_info_card = 2131296895;

    public static final int overview_paperless_switch_view = 2131296896;

    public static final int overview_paperless_title = 2131296897;

    public static final int overview_pay_line_separator = 2131296898;

    public static final int overview_pay_more_info = 2131296899;

    public static final int overview_pay_more_info_dropdown = 2131296900;

    public static final int overview_payment_card = 2131296901;

    public static final int overview_payment_card_layout = 2131296902;

    public static final int overview_payment_moreinfo_detail = 2131296903;

    public static final int overview_payment_service_subtitle_view = 2131296904;

    public static final int overview_payment_success_container = 2131296905;

    public static final int overview_payment_success_info = 2131296906;

    public static final int overview_payment_title = 2131296907;

    public static final int overview_paynow_btn = 2131296908;

    public static final int overview_restore_fee_text = 2131296909;

    public static final int overview_setup_autopay_view = 2131296910;

    public static final int packed = 2131296911;

    public static final int pager_content_txt = 2131296912;

    public static final int pager_gif_view = 2131296913;

    public static final int pager_img_view = 2131296914;

    public static final int pager_radio_grp = 2131296915;

    public static final int pager_start_btn = 2131296916;

    public static final int pager_title_txt = 2131296917;

    public static final int parallax = 2131296918;

    public static final int parent = 2131296919;

    public static final int parentPanel = 2131296920;

    public static final int parent_matrix = 2131296921;

    public static final int parental_control = 2131296922;

    public static final int pay_now_line = 2131296923;

    public static final int payment_method_details = 2131296924;

    public static final int payment_method_line = 2131296925;

    public static final int payment_method_next_btn = 2131296926;

    public static final int paynow_error_message = 2131296927;

    public static final int paynow_error_title = 2131296928;

    public static final int paynow_otherway_card = 2131296929;

    public static final int paynow_payment_method_card = 2131296930;

    public static final int pdf_view = 2131296931;

    public static final int percent = 2131296932;

    public static final int pg_loader = 2131296933;

    /**
     * The pgr_rbtn_ names sort by their spelled-out words, not by number. 2131296934 to 2131296939
     * go to five, four, four_divider, one, three and two, in that order, with four_divider after
     * four by the prefix rule.
     */
    public static final int pgr_rbtn_five = 2131296934;

    public static final int pgr_rbtn_four = 2131296935;

    public static final int pgr_rbtn_four_divider = 2131296936;

    public static final int pgr_rbtn_one = 2131296937;

    public static final int pgr_rbtn_three = 2131296938;

    public static final int pgr_rbtn_two = 2131296939;

    public static final int phone_number_edt_txt = 2131296940;

    public static final int phone_number_error_txt = 2131296941;

    public static final int phone_number_ll = 2131296942;

    public static final int picker_date = 2131296943;

    public static final int picker_time = 2131296944;

    public static final int pin = 2131296945;

    public static final int poorConnectionLay = 2131296946;

    public static final int progressBar1 = 2131296947;

    public static final int progress_circular = 2131296948;

    public static final int progress_frame = 2131296949;

    public static final int progress_horizontal = 2131296950;

    /**
     * Blank final in slot 2131296951, between progress_horizontal (2131296950) and radio
     * (2131296952). The static block assigns it.
     */
    public static final int progressbar_restart_equipment;

    public static final int radio = 2131296952;

    public static final int radio_asa_posible_option = 2131296953;

    public static final int radio_specific_time = 2131296954;

    public static final int rd_btn_acc_balance = 2131296955;

    public static final int rd_btn_amt_due = 2131296956;

    public static final int rd_btn_new_card = 2131296957;

    public static final int rd_btn_newcheck_act = 2131296958;

    public static final int rd_btn_other_amt = 2131296959;

    public static final int rd_btn_txt_other_amt = 2131296960;

    public static final int rd_btn_txt_specific_day_month = 2131296961;

    public static final int rd_btn_txt_specific_due_date = 2131296962;

    public static final int rd_btn_txt_standard_balance = 2131296963;

    public static final int rd_grp_added = 2131296964;

    public static final int rd_grp_new = 2131296965;

    public static final int re_img_back = 2131296966;

    public static final int regular = 2131296967;

    public static final int relativeLayout = 2131296968;

    public static final int reschedule_activity_layout = 2131296969;

    public static final int reschedule_fragment_layout = 2131296970;

    public static final int restart = 2131296971;

    public static final int result_for_search = 2131296972;

    public static final int reverse = 2131296973;

    public static final int rg_amt_to_pay = 2131296974;

    public static final int right = 2131296975;

    public static final int right_icon = 2131296976;

    public static final int right_side = 2131296977;

    public static final int rl_appt_menu = 2131296978;

    public static final int rl_appt_refresh_tech_arrived = 2131296979;

    public static final int rl_auto_pay_error = 2131296980;

    public static final int rl_bill_menu = 2131296981;

    public static final int rl_help_menu = 2131296982;

    public static final int rl_home_menu = 2131296983;

    public static final int rl_id_get_one_now = 2131296984;

    public static final int rl_payment_details = 2131296985;

    public static final int rl_paynow_error = 2131296986;

    public static final int rl_restore_section = 2131296987;

    public static final int rl_serv_menu = 2131296988;

    public static final int rl_web_view = 2131296989;

    public static final int routing_number_layout = 2131296990;

    public static final int routno_error_txt = 2131296991;

    public static final int rs_arrival_time_ll = 2131296992;

    public static final int rs_btn_1_next = 2131296993;

    public static final int rs_btn_2_back = 2131296994;

    public static final int rs_btn_2_next = 2131296995;

    public static final int rs_btn_confirm_call = 2131296996;

    public static final int rs_confirm_layout = 2131296997;

    public static final int rs_first = 2131296998;

    public static final int rs_first_header = 2131296999;

    public static final int rs_first_inner_content = 2131297000;

    public static final int rs_first_layout = 2131297001;

    public static final int rs_new_date_ll = 2131297002;

    public static final int rs_second_header = 2131297003;

    public static final int rs_second_inner_content = 2131297004;

    public static final int rs_step_1_bubble = 2131297005;

    public static final int rs_step_2_bubble = 2131297006;

    public static final int rs_step_3_bubble = 2131297007;

    public static final int rs_third_header = 2131297008;

    public static final int rs_title_1_text = 2131297009;

    public static final int rs_title_2_text_chg = 2131297010;

    public static final int rs_title_3_text_chg = 2131297011;

    public static final int rs_txt_first_header_content = 2131297012;

    public static final int rs_txt_first_header_currently_selected = 2131297013;

    public static final int rs_txt_first_header_selected = 2131297014;

    public static final int rs_txt_second_header_content = 2131297015;

    public static final int rs_txt_second_header_currently_selected = 2131297016;

    public static final int rs_txt_second_header_select_date = 2131297017;

    public static final int rs_view_1 = 2131297018;

    public static final int rv_appointments = 2131297019;

    public static final int save_image_matrix = 2131297020;

    public static final int save_non_transition_alpha = 2131297021;

    public static final int save_scale_type = 2131297022;

    /**
     * sc_activity_lay opens the sc_ names at 2131297023. Those names run through
     * sc_txt_third_header_select_time at 2131297046 and all come before screen (2131297047),
     * because '_' (95) is below 'r' (114).
     */
    public static final int sc_activity_lay = 2131297023;

    public static final int sc_activity_layout = 2131297024;

    public static final int sc_btn_1_next = 2131297025;

    public static final int sc_btn_2_back = 2131297026;

    public static final int sc_btn_2_next = 2131297027;

    public static final int sc_btn_3_back = 2131297028;

    public static final int sc_btn_3_next = 2131297029;

    public static final int sc_btn_confirm_call = 2131297030;

    public static final int sc_first_header = 2131297031;

    public static final int sc_first_inner_content = 2131297032;

    public static final int sc_first_layout = 2131297033;

    public static final int sc_fragment_layout = 2131297034;

    public static final int sc_img_back = 2131297035;

    public static final int sc_second_header = 2131297036;

    public static final int sc_second_inner_content = 2131297037;

    public static final int sc_third_header = 2131297038;

    public static final int sc_third_inner_content = 2131297039;

    public static final int sc_txt_first_header_content = 2131297040;

    public static final int sc_txt_second_header_content = 2131297041;

    public static final int sc_txt_second_header_currently_selected = 2131297042;

    public static final int sc_txt_second_header_select_date = 2131297043;

    public static final int sc_txt_second_header_selected = 2131297044;

    public static final int sc_txt_third_header_content = 2131297045;

    public static final int sc_txt_third_header_select_time = 2131297046;

    public static final int screen = 2131297047;

    public static final int scroll = 2131297048;

    public static final int scrollIndicatorDown = 2131297049;

    public static final int scrollIndicatorUp = 2131297050;

    public static final int scrollView = 2131297051;

    public static final int scrollable = 2131297052;

    public static final int search_badge = 2131297053;

    public static final int search_bar = 2131297054;

    public static final int search_button = 2131297055;

    public static final int search_card_view = 2131297056;

    public static final int search_clear_text = 2131297057;

    public static final int search_close_btn = 2131297058;

    public static final int search_do_it_now_card = 2131297059;

    public static final int search_edit_frame = 2131297060;

    public static final int search_go_btn = 2131297061;

    public static final int search_help_card = 2131297062;

    public static final int search_img_back = 2131297063;

    public static final int search_list_footer_text = 2131297064;

    public static final int search_list_header_text = 2131297065;

    public static final int search_list_item = 2131297066;

    public static final int search_list_view = 2131297067;

    public static final int search_mag_icon = 2131297068;

    public static final int search_no_result_txt = 2131297069;

    public static final int search_plate = 2131297070;

    public static final int search_progress_frame = 2131297071;

    /**
     * search_result_tab1 to search_result_tab5 take 2131297072 to 2131297076, five consecutive
     * values in digit order.
     */
    public static final int search_result_tab1 = 2131297072;

    public static final int search_result_tab2 = 2131297073;

    public static final int search_result_tab3 = 2131297074;

    public static final int search_result_tab4 = 2131297075;

    public static final int search_result_tab5 = 2131297076;

    public static final int search_src_text = 2131297077;

    public static final int search_tabHost = 2131297078;

    public static final int search_tips = 2131297079;

    /**
     * search_tips_1 at 2131297080 follows search_tips at 2131297079 and comes before
     * search_tips_card at 2131297083, because '1', '2' and '3' (49 to 51) are below 'c' (99).
     */
    public static final int search_tips_1 = 2131297080;

    public static final int search_tips_2 = 2131297081;

    public static final int search_tips_3 = 2131297082;

    public static final int search_tips_card = 2131297083;

    public static final int search_tips_layout = 2131297084;

    public static final int search_tv_list_title = 2131297085;

    public static final int search_voice_btn = 2131297086;

    public static final int searchlist_item = 2131297087;

    public static final int second = 2131297088;

    public static final int select_dialog_listview = 2131297089;

    public static final int selected = 2131297090;

    public static final int self_help_item = 2131297091;

    public static final int self_help_pg_loader = 2131297092;

    public static final int self_help_tut_duration = 2131297093;

    public static final int self_help_tut_name = 2131297094;

    public static final int self_help_video_play_icon = 2131297095;

    public static final int self_help_video_thumbnail = 2131297096;

    public static final int selfhelpdetwebview = 2131297097;

    public static final int semi_bold = 2131297098;

    public static final int service_alert_arrow = 2131297099;

    public static final int service_alert_headerLay = 2131297100;

    public static final int service_alert_status = 2131297101;

    public static final int service_alertmessage = 2131297102;

    public static final int service_change_appointment_window_txt = 2131297103;

    public static final int settings_5ghzLay = 2131297104;

    public static final int settings_domore_cardview = 2131297105;

    public static final int settings_guest_wifi_network_divider = 2131297106;

    public static final int settings_guestwifi_cardview = 2131297107;

    public static final int settings_wifi_5gnetwork_divider = 2131297108;

    public static final int settings_wifi_cardview = 2131297109;

    public static final int settings_wifi_network_divider = 2131297110;

    public static final int sh_faq_list = 2131297111;

    public static final int sh_faq_view_less = 2131297112;

    public static final int sh_faq_view_more = 2131297113;

    public static final int sh_faq_view_seperator = 2131297114;

    public static final int sh_opt_faq_card = 2131297115;

    public static final int sh_opt_faq_see_all = 2131297116;

    public static final int sh_opt_faq_title = 2131297117;

    public static final int sh_opt_quick_tips_card = 2131297118;

    public static final int sh_opt_quick_tips_title = 2131297119;

    public static final int sh_opt_user_guide_card = 2131297120;

    public static final int sh_opt_user_guide_title = 2131297121;

    public static final int sh_opt_video_card = 2131297122;

    public static final int sh_opt_video_title = 2131297123;

    public static final int sh_pdf_view = 2131297124;

    public static final int sh_pg_loader = 2131297125;

    public static final int sh_progress_frame = 2131297126;

    public static final int sh_quick_tips_list = 2131297127;

    public static final int sh_quick_tips_view_less = 2131297128;

    public static final int sh_quick_tips_view_more = 2131297129;

    public static final int sh_quick_tips_view_seperator = 2131297130;

    public static final int sh_user_guide_list = 2131297131;

    public static final int sh_user_guide_view_less = 2131297132;

    public static final int sh_user_guide_view_more = 2131297133;

    public static final int sh_user_guide_view_seperator = 2131297134;

    public static final int sh_video_list = 2131297135;

    public static final int sh_video_view_less = 2131297136;

    public static final int sh_video_view_more = 2131297137;

    public static final int sh_video_view_seperator = 2131297138;

    public static final int shortcut = 2131297139;

    public static final int showCustom = 2131297140;

    public static final int showHome = 2131297141;

    public static final int showTitle = 2131297142;

    public static final int smallLabel = 2131297143;

    public static final int snackbar_action = 2131297144;

    public static final int snackbar_text = 2131297145;

    public static final int snap = 2131297146;

    public static final int snapMargins = 2131297147;

    public static final int spacer = 2131297148;

    public static final int spinner_act_type = 2131297149;

    public static final int spinner_error_txt = 2131297150;

    public static final int spinner_month = 2131297151;

    public static final int spinner_state = 2131297152;

    public static final int spinner_year = 2131297153;

    public static final int split_action_bar = 2131297154;

    public static final int spread = 2131297155;

    public static final int spread_inside = 2131297156;

    public static final int src_atop = 2131297157;

    public static final int src_in = 2131297158;

    public static final int src_over = 2131297159;

    /**
     * srl_appointments at 2131297160 follows src_over at 2131297159 because the third characters
     * compare 'c' (99) below 'l' (108).
     */
    public static final int srl_appointments = 2131297160;

    public static final int srl_conndev = 2131297161;

    public static final int srl_np = 2131297162;

    public static final int srl_npdet = 2131297163;

    public static final int srl_recdiscdev = 2131297164;

    public static final int srl_setpg = 2131297165;

    public static final int srl_wifi = 2131297166;

    public static final int standard = 2131297167;

    public static final int start = 2131297168;

    public static final int step_1_bubble = 2131297169;

    public static final int step_1_content_next = 2131297170;

    public static final int step_1_on_next = 2131297171;

    public static final int step_2_bubble = 2131297172;

    public static final int step_2_content_next = 2131297173;

    public static final int step_2_on_next = 2131297174;

    public static final int step_3_bubble = 2131297175;

    public static final int stretch = 2131297176;

    public static final int submenuarrow = 2131297177;

    public static final int submit_area = 2131297178;

    public static final int subtxt_no_appt = 2131297179;

    public static final int subtxt_today_trouble_call_delayed = 2131297180;

    public static final int subtxt_today_trouble_call_youre_next = 2131297181;

    /**
     * tab1 to tab4 (2131297182 to 2131297185) come before tabHost and tabMode because digits (48
     * to 57) are below uppercase letters. 'H' before 'M' then orders the last two.
     */
    public static final int tab1 = 2131297182;

    public static final int tab2 = 2131297183;

    public static final int tab3 = 2131297184;

    public static final int tab4 = 2131297185;

    public static final int tabHost = 2131297186;

    public static final int tabMode = 2131297187;

    /**
     * tag_accessibility_actions at 2131297188 follows tabMode at 2131297187 because the third
     * characters compare 'b' (98) below 'g' (103).
     */
    public static final int tag_accessibility_actions = 2131297188;

    public static final int tag_accessibility_clickable_spans = 2131297189;

    public static final int tag_accessibility_heading = 2131297190;

    public static final int tag_accessibility_pane_title = 2131297191;

    public static final int tag_screen_reader_focusable = 2131297192;

    public static final int tag_transition_group = 2131297193;

    public static final int tag_unhandled_key_event_manager = 2131297194;

    public static final int tag_unhandled_key_listeners = 2131297195;

    public static final int talk_to_expert_call_window = 2131297196;

    public static final int talk_to_expert_date_text = 2131297197;

    public static final int talk_to_expert_month_text = 2131297198;

    public static final int terms_close_img_btn = 2131297199;

    /**
     * text, text2 and textContent take 2131297200 to 2131297202. The bare name comes first, then
     * '2' (50) ahead of 'C' (67).
     */
    public static final int text = 2131297200;

    public static final int text2 = 2131297201;

    public static final int textContent = 2131297202;

    public static final int textSpacerNoButtons = 2131297203;

    public static final int textSpacerNoTitle = 2131297204;

    public static final int textStart = 2131297205;

    public static final int textTitle = 2131297206;

    /**
     * textView11 and textView12 (2131297207, 2131297208) come before textView2 at 2131297209, the
     * same string-order effect as in the numbered accessibility names.
     */
    public static final int textView11 = 2131297207;

    public static final int textView12 = 2131297208;

    public static final int textView2 = 2131297209;

    public static final int textView4 = 2131297210;

    /**
     * Blank final that the static block sets to 2131297211, the slot after textView4 at
     * 2131297210.
     */
    public static final int textView5;

    /**
     * Blank final set to 2131297212, the slot just before textView_VL at 2131297213.
     */
    public static final int textView6;

    /**
     * textView_VL sorts after textView6 because '_' (95) is above every digit (48 to 57).
     * textView_VL2 and textView_VL3 follow at 2131297214 and 2131297215.
     */
    public static final int textView_VL = 2131297213;

    public static final int textView_VL2 = 2131297214;

    public static final int textView_VL3 = 2131297215;

    public static final int text_accname = 2131297216;

    public static final int text_accno = 2131297217;

    public static final int text_addressline_one = 2131297218;

    public static final int text_addressline_two = 2131297219;

    public static final int text_bill_history = 2131297220;

    public static final int text_card_error = 2131297221;

    public static final int text_card_txt = 2131297222;

    public static final int text_check_view = 2131297223;

    public static final int text_city = 2131297224;

    public static final int text_input_password_toggle = 2131297225;

    public static final int text_max_amt = 2131297226;

    public static final int text_nickname = 2131297227;

    public static final int text_other_amt = 2131297228;

    public static final int text_phone_number_error = 2131297229;

    public static final int text_routno = 2131297230;

    public static final int text_spinner = 2131297231;

    public static final int text_wifipwdcard_txt = 2131297232;

    public static final int text_zipcode = 2131297233;

    public static final int textinput_counter = 2131297234;

    public static final int textinput_error = 2131297235;

    public static final int textinput_helper_text = 2131297236;

    public static final int third = 2131297237;

    public static final int time = 2131297238;

    public static final int time_to_call_ll = 2131297239;

    public static final int title = 2131297240;

    public static final int titleDividerNoCustom = 2131297241;

    public static final int title_1_text = 2131297242;

    public static final int title_2_text = 2131297243;

    public static final int title_2_text_chg = 2131297244;

    public static final int title_3_text = 2131297245;

    public static final int title_panel = 2131297246;

    public static final int title_template = 2131297247;

    public static final int today_time = 2131297248;

    public static final int today_trouble_call_clock = 2131297249;

    public static final int today_trouble_call_txt_appt_window = 2131297250;

    public static final int today_trouble_call_txt_appt_window_arrival_estimate = 2131297251;

    public static final int tool_bar = 2131297252;

    public static final int top = 2131297253;

    public static final int topPanel = 2131297254;

    public static final int touch_outside = 2131297255;

    public static final int transition_current_scene = 2131297256;

    public static final int transition_layout_save = 2131297257;

    public static final int transition_position = 2131297258;

    public static final int transition_scene_layoutid_cache = 2131297259;

    public static final int transition_transform = 2131297260;

    public static final int tutorialvideoView = 2131297261;

    public static final int tv_frame = 2131297262;

    public static final int tv_learnmore_title = 2131297263;

    public static final int tv_list_layout = 2131297264;

    public static final int txtIntroducingAltice = 2131297265;

    /**
     * Blank final in slot 2131297266. It comes before txt_5gwifinetwork_name (2131297267) because
     * 'N' (78) is below '_' (95), so camel-case txt names come before the underscore ones.
     */
    public static final int txtNetworkName;

    /**
     * Among the txt_ names, those starting with a digit take 2131297267 to 2131297270 and come
     * before txt_acc_balance at 2131297271, because '5' (53) is below 'a' (97).
     */
    public static final int txt_5gwifinetwork_name = 2131297267;

    public static final int txt_5gwifinetwork_name_lbl = 2131297268;

    public static final int txt_5gwifinetwork_password = 2131297269;

    public static final int txt_5gwifinetwork_pasword_lbl = 2131297270;

    public static final int txt_acc_balance = 2131297271;

    public static final int txt_adv_settings_gatewayip = 2131297272;

    public static final int txt_adv_settings_ip = 2131297273;

    public static final int txt_amount_due = 2131297274;

    public static final int txt_amt_due_restore_msg = 2131297275;

    public static final int txt_amt_pay = 2131297276;

    public static final int txt_appt = 2131297277;

    public static final int txt_appt_badge = 2131297278;

    public static final int txt_appt_date = 2131297279;

    public static final int txt_appt_date_day = 2131297280;

    public static final int txt_appt_date_month = 2131297281;

    public static final int txt_appt_today_count = 2131297282;

    public static final int txt_auto_conform_enrollment = 2131297283;

    public static final int txt_auto_payment_date = 2131297284;

    public static final int txt_auto_payment_method = 2131297285;

    public static final int txt_auto_payments = 2131297286;

    public static final int txt_auto_payments_amount = 2131297287;

    public static final int txt_auto_payments_amount_symbol = 2131297288;

    public static final int txt_auto_payments_date_symbol = 2131297289;

    public static final int txt_auto_payments_enrollment = 2131297290;

    public static final int txt_auto_payments_method_visa = 2131297291;

    public static final int txt_auto_payments_not_setup = 2131297292;

    public static final int txt_auto_payments_notification_symbol = 2131297293;

    public static final int txt_auto_payments_payment_amount = 2131297294;

    public static final int txt_auto_payments_payment_date_string = 2131297295;

    public static final int txt_auto_payments_payment_send_notification_string = 2131297296;

    public static final int txt_back = 2131297297;

    public static final int txt_benefits_of_wifi = 2131297298;

    public static final int txt_bill = 2131297299;

    public static final int txt_bill_badge = 2131297300;

    public static final int txt_bill_info = 2131297301;

    public static final int txt_bill_name = 2131297302;

    public static final int txt_cancel_call = 2131297303;

    public static final int txt_card_content = 2131297304;

    public static final int txt_card_select_pay = 2131297305;

    public static final int txt_card_title = 2131297306;

    public static final int txt_change = 2131297307;

    public static final int txt_conn_dev_header = 2131297308;

    public static final int txt_conn_dev_moreinfo = 2131297309;

    public static final int txt_conn_dev_recently_connected = 2131297310;

    public static final int txt_conn_dev_viewmore = 2131297311;

    public static final int txt_content = 2131297312;

    public static final int txt_content_service_change = 2131297313;

    public static final int txt_content_talk_to_expert = 2131297314;

    public static final int txt_date_appt_future = 2131297315;

    public static final int txt_date_to_call = 2131297316;

    public static final int txt_day = 2131297317;

    public static final int txt_day_of_month = 2131297318;

    public static final int txt_disconnect_det = 2131297319;

    public static final int txt_disconnect_devName = 2131297320;

    public static final int txt_domore = 2131297321;

    public static final int txt_due_date = 2131297322;

    public static final int txt_edit_dev_cancel = 2131297323;

    public static final int txt_edit_dev_namelbl = 2131297324;

    public static final int txt_edit_dev_save = 2131297325;

    /**
     * Blank final that the static block sets to 2131297326. It lies between txt_edit_dev_save
     * (2131297325) and txt_edit_network_serialhint (2131297327).
     */
    public static final int txt_edit_network_pt_hint;

    public static final int txt_edit_network_serialhint = 2131297327;

    public static final int txt_edit_network_serialno = 2131297328;

    public static final int txt_edit_network_serialnolbl = 2131297329;

    public static final int txt_edit_wifi_2ghzlbl = 2131297330;

    public static final int txt_editwifi_5gPasswordhint = 2131297331;

    public static final int txt_editwifi_5ghzlbl = 2131297332;

    public static final int txt_editwifi_5gnetworknamelbl = 2131297333;

    public static final int txt_editwifi_5gpasswordlbl = 2131297334;

    public static final int txt_editwifinetwork_cancel = 2131297335;

    public static final int txt_editwifinetwork_save = 2131297336;

    public static final int txt_editwifinetworknamelbl = 2131297337;

    public static final int txt_editwifinetworkpasswordhint = 2131297338;

    public static final int txt_editwifinetworkpasswordlbl = 2131297339;

    public static final int txt_expiration = 2131297340;

    public static final int txt_find_local_store = 2131297341;

    public static final int txt_first_header_content = 2131297342;

    public static final int txt_fourth_header_content = 2131297343;

    public static final int txt_get_one = 2131297344;

    public static final int txt_guest_devices = 2131297345;

    public static final int txt_guestwifinetwork_name_lbl = 2131297346;

    public static final int txt_guestwifinetwork_pasword_lbl = 2131297347;

    public static final int txt_guestwifinetwork_tip = 2131297348;

    public static final int txt_guestwifinetworkheader = 2131297349;

    public static final int txt_guestwifistatuslbl = 2131297350;

    public static final int txt_help = 2131297351;

    public static final int txt_help_badge = 2131297352;

    public static final int txt_help_troubleshoot_header = 2131297353;

    public static final int txt_help_troubleshoot_suggestion = 2131297354;

    public static final int txt_helpme_header = 2131297355;

    public static final int txt_helpme_subheader = 2131297356;

    public static final int txt_home = 2131297357;

    public static final int txt_home_badge = 2131297358;

    public static final int txt_img_text = 2131297359;

    public static final int txt_info_talk_to_expert = 2131297360;

    public static final int txt_last_bill = 2131297361;

    public static final int txt_last_bill_amt = 2131297362;

    public static final int txt_manual_restrt_header = 2131297363;

    public static final int txt_manual_restrt_tips = 2131297364;

    public static final int txt_month_appt_future = 2131297365;

    public static final int txt_myservice_appt_header = 2131297366;

    public static final int txt_myservice_appt_text = 2131297367;

    public static final int txt_myservice_appt_viewoptions = 2131297368;

    public static final int txt_myservice_internet_desc = 2131297369;

    public static final int txt_myservice_internet_header = 2131297370;

    public static final int txt_myservice_internet_moreinfo = 2131297371;

    public static final int txt_myservice_internet_type = 2131297372;

    public static final int txt_myservice_tel_desc = 2131297373;

    public static final int txt_myservice_tel_header = 2131297374;

    public static final int txt_myservice_tel_moreinfo = 2131297375;

    public static final int txt_myservice_tel_type = 2131297376;

    public static final int txt_myservice_tv_desc = 2131297377;

    public static final int txt_myservice_tv_header = 2131297378;

    public static final int txt_myservice_tv_moreinfo = 2131297379;

    public static final int txt_myservice_tv_type = 2131297380;

    public static final int txt_network_points_header = 2131297381;

    public static final int txt_network_points_item_dot = 2131297382;

    public static final int txt_network_points_item_inner_dot = 2131297383;

    public static final int txt_network_points_item_name = 2131297384;

    public static final int txt_network_points_moreinfo = 2131297385;

    public static final int txt_network_points_recyclerview = 2131297386;

    public static final int txt_network_pt_det_conntype = 2131297387;

    public static final int txt_network_pt_det_edit = 2131297388;

    public static final int txt_network_pt_det_ipaddress = 2131297389;

    public static final int txt_network_pt_det_lbl_conntype = 2131297390;

    public static final int txt_network_pt_det_lbl_ipaddress = 2131297391;

    public static final int txt_network_pt_det_lbl_macaddress = 2131297392;

    public static final int txt_network_pt_det_lbl_manuf = 2131297393;

    public static final int txt_network_pt_det_lbl_wanipaddress = 2131297394;

    public static final int txt_network_pt_det_macaddress = 2131297395;

    public static final int txt_network_pt_det_manuf_name = 2131297396;

    public static final int txt_network_pt_det_name = 2131297397;

    public static final int txt_network_pt_det_no_conn = 2131297398;

    public static final int txt_network_pt_det_status = 2131297399;

    public static final int txt_network_pt_det_wanipaddress = 2131297400;

    public static final int txt_next_auto_pay = 2131297401;

    public static final int txt_next_auto_pay_alert = 2131297402;

    public static final int txt_next_payment = 2131297403;

    public static final int txt_no_appt = 2131297404;

    public static final int txt_no_self_help = 2131297405;

    public static final int txt_open_in = 2131297406;

    public static final int txt_optimumid = 2131297407;

    public static final int txt_other_way_to_pay = 2131297408;

    public static final int txt_pay = 2131297409;

    public static final int txt_payment_method = 2131297410;

    public static final int txt_payment_name = 2131297411;

    public static final int txt_phone_number = 2131297412;

    public static final int txt_please_call = 2131297413;

    public static final int txt_poor_conn_header = 2131297414;

    public static final int txt_poor_conn_tips = 2131297415;

    public static final int txt_relogin = 2131297416;

    public static final int txt_reschedule_title = 2131297417;

    public static final int txt_restart_equipment_header = 2131297418;

    public static final int txt_restart_equipment_status = 2131297419;

    /**
     * Blank final in slot 2131297420, between txt_restart_equipment_status (2131297419) and
     * txt_restart_network_header (2131297421).
     */
    public static final int txt_restart_equipment_waitmsg;

    public static final int txt_restart_network_header = 2131297421;

    public static final int txt_restart_network_suggestion = 2131297422;

    public static final int txt_restore_serv_msg = 2131297423;

    public static final int txt_retry = 2131297424;

    public static final int txt_search = 2131297425;

    public static final int txt_second_header_content = 2131297426;

    public static final int txt_select_payment = 2131297427;

    public static final int txt_serv = 2131297428;

    public static final int txt_serv_badge = 2131297429;

    public static final int txt_service_completed_as_of = 2131297430;

    public static final int txt_service_completed_sub_txt = 2131297431;

    public static final int txt_serviced_sub_txt = 2131297432;

    public static final int txt_settings_advsettings = 2131297433;

    public static final int txt_settings_error_conn_header = 2131297434;

    public static final int txt_settings_error_tips = 2131297435;

    public static final int txt_settings_guest_wifi_edit = 2131297436;

    public static final int txt_settings_guestwifi_name = 2131297437;

    public static final int txt_settings_guestwifi_password = 2131297438;

    public static final int txt_settings_guestwifistatus = 2131297439;

    public static final int txt_settings_homewifi_name = 2131297440;

    public static final int txt_settings_homewifi_password = 2131297441;

    public static final int txt_settings_wifi_edit = 2131297442;

    public static final int txt_sign_app = 2131297443;

    public static final int txt_sign_name = 2131297444;

    public static final int txt_signin_error = 2131297445;

    public static final int txt_signin_username = 2131297446;

    public static final int txt_signout = 2131297447;

    public static final int txt_smartwifi_success_desc = 2131297448;

    public static final int txt_smartwifi_success_desc2 = 2131297449;

    public static final int txt_sorry_call_lorem = 2131297450;

    public static final int txt_spinner_item = 2131297451;

    public static final int txt_status_delayed_today_trouble_call = 2131297452;

    public static final int txt_status_youre_next_today_trouble_call = 2131297453;

    public static final int txt_subtitle_appt_call_in_progress = 2131297454;

    public static final int txt_subtitle_talk_to_expert = 2131297455;

    public static final int txt_tech_progress = 2131297456;

    public static final int txt_technician_arrived_as_of = 2131297457;

    public static final int txt_technician_arrived_sub_txt = 2131297458;

    public static final int txt_terms_conditions = 2131297459;

    public static final int txt_terms_of_use = 2131297460;

    public static final int txt_third_header_content = 2131297461;

    public static final int txt_time_talk_to_expert_divider_time = 2131297462;

    public static final int txt_time_talk_to_expert_from_AM_PM = 2131297463;

    public static final int txt_time_talk_to_expert_from_time = 2131297464;

    public static final int txt_time_talk_to_expert_to_AM_PM = 2131297465;

    public static final int txt_time_talk_to_expert_to_time = 2131297466;

    public static final int txt_time_to_call = 2131297467;

    public static final int txt_title_add_new_account = 2131297468;

    public static final int txt_title_add_new_card = 2131297469;

    public static final int txt_title_date_to_call = 2131297470;

    public static final int txt_title_email_notification = 2131297471;

    public static final int txt_title_future_appt = 2131297472;

    public static final int txt_title_opt_call_ended = 2131297473;

    public static final int txt_title_opt_call_in_progress = 2131297474;

    public static final int txt_title_payment_amt = 2131297475;

    public static final int txt_title_payment_date = 2131297476;

    public static final int txt_title_payment_method = 2131297477;

    public static final int txt_title_phone_number = 2131297478;

    public static final int txt_title_service_completed = 2131297479;

    public static final int txt_title_talk_to_expert = 2131297480;

    public static final int txt_title_technician_arrived = 2131297481;

    public static final int txt_title_time_to_call = 2131297482;

    public static final int txt_today = 2131297483;

    public static final int txt_today_app_time = 2131297484;

    public static final int txt_today_app_window_divider_time = 2131297485;

    public static final int txt_today_app_window_from_AM_PM = 2131297486;

    public static final int txt_today_app_window_from_time = 2131297487;

    public static final int txt_today_app_window_subtitle = 2131297488;

    public static final int txt_today_app_window_to_AM_PM = 2131297489;

    public static final int txt_today_app_window_to_time = 2131297490;

    public static final int txt_today_status = 2131297491;

    public static final int txt_today_subtitle = 2131297492;

    public static final int txt_today_title = 2131297493;

    public static final int txt_today_trouble_call_delayed = 2131297494;

    public static final int txt_toolbar_title = 2131297495;

    public static final int txt_upcoming_appt = 2131297496;

    public static final int txt_updateconfig_header = 2131297497;

    public static final int txt_view = 2131297498;

    public static final int txt_view_mybill = 2131297499;

    public static final int txt_wifi_beneft_header = 2131297500;

    public static final int txt_wifi_beneft_learnmore = 2131297501;

    public static final int txt_wifi_connected_devices = 2131297502;

    public static final int txt_wifi_connected_devices_cnt = 2131297503;

    public static final int txt_wifi_difficulties = 2131297504;

    public static final int txt_wifi_explore_wifi_header = 2131297505;

    public static final int txt_wifi_network_points = 2131297506;

    public static final int txt_wifi_network_points_cnt = 2131297507;

    public static final int txt_wifi_nwtworkproblem_header = 2131297508;

    public static final int txt_wifi_pt_down_header = 2131297509;

    public static final int txt_wifi_settings = 2131297510;

    public static final int txt_wifi_status = 2131297511;

    public static final int txt_wifi_success_header = 2131297512;

    public static final int txt_wifi_taphere = 2131297513;

    public static final int txt_wifinetwork_name_2glbl = 2131297514;

    public static final int txt_wifinetwork_name_5glbl = 2131297515;

    public static final int txt_wifinetwork_name_lbl = 2131297516;

    public static final int txt_wifinetwork_pasword_lbl = 2131297517;

    public static final int txt_wifinetworkheader = 2131297518;

    public static final int txt_window_time_future_divider_time = 2131297519;

    public static final int txt_window_time_future_from_AM_PM = 2131297520;

    public static final int txt_window_time_future_from_time = 2131297521;

    public static final int txt_window_time_future_to_AM_PM = 2131297522;

    public static final int txt_window_time_future_to_time = 2131297523;

    public static final int uniform = 2131297524;

    public static final int unlabeled = 2131297525;

    public static final int up = 2131297526;

    public static final int useLogo = 2131297527;

    public static final int view = 2131297528;

    public static final int view2 = 2131297529;

    public static final int view_1 = 2131297530;

    public static final int view_2 = 2131297531;

    public static final int view_choose_date = 2131297532;

    public static final int view_email_notif_seperator = 2131297533;

    public static final int view_list_divider = 2131297534;

    public static final int view_offset_helper = 2131297535;

    public static final int view_pager = 2131297536;

    public static final int view_pay_amt_seperator = 2131297537;

    public static final int view_pay_method_seperator = 2131297538;

    public static final int view_separator = 2131297539;

    public static final int view_specific_due_date_seperator = 2131297540;

    public static final int viewbill_line_separator = 2131297541;

    public static final int visible = 2131297542;

    public static final int webView = 2131297543;

    public static final int webViewAutoPay = 2131297544;

    public static final int webViewPayNow = 2131297545;

    public static final int wifi_benefitLay = 2131297546;

    public static final int wifi_cardRelLay = 2131297547;

    public static final int wifi_cardview = 2131297548;

    public static final int wifi_connect_lay = 2131297549;

    public static final int wifi_down_gif_view = 2131297550;

    /**
     * Blank final that the static block sets to 2131297551. It lies between wifi_down_gif_view
     * (2131297550) and wifi_img_turnon (2131297552).
     */
    public static final int wifi_enable_progressLay;

    public static final int wifi_img_turnon = 2131297552;

    public static final int wifi_loadinganim = 2131297553;

    public static final int wifi_network_down_gif_view = 2131297554;

    public static final int wifi_network_down_tapLay = 2131297555;

    public static final int wifi_network_oneormorepointdown_tapLay = 2131297556;

    public static final int wifi_network_tapLay = 2131297557;

    /**
     * Blank final in slot 2131297558, after wifi_network_tapLay (2131297557) and before
     * wifi_relLay (2131297559).
     */
    public static final int wifi_notnow;

    public static final int wifi_relLay = 2131297559;

    /**
     * Blank final in slot 2131297560, one past wifi_relLay. Its neighbours wifi_relLay and
     * wifi_service_alert are initializer constants, so only this slot depends on the static block.
     */
    public static final int wifi_result_Lay;

    public static final int wifi_service_alert = 2131297561;

    public static final int wifi_status_lay = 2131297562;

    public static final int wifi_statusanim = 2131297563;

    public static final int wifi_summaryLay = 2131297564;

    public static final int wifi_tech_diff_lay = 2131297565;

    public static final int wifi_tech_diff_lay_np = 2131297566;

    /**
     * Blank final at 2131297567. wifi_turnonLay (2131297568) and wifi_turnon_cardview (2131297569)
     * follow it: the bare name first, then 'L' (76) ahead of '_' (95).
     */
    public static final int wifi_turnon;

    public static final int wifi_turnonLay = 2131297568;

    public static final int wifi_turnon_cardview = 2131297569;

    public static final int wifi_turnon_divider = 2131297570;

    public static final int wifi_turnon_header = 2131297571;

    /**
     * wifiturnOnLay at 2131297572 comes after wifi_turnon_header at 2131297571 because '_' (95) is
     * below 't' (116) at the fifth character.
     */
    public static final int wifiturnOnLay = 2131297572;

    public static final int withText = 2131297573;

    public static final int wrap = 2131297574;

    public static final int wrap_content = 2131297575;

    public static final int zipcode_error_txt = 2131297576;

    /**
     * zipcode_layout ends the run at 2131297577. 2131297577 - 2131296256 + 1 = 1322 values, which
     * matches the 1322 fields declared.
     */
    public static final int zipcode_layout = 2131297577;

    static {
        // First line of the static initializer. It runs once, when the class is first initialized,
        // and is the only place the blank finals get their values; before it runs they read as 0.
        // Assigning one twice, or leaving one out, fails to compile under Java's
        // definite-assignment rules. The value 2131296466 is position 210: 2131296256 + 210.
        btn_smartwifi_home = 2131296466;
        // 2131296467 = 2131296256 + 211. This value is read at run time rather than copied into
        // callers, so changing it here reaches callers without recompiling them.
        // Constant-initialized fields differ: their numbers are copied into callers at compile
        // time.
        btn_smartwifi_namepwd = 2131296467;
        // 2131296493 = 2131296256 + 237, which matches the position where cardview_edit_netpt is
        // declared.
        cardview_edit_netpt = 2131296493;
        // 2131296582 = 2131296256 + 326. The statements follow the declaration order of their
        // fields, and none reads another, so their order within the block does not change any
        // value.
        edt_edit_dev_name = 2131296582;
        // 2131296587 = 2131296256 + 331, five slots after the value just assigned to
        // edt_edit_dev_name.
        edt_netpt_progressLay = 2131296587;
        // 2131296951 = 2131296256 + 695. This is the only statically assigned slot among the
        // progress and radio names.
        progressbar_restart_equipment = 2131296951;
        // 2131297211 = 2131296256 + 955. The next statement gives textView6 the adjacent value.
        textView5 = 2131297211;
        // 2131297212 = 2131296256 + 956. It is one above textView5 and one below textView_VL's
        // initializer value.
        textView6 = 2131297212;
        // 2131297266 = 2131296256 + 1010, the last slot before the digit-led txt_ names.
        txtNetworkName = 2131297266;
        // 2131297326 = 2131296256 + 1070, which matches txt_edit_network_pt_hint's place between
        // the edit-device and serial-number names.
        txt_edit_network_pt_hint = 2131297326;
        // 2131297420 = 2131296256 + 1164, one above txt_restart_equipment_status.
        txt_restart_equipment_waitmsg = 2131297420;
        // 2131297551 = 2131296256 + 1295. This starts the last four assignments, all for wifi_
        // names.
        wifi_enable_progressLay = 2131297551;
        // 2131297558 = 2131296256 + 1302, seven slots after wifi_enable_progressLay.
        wifi_notnow = 2131297558;
        // 2131297560 = 2131296256 + 1304. Only wifi_relLay lies between this value and
        // wifi_notnow's.
        wifi_result_Lay = 2131297560;
        // 2131297567 = 2131296256 + 1311, the highest value the block assigns. The remaining
        // fields up to 2131297577 all have initializer constants.
        wifi_turnon = 2131297567;
    }
}
