package ru.melrano.mobile.clickstream.meta;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.reactive.SberbankAnalyticsObservable;

/**
 * Класс производит сбор всей мета-информации.
 *
 * В свою очередь, класс предоставляет {@link SberbankAnalyticsObservable} для подписки на
 * изменение уровня мета информации.
 */
public class AnalyticsMetaCollector {

    /**
     * {@link SberbankAnalyticsObservable Обьект, предоставляющий observer на изменение уровня мета-информации.}
     */
    protected SberbankAnalyticsObservable mMetaObservable = new SberbankAnalyticsObservable();

    /**
     * Map, в которую идет сбор мета-данных.
     */
    private final Map<String, String> mMetaMap = new HashMap<>();


    /**
     * Метод обновляет или добавляет новые элементы из обновляемой мапы.
     *
     * @param updateMap обновляемая мапа.
     * @param fromMap добавляемая мапа.
     *
     * @return true если были добавлены новые элементы в мапу или если какое-нибудь значение по
     * уже имеющемуся ключу, было изменено. На основании полученного флага, метод приянимает решение
     * делать ли update.
     */
    private boolean updateIfContainsNotSame(Map<String, String> updateMap, Map<String, String> fromMap){
        // Becomes true when any key is new or any value differs. It stays false for an empty
        // fromMap or for one whose entries all match what is stored.
        boolean ifChangedReturnTrue = false;

        for (Map.Entry<String, String> map : fromMap.entrySet()) {

            // A new key is copied even when its value is null. For a key already stored, the
            // incoming value, which may be null, is compared with the stored one.
            if (!updateMap.containsKey(map.getKey())){
                updateMap.put(map.getKey(), map.getValue());
                ifChangedReturnTrue = true;
            } else if (map.getValue() == null ? updateMap.get(map.getKey()) != null
                    : !map.getValue().equals(updateMap.get(map.getKey()))){
                updateMap.put(map.getKey(), map.getValue());
                ifChangedReturnTrue = true;
            }
        }

        return ifChangedReturnTrue;
    }

    /**
     * Метод, который принимает обновленную мета-информацию в виде мапы.
     *
     * Подписчики уведомляются только если мета-информация действительно изменилась.
     *
     * @param fromMap обновления мета.
     */
    public void update(@NonNull Map<String, String> fromMap){
        // Subscribers get the whole incoming map, not only the changed pairs, and get nothing when
        // every pair matches. E.g. stored {a=1} and update {a=1, b=2} notifies with both pairs.
        if (updateIfContainsNotSame(mMetaMap, fromMap)){
            mMetaObservable.update(fromMap);
        }
    }

    /**
     * Метод, который инициализирует слушание мета блока.
     */
    public final void updateMeta(@NonNull SberbankAnalyticsObservable observer){
        // Each call adds one more subscription. The raw cast passes the map on untyped.
        mMetaObservable.subscribe(parameterMeta -> observer.update((Map) parameterMeta));
    }
}
