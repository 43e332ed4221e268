package app.registry.service;

public interface AppInitializer {
}
