package com.jt.services;

import android.util.SparseArray;

import app.registry.ServiceProvider;
import app.framework.base.service.registry.lifecycle.LifecycleService;
import app.plugin.lifecycle.LifecycleServiceImpl;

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
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return serviceMap;
    }
}
