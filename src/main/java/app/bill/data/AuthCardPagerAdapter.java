/*
 * Fills a ViewPager with repeating account cards. getCount reports pageType as the page count, and
 * instantiateItem wraps each position into a card slot, inflates main_pager_item and picks image,
 * title, message and button arrays from resources by login state, past-due state, pageType and
 * wifiCapable before filling the views. For a logged-in user one slot becomes an appointment card;
 * for it, getAppointmentText first resets and recounts static counters on AccountEntitlements,
 * which instantiateItem then reads. The last slot replaces the GIF with three service icons,
 * dimmed unless the account's services list them, and showGif draws the GIF for the other slots.
 * Button taps go to presenter cast to MainPagerFragment, so setPresenter has to be given one
 * before any card button is tapped.
 */
package app.bill.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrato.common.utils.StringUtils;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.appointment.model.Appointment;
import app.core.ConnectionPolicy;
import app.prefs.store.AppPrefs;
import app.service.model.ServiceInfo;
import app.payment.listener.Dismissible;
import app.main.pager.MainPagerFragment;
import app.billing.items.UserProfile;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter that builds the cards of the main screen.
 */

public class AuthCardPagerAdapter extends PagerAdapter {
    /**
     * Used for inflating the card layout, for every resource lookup, and for the AppPrefs,
     * AccountEntitlements and analytics calls made while building and clicking cards.
     */
    public Context context;
    /**
     * Receives card button taps. It stays null until setPresenter is called, and onClick casts it
     * to MainPagerFragment, so the object passed in must be of that type.
     */
    public Dismissible presenter;
    /**
     * Serves two roles: it is the page count returned by getCount, and it selects the card layout.
     * A value of 50 gives five slots, 40 gives four, and any other value gives three.
     */
    public int pageType;
    /**
     * Only consulted when pageType is 40, where it chooses between two resource sets and decides
     * whether slot 2 becomes the appointment card.
     */
    public boolean wifiCapable;

    /**
     * The presenter is not set here; setPresenter must be called separately before buttons can
     * route anywhere.
     */
    public AuthCardPagerAdapter(Context context, int pageType, boolean wifiCapable) {
        this.context = context;
        this.pageType = pageType;
        this.wifiCapable = wifiCapable;
    }

    @Override
    public int getCount() {
        // The page count equals pageType itself, so pageType 50 yields 50 pages that cycle through
        // the five card slots ten times.
        return pageType;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the inflated view that instantiateItem returns, so identity
        // comparison is enough.
        return view == object;
    }

