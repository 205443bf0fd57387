/*
 * Watches an edit field's text and reports the text each time typing switches between growing and
 * shrinking. It also reports on focus events. Only afterTextChanged does work; it compares the new
 * length with the previous snapshot. Reports go to the shared storage with a copy of the
 * constructor's parameter map.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.text.Editable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnFocusLostCallbackWithTextWatcher;

public final class SberbankAnalyticsTextInputWatcher implements
        SberbankAnalyticsOnFocusLostCallbackWithTextWatcher {


    private final Map<String, String> mParamsMap;

    private SberbankAnalyticsTextInputHandlerStorage mStorage;

    /**
     * Snapshot of the text after the previous change; it starts empty, so the first change never
     * reports.
     */
    private String mLastString;

    /**
     * Direction of the previous change: true means grew, false means shrank, null means none yet
     * or the length stayed the same.
     */
    private Boolean mIsTextIncreasing;

    public SberbankAnalyticsTextInputWatcher(Map<String, String> map) {
        mLastString = "";
        mParamsMap = new HashMap<>(map);
        mStorage = SberbankAnalyticsTextInputEntitiesFactory.getSingletonStorage();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //no-op
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //no-op
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Boolean currentTextIncreasing = null;
        if (mLastString.length() > editable.length()) {
            currentTextIncreasing = false;
        } else if (mLastString.length() < editable.length()) {
            currentTextIncreasing = true;
        }
        // Reports the previous snapshot only when the direction flips. For example, typing "a",
        // "ab", "abc" reports nothing. Deleting to "ab" reports "delete" with "abc". Typing "abX"
        // then reports "input" with "ab". A same-length replacement resets the direction to null,
        // so the next growth counts as a flip.
        if (mIsTextIncreasing != currentTextIncreasing && !mLastString.isEmpty() && currentTextIncreasing != null) {
            if (currentTextIncreasing) {
                mStorage.addValue("input", mLastString, mParamsMap);
            } else {
                mStorage.addValue("delete", mLastString, mParamsMap);
            }
        }
        mLastString = editable.toString();
        mIsTextIncreasing = currentTextIncreasing;
    }


    @Override
    public void clearStorage() {
        // Drops only this watcher's reference; the shared storage instance itself is not changed.
        mStorage = null;
    }

    @Override
    public void onFocusLost(@Nullable String value, boolean success) {
        // Uses the given value when present, otherwise the last text snapshot; success selects
        // "focus" and a failure "unfocus".
        if (value != null) {
            mStorage.addValue(success ? "focus" : "unfocus", value, mParamsMap);
        } else {
            mStorage.addValue(success ? "focus" : "unfocus", mLastString, mParamsMap);
        }
    }
}
