/*
 * Debounces autocomplete filtering. Each text change shows an optional progress bar and schedules
 * the real filter 750 ms later, cancelling any filter still pending, so only the text present
 * after a pause is filtered. The progress bar is hidden again when filtering reports completion.
 */
package com.dalvirex.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int AUTOCOMPLETE_DELAY = 750;

    ProgressBar mLoadingIndicator;

    //filter only when the user stopped typing for a while
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (mLoadingIndicator != null)
            mLoadingIndicator.setVisibility(View.VISIBLE);
        // Removing the pending message first means typing "c", "ch" and "cho", each within 750 ms
        // of the last, gives a single filter run, for "cho".
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY);
    }

    @Override
    public void onFilterComplete(int count) {
        // The indicator is hidden before the parent handles the results, and only if one was set.
        if (mLoadingIndicator != null)
            mLoadingIndicator.setVisibility(View.GONE);
        super.onFilterComplete(count);
    }
}