    /**
     * Builds one card. It wraps the position into a slot, loads the resource arrays for the
     * current account state, and fills either an appointment summary, a GIF, or the service icon
     * row. It then wires the button and adds the view to the container, returning it as the page
     * key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context1 = this.context;

        String.valueOf(position);
        DiagnosticLog.logEvent();

        // Pages repeat, so the position wraps around the number of cards
        int caseNumber;

        // Example: with pageType 40, position 9 gives 9 % 4 = 1, so the page shows the second
        // card; with pageType 30, position 9 gives slot 0.
        if ( pageType == 50 ) {
            caseNumber = position % 5;
        } else if ( pageType == 40 ) {
            caseNumber = position % 4;
        }
        else {
            caseNumber = position % 3;
        }

        // The view is inflated with attachToRoot false because it is added to the container
        // explicitly near the end of this method.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.main_pager_item, container, false);

        ImageView tvIconImg = itemView.findViewById(R.id.myservice_tv);
        ImageView netIconImg = itemView.findViewById(R.id.myservice_internet);
        ImageView phoneIconImg = itemView.findViewById(R.id.myservice_phone);
        LinearLayout imgIconLL = itemView.findViewById(R.id.img_my_services);
        GifImageView imageView = itemView.findViewById(R.id.pager_gif_view);
        TextView_VL titleTxt = itemView.findViewById(R.id.pager_title_txt);

        LinearLayout apptDateTxt = itemView.findViewById(R.id.txt_appt_date);
        TextView apptDateDay = itemView.findViewById(R.id.txt_appt_date_day);
        TextView apptDateMonth = itemView.findViewById(R.id.txt_appt_date_month);

        TextView_VL contentTxt = itemView.findViewById(R.id.pager_content_txt);
        Button_VL btnTxt = itemView.findViewById(R.id.pager_start_btn);

        // Tags the GIF view with its slot, for example GIFVIEW_3 for slot 3, so it can be looked
        // up with findViewWithTag on the pager.
        imageView.setTag("GIFVIEW_" + caseNumber);

        TypedArray imageArr;
        String[] titleArr;
        String[] mssgArr;
        String[] btnTxtArr;

        // All four arrays are indexed by caseNumber, so every chosen array needs at least as many
        // entries as the slot count that pageType produces.
        if ( AppPrefs.isLoggedIn(this.context) ) {
            // Past-due accounts get their own resource sets. Within each login branch, pageType
            // 50, pageType 40 with wifiCapable, pageType 40 without it, and any other pageType
            // each map to a separate set.
            if ( AccountEntitlements.isPastDue(context1) ) {

                if ( pageType == 50 ) {
                    imageArr = context.getResources().obtainTypedArray(R.array.pastdue_auth_img_res_with_wifi);
                    titleArr = context.getResources().getStringArray(R.array.pastdue_auth_title_txt_with_wifi);
                    mssgArr = context.getResources().getStringArray(R.array.pastdue_auth_msg_txt_with_wifi);
                    btnTxtArr = context.getResources().getStringArray(R.array.pastdue_auth_btn_text_with_wifi);
                }
                else if ( pageType == 40 && this.wifiCapable ) {
                    imageArr = context.getResources().obtainTypedArray(R.array.pastdue_auth_img_res);
                    titleArr = context.getResources().getStringArray(R.array.pastdue_auth_title_txt);
                    mssgArr = context.getResources().getStringArray(R.array.pastdue_auth_msg_txt);
                    btnTxtArr = context.getResources().getStringArray(R.array.pastdue_auth_btn_text);
                } else if ( pageType == 40 ) {
                    imageArr = context.getResources().obtainTypedArray(R.array.pastdue_auth_img_res_with_wifi_only);
                    titleArr = context.getResources().getStringArray(R.array.pastdue_auth_title_txt_with_wifi_only);
                    mssgArr = context.getResources().getStringArray(R.array.pastdue_auth_msg_txt_with_wifi_only);
                    btnTxtArr = context.getResources().getStringArray(R.array.pastdue_auth_btn_text_with_wifi_only);
                }
                else {
                    imageArr = context.getResources().obtainTypedArray(R.array.pastdue_auth_img_res_unauthenticated);
                    titleArr = context.getResources().getStringArray(R.array.pastdue_auth_title_txt_unauthenticated);
                    mssgArr = context.getResources().getStringArray(R.array.pastdue_auth_msg_txt_unauthenticated);
                    btnTxtArr = context.getResources().getStringArray(R.array.pastdue_auth_btn_text_unauthenticated);
                }

                // In the past-due branch only the first card's title is recolored; other slots
                // keep the layout's title color.
                if ( caseNumber == 0 ) {
                    titleTxt.setTextColor(context.getResources().getColor(R.color.auth_card_txt_title_color));
                }
            } else {
                if ( pageType == 50 ) {
                    imageArr = context.getResources().obtainTypedArray(R.array.auth_img_res_with_wifi);
                    titleArr = context.getResources().getStringArray(R.array.auth_title_txt_with_wifi);
                    mssgArr = context.getResources().getStringArray(R.array.auth_msg_txt_with_wifi);
                    btnTxtArr = context.getResources().getStringArray(R.array.auth_btn_text_with_wifi);
                }
                else if ( pageType == 40 && this.wifiCapable ) {
                    imageArr = context.getResources().obtainTypedArray(R.array.auth_img_res);
                    titleArr = context.getResources().getStringArray(R.array.auth_title_txt);
                    mssgArr = context.getResources().getStringArray(R.array.auth_msg_txt);
                    btnTxtArr = context.getResources().getStringArray(R.array.auth_btn_text);
                } else if ( pageType == 40 ) {
                    imageArr = context.getResources().obtainTypedArray(R.array.auth_img_res_with_wifi_only);
                    titleArr = context.getResources().getStringArray(R.array.auth_title_txt_with_wifi_only);
                    mssgArr = context.getResources().getStringArray(R.array.auth_msg_txt_with_wifi_only);
                    btnTxtArr = context.getResources().getStringArray(R.array.auth_btn_text_with_wifi_only);
                }
                else {
                    imageArr = context.getResources().obtainTypedArray(R.array.auth_img_res_unautheticated);
                    titleArr = context.getResources().getStringArray(R.array.auth_title_txt_unautheticated);
                    mssgArr = context.getResources().getStringArray(R.array.auth_msg_txt_unautheticated);
                    btnTxtArr = context.getResources().getStringArray(R.array.auth_btn_text_unauthenticated);
                }
            }

            // Button styling applies to every logged-in card; logged-out cards keep the style from
            // the layout.
            btnTxt.setBackgroundResource(R.drawable.auth_button_selector);
            btnTxt.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
        } else {
            // Logged-out users get one resource set for every pageType, so these arrays must cover
            // up to five slots when pageType is 50.
            imageArr = context.getResources().obtainTypedArray(R.array.un_auth_img_res);
            titleArr = context.getResources().getStringArray(R.array.un_auth_title_txt);
            mssgArr = context.getResources().getStringArray(R.array.un_auth_msg_txt);
            btnTxtArr = context.getResources().getStringArray(R.array.un_auth_btn_text);
        }
        String txtApptDate = null;
        ArrayList<Appointment> apptInfo = null;

        if ( AppPrefs.isLoggedIn(this.context) ) {
            // The appointment card is slot 2 when pageType is 40 and wifiCapable is set, or slot 3
            // when pageType is 50. Every other combination falls through to the generic card
            // below.
            if ( (caseNumber == 2 && pageType == 40 && this.wifiCapable) || ( caseNumber == 3 && pageType == 50 ) ) {
                apptDateTxt.setVisibility(View.VISIBLE);
                apptDateTxt.setTag("APPT_TEXT_DATE");
                // getAppointmentText must run before the reads that follow, because it resets and
                // recounts the static today and future counters and sets appointmentTimeRange.
                getAppointmentText(context1);
                txtApptDate = AccountEntitlements.appointmentTimeRange;
                apptInfo = AccountEntitlements.getAppointments(context1);
                // The first appointment in the list drives the date badge and title. A null or
                // empty list shows the slot's default texts with the no-appointments button
                // instead.
                if ( apptInfo != null && apptInfo.size() > 0 ) {
                    Appointment appointmentInfo = apptInfo.get(0);
                    String appointmentDate = appointmentInfo.appointmentDate;
                    appointmentDate = (DateUtils.formatDateText("MM/dd/yyyy", "MMM", appointmentDate) +
                            "\n" +
                            DateUtils.formatDateValue("MM/dd/yyyy", "dd", appointmentDate)).replaceAll("\\n", " ");
                    String apptTime = appointmentInfo.appointmentStartTime + " - " + appointmentInfo.appointmentEndTime;
                    String apptType = appointmentInfo.getAppointmentType();

                    // Index 0 (the month abbreviation, uppercased) goes into apptDateDay and index
                    // 1 (the day number) goes into apptDateMonth. The length checks keep a
                    // malformed date from indexing past the array.
                    String [] apptTxt = appointmentDate.replaceAll("\\n", " ").split(" ");

                    String apptDateLog = "Appointment Date to be displayed" + apptTxt;

                    if ( apptTxt != null) {
                        if (apptTxt.length > 0) {
                            apptDateDay.setText(apptTxt[0].toUpperCase());
                        }
                        if (apptTxt.length > 1) {
                            apptDateMonth.setText(apptTxt[1]);
                        }
                    }
                    // For callbacks, a non-zero today count takes precedence over a future count.
                    // When both are zero, this block sets neither the title, the button text nor a
                    // GIF.
                    if ( apptType.equalsIgnoreCase(Appointment.APPOINTMENT_TYPE_CALLBACK) ) {
                        if ( AccountEntitlements.todayCallbackCount != 0 ) {
                            titleTxt.setText(context.getResources().getString(R.string.txt_call_back_today));
                            btnTxt.setText(context.getResources().getString(R.string.btn_txt_appt_future));
                            showGif(R.drawable.appointments_today_add_date, imageView, imgIconLL);

                            // The first appointment is already in the title, so the remainder is
                            // size - 1. For example, 4 appointments give 3 (plural string), 2 give
                            // 1 (singular string), and 1 gives 0 (the plain future text).
                            if (apptInfo.size() - 1 > 1) {
                                contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_appts), apptInfo.size() - 1));
                            } else if (apptInfo.size() - 1 == 1) {
                                contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_one_appts), apptInfo.size() - 1));
                            } else {
                                contentTxt.setText(context.getResources().getString(R.string.txt_content_future_appt));
                            }
                        }
                        else if ( AccountEntitlements.futureCallbackCount != 0 ) {
                            titleTxt.setText(String.format(context.getResources().getString(R.string.txt_count_future_callback), appointmentDate));
                            btnTxt.setText(context.getResources().getString(R.string.btn_txt_appt_future));
                            showGif(R.drawable.appointments_add_date, imageView, imgIconLL);

                            if (apptInfo.size() - 1 > 1) {
                                contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_appts), apptInfo.size() - 1));
                            } else if (apptInfo.size() - 1 == 1) {
                                contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_one_appts), apptInfo.size() - 1));
                            } else {
                                contentTxt.setText(context.getResources().getString(R.string.txt_content_future_appt));
                            }
                        }

                    }
                    else {
                        // For non-callback appointments, more than one today shows the count in
                        // the title. Exactly one today shows its time range, or a fixed text when
                        // there is no time.
                        if ( AccountEntitlements.todayAppointmentCount != 0 ) {
                            if (AccountEntitlements.todayAppointmentCount > 1) {
                                titleTxt.setText(String.format(context.getResources().getString(R.string.txt_count_day_of_appt), AccountEntitlements.todayAppointmentCount));
                            } else {
                                if ( !TextUtils.isEmpty(apptTime) ) {
                                    titleTxt.setText(context.getResources().getString(R.string.txt_day_of_appt) + " " + apptTime);
                                }
                                else {
                                    titleTxt.setText(context.getResources().getString(R.string.txt_day_of_appt_1));
                                }
                            }

                            // Here the remainder subtracts every counted today appointment rather
                            // than one. For example, 5 appointments with 2 today give 3 others and
                            // the plural string; 2 with 2 today give 0 and the today-only text.
                            if (apptInfo.size() - AccountEntitlements.todayAppointmentCount > 1) {
                                contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_appts), apptInfo.size() - AccountEntitlements.todayAppointmentCount));
                            } else if (apptInfo.size() - AccountEntitlements.todayAppointmentCount == 1) {
                                contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_one_appts), apptInfo.size() - AccountEntitlements.todayAppointmentCount));
                            } else {
                                contentTxt.setText(context.getResources().getString(R.string.txt_content_today_appts));
                            }
                            btnTxt.setText(context.getResources().getString(R.string.btn_txt_appt_today));
                            showGif(R.drawable.appointments_today_add_date, imageView, imgIconLL);
                        } else if ( AccountEntitlements.futureAppointmentCount != 0 ) {
                            if(TextUtils.isEmpty(apptTime)) {
                                titleTxt.setText(String.format(context.getResources().getString(R.string.txt_count_future_appt), appointmentDate));
                            }
                            else {
                                titleTxt.setText(String.format(context.getResources().getString(R.string.txt_count_future_appt_new), appointmentDate) + " " + apptTime);
                            }
                            if (apptInfo.size() - 1 > 1) {
                                    contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_appts), apptInfo.size() - 1));
                                } else if (apptInfo.size() - 1 == 1) {
                                    contentTxt.setText(String.format(context.getResources().getString(R.string.txt_content_future_one_appts), apptInfo.size() - 1));
                                } else {
                                    contentTxt.setText(context.getResources().getString(R.string.txt_content_future_appt));
                                }

                                showGif(R.drawable.appointments_add_date, imageView, imgIconLL);
                                btnTxt.setText(context.getResources().getString(R.string.btn_txt_appt_future));
                        }
                    }
                }
                else {
                    // With no appointments the slot's generic title and message are kept, but the
                    // button text and GIF are fixed to the no-appointments variants.
                    titleTxt.setText(titleArr[caseNumber]);
                    contentTxt.setText(mssgArr[caseNumber]);
                    btnTxt.setText(context.getResources().getString(R.string.btn_txt_no_appts));
                    showGif(R.drawable.appointments_default, imageView, imgIconLL);
                }
            }
            else {
                // Every slot except the last one (4 for pageType 50, 3 for 40, 2 otherwise) shows
                // a GIF whose resource id comes from imageArr. The last slot shows the three
                // service icons instead.
                if ((pageType == 50 && caseNumber != 4) || (pageType == 40 && caseNumber != 3)
                        || (pageType != 50 && pageType != 40 && caseNumber != 2)) {
                    showGif(imageArr.getResourceId(caseNumber, -1), imageView, imgIconLL);
                } else {
                    // Tags the icons and their row so each can be found by findViewWithTag without
                    // holding view references.
                    tvIconImg.setTag("MYSERVICE_TV");
                    netIconImg.setTag("MYSERVICE_NET");
                    phoneIconImg.setTag("MYSERVICE_PHONE");
                    imgIconLL.setTag("MYSERVICE_IMG_LL");
                    tvIconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_auth_tv));
                    netIconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_auth_internet));
                    phoneIconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_auth_phone));

                    // When logged in, each icon starts at 0.3 alpha and is raised to full opacity
                    // if any service name matches "TV", "Internet" or "Phone", ignoring case. For
                    // example, services Internet and Phone leave only the TV icon dimmed.
                    if (AppPrefs.isLoggedIn(this.context)) {
                        tvIconImg.setAlpha(0.3f);
                        netIconImg.setAlpha(0.3f);
                        phoneIconImg.setAlpha(0.3f);

                        ArrayList<ServiceInfo> myServices = AccountEntitlements.getServices(context1);
                        // These flags make each icon change only on its first match, so duplicate
                        // service entries change nothing further.
                        boolean isNetCntFirst = true, isTvCntFirst = true, isPhoneCntFirst = true;
                        if ( myServices != null && myServices.size() > 0 ) {
                            for ( ServiceInfo serviceInfo : myServices ) {
                                String myServiceStr = serviceInfo.getServiceName();
                                if (myServiceStr.equalsIgnoreCase("TV")) {
                                    if ( isTvCntFirst ) {
                                        tvIconImg.setAlpha(1.0f);
                                        isTvCntFirst = false;
                                    }
                                }
                                if (myServiceStr.equalsIgnoreCase("Internet")) {
                                    if ( isNetCntFirst )  {
                                        netIconImg.setAlpha(1.0f);
                                        isNetCntFirst = false;
                                    }
                                }
                                if (myServiceStr.equalsIgnoreCase("Phone")) {
                                    if ( isPhoneCntFirst ) {
                                        phoneIconImg.setAlpha(1.0f);
                                        isPhoneCntFirst = false;
                                    }
                                }
                            }
                        }
                    }
                    else if ( !AppPrefs.isLoggedIn(this.context) ) {
                        tvIconImg.setAlpha(1.0f);
                        netIconImg.setAlpha(1.0f);
                        phoneIconImg.setAlpha(1.0f);
                    }

                    // Shows the icon row and removes the GIF view from layout, so the last slot
                    // never shows both at once.
                    imgIconLL.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
                // Title, message and button text come from the arrays at the slot index for every
                // non-appointment card, including the icon slot.
                titleTxt.setText(titleArr[caseNumber]);
                contentTxt.setText(mssgArr[caseNumber]);
                btnTxt.setText(btnTxtArr[caseNumber]);
            }
        }
        else {
            // Logged-out users get the same split: a GIF for each slot except the last, and the
            // icon row for the last.
            if ((pageType == 50 && caseNumber != 4) || (pageType == 40 && caseNumber != 3)
                    || (pageType != 50 && pageType != 40 && caseNumber != 2)) {
                showGif(imageArr.getResourceId(caseNumber, -1), imageView, imgIconLL);
            } else {
                tvIconImg.setTag("MYSERVICE_TV");
                netIconImg.setTag("MYSERVICE_NET");
                phoneIconImg.setTag("MYSERVICE_PHONE");
                imgIconLL.setTag("MYSERVICE_IMG_LL");
                tvIconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_auth_tv));
                netIconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_auth_internet));
                phoneIconImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_auth_phone));

                // The login state is read again. When it still reports logged out, the else branch
                // shows all three icons at full opacity, since no service list is consulted.
                if (AppPrefs.isLoggedIn(this.context)) {
                    tvIconImg.setAlpha(0.3f);
                    netIconImg.setAlpha(0.3f);
                    phoneIconImg.setAlpha(0.3f);

                    ArrayList<ServiceInfo> myServices = AccountEntitlements.getServices(context1);
                    boolean isNetCntFirst = true, isTvCntFirst = true, isPhoneCntFirst = true;
                    if ( myServices != null && myServices.size() > 0 ) {
                        for ( ServiceInfo serviceInfo : myServices ) {
                            String myServiceStr = serviceInfo.getServiceName();
                            if (myServiceStr.equalsIgnoreCase("TV")) {
                                if ( isTvCntFirst ) {
                                    tvIconImg.setAlpha(1.0f);
                                    isTvCntFirst = false;
                                }
                            }
                            if (myServiceStr.equalsIgnoreCase("Internet")) {
                                if ( isNetCntFirst )  {
                                    netIconImg.setAlpha(1.0f);
                                    isNetCntFirst = false;
                                }
                            }
                            if (myServiceStr.equalsIgnoreCase("Phone")) {
                                if ( isPhoneCntFirst ) {
                                    phoneIconImg.setAlpha(1.0f);
                                    isPhoneCntFirst = false;
                                }
                            }
                        }
                    }
                }
                else if ( !AppPrefs.isLoggedIn(this.context) ) {
                    tvIconImg.setAlpha(1.0f);
                    netIconImg.setAlpha(1.0f);
                    phoneIconImg.setAlpha(1.0f);
                }

                imgIconLL.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
            // The logged-out card's texts are all taken from the un_auth arrays at the slot index.
            titleTxt.setText(titleArr[caseNumber]);
            contentTxt.setText(mssgArr[caseNumber]);
            btnTxt.setText(btnTxtArr[caseNumber]);
        }

        // The TypedArray is released after its last getResourceId call, so it must not be read
        // below this point.
        imageArr.recycle();

        // For past-due accounts, slot 0's message is treated as a template: replaceAmtConstant
        // puts the past-due amount into mssgArr[0], overwriting the text set above.
        if ( AccountEntitlements.isPastDue(context1) && caseNumber == 0 ) {
            contentTxt.setText(StringUtils.replaceAmtConstant(AccountEntitlements.getPastDueAccount(context1).pastDue, mssgArr[caseNumber]));
        }

        ConfigHelper.getBoolean(this.context, ConfigHelper.ConfigKey.CC_DISPLAY_SMART_WIFI_FTTH,
                false);

        // The slot is copied into a final local so the anonymous listener can capture it.
        final int buttonSlot = caseNumber;
        btnTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing: pageType 50 slot 2 opens page 5 tracked as 4; pageType 50 slot 3 opens
                // page 2; pageType 30 slot 2 opens page 3. Qualifying pageType 40 slot 2 opens
                // page 5 tracked as 4. Everything else opens the page equal to its slot.
                if ( pageType == 50 && buttonSlot == 2) {
                    ((MainPagerFragment)presenter).openPage(5);
                    // openPage runs before tracking, and any exception from the analytics call is
                    // caught and logged, so a tracking failure never undoes the navigation.
                    try {
                        AnalyticsTracker.trackButtonClick(AuthCardPagerAdapter.this.context, 4,
                                v);
                    }catch ( Exception e ) {
                        e.getMessage();
                        DiagnosticLog.logError();
                    }
                }
                else if ( pageType == 50 && buttonSlot == 3) {
                    ((MainPagerFragment)presenter).openPage(2);
                    try {
                        AnalyticsTracker.trackButtonClick(AuthCardPagerAdapter.this.context, 2,
                                v);
                    }catch ( Exception e ) {
                        e.getMessage();
                        DiagnosticLog.logError();
                    }
                }
                else if ( pageType == 30 && buttonSlot == 2) {
                        ((MainPagerFragment)presenter).openPage(3);
                        try {
                            AnalyticsTracker.trackButtonClick(AuthCardPagerAdapter.this.context, 3,
                                    v);
                        }catch ( Exception e ) {
                            e.getMessage();
                            DiagnosticLog.logError();
                        }
                }
                else if ( pageType == 40 &&
                        AccountEntitlements.isWifiEligible(context) &&
                        ConnectionPolicy.companion.isSupported(context) &&
                        buttonSlot == 2 ) {
                    ((MainPagerFragment)presenter).openPage(5);
                    try {
                        AnalyticsTracker.trackButtonClick(AuthCardPagerAdapter.this.context, 4,
                                v);
                    }catch ( Exception e ) {
                        e.getMessage();
                        DiagnosticLog.logError();
                    }
                }
                else {
                    ((MainPagerFragment) presenter).openPage(buttonSlot);
                    try {
                        AnalyticsTracker.trackButtonClick(AuthCardPagerAdapter.this.context, buttonSlot, v);
                    } catch (Exception e) {
                        e.getMessage();
                        DiagnosticLog.logError();
                    }
                }
            }
        });

        // The view is attached before being tagged with its slot, and it is returned as the page
        // key that isViewFromObject compares against.
        container.addView(itemView);
        itemView.setTag(caseNumber);

        return itemView;
    }

    /**
     * Hides the service icon row, then decodes the GIF resource and shows it. If the resource is
     * missing or decoding fails, the error is logged and the GIF view keeps its previous drawable
     * and visibility, while the icon row stays hidden.
     */
    public final void showGif(int singleImageResId, GifImageView imageView, LinearLayout imgIconLL) {

        imgIconLL.setVisibility(View.GONE);

        try {
            GifDrawable gifFromResourceId = new GifDrawable(this.context.getResources(), singleImageResId);
            // A loop count of 1 makes the animation play a single time and then stop.
            gifFromResourceId.setLoopCount(1);

            imageView.setImageDrawable(gifFromResourceId);
            imageView.setVisibility(View.VISIBLE);

        } catch (Resources.NotFoundException | IOException | LinkageError e) {
            e.getMessage();
            DiagnosticLog.logError();
        }
    }

