/*
 * Annotation with no elements that groups five priority levels, LOWEST 1 to HIGHEST 5.
 */
package app.sdk.core.config;

public @interface Priority {
    int LOWEST = 1;
    int LOW = 2;
    int MEDIUM = 3;
    int HIGH = 4;
    int HIGHEST = 5;
}
