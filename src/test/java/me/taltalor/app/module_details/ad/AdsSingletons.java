package me.taltalor.app.module_details.ad;

import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;

import java.lang.reflect.Field;
import java.util.Map;

import me.ad.service.factory.AdServiceFactory;

/**
 * The ad singletons live once per process, while each test is a new start of the app: a test gets
 * new ones, not the strategies (loads in flight, caches, listeners) an earlier test left behind.
 */
public final class AdsSingletons {

    private AdsSingletons() {
    }

    public static void fresh() {
        try {
            field(Class.forName(WatchVideoStrategy.class.getName() + "$WatchVideoStrategyHolder"), "instance")
                    .set(null, new WatchVideoStrategy());
            field(Class.forName(InterstitialStrategyManager.class.getName() + "$ManagerHolder"), "instance")
                    .set(null, new InterstitialStrategyManager());
            ((Map<?, ?>) field(AdServiceFactory.class, "instances").get(AdServiceFactory.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
