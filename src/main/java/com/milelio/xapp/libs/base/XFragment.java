package com.milelio.xapp.libs.base;

import com.valrabex.libs.activity.base.BaseFragment;

/**
 * Base of the app's fragments.
 */
public abstract class XFragment extends BaseFragment {
}
