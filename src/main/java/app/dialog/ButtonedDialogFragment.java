/*
 * Builds the same bundle-driven AppCompat AlertDialog as the androidx variant, but hosted in the
 * platform DialogFragment and FragmentManager. In onAttach it looks for a listener in the target
 * fragment, then the activity if it implements FragmentButtonListener, and finally the activity's
 * SessionProvider session. There is no onCancel override, so only button presses and the back key
 * are reported. The dialog is not shown or restyled here; positiveButton is captured in an
 * OnShowListener once the framework shows it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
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

public class ButtonedDialogFragment extends DialogFragment{

	/**
	 * The arguments must include "labels" and, unless a content view is given or the body is
	 * hidden, a "message".
	 */
	public static ButtonedDialogFragment newInstance(Bundle args) {
        ButtonedDialogFragment f = new ButtonedDialogFragment();
        f.setArguments(args);
        return f;
    }
	
	/**
	 * Same contract as CompatButtonListener without onDialogDismissed.
	 */
	public interface FragmentButtonListener {
		public void onDialogPositive(DialogFragment dlg, int requestCode);
		public void onDialogNegative(DialogFragment dlg, int requestCode);
		public void onDialogNeutral(DialogFragment dlg, int requestCode);
		public void onDialogCancel(DialogFragment dlg);
	}
	
	/**
	 * Null until a target or the activity supplies it, and again after onDetach; every callback
	 * checks for null.
	 */
	public FragmentButtonListener listener;
	public int requestCode = 0;
	
	@Override
	public void setTargetFragment(Fragment fragment, int requestCode) {
		try {
			// A non-listener target throws here; the warning is logged, listener and requestCode
			// stay as before, and the super call still records the target.
			listener = (FragmentButtonListener) fragment;
			this.requestCode = requestCode;
		} catch (ClassCastException e) {
			Log.w("ButtonedDialogNew", "Fragment setting itself as target must implement DialogBtnClickListener", e);
		}
		super.setTargetFragment(fragment, requestCode);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (getTargetFragment() != null) {
			try {
				// A target fragment takes precedence, and its request code replaces the argument
				// value.
				listener = (FragmentButtonListener) getTargetFragment();
				requestCode = getTargetRequestCode();
			} catch (ClassCastException e) {
				Log.w("ButtonedDialogNew", "Fragment setting itself as target must implement DialogBtnClickListener", e);
			}
		} else {
			try {
				// The activity itself is tried first, then its session; a failed cast to
				// SessionProvider or to the listener type lands in the catch below.
				if (activity instanceof FragmentButtonListener) 
					listener = (FragmentButtonListener)activity;
				else
					listener = (FragmentButtonListener) ((SessionProvider) activity).getSession();
				// Reached only after the listener lookup succeeds, so a failed cast leaves
				// requestCode at its previous value too.
				requestCode = getArguments().getInt("request_code");
			} catch (ClassCastException e) {
				Log.w("ButtonedDialogNew", "Activity hosting DialogFragment must implement DialogBtnClickListener", e);
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fragment style; the builder below uses the same R.style.Dialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);	
	}
	
	/**
	 * Set in the OnShowListener below, so it stays null until the dialog appears; the email
	 * watcher reads it on each edit.
	 */
	public Button positiveButton;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Get args
			CharSequence msg = getArguments().getCharSequence("message");
			CharSequence title = getArguments().getCharSequence("title");
			int contentView_id = getArguments().getInt("content_view");
			// Its length, checked to be 1 to 3 by ButtonedDialogBuilder, picks the layout and so
			// how many buttons are added.
			int labels_id[] = getArguments().getIntArray("labels");
			int icon_id = getArguments().getInt("icon");
			boolean isCustomLayout = getArguments().getBoolean("isCustomLayout",false);
			boolean isContactUs = getArguments().getBoolean("contactus",false);
			CharSequence autofillText = getArguments().getCharSequence("autofill");
			CharSequence waitTime = getArguments().getCharSequence("waittime");
			
			boolean isEmail = getArguments().getBoolean("email", false);
			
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
				// Labels map by position: index 0 triggers onDialogPositive, 1 onDialogNegative
				// and 2 onDialogNeutral, each forwarded only when a listener is set.
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onDialogPositive(ButtonedDialogFragment.this, requestCode);
				}
			};
			OnClickListener yesBtnListener = new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onDialogNegative(ButtonedDialogFragment.this, requestCode);
				}
			};
			
			OnClickListener cancelBtnListener = new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onDialogNeutral(ButtonedDialogFragment.this, requestCode);
				}
			};
			
			// Add the buttons
			int button_id = labels_id[0];
			dialogBuilder.setPositiveButton(button_id, noBtnListener);
			// Two buttons
			if (layout == AlertDialogs.ButtonLayout.TWO_BUTTON || layout == AlertDialogs.ButtonLayout.THREE_BUTTON) {
				// Read for both the two- and three-button layouts.
				int subtitle_id = labels_id[1];
				dialogBuilder.setNegativeButton(subtitle_id, yesBtnListener);
			}
			// Three buttons
			if (layout == AlertDialogs.ButtonLayout.THREE_BUTTON) {
				int cancellable_id = labels_id[2];
				dialogBuilder.setNeutralButton(cancellable_id, cancelBtnListener);
				
			}
			
			// Add the Layout
			LayoutInflater inf = getActivity().getLayoutInflater();
			// Frame with title_panel and content_panel, attached through setView and filled in
			// below.
			View v = inf.inflate(R.layout.common_dialog, null);
			
			dialogBuilder.setView(v);
			

			// Back key listener
			OnKeyListener keyListener = new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back button press
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						// Consumes only the back key's ACTION_DOWN and reports it as
						// onDialogCancel; every other event returns false for the default
						// handling.
						if (listener != null)
							listener.onDialogCancel(ButtonedDialogFragment.this);
						return true;
					}
					return false;
				}
			};
			dialogBuilder.setOnKeyListener(keyListener);		
			
			// Add the content
			ViewGroup content = (ViewGroup) v.findViewById(R.id.content_panel);
			// A nonzero content_view replaces the whole body, including any custom form.
			if (contentView_id != 0) {
				Log.d("test", "+++ Inflating layout from custom view");
				// Inflate the view
				View contentView = inf.inflate(contentView_id, null);
				content.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			} else {
				if(!hideBody){
					// Inflate the default set by bundle
					TextView msgTxt = (TextView)inf.inflate(R.layout.dlg_msg_txt, null);
					// Here msg has no null fallback, so it must be present whenever the body is
					// shown; with isHTML the parsed HTML replaces the plain text.
					msgTxt.setText(msg.toString());
					if(isHTML){
						msgTxt.setText(Html.fromHtml(msg.toString()));
					}
					// Makes links in the body text clickable.
					msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
					
					content.addView(msgTxt, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				
				if(isCustomLayout){
					EditText autofill = null; 
					if(isContactUs){
					LinearLayout contentView = (LinearLayout)inf.inflate(extraContentView, null);								
					if(!TextUtils.isEmpty(autofillText)){
						TextView_VL txtContact = (TextView_VL)contentView.findViewById(autofillId);
						txtContact.setText(autofillText);
					}
					
					   // The waittimeId view is a phone field formatted as a US ten-digit number.
					   autofill	= (EditText_VL)contentView.findViewById(waittimeId); 
						if(autofill!=null)
						autofill.addTextChangedListener(new TenDigitPhoneNumberFormattingTextWatcher("US"));
						if(!TextUtils.isEmpty(waitTime)){
						// Wait times shorter than two characters are not copied, e.g. "5" is
						// skipped while "15" fills the field.
						if(waitTime.length()>1){
							autofill.setText(waitTime);
						}
						}
						
						// When AppPrefs.isEwtActive is false, only the specific-time radio stays
						// enabled, and it is checked.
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
					// Outside contact-us, autofillId is an editable field. It is prefilled before
					// the watcher below is attached, so the prefill is not validated.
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
								
								// Non-empty text that CardNameValidator accepts hides the error
								// row and enables the positive button. Anything else, such as an
								// emptied field, shows the row and disables the button.
								if(CardNameValidator.isValid(editable.toString()) && editable.length()>0){
									cardName_error_txt.setVisibility(View.GONE);
									positiveButton.setEnabled(true);
								}else{
									cardName_error_txt.setVisibility(View.VISIBLE);
									positiveButton.setEnabled(false);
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
				// icon_id is drawn at the title's left, and 0 leaves no icon; without a title the
				// panel is hidden.
				v.findViewById(R.id.title_panel).setVisibility(View.VISIBLE);
				TextView titleTxt = (TextView)v.findViewById(R.id.ottdlg_title);
				titleTxt.setText(title);
				titleTxt.setCompoundDrawablesWithIntrinsicBounds(icon_id, 0, 0, 0);
			} else {
				v.findViewById(R.id.title_panel).setVisibility(View.GONE);
			}
			
			// Set if we cancellable
			boolean isCancellable = getArguments().getBoolean("cancellable",false);
			// Default false, so the dialog stays non-cancellable unless the argument asks
			// otherwise.
			dialogBuilder.setCancelable(isCancellable);
			// The fragment applies its own flag to the dialog, so it gets the same one.
			setCancelable(isCancellable);
			
			// Touch-outside cancel uses its own argument, independent of cancellable.
			boolean isCancellable_Oto = getArguments().getBoolean("cancellable_oto",false);			
	
			AlertDialog dialog = dialogBuilder.create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					// The button views exist once the dialog is shown, so positiveButton is
					// captured here rather than right after create().
					positiveButton = ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
				}
			});
			dialog.setCanceledOnTouchOutside(isCancellable_Oto);
			return dialog;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Keeps a detached dialog from calling back into the old listener.
		listener = null;
	}
	
	
	@Override
	public void show(FragmentManager mgr, String tag) {
    	// A plain add and commit instead of super.show. An IllegalStateException, such as one
    	// thrown after state has been saved, is logged and the dialog is not shown.
    	try{
    	FragmentTransaction ft = mgr.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    	}
    	catch(IllegalStateException ex){
    		Log.d("ABSDIALOGFRAG", "Exception", ex);
    	}
    }
	
	
	
	
}
