package com.milelio.xapp.libs.base;

import com.valrabex.libs.activity.XCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class XActivity extends XCompatActivity {
}
