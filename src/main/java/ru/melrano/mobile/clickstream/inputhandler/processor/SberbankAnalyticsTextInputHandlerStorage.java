/*
 * Turns text-input events into analytics records and delivers them to one registered callback.
 * Until a callback is set, events are buffered, and setting it replays the buffer. Each record is
 * built from an action key, the entered text and a parameter map. The parameter map's eventType
 * and eventCategory decide the record's type and category. Watchers obtain this class through the
 * factory's shared instance, so they all feed the same buffer and callback.
 */
package ru.melrano.mobile.clickstream.inputhandler.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.inputhandler.callbacks.SberbankAnalyticsOnTextInputCallback;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.builders.AnalyticsDataBuilder;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public final class SberbankAnalyticsTextInputHandlerStorage {

    private SberbankAnalyticsOnTextInputCallback mOnTextInputCallback;

    /**
     * Buffer used while no callback is set, keyed by action. A later event with the same key
     * overwrites the earlier one, so only the latest "input", "delete" and so on per key is kept.
     */
    private final Map<String, Pair<String, Map<String, String>>> mValuesMap = new HashMap<>();

    /**
     * The type comes from the map when present, and the category is then copied as is, even if
     * null. With only a category, the type is the action plus the category: for action "input" and
     * category "login" it is "input login". With neither, the type is "unknown" and no category is
     * set.
     */
    private AnalyticsData createData(@NonNull String value, @Nullable String text, Map<String, String> map) {
        AnalyticsDataBuilder dataBuilder = new AnalyticsDataBuilder()
                .setEventAction(value)
                .setValue(text);
        String type = map.get("eventType");
        String category = map.get("eventCategory");
        if (category != null && type == null) {
            return dataBuilder
                    .setEventType(value + " " + category)
                    .setEventCategory(category)
                    .build();
        } else if (type != null) {
            return dataBuilder
                    .setEventType(type)
                    .setEventCategory(category)
                    .build();
        }

        return dataBuilder
                .setEventType("unknown")
                .build();
    }


    public void addValue(@NonNull String key, @Nullable String value, Map<String, String> map) {
        Preconditions.checkNotNull(key, "Key can't be null!");
        // A null text is stored and sent as an empty string, so builders never receive null here.
        if (value == null) {
            value = "";
        }
        if (mOnTextInputCallback != null) {
            mOnTextInputCallback.onTextInput(createData(key, value, map));
        } else {
            // The map is copied so later changes by the caller do not alter the buffered event.
            mValuesMap.put(key, Pair.create(value, new HashMap<>(map)));
        }
    }

    public void setOnTextInputCallback(SberbankAnalyticsOnTextInputCallback onTextInputCallback) {
        mOnTextInputCallback = Preconditions.checkNotNull(onTextInputCallback);
        if (!mValuesMap.isEmpty()) {
            // Replays buffered events in HashMap order, which is not insertion order, then empties
            // the buffer. Events added afterwards go straight to the callback.
            for (Map.Entry<String, Pair<String, Map<String, String>>> entry : mValuesMap.entrySet()) {
                mOnTextInputCallback.onTextInput(createData(entry.getKey(), entry.getValue().first, entry.getValue().second));
            }
            mValuesMap.clear();
        }
    }


}
