package com.PelvaVan.stockcontroller.Utils;

import com.squareup.otto.Bus;

/**
 * One bus for the whole app. Otto's default Bus requires posting and registering on the main
 * thread.
 */
public class MyBus {
    //Single instance of Bus variable for all of the android application
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
