/*
 * Declares an empty abstract class with no members.
 */
package ru.melrano.mobile.clickstream.boundary;

public abstract class SberbankAnalytics$1 {
}
