package ru.melrano.mobile.clickstream.models.data;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.melrano.mobile.clickstream.models.data.callbacks.ReadyToSendToNetworkCallback;
import ru.melrano.mobile.clickstream.utils.AnalyticsTimeFormatUtils;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

/**
 * Класс служит для накопления event'ов, мета и профиль данных.
 * <p/>
 * Когда набирается пачка событий размером {@link #mChunkSize}, или когда меняется уже имеющееся
 * мета/профиль значение, из накопленных данных формируется {@link AnalyticsRequestBean}, который
 * передается в {@link ReadyToSendToNetworkCallback}.
 */
public class SberbankAnalyticsEntity {

    private static final String TIME_STAMP = "timeStamp";
    private ReadyToSendToNetworkCallback mReadyToSendToNetworkCallback;

    /**
     * Event count at which addData forms a bean. A value of 1 or less sends on every addData.
     */
    private final int mChunkSize;

    /**
     * Мета-бин. Внутри находится мета-информация.
     */
    private final Map<String, String> mMetaParams;
    /**
     * Профиль-бин. Внутри находятся профиль-параметры приложения.
     */
    private final Map<String, String> mProfileParams;
    /**
     * data-бин. Внутри находятся накопленные евенты.
     */
    private final List<AnalyticsData> mDataList;
    /**
     * Очередь бинов, которые по полям {@link #mMetaParams}, {@link #mProfileParams}, {@link #mDataList}
     * собираются в {@link AnalyticsRequestBean} перед отправкой.
     */
    private final Deque<AnalyticsRequestBean> mRequestBeanList;

    public SberbankAnalyticsEntity(int chunkSize) {
        mChunkSize = chunkSize;
        mMetaParams = new HashMap<>();
        mProfileParams =  new HashMap<>();
        mDataList = new ArrayList<>();
        mRequestBeanList = new ArrayDeque<>();
    }

    /**
     * Метод добавляет мета/профиль данные. Если значение по уже имеющемуся ключу меняется,
     * перед этим вызывается {@link #tryToCreateNewBean()}.
     *
     * @param map     мета/профиль map.
     * @param key   добавляемое значение key.
     * @param value   добавляемое значение value.
     */
    private void addNewMapParam(@NonNull Map<String, String> map, @NonNull String key, @NonNull String value){
        // Changing an existing value first flushes the events gathered under the old value, then
        // stores the new one. A new key never flushes.
        if (map.containsKey(key)){
            if (!value.equals(map.get(key))){
                tryToCreateNewBean();
            }
        }
        map.put(key, value);
    }

    /**
     * {@link #addNewMapParam} для мапы
     */
    private void addNewMapParams(@NonNull Map<String, String> fromMap, @NonNull Map<String, String> additionMap){

        // At most one flush per call: the loop stops at the first changed value, and then all
        // entries are merged.
        for (Map.Entry<String, String> entry : additionMap.entrySet()) {
            if (fromMap.containsKey(entry.getKey())){
                if (!entry.getValue().equals(fromMap.get(entry.getKey()))){
                    tryToCreateNewBean();
                    break;
                }
            }
        }

        fromMap.putAll(additionMap);
    }

    /**
     * Очистить data  {@link #mDataList}.
     */
    private void cleanData() {
        mDataList.clear();
    }


    /**
     * Проставляет в мета данные текущее время и возвращает их неизменяемую копию.
     */
    @NonNull
    private Map<String, String> newMeta() {
        // The time stamp is written into mMetaParams itself, so it stays in the meta map after the
        // bean is formed.
        mMetaParams.put(TIME_STAMP, AnalyticsTimeFormatUtils.formatDate(Calendar.getInstance().getTime()));
        return Collections.unmodifiableMap(mMetaParams);
    }

    /**
     * Возвращает неизменяемую копию профиль данных.
     */
    @NonNull
    private Map<String, String> newProfile() {
        return Collections.unmodifiableMap(mProfileParams);
    }

    /**
     * Возвращает список накопленных Event'ов.
     */
    @NonNull
    private List<AnalyticsData> fillData(){
        return CollectionUtils.wrapListSafe(mDataList);
    }

