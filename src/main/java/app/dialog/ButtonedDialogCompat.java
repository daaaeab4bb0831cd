/*
 * Shows a styled AlertDialog inside an androidx DialogFragment, built entirely from the argument
 * Bundle: button labels, title and icon, a message body or a content layout, and optional extra
 * form layouts. Button presses, the back key and cancel are forwarded to a CompatButtonListener
 * together with a request code. That listener comes from setTargetFragment, or from onAttach,
 * which uses the target fragment or else the hosting activity's session. onDetach clears the
 * listener, so later callbacks are dropped. onCreateDialog shows the dialog itself before
 * returning so it can style the buttons and keep positiveButton for the email-validation watcher.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.listener.SessionProvider;
import app.prefs.store.AppPrefs;
import app.validation.CardNameValidator;

import com.velrato.common.utils.TenDigitPhoneNumberFormattingTextWatcher;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.RadioButton_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ButtonedDialogCompat extends DialogFragment {
	/**
	 * Callback contract; each method receives this dialog and, except onDialogCancel, the request
	 * code stored on the fragment.
	 */
	public interface CompatButtonListener {
		public void onDialogDismissed(DialogFragment dlg, int requestCode);
		public void onDialogPositive(DialogFragment dlg, int requestCode);
		public void onDialogNegative(DialogFragment dlg, int requestCode);
		public void onDialogNeutral(DialogFragment dlg, int requestCode);
		public void onDialogCancel(DialogFragment dlg);
	}
	/**
	 * Null until a target or the activity's session supplies it, and again after onDetach; every
	 * callback checks for null first.
	 */
	public CompatButtonListener listener;
	
	/**
	 * Taken from setTargetFragment or getTargetRequestCode when there is a target, otherwise from
	 * the "request_code" argument that ButtonedDialogBuilder writes.
	 */
	public int requestCode = 0;
	
	public ButtonedDialogCompat() {
	}
	
	/**
	 * The arguments must carry the "labels" int array; onCreateDialog reads its length unguarded,
	 * while other keys fall back to null, false or 0.
	 */
	public static ButtonedDialogCompat newInstance(Bundle args) {
		ButtonedDialogCompat f = new ButtonedDialogCompat();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the reference to the target or session so a detached dialog no longer calls into
		// it.
		listener = null;
	}
	
	@Override
	public void setTargetFragment(Fragment target, int requestCode) {
		try {
			// A target that does not implement CompatButtonListener makes this cast throw; the
			// warning is logged, listener and requestCode keep their previous values, and the
			// super call below still records the target.
			listener = (CompatButtonListener) target;
			this.requestCode = requestCode;
		} catch (ClassCastException e) {
			Log.w("ButtonedDialogCompat", "Fragment setting itself as target must implement DialogBtnClickListener", e);
		}
		super.setTargetFragment(target, requestCode);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		// Set the style here
		setStyle(STYLE_NORMAL, R.style.Dialog);
	}
	
	/**
	 * Assigned only after the dialog is shown in onCreateDialog; the email watcher reads it on
	 * each edit to enable or disable the positive button.
	 */
	public Button positiveButton;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	
			CharSequence msg = getArguments().getCharSequence("message");
			CharSequence title = getArguments().getCharSequence("title");
			int contentView_id = getArguments().getInt("content_view");
			// Its length, checked to be 1 to 3 by ButtonedDialogBuilder, picks the layout and so
			// how many buttons are added.
			int labels_id[] = getArguments().getIntArray("labels");
			int icon_id = getArguments().getInt("icon");
			boolean isCustomLayout = getArguments().getBoolean("isCustomLayout",false);
			boolean isContactUs = getArguments().getBoolean("contactus",false);
			boolean isEmail = getArguments().getBoolean("email", false);
			
			CharSequence autofillText = getArguments().getCharSequence("autofill");
			CharSequence waitTime = getArguments().getCharSequence("waittime");
			
			boolean hideBody = getArguments().getBoolean("isHide_Dlg_Body");
			boolean isHTML = getArguments().getBoolean("isHTML");
			
			int autofillId = getArguments().getInt("autofillid");
			int waittimeId = getArguments().getInt("waittimeid");
			int extraContentView = getArguments().getInt("extra_content_view");
			
			
			// Layout
			AlertDialogs.ButtonLayout layout = AlertDialogs.layoutForButtonCount(labels_id.length);
			
			// Basic dialog building
			AlertDialog.Builder dialogBuilder = 
				new AlertDialog.Builder(getActivity(), R.style.Dialog);
			
			// Dialog callbacks
			
			OnClickListener noBtnListener = new Dialog.OnClickListener() {
				// Bound to the positive button below, so it reports onDialogPositive.
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onDialogPositive(ButtonedDialogCompat.this, requestCode);
				}
			};
			
			OnClickListener yesBtnListener = new Dialog.OnClickListener() {
				// Bound to the negative button, so it reports onDialogNegative.
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onDialogNegative(ButtonedDialogCompat.this, requestCode);
				}
			};
			
			OnClickListener cancelBtnListener = new Dialog.OnClickListener() {
				// Bound to the neutral button, which is added only in the three-button layout.
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onDialogNeutral(ButtonedDialogCompat.this, requestCode);
				}
			};
			
			// Add the buttons
			int button_id = labels_id[0];
			// Labels map to callbacks by position: labels[0] to onDialogPositive, [1] to
			// onDialogNegative, [2] to onDialogNeutral. With two labels, no third button is added.
			dialogBuilder.setPositiveButton(button_id, noBtnListener);
			// Two buttons
			if (layout == AlertDialogs.ButtonLayout.TWO_BUTTON || layout == AlertDialogs.ButtonLayout.THREE_BUTTON) {
				// Read for both the two- and three-button layouts.
				int subtitle_id = labels_id[1];
				dialogBuilder.setNegativeButton(subtitle_id, yesBtnListener);
			}
			// Three buttons
			if (layout == AlertDialogs.ButtonLayout.THREE_BUTTON) {
				// Only the THREE_BUTTON layout reads index 2.
				int cancellable_id = labels_id[2];
				dialogBuilder.setNeutralButton(cancellable_id, cancelBtnListener);
			}
			
			// Add the Layout
			LayoutInflater inf = getActivity().getLayoutInflater();
			// Shared frame holding title_panel and content_panel, filled in below; it is inflated
			// without a parent because setView attaches it to the dialog.
			View v = inf.inflate(R.layout.common_dialog, null);
			dialogBuilder.setView(v);
			// Back key listener
			OnKeyListener keyListener = new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back button press
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						// Only the back key's ACTION_DOWN is consumed and reported as
						// onDialogCancel; returning true keeps that event from the default key
						// handling, while every other event returns false and passes on.
						if (listener != null)
							listener.onDialogCancel(ButtonedDialogCompat.this);
						return true;
					}
					return false;
				}
			};
			dialogBuilder.setOnKeyListener(keyListener);		
			
			
			// Add the content
			ViewGroup content = (ViewGroup) v.findViewById(R.id.content_panel);
			// A nonzero content_view replaces the message body and also skips the custom-layout
			// forms.
			if (contentView_id != 0) {
				Log.d("test", "+++ Inflating layout from custom view");
				// Inflate the view
				View contentView = inf.inflate(contentView_id, null);
				content.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			} else {
				if(!hideBody){
					// Inflate the default
					TextView msgTxt = (TextView)inf.inflate(R.layout.dlg_msg_txt, null);
					// A null message gives an empty text view instead of an exception; with isHTML
					// the plain text is then replaced by the parsed HTML.
					msgTxt.setText(msg != null ? msg.toString() : "");
					if(isHTML && msg != null){
						msgTxt.setText(Html.fromHtml(msg.toString()));
					}
						// Makes links in the body text, such as HTML anchors, clickable.
						msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
					content.addView(msgTxt, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				
				// Both variants inflate extra_content_view as a LinearLayout. In contact-us,
				// autofillId names a text label and waittimeId a phone field; otherwise autofillId
				// names an editable field.
				if(isCustomLayout){
					EditText autofill = null; 
					
					if(isContactUs){
					LinearLayout contentView = (LinearLayout)inf.inflate(extraContentView, null);								
					if(!TextUtils.isEmpty(autofillText)){
						TextView_VL txtContact = (TextView_VL)contentView.findViewById(autofillId);
						txtContact.setText(autofillText);
					}
					
					   // The waittimeId view gets a US ten-digit phone formatter; the null check
					   // lets the layout leave that field out.
					   autofill	= (EditText_VL)contentView.findViewById(waittimeId); 
						if(autofill!=null)
						autofill.addTextChangedListener(new TenDigitPhoneNumberFormattingTextWatcher("US"));
						// A wait time is copied into the field only when it has at least two
						// characters, e.g. "5" is ignored while "15" is filled in.
						if(!TextUtils.isEmpty(waitTime)){
						if(waitTime.length()>1 && autofill!=null){
							autofill.setText(waitTime);
						}
						}
						
						// When AppPrefs.isEwtActive is false, radio_asa_posible_option is disabled
						// and radio_specific_time is checked, so a usable option stays selected.
						if(AppPrefs.isEwtActive(getActivity().getApplicationContext())==false){
					    RadioButton_VL RadASA =	(RadioButton_VL) contentView.findViewById(R.id.radio_asa_posible_option);
						RadioButton_VL RadSPT =	(RadioButton_VL) contentView.findViewById(R.id.radio_specific_time);
						
						RadASA.setEnabled(false);
						RadSPT.setEnabled(true);
						RadSPT.setChecked(true);						
						}
					    						
						content.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					}else{
					LinearLayout contentView = (LinearLayout)inf.inflate(extraContentView, null);
					// This field is prefilled before any watcher is attached, so the prefilled
					// text never runs the email check below.
					autofill = (EditText)contentView.findViewById(autofillId);
					if(!TextUtils.isEmpty(autofillText)){
						autofill.setText(autofillText);
					}
					
					if(isEmail){
												
						final LinearLayout cardName_error_txt = (LinearLayout) contentView.findViewById(R.id.cardName_error_txt);
						autofill.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}

							@Override
							public void beforeTextChanged(CharSequence s, int start,
									int count, int after) {}

							@Override
							public void afterTextChanged(Editable editable) {
								
								// Enables the positive button only for non-empty text that
								// CardNameValidator accepts; e.g. clearing the field disables it
								// and shows cardName_error_txt. The button state first changes on
								// the user's first edit.
								if(CardNameValidator.isValid(editable.toString()) && editable.length()>0){
									positiveButton.setEnabled(true);
									cardName_error_txt.setVisibility(View.GONE);
								}else{
									positiveButton.setEnabled(false);
									cardName_error_txt.setVisibility(View.VISIBLE);
								}
							}
						});
												
					}								
					content.addView(contentView,  LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					}
				}
				
				
				
			}
			// Add the title
			if (title != null) {
				// icon_id is drawn at the title's left, and 0 means no icon; without a title the
				// whole panel is hidden.
				v.findViewById(R.id.title_panel).setVisibility(View.VISIBLE);
				TextView titleTxt = (TextView)v.findViewById(R.id.ottdlg_title);
				titleTxt.setText(title);
				titleTxt.setCompoundDrawablesWithIntrinsicBounds(icon_id, 0, 0, 0);
			} else {
				v.findViewById(R.id.title_panel).setVisibility(View.GONE);
			}
			
			// Set if we are cancellable
			boolean isCancellable = getArguments().getBoolean("cancellable",false);
			// Read with default false, so the dialog is not cancellable unless the argument asks
			// for it.
			dialogBuilder.setCancelable(isCancellable);
			// The fragment applies its own flag to the dialog, so it gets the same one.
			setCancelable(isCancellable);
			
			boolean isCancellable_Oto = getArguments().getBoolean("cancellable_oto",false);
		
		AlertDialog dialog = dialogBuilder.create();
		// Touch-outside cancel comes from its own argument, cancellable_oto, separate from
		// cancellable.
		dialog.setCanceledOnTouchOutside(isCancellable_Oto);
		// Showing the dialog here creates its button views, so getButton below returns them rather
		// than null.
		dialog.show(); 
		positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button negativeButton = dialog.getButton(  DialogInterface.BUTTON_NEGATIVE);
		
		if(positiveButton!=null){
		 // Both buttons get buttonBgColor text in bold; the null checks cover a one-label dialog
		 // that has no negative button.
		 positiveButton.setTextColor(
				  		getResources().getColor(R.color.buttonBgColor));
		 positiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		
		if(negativeButton!=null){
			negativeButton.setTextColor(
			  		getResources().getColor(R.color.buttonBgColor));
			negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		
		return dialog;
	}

	
	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel is reported as onDialogDismissed with the request code, while the back key path
		// above reports onDialogCancel instead.
		if (listener != null)
			listener.onDialogDismissed(this, requestCode);
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		try{
			// Adds the fragment with a plain commit instead of super.show. An
			// IllegalStateException, such as one thrown after the host has saved its state, is
			// logged and the dialog is not shown.
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commit();
		}
		catch(IllegalStateException ex){
			Log.d("ABSDIALOGFRAG", "Exception", ex);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A target fragment takes precedence; otherwise the activity's SessionProvider session and
		// the "request_code" argument are used. If the activity is not a SessionProvider, the cast
		// throws before requestCode is set, so listener and requestCode both stay unchanged.
		if (getTargetFragment() != null) {
			try {
				listener = (CompatButtonListener) getTargetFragment();
				requestCode = getTargetRequestCode();
			} catch (ClassCastException e) {
				Log.w("ButtonedDialogCompat", "Fragment setting itself as target must implement DialogBtnClickListener", e);
			}
		} else {
			try {
				listener = ((SessionProvider) activity).getSession();
				requestCode = getArguments().getInt("request_code");
			} catch (ClassCastException e) {
				Log.w("ButtonedDialogCompat", "Activity hosting DialogFragment must implement DialogBtnClickListener", e);
			}
		}
	}
}
