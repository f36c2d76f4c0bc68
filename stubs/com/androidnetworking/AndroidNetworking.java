// Replacement for Fast Android Networking (AndroidNetworking): entry points for form posts, multipart uploads and downloads.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(ANRequest.POST, url, null, null);
    }

    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder(ANRequest.UPLOAD, url, null, null);
    }

    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder(ANRequest.DOWNLOAD, url, dirPath, fileName);
    }
}
