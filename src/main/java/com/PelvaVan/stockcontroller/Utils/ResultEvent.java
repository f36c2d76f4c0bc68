package com.PelvaVan.stockcontroller.Utils;

/**
 * Bus event naming the outcome of a background task (e.g. "DoneSyncAll", "FailLogin").
 */
public class ResultEvent {
    private final String result;

    public ResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
