/*
 * Funnels all database work onto one named worker thread, so DAO calls run one at a time in the
 * order they were queued. Writes such as delete, mark, prepare and meta or profile sync are queued
 * and return at once. Reads and inserts are submitted, and the caller blocks on the Future until
 * the worker finishes. Because there is a single worker, a read queued after a write sees that
 * write applied. Deleting and unmarking also report the affected count and the current database
 * size to the AppMetrica sender once the DAO call completes.
 */
package ru.melrano.mobile.clickstream.db;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.melrano.mobile.clickstream.AppMetricaDataSender;
import ru.melrano.mobile.clickstream.db.processor.SberbankAnalyticsDBInteractor;
import ru.melrano.mobile.clickstream.gateways.SberbankAnalyticsDBGateway;
import ru.melrano.mobile.clickstream.models.data.AnalyticsData;
import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;
import ru.melrano.mobile.clickstream.utils.CollectionUtils;
import ru.melrano.mobile.clickstream.utils.Preconditions;

public class SberbankAnalyticsDBGatewayImpl implements SberbankAnalyticsDBGateway {

    private static final String TAG = "ClickstreamDBGateway";
    private static final String THREAD_NAME = "Analytics DB Worker";
    private final SberbankAnalyticsDBInteractor mAnalyticsDao;
    /**
     * Single-thread executor and the only place this class runs DAO methods, so the DAO is never
     * called concurrently from here.
     */
    private final ExecutorService mExecutorService;

    private final  AppMetricaDataSender mAppMetricaDataSender;

    public SberbankAnalyticsDBGatewayImpl(@NonNull SberbankAnalyticsDBInteractor analyticsDao, @NonNull AppMetricaDataSender appMetricaDataSender) {
        mAnalyticsDao = Preconditions.checkNotNull(analyticsDao);
        mAppMetricaDataSender = Preconditions.checkNotNull(appMetricaDataSender);
        // Threads come from newWorkerThread, so the worker carries a fixed name that the "Текущий
        // поток" log lines print.
        mExecutorService = Executors.newSingleThreadExecutor(SberbankAnalyticsDBGatewayImpl::newWorkerThread);
    }

    private Map<String, String> restoreProfileDataFromDao(List<String> keys) throws Exception {
        return mAnalyticsDao.restoreProfileData(keys);
    }

    private void prepareDbInDao(Date currentDate) {
        mAnalyticsDao.prepareDb(currentDate);
        Log.d(TAG, "БД подготовлена к работе");
    }

    private Long addNewDataToDao(AnalyticsData newAnalyticsData) throws Exception {
        return mAnalyticsDao.addNewData(newAnalyticsData);
    }

    private static Thread newWorkerThread(Runnable runnable) {
        return new Thread(runnable, THREAD_NAME);
    }

    @Override
    public void deleteData(@Nullable List<Long> dateIds) {
        // A null or empty list is dropped before anything is queued, so nothing is removed and
        // nothing is reported.
        if (CollectionUtils.isNotEmpty(dateIds)) {
            mExecutorService.execute(() -> {
                Log.d(TAG, "Текущий поток: " + Thread.currentThread());
                mAnalyticsDao.removeData(dateIds);
                Log.d(TAG, "События " + dateIds + " успешно удалены из БД");
                // Runs on the worker after removal, so the reported database size already reflects
                // the deletion. The true flag marks a delete, unlike the false sent by
                // markDataAsNotSending.
                mAppMetricaDataSender.reportSimpleEvent(true,dateIds.size(), mAnalyticsDao.getDatabaseSize());

            });
        }
    }

    @Nullable
    @WorkerThread
    @Override
    public List<AnalyticsData> getLostAnalyticsData(List<Long> dontSendIds, int dataLimit) {
        // Blocks the calling thread until every earlier queued task and this query have finished,
        // which is why the method is marked @WorkerThread.
        Future<List<AnalyticsData>> future = mExecutorService.submit(() -> mAnalyticsDao.getLostAnalyticsData(dontSendIds, dataLimit));
        List<AnalyticsData> data = null;
        try {
            data = future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Nullable
    @WorkerThread
    @Override
    public AnalyticsRequestBean getLostStoredBean(int dataLimit) {
        // Same blocking pattern as getLostAnalyticsData. The result is null when the DAO returns
        // null or the task fails.
        Future<AnalyticsRequestBean> future = mExecutorService.submit(() ->
            mAnalyticsDao.getStoredBean(dataLimit));
        AnalyticsRequestBean analyticsRequestBean = null;
        try {
            analyticsRequestBean = future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return analyticsRequestBean;
    }

    @Nullable
    @WorkerThread
    @Override
    public Map<String, String> getRestoreProfileData(@Nullable List<String> keyProfiles) {
        Map<String, String> data = null;
        // Null or empty keys skip the worker entirely and return null.
        if (CollectionUtils.isNotEmpty(keyProfiles)) {
            Future<Map<String, String>> future = mExecutorService.submit(() ->
                    restoreProfileDataFromDao(keyProfiles));
            try {
                data = future.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    @Override
    public void markDataAsNotSending(@Nullable List<Long> dateIds) {
        if (CollectionUtils.isNotEmpty(dateIds)) {
            mExecutorService.execute(() -> {
                Log.d(TAG, "Текущий поток: " + Thread.currentThread());
                mAnalyticsDao.markDataAsNotSending(dateIds);
                Log.d(TAG, "У событий " + dateIds + " снят статус текущей отправки");
                mAppMetricaDataSender.reportSimpleEvent(false, dateIds.size(),   mAnalyticsDao.getDatabaseSize());
            });
        }
    }

    @Override
    public void markDataAsSending(@Nullable List<Long> dateIds) {
        if (CollectionUtils.isNotEmpty(dateIds)) {
            mExecutorService.execute(() -> {
                Log.d(TAG, "Текущий поток: " + Thread.currentThread());
                mAnalyticsDao.markDataAsSending(dateIds);
                Log.d(TAG, "Событиям " + dateIds + " установлен статус текущей отправки");
            });
        }
    }

    @Override
    public void prepareDb(Date currentDate) {
        // Queued like the other writes, so tasks submitted after this call run only once
        // preparation has finished.
        mExecutorService.execute(() -> prepareDbInDao(currentDate));

    }

    @WorkerThread
    @Override
    public long storeNewData(@NonNull AnalyticsData newAnalyticsData) {
        Future<Long> future = mExecutorService.submit(() ->
            addNewDataToDao(newAnalyticsData)
        );
        // Stays 0 when the insert throws or the wait is interrupted.
        long id = 0;
        try {
            id = future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void updateMeta(@NonNull Map<String, String> metaMap) {
        // The map reference is captured, not copied here, so changes the caller makes before the
        // worker runs the task reach syncMeta.
        mExecutorService.execute(() -> mAnalyticsDao.syncMeta(metaMap));
    }

    @Override
    public void updateProfile(@NonNull Map<String, String> profileMap) {
        // Same capture rule as updateMeta: the profile map is read on the worker, after this
        // method has already returned.
        mExecutorService.execute(() -> mAnalyticsDao.syncProfile(profileMap));
    }
}
