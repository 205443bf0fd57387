// Stand-in for AppMetrica's entry point (com.yandex.metrica.YandexMetrica). AppMetrica is not in the
// build: activation and reported events only go to the Android log.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

public final class YandexMetrica {
    public static void activateReporter(Context context, ReporterConfig config) {
        Log.d("YandexMetrica", "reporter activated");
    }

    public static IReporter getReporter(Context context, String apiKey) {
        return (eventName, attributes) -> Log.d("YandexMetrica", eventName + " " + attributes);
    }
}
