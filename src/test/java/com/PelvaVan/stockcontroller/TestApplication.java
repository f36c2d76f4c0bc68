package com.PelvaVan.stockcontroller;

import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.PelvaVan.stockcontroller.Utils.MyBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The program's own Application, started afresh for each test. Robolectric keeps statics between
 * tests, so they are reset here: the event bus (screens that earlier tests left open would keep
 * receiving, and slowly answering, every later event), the snackbar queue (an earlier test's
 * snackbar would keep later ones from showing) and FileProvider's roots (they would still name the
 * first test's storage folder). As Android 7 and later do for the manifest's target SDK before the
 * app starts, a file:// link leaving the app throws (see TestData.leave).
 */
public class TestApplication extends StockApplication {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field field = MyBus.getInstance().getClass().getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(MyBus.getInstance())).clear();
            }
            Field queue = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            queue.setAccessible(true);
            queue.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
