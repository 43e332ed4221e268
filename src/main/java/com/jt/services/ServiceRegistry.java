package com.jt.services;

import android.util.SparseArray;

import app.registry.ServiceProvider;
import app.framework.base.service.registry.lifecycle.LifecycleService;
import app.plugin.lifecycle.LifecycleServiceImpl;
import app.ad.common.support.registry.lifecycle.LifecycleCallbacks;

import java.util.HashMap;

/**
 * 服务注册类
 */
public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> lifecycleServices = new SparseArray<>();
        lifecycleServices.put(0, new LifecycleServiceImpl());
        serviceMap.put(LifecycleService.class, lifecycleServices);
        SparseArray<Object> adServices = new SparseArray<>();
        adServices.put(0, new lifecycle.service.LifecycleServiceImpl());
        serviceMap.put(LifecycleCallbacks.class, adServices);
        SparseArray<Object> payServices = new SparseArray<>();
        payServices.put(0, new app.ui.dialog2.AdCallback());
        serviceMap.put(app.registry.service.IntentHandler.class, payServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return serviceMap;
    }
}
