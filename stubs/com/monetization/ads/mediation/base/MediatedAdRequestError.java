// Stand-in for the Yandex Mobile Ads mediation load error: a code and a description.
package com.monetization.ads.mediation.base;

public final class MediatedAdRequestError {
    public final int code;
    public final String description;

    public MediatedAdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
