package com.solmelix.view;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
        public void onGlobalLayout() {
            // Does nothing on layout changes
        }
    }
