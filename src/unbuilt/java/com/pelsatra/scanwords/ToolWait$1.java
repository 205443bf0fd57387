/*
 * One click listener class serves several targets. The id given at construction picks the
 * behaviour, and the stored object is cast to that case's type on each click. Case 0 repeats the
 * wait dialog's cancel action, and case 1 swaps calendarSelector between 1 and 2, ignoring other
 * values. Case 3 clears the edit text, and case 4 hands the dropdown's edit text to _access$500.
 * Every other id toggles password masking.
 */
package com.pelsatra.scanwords;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.text.UStringsKt;

public final class ToolWait$1 implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    /**
     * Despite its name, it holds whichever target the id selects: a dialog listener, a calendar, a
     * date picker or an end icon delegate.
     */
    public final Object val$onClickListener;

    public /* synthetic */ ToolWait$1(Object obj, int id) {
        this.$r8$classId = id;
        this.val$onClickListener = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                // Reads the static dialog at click time, so it acts on whatever dialog was shown
                // last.
                ToolWait.dialog.dismiss();
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) this.val$onClickListener;
                if (listener != null) {
                    listener.onClick(ToolWait.dialog, DialogInterface.BUTTON_POSITIVE);
                }
                return;
            case 1:
                MaterialCalendar materialCalendar = (MaterialCalendar) this.val$onClickListener;
                int i = materialCalendar.calendarSelector;
                if (i == 2) {
                    materialCalendar.setSelector$1(1);
                    return;
                } else {
                    if (i == 1) {
                        materialCalendar.setSelector$1(2);
                        return;
                    }
                    return;
                }
            case 2:
                ((MaterialDatePicker) this.val$onClickListener).getDateSelector();
                throw null;
            case 3:
                TextInputLayout textInputLayout = ((ClearTextEndIconDelegate) this.val$onClickListener).textInputLayout;
                // The text is cleared in place when present, and the icon state is then refreshed
                // even when the text was null.
                Editable text = textInputLayout.getEditText().getText();
                if (text != null) {
                    text.clear();
                }
                UStringsKt.refreshIconDrawableState(textInputLayout, textInputLayout.endIconView, textInputLayout.endIconTintList);
                return;
            case 4:
                DropdownMenuEndIconDelegate dropdownMenuEndIconDelegate = (DropdownMenuEndIconDelegate) this.val$onClickListener;
                DropdownMenuEndIconDelegate._access$500(dropdownMenuEndIconDelegate, (AutoCompleteTextView) dropdownMenuEndIconDelegate.textInputLayout.getEditText());
                return;
            default:
                PasswordToggleEndIconDelegate passwordToggleEndIconDelegate = (PasswordToggleEndIconDelegate) this.val$onClickListener;
                TextInputLayout textInputLayout2 = passwordToggleEndIconDelegate.textInputLayout;
                EditText editText = textInputLayout2.getEditText();
                if (editText != null) {
                    // The cursor end is read before the transformation method is swapped and set
                    // again afterwards. A negative value, meaning no selection, is not applied
                    // back.
                    int selectionEnd = editText.getSelectionEnd();
                    // When _access$000 is true, masking is removed; otherwise the password
                    // transformation is applied.
                    if (PasswordToggleEndIconDelegate._access$000(passwordToggleEndIconDelegate)) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    UStringsKt.refreshIconDrawableState(textInputLayout2, textInputLayout2.endIconView, textInputLayout2.endIconTintList);
                    return;
                }
                return;
        }
    }
}
