// Replacement for Fast Android Networking (AnalyticsListener): timing and sizes of a finished request.
package com.androidnetworking.interfaces;

public interface AnalyticsListener {
    void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache);
}
