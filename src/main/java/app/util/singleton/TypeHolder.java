/*
 * Declares an empty, self-bounded abstract generic type nested in TypeHolder.
 */
package app.util.singleton;

public class TypeHolder
{


    public abstract static class SelfBounded<T extends SelfBounded<T>> {


    }
}
