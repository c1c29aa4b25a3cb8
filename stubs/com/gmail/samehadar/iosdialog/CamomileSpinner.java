/*
 * Stand-in for the CamomileSpinner of the iOS-style dialog library, which no registry serves: a
 * small spinning progress wheel that start() shows.
 */
package com.gmail.samehadar.iosdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class CamomileSpinner extends ProgressBar {

    public CamomileSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setVisibility(View.INVISIBLE);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }
}
