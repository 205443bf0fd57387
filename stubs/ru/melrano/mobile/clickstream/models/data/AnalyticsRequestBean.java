// Stand-in for the clickstream SDK's network request bean, which a network result carries.
package ru.melrano.mobile.clickstream.models.data;

public class AnalyticsRequestBean {
}
