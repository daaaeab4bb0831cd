/*
 * Declares an empty Activity subclass that only inherits Activity behavior.
 */
package com.velrato.appts.ui;

import android.app.Activity;

public class SearchFragment extends Activity {
}