    /**
     * Синхронизирующий метод для создания нового {@link AnalyticsRequestBean}.
     */
    private synchronized void onBeanReady(){
        // With no events the callback receives null, so the callback must accept null.
        // setOnReadyToSendCallback must have been called before any send.
        if (CollectionUtils.isEmpty(mDataList)){
            mReadyToSendToNetworkCallback.readyToSend(null);
        } else {
            // The bean is queued and polled at once, so the deque never holds more than one bean
            // between these lines.
            mRequestBeanList.add(new AnalyticsRequestBean(
                    newMeta(),
                    newProfile(),
                    fillData())
            );
            mReadyToSendToNetworkCallback.readyToSend(mRequestBeanList.poll());
            // Events are cleared only after the callback returns.
            cleanData();
        }
    }

    /**
     * Создает новый бин, если есть мета, профиль и данные.
     */
    private void tryToCreateNewBean(){
        // A meta or profile change flushes only when all three parts are non-empty. Otherwise the
        // events stay and go out later with the new values.
        if (!mMetaParams.isEmpty() && !mProfileParams.isEmpty() && !mDataList.isEmpty()){
            onBeanReady();
        }
    }

    public void setOnReadyToSendCallback(@NonNull ReadyToSendToNetworkCallback readyToSendCallback){
        mReadyToSendToNetworkCallback = Preconditions.checkNotNull(readyToSendCallback);
    }

    /**
     * Метод, добавляющий в список {@link #mDataList} эвент.
     *
     * @param data {@link AnalyticsData}.
     */
    public void addData(@NonNull AnalyticsData data){
        mDataList.add(data);
        int number = mDataList.size();

        // E.g. with chunk size 20, the 20th event sends a bean and clears the list.
        if (mChunkSize <= number) {
            onBeanReady();
        }
    }

    /**
     * Метод, добавляющий в {@link #mMetaParams мета-бин} новые данные и вызывающий
     * метод создания нового бина.
     *
     * @param key добавляемое значение key.
     * @param value добавляемое значение value.
     */
    public Map<String, String> addMetaParam(@NonNull String key, @NonNull String value){
        addNewMapParam(mMetaParams, key, value);
        return mMetaParams;
    }

    /**
     * {@link #addMetaParam(String, String)} но добавляет не один элемент, а map
     */
    public Map<String, String> addMetaParams(@NonNull Map<String, String> map){
        addNewMapParams(mMetaParams, map);
        return mMetaParams;
    }

    /**
     * Метод, добавляющий в {@link #mProfileParams профиль-бин} новые данные и вызывающий
     * метод создания нового бина.
     *
     * @param key добавляемое значение key.
     * @param value добавляемое значение value.
     */
    public Map<String, String> addProfileParam(@NonNull String key, @NonNull String value){
        addNewMapParam(mProfileParams, key, value);
        return mProfileParams;
    }

    /**
     * Добавляет пользовательский эвент и сразу формирует новый бин.
     *
     * @param data эвент тип юзера.
     */
    public void addUsersData(@NonNull AnalyticsData data) {
        // User events ignore the chunk size and send everything collected so far at once.
        mDataList.add(data);
        onBeanReady();
    }

    public Map<String, String> addProfileMap(@NonNull Map<String, String> map) {
        addNewMapParams(mProfileParams, map);
        return mProfileParams;
    }

    public List<Long> getChunkIds(){
        // Ids of events not yet sent. The list is empty right after a bean is formed.
        return CollectionUtils.transform(mDataList, AnalyticsData::getId);
    }

    /**
     * Обновляет время в сохраненном бине и передает его на отправку.
     */
    public void putStoredBean(@NonNull AnalyticsRequestBean bean){
        // A stored bean gets the current time instead of its earlier one and does not touch the
        // event list.
        bean.getMeta().put(TIME_STAMP, AnalyticsTimeFormatUtils.formatDate(Calendar.getInstance().getTime()));
        mReadyToSendToNetworkCallback.readyToSendStoredBean(bean);
    }

    /**
     * Метод запрашивает новый бин.
     */
    public synchronized void requestRequestBean() {
        // Forces a send regardless of chunk size. With no events the callback gets null.
        onBeanReady();
    }
}
