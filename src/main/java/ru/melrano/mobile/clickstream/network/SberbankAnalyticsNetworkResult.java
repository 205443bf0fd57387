/*
 * Pairs a request bean with a flag that says whether it was sent successfully. The flag can be set
 * after construction, for example by a sender once the outcome is known. Both the bean and the
 * flag take part in equality, hashing and the string form.
 */
package ru.melrano.mobile.clickstream.network;

import androidx.annotation.NonNull;

import java.util.Arrays;

import ru.melrano.mobile.clickstream.models.data.AnalyticsRequestBean;

public class SberbankAnalyticsNetworkResult implements ISberbankAnalyticsNetworkResult {

    private final AnalyticsRequestBean mRequestBean;
    private boolean mWasSuccessfulSent;

    public SberbankAnalyticsNetworkResult(boolean wasSuccessfulSent, @NonNull AnalyticsRequestBean requestBean) {
        mWasSuccessfulSent = wasSuccessfulSent;
        mRequestBean = requestBean;
    }

    /**
     * Starts as not sent, so a result that is never updated reads as a failure.
     */
    public SberbankAnalyticsNetworkResult(@NonNull AnalyticsRequestBean requestBean) {
        this(false, requestBean);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SberbankAnalyticsNetworkResult that = (SberbankAnalyticsNetworkResult) o;

        // The beans are compared first. Two results for equal beans are still unequal if their
        // flags differ.
        if (!mRequestBean.equals(that.mRequestBean)) return false;
        return mWasSuccessfulSent == that.mWasSuccessfulSent;
    }

    @NonNull
    @Override
    public AnalyticsRequestBean getRequestBean() {
        return mRequestBean;
    }

    @Override
    public int hashCode() {
        // The mutable flag is part of the hash. Changing it after the result is used as a hash set
        // element or map key makes that entry unreachable.
        return Arrays.hashCode(new Object[]{mRequestBean, mWasSuccessfulSent});
    }

    @Override
    public void setWasSuccessfulSent(boolean wasSuccessfulSent) {
        mWasSuccessfulSent = wasSuccessfulSent;
    }

    @NonNull
    @Override
    public String toString() {
        return "SberbankAnalyticsNetworkResult{" +
                "mRequestBean=" + mRequestBean +
                ", mWasSuccessfulSent=" + mWasSuccessfulSent +
                '}';
    }

    @Override
    public boolean wasSuccessfulSent() {
        return mWasSuccessfulSent;
    }
}
