/*
 * Wraps a builder that is seeded with the event action and filled through addData. addData moves a
 * fixed set of reserved keys out of the caller's map into dedicated builder setters, then turns
 * every remaining pair into a property. getData, equals and toString each call build() on the
 * builder at the moment they run, so they reflect all data added so far.
 */
package ru.melrano.mobile.clickstream.models.data;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.builders.AnalyticsDataBuilder;
import ru.melrano.mobile.clickstream.utils.StringUtils;

/**
 * Событие аналитики, формирующее {@link AnalyticsData} через {@link AnalyticsDataBuilder}.
 */
public class SberbankAnalyticsEvent{

    private static final String TAG = "SberbankAnalyticsEvent";

    /**
     * Билдер для создания {@link AnalyticsData}
     */
    private final AnalyticsDataBuilder mDataBuilder;

    public SberbankAnalyticsEvent(@NonNull final String eventAction){
        mDataBuilder = new AnalyticsDataBuilder()
                .setEventAction(eventAction);
    }

    /**
     * Преобразует оставшиеся пары мапы в свойства, заменяя '=' на '-' и переводы строк на пробелы.
     */
    @NonNull
    private List<AnalyticsProperty> propertiesFromMap(@NonNull Map<String, String> map){
        ArrayList<AnalyticsProperty> list = new ArrayList<>();

        for (Map.Entry<String,String> entry : map.entrySet()) {
            if (StringUtils.isNotEmpty(entry.getKey())) {
                // A null value still yields a property, with an empty string as its value.
                String entryValue = "";
                if (entry.getValue()!= null){
                    // The alternation tries \r\n first, so a CRLF pair becomes a single space:
                    // "a=b\r\nc" becomes "a-b c".
                    entryValue = entry.getValue().replace('=', '-').replaceAll("\\r\\n|\\r|\\n", " ");
                }
                list.add(new AnalyticsProperty(entry.getKey(), entryValue));
            } else {
                // A pair whose key fails StringUtils.isNotEmpty is logged and dropped rather than
                // stored.
                Log.d(TAG, "Попытка добавить property с пустым key");
            }
        }

        return list;
    }

    public void addData(@NonNull Map<String, String> map) {
        // remove() both reads the value and deletes the key from the caller's map, so the map must
        // be mutable and is changed by this call. The removal also keeps reserved keys out of the
        // property list built below.
        if (map.containsKey("value")) {
            mDataBuilder.setValue(map.remove("value"));
        }
        if (map.containsKey("eventType")) {
            mDataBuilder.setEventType(map.remove("eventType"));
        }
        if (map.containsKey("eventCategory")) {
            mDataBuilder.setEventCategory(map.remove("eventCategory"));
        }
        if (map.containsKey("geoLatitude")) {
            mDataBuilder.setGeoLatitude(map.remove("geoLatitude"));
        }
        if (map.containsKey("geoLongitude")) {
            mDataBuilder.setGeoLongitude(map.remove("geoLongitude"));
        }
        if (map.containsKey("cellularProvider")) {
            mDataBuilder.setCellularProvider(map.remove("cellularProvider"));
        }
        if (map.containsKey("batteryLevel")) {
            mDataBuilder.setBatteryLevel(map.remove("batteryLevel"));
        }
        if (map.containsKey("connectionType")) {
            mDataBuilder.setConnectionType(map.remove("connectionType"));
        }
        if (map.containsKey("internalIP")) {
            mDataBuilder.setInternalIp(map.remove("internalIP"));
        }

        // Runs after all reserved keys are removed. Example: {"value":"5","screen":"main"} sets
        // value to 5 and adds one property, screen=main.
        mDataBuilder.addProperties(propertiesFromMap(map));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o){
            return true;
        }
        if (o == null
                || getClass() != o.getClass()) {
            return false;
        }
        final SberbankAnalyticsEvent event = (SberbankAnalyticsEvent) o;
        if (mDataBuilder != null
                && event.mDataBuilder != null){
            // Two events are equal when their builders produce equal AnalyticsData, even though
            // they are distinct objects.
            return mDataBuilder.build().equals(event.mDataBuilder.build());
        } else return mDataBuilder == null
                && event.mDataBuilder == null;
    }

    @NonNull
    public AnalyticsData getData() {
        return mDataBuilder.build();
    }

    @Override
    public int hashCode() {
        return mDataBuilder != null ? mDataBuilder.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds the data on each call so the text shows the current state.
        return "SberbankAnalyticsEvent{" +
                "mDataBuilder=" + mDataBuilder.build() +
                '}';
    }
}
