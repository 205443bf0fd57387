/*
 * Reports the result of sending analytics events to an IReporter. Each call reports one event,
 * whose name marks success or failure, with a map of counts attached.
 */
package ru.melrano.mobile.clickstream;

import androidx.annotation.NonNull;

import com.yandex.metrica.IReporter;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.utils.Preconditions;

/**
 * Сообщает в AppMetrica об успешной/неуспешной отправке событий.
 */
public class AppMetricaDataSender {
    private static final String EVENT_COMMON_TAG = "FromSberAnalyticsToAppMetrica: ";
    private static final String EVENT_SUCCESS = EVENT_COMMON_TAG + "Событие отправлено успешно";
    private static final String EVENT_ERROR = EVENT_COMMON_TAG + "Событие не отправлено";
    private static final String LEFT_IN_DB = "Осталось в БД";
    private static final String EVENTS_SENT = "Отправлено событий";

    private final IReporter mReporter;

    public AppMetricaDataSender(@NonNull IReporter reporter) {
        this.mReporter = Preconditions.checkNotNull(reporter);
    }

    /**
     * The count left in the database is always attached, but the sent count is attached only on
     * success. Example: (true, 5, 2) reports the success event with 2 and 5, while (false, 5, 2)
     * reports the error event with only 2.
     */
    public void reportSimpleEvent(boolean successfully, int eventsSent, int eventsLeftInDb) {
        Map<String, Object> map = new HashMap<>();
        map.put(LEFT_IN_DB, eventsLeftInDb);

        if (successfully) {
            map.put(EVENTS_SENT, eventsSent);
            mReporter.reportEvent(EVENT_SUCCESS, map);
        } else {
            mReporter.reportEvent(EVENT_ERROR, map);
        }
    }
}
