/*
 * Builds upload endpoint URLs by appending fixed paths to the upload address held by AppContext.
 */
package com.quadania.bigbang.app.hey.api;

import com.quadania.bigbang.app.hey.service.AppContext;

public class UploadUrls {
    /**
     * Looked up on every call, so a changed address applies to the next URL built.
     */
    private static String getUploadBaseUrl() {
        return AppContext.getInstance().getAddress().getUploadAddress();
    }

    public static String getPhotoUploadUrl() {
        return getUploadBaseUrl() + "/upload/photo/";
    }

    public static String getAudienceUploadUrl() {
        return getUploadBaseUrl() + "/upload/audience/";
    }

    public static String getVideoUploadUrl() {
        return getUploadBaseUrl() + "/upload/video/";
    }
}
