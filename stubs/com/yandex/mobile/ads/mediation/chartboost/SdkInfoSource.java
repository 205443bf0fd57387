// Stand-in for the Chartboost adapter's SDK info source, which AdapterInfoProvider holds.
package com.yandex.mobile.ads.mediation.chartboost;

public final class SdkInfoSource {
}
