/*
 * Two view helpers. One turns off the shifting behaviour of a material bottom navigation bar by
 * clearing, through reflection, the private field on its menu view that mShiftMode names. The
 * other hides the soft keyboard for a view's window.
 */
package com.velrato.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.logging.DiagnosticLog;

import java.lang.reflect.Field;

public class DisplayUtils {
	public static String mShiftMode = "mShiftingMode";

	/**
	 * Expects the bar's first child to be a BottomNavigationMenuView. When no field has that name,
	 * the error is logged and the bar keeps its behaviour.
	 */
	public static void disableShiftMode(BottomNavigationView view) {
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		try {
			Field shiftingMode = menuView.getClass().getDeclaredField(mShiftMode);
			shiftingMode.setAccessible(true);
			shiftingMode.setBoolean(menuView, false);
			shiftingMode.setAccessible(false);
			for (int i = 0; i < menuView.getChildCount(); i++) {
				BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
			}
		} catch (NoSuchFieldException e) {
			DiagnosticLog.logError();
		} catch (IllegalAccessException e) {
			DiagnosticLog.logError();
		}

	}

	/**
	 * A null view is ignored. Flag 0 requests hiding without any condition flags.
	 */
	public static void hideKeypad (View view) {
		if (view != null) {
			InputMethodManager inputManager =
					(InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					view.getWindowToken(),
					0
			);
		}
	}
}
