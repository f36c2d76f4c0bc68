/*
 * Offers a static getJson(Context) whose body is empty, so calling it has no effect. Both
 * constructors are private, so no instance can be created from outside.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.content.Context;

public class _delete_sync_faceroute {

    private static final String LOG_TAG = _delete_sync_faceroute.class.getSimpleName();
    private static String KEY_SUCCESS = "success";


    private _delete_sync_faceroute(Context context) {

    }

    private _delete_sync_faceroute() {
    }


    public static void getJson(final Context context) {


    }

}
