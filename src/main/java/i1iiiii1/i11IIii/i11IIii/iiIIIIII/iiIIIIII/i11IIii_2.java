// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII;

public final class i11IIii_2 {
    public static String iiIIIIII(byte[] data, int key) {
        return "";
    }
}
