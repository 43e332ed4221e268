/*
 * Reports a usage level, and reads one back as an int.
 */
package app.registry.service;

public interface ModuleService {
    void reportUsage(int level);

    int readUsage();
}
