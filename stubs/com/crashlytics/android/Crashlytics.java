// Stand-in for Crashlytics (legacy Fabric kit, served by no registry): a kit handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

/** The crash-reporting kit; in this build it only marks that crash reporting was asked for. */
public class Crashlytics {
}
