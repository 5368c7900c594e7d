package me.ad.proxy.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ad.model.AdInfo;
import me.ad.service.instance.AdInstanceService;

/**
 * The ad instances one proxy has loaded, in the order they were first added; one per key.
 */
public class AdCache {

    private final Map<AdInfo, AdInstanceService> instances = new LinkedHashMap<>();

    public synchronized void put(AdInstanceService instance) {
        instances.put(instance.getKey(), instance);
    }

    public synchronized Collection<AdInstanceService> getAdInstances() {
        return new ArrayList<>(instances.values());
    }
}
