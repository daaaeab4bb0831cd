package app.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;


/**
 * A quick Buttoned Dialog Builder
 */
public class ButtonedDialogBuilder<T> {
	/**
	 * Copied into the "request_code" argument and passed along with target, so it reaches the
	 * listener on every callback.
	 */
	public int requestCode = 0;
	
	/**
	 * message is shown as the dialog's title and title as its body text; DialogHandler, setMessage
	 * and setContent rely on this.
	 */
	public CharSequence message = null, title = null;
	public int icon = 0;
	/**
	 * Must be set before show or showCustom. Both reject fewer than 1 or more than 3 labels.
	 */
	public int[] labels = null;
	public int contentView = 0;
	public CharSequence autofill = null;
	public int autofillId = 0;
	public CharSequence waitTime = null;
	public int waitTimeId = 0;
	public boolean customLayout = false;
	
	public boolean contactUs = false;
	public boolean email = false;
	public boolean hideBody = false;
	
	public int extraContentView = 0;
	
	public boolean cancellable = false;
	
	public boolean cancellableOto = false;
	
	// Optional target fragment that receives the button callbacks
	public Object target = null;
	/**
	 * Must be a FragmentManager or an i_2. Any other type makes show and showCustom throw
	 * RuntimeException.
	 */
	public Object host = null;
	
	public ButtonedDialogBuilder(Object host) {
		this.host = host;
	}
	
	// Other names callers use for labels, cancellable and target.
	public int[] buttonLabels = null, buttonIds = null, buttons = null;
	public boolean cancelable = false;
	public Object listener = null, targetFragment = null;
	
	private void applyAliases() {
		if (labels == null)
			labels = buttonLabels != null ? buttonLabels : buttonIds != null ? buttonIds : buttons;
		if (target == null)
			target = listener != null ? listener : targetFragment;
		cancellable = cancellable || cancelable;
	}
	
	public ButtonedDialogBuilder<T> setLabels(int[] labels) {
		this.labels = labels;
		return this;
	}
	
	/** Sets the dialog's title (see message). */
	public ButtonedDialogBuilder<T> setMessage(CharSequence message) {
		this.message = message;
		return this;
	}
	
	/** Sets the dialog's body text (see title). */
	public ButtonedDialogBuilder<T> setContent(CharSequence content) {
		this.title = content;
		return this;
	}
	
	public ButtonedDialogBuilder<T> setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
		return this;
	}
	
	public ButtonedDialogBuilder<T> setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}
	
	public Object build(String tag) {
		return show(tag);
	}
	
	/**
	 * Returns the created dialog. Any target must be a Fragment for a FragmentManager host and an
	 * e_2 for an i_2 host, or the cast throws ClassCastException.
	 */
	public Object show(String tag) {
		applyAliases();
		// Check if we have a legal label count
		if (labels.length < 1 || labels.length > 3) 
			throw new IllegalArgumentException("Number of Button Labels must be between [1-3]");	
		
		// Add args
		Bundle args = AlertDialogs.createArgs(message, title, icon, labels, contentView, cancellable, cancellableOto);
		// Written in every case so the host-activity path in onAttach can read the request code
		// when no target is set.
		args.putInt("request_code", requestCode);
	
		if (host instanceof FragmentManager) {
			// Create Dialog Instance
			ButtonedDialogFragment dlg = ButtonedDialogFragment.newInstance(args);
			if (target != null) 
				dlg.setTargetFragment((Fragment)target, requestCode);
			dlg.show((FragmentManager)host, tag);
			return dlg;
		} else if (host instanceof androidx.fragment.app.FragmentManager) {
			// Create Dialog Instance
			ButtonedDialogCompat dlg = ButtonedDialogCompat.newInstance(args);
			if (target != null) 
				dlg.setTargetFragment((androidx.fragment.app.Fragment)target, requestCode);
			dlg.show((androidx.fragment.app.FragmentManager)host, tag);
			return dlg;
		} else {
			throw new RuntimeException();
		}
	}
	
	public void showCustom(String tag) {
		applyAliases();
		
		// Check if we have a legal label count
		if (labels.length < 1 || labels.length > 3) 
			throw new IllegalArgumentException("Number of Button Labels must be between [1-3]");		
		
		// Unlike show, this passes the custom-layout, autofill and wait-time settings and returns
		// nothing.
		Bundle args = AlertDialogs.createCustomLayoutArgs(message, title, icon, labels,true, autofill,waitTime,contactUs,email,autofillId,waitTimeId,customLayout,contentView,extraContentView,cancellable,cancellableOto);
		args.putInt("request_code", requestCode);
		
		if (host instanceof FragmentManager) {
			// Create Dialog Instance
			ButtonedDialogFragment dlg = ButtonedDialogFragment.newInstance(args);
			if (target != null) 
				dlg.setTargetFragment((Fragment)target, requestCode);
			dlg.show((FragmentManager)host, tag);
		} else if (host instanceof androidx.fragment.app.FragmentManager) {
			// Create Dialog Instance
			ButtonedDialogCompat dlg = ButtonedDialogCompat.newInstance(args);
			if (target != null) 
				dlg.setTargetFragment((androidx.fragment.app.Fragment)target, requestCode);
			dlg.show((androidx.fragment.app.FragmentManager)host, tag);
		} else {
			throw new RuntimeException();
		}
			
	}
	
}
