/*
 * Stand-in for the crash-report kit (a service not rebuilt here): App.initFabric only creates it.
 */
package com.crashlytics.android;

public class Crashlytics {
}
