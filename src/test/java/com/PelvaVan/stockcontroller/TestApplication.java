package com.PelvaVan.stockcontroller;

import com.PelvaVan.stockcontroller.Utils.MyBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The program's own Application, started afresh for each test with an empty event bus: Robolectric
 * keeps the app's statics between tests, so screens that earlier tests left open would otherwise
 * keep receiving (and slowly answering) every later event.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
