/*
 * Contract for exposing services grouped by class, each group a SparseArray keyed by int.
 */
package app.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
