package com.PelvaVan.stockcontroller.Utils;

/**
 * Bus event for the sync state: false when a sync starts, true when it has ended.
 */
public class SyncEvent {
    private final boolean result;

    public SyncEvent(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
