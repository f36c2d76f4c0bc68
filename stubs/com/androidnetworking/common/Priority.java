// Replacement for Fast Android Networking (Priority): order in which queued requests are started.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM, HIGH
}
