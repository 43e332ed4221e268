/*
 * Fills a static map when the class loads: each service interface class maps to a SparseArray
 * whose index 0 holds its one implementation. getServices exposes that map through
 * ServiceProvider, so every lookup sees the same instances.
 */
package com.jt.services;

import android.util.SparseArray;

import app.registry.ServiceProvider;
import app.framework.base.service.registry.lifecycle.LifecycleService;
import app.plugin.lifecycle.LifecycleServiceImpl;
import app.ad.common.support.registry.lifecycle.LifecycleCallbacks;
import app.main.core.util.registry.lifecycle.AppLifecycleService;
import app.sdk.registry.service.module.api.ImageManager;

import java.util.HashMap;

/**
 * 服务注册类
 */
public final class ServiceRegistry implements ServiceProvider {

    /**
     * Public and mutable, and returned directly by getServices, so any change made through it is
     * seen by every caller.
     */
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        // Each implementation is created once, during class initialisation; if a constructor
        // throws, class initialisation fails and getServices is unreachable.
        SparseArray<Object> lifecycleServices = new SparseArray<>();
        lifecycleServices.put(0, new LifecycleServiceImpl());
        serviceMap.put(LifecycleService.class, lifecycleServices);
        SparseArray<Object> adServices = new SparseArray<>();
        adServices.put(0, new lifecycle.service.LifecycleServiceImpl());
        serviceMap.put(LifecycleCallbacks.class, adServices);
        SparseArray<Object> payServices = new SparseArray<>();
        payServices.put(0, new app.ui.dialog2.AdCallback());
        serviceMap.put(app.registry.service.IntentHandler.class, payServices);
        SparseArray<Object> analyticsServices = new SparseArray<>();
        analyticsServices.put(0, new i1iiiii1.ii1ii11.capping.LifecycleBridge());
        serviceMap.put(AppLifecycleService.class, analyticsServices);
        SparseArray<Object> splashServices = new SparseArray<>();
        splashServices.put(0, new app.ads.splash.DelegatingServiceImpl());
        serviceMap.put(ImageManager.class, splashServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared static map itself, so all providers hand out the same service
        // objects.
        return serviceMap;
    }
}
