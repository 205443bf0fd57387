package ru.melrano.mobile.clickstream.meta;

import androidx.annotation.NonNull;

import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.reactive.SberbankAnalyticsObservable;

/**
 * Класс производит сбор всей профиль-информации.
 *
 * В свою очередь, класс предоставляет {@link SberbankAnalyticsObservable} для подписки на
 * изменение уровня профиля-информации.
 */
public class AnalyticsProfileCollector {

    /**
     * {@link SberbankAnalyticsObservable Обьект, предоставляющий observer на изменение уровня профиля.}
     */
    protected SberbankAnalyticsObservable mMetaObservable = new SberbankAnalyticsObservable();

    /**
     * Метод, который принимает обновленную профиль-информацию в виде мапы.
     */
    public void update(@NonNull Map<String, String> fromMap){
        // Unlike the meta collector, every call notifies subscribers, even when the map repeats
        // earlier values.
        mMetaObservable.update(fromMap);
    }

    /**
     * Метод, который инициализирует слушание профиля.
     */
    public final void updateProfile(@NonNull SberbankAnalyticsObservable observer){
        // Each call adds one more subscription that forwards the map to observer.
        mMetaObservable.subscribe(profileMap -> observer.update((Map) profileMap));
    }
}