    /**
     * Resets the four static counters, then sorts each appointment by DateUtils.compareDates of
     * its system date against its appointment date: 1 feeds the today counters and 2 feeds the
     * future counters. Only the counters and appointmentTimeRange leave this method;
     * appointmentTimeRange is not reset here, so it keeps any earlier value when no appointment
     * supplies both times.
     */
    private void getAppointmentText(Context context) {

        AccountEntitlements.todayAppointmentCount = 0;
        AccountEntitlements.futureAppointmentCount = 0;
        AccountEntitlements.todayCallbackCount = 0;
        AccountEntitlements.futureCallbackCount = 0;

        String futureCountLog, todayCountLog, todayDateLog, todayDate;
        String apptDateLabel = null;
        UserProfile userProfile = AccountEntitlements.getUserProfile(context);
        // Without a user profile the loop is skipped and every counter stays at zero.
        if ( userProfile != null ) {
            ArrayList<Appointment> appointmentList = AccountEntitlements.getAppointments(context);
            if (appointmentList != null) {
                for (int numOfAppts = 0; numOfAppts < appointmentList.size(); numOfAppts++) {

                    // The system date-time is cut to MM/dd/yyyy so that only the day part takes
                    // part in the comparison.
                    todayDate = DateUtils.convertDateFormat("MM/dd/yyyy hh:mm aaa", "MM/dd/yyyy",
                            appointmentList.get(numOfAppts).systemDateTime);

                    int returnValue = DateUtils.compareDates(todayDate, appointmentList.get(numOfAppts).appointmentDate);

                    // Callbacks are picked out by an exact, case-sensitive match on "CallBack".
                    if (appointmentList.get(numOfAppts).getAppointmentType().equals("CallBack")) {

                        // A today callback is counted only while apptDateLabel is still empty, so
                        // any earlier callback or future appointment that set the label stops
                        // later today callbacks from being counted.
                        if (returnValue == 1 && TextUtils.isEmpty(apptDateLabel)) {
                            apptDateLabel = AccountEntitlements.formatAppointmentDate(appointmentList.get(numOfAppts).appointmentDate);
                            AccountEntitlements.todayCallbackCount++;
                        }
                        // Every future callback is counted, but only the first one to arrive with
                        // an empty label sets it.
                        if (returnValue == 2) {
                            if (TextUtils.isEmpty(apptDateLabel)) {
                                apptDateLabel = AccountEntitlements.formatAppointmentDate(appointmentList.get(numOfAppts).appointmentDate);
                            }
                            AccountEntitlements.futureCallbackCount++;
                        }
                    } else {
                        todayDateLog = "todayDate is " + todayDate;

                        // Appointments other than callbacks
                        if (returnValue == 1) {
                            // Today appointments whose status is complete or arrived are skipped
                            // entirely. Any other today appointment overwrites the label and the
                            // time range, so the last one in the list wins.
                            if (!appointmentList.get(numOfAppts).getAppointmentStatus().equals(
                                    Appointment.ServiceCallStatus.SERVICE_CALL_COMPLETE)
                                    && !appointmentList.get(numOfAppts).getAppointmentStatus().equals(
                                    Appointment.ServiceCallStatus.SERVICE_CALL_ARRIVED)) {

                                apptDateLabel = AccountEntitlements.formatAppointmentDate(appointmentList.get(numOfAppts).appointmentDate);

                                if ( !TextUtils.isEmpty(appointmentList.get(numOfAppts).appointmentStartTime)
                                        && !TextUtils.isEmpty(appointmentList.get(numOfAppts).appointmentEndTime)) {

                                    AccountEntitlements.appointmentTimeRange = appointmentList.get(numOfAppts).appointmentStartTime +
                                            " - " + appointmentList.get(numOfAppts).appointmentEndTime;
                                }

                                AccountEntitlements.todayAppointmentCount++;
                            }
                        } else if (returnValue == 2) {
                            // Future appointments set the label and time range only while the
                            // label is empty, yet each of them raises futureAppointmentCount.
                            if (TextUtils.isEmpty(apptDateLabel)) {
                                apptDateLabel = AccountEntitlements.formatAppointmentDate(appointmentList.get(numOfAppts).appointmentDate);
                                if ( !TextUtils.isEmpty(appointmentList.get(numOfAppts).appointmentStartTime)
                                        && !TextUtils.isEmpty(appointmentList.get(numOfAppts).appointmentEndTime)) {
                                    AccountEntitlements.appointmentTimeRange = appointmentList.get(numOfAppts).appointmentStartTime +
                                            " - " + appointmentList.get(numOfAppts).appointmentEndTime;
                                }
                            }
                            AccountEntitlements.futureAppointmentCount++;
                        }

                        todayCountLog = "TODAY_COUNT is " + AccountEntitlements.todayAppointmentCount;
                        futureCountLog = "FUTURE_COUNT is " + AccountEntitlements.futureAppointmentCount;
                    }
                }
            }
        }
    }

    /**
     * The page object is cast to RelativeLayout, so the root of main_pager_item has to be a
     * RelativeLayout for removal to work.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }


    /**
     * A null argument is ignored, leaving any previously set presenter in place.
     */
    public void setPresenter(Dismissible presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

}
