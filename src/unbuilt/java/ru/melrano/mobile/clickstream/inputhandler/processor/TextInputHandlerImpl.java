/*
 * Attaches analytics tracking to an EditText without discarding listeners the view already has. It
 * adds a text watcher and wraps the existing focus listener in a composite that also notifies a
 * focus listener tied to that watcher. It does the same with the selection action-mode callback,
 * using a copy-paste listener that reads the current text on demand. An attach-state watcher
 * receives two lifecycle callbacks: one unwinds the focus and selection wrappers, and the other is
 * the focus listener.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import android.text.Editable;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsLifecycleCallback;

public class TextInputHandlerImpl {

    private static String getTextOrEmpty(EditText view) {
        Editable text = view.getText();
        return text == null ? "" : text.toString();
    }

    private static void clearListeners(
            SberbankAnalyticsCompositeFocusChangeListener focusChangeListener,
            SberbankAnalyticsCopyPasteListener copyPasteListener,
            SberbankAnalyticsCompositeCopyPasteListener copyPasteCallback,
            View view
    ) {
        // The composite decides what listener is put back on the view, so the view ends up with
        // whatever cleanListeners returns.
        view.setOnFocusChangeListener(focusChangeListener.cleanListeners());
        copyPasteListener.clean();
        ((EditText) view).setCustomSelectionActionModeCallback(copyPasteCallback.cleanCallbacks());
    }


    public void startHandle(@NonNull EditText view, @NonNull Map<String, String> paramMap) {
        SberbankAnalyticsTextInputWatcher textWatcher = new SberbankAnalyticsTextInputWatcher(paramMap);
        view.addTextChangedListener(textWatcher);

        SberbankAnalyticsFocusChangeListener focusListener = new SberbankAnalyticsFocusChangeListener(textWatcher);

        // The current listener is captured before replacement so the composite can keep forwarding
        // to it.
        View.OnFocusChangeListener l = view.getOnFocusChangeListener();
        SberbankAnalyticsCompositeFocusChangeListener compositeFocusChangeListener = new SberbankAnalyticsCompositeFocusChangeListener(l);
        compositeFocusChangeListener.addListener(focusListener);
        view.setOnFocusChangeListener(compositeFocusChangeListener);
        ActionMode.Callback cb = view.getCustomSelectionActionModeCallback();

        SberbankAnalyticsCompositeCopyPasteListener compositeCopyPasteListener = new SberbankAnalyticsCompositeCopyPasteListener(cb);
        // The supplier reads the view's text each time it is asked, so copy-paste events see the
        // current content and never null.
        SberbankAnalyticsCopyPasteListener copyPasteListener = new SberbankAnalyticsCopyPasteListener(() -> getTextOrEmpty(view), paramMap);

        compositeCopyPasteListener.addCallback(copyPasteListener);

        view.setCustomSelectionActionModeCallback(compositeCopyPasteListener);

        // Both callbacks go to the attach watcher as one array. The lambda captures this call's
        // composites and listener, so it unwinds only the wrappers installed here.
        SberbankAnalyticsLifecycleCallback[] sberbankAnalyticsLifecycleCallback = {
                v -> clearListeners(compositeFocusChangeListener,
                        copyPasteListener, compositeCopyPasteListener, v), focusListener};
        view.addOnAttachStateChangeListener(new SberbankAnalyticsViewAttachedWatcher(sberbankAnalyticsLifecycleCallback));

    }
}
