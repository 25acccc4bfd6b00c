/*
 * Sets up silent crash reporting for the app. The annotation makes ACRA post the listed report
 * fields as JSON over HTTP without prompting the user.
 */
package com.quadania.mobileappsdk.common;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(formUri = "http://203.0.113.10:3000/crasher",  customReportContent = {
        ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,
        ReportField.PACKAGE_NAME, ReportField.REPORT_ID, ReportField.BUILD,
        ReportField.STACK_TRACE, ReportField.APPLICATION_LOG, ReportField.LOGCAT, ReportField.BRAND,
        ReportField.DEVICE_ID, ReportField.USER_CRASH_DATE }, mode = ReportingInteractionMode.SILENT, httpMethod = HttpSender.Method.POST, reportType = HttpSender.Type.JSON
        )
public class ZTBaseApplication extends Application  {

    @Override
    public void onCreate() {
    	super.onCreate();
        // Runs after super.onCreate so that ACRA reads this class's annotation and installs its
        // handler for uncaught exceptions.
        ACRA.init(this);
    }
}
