// Stand-in for the clickstream SDK's callback told each recorded text input.
package ru.melrano.mobile.clickstream.inputhandler.callbacks;

import ru.melrano.mobile.clickstream.models.data.AnalyticsData;

public interface SberbankAnalyticsOnTextInputCallback {
    void onTextInput(AnalyticsData data);
}
