/*
 * Stand-in for the analytics kit (a service not rebuilt here): App.initFabric only creates it.
 */
package com.crashlytics.android.answers;

public class Answers {
}
