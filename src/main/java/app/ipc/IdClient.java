/*
 * Binds to a remote identifier service and asks it for ids over a binder proxy. getId binds on
 * first use and then blocks the calling worker thread until the connection callback stores the
 * service and notifies lock, or until a timeout passes. Each call sends the caller's package name,
 * the hex digest of its first signing certificate and a JSON request string. The package name and
 * hash are cached in fields after the first lookup.
 */
package app.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lib.strings.ByteStringDecoder;

public class IdClient {
    /**
     * Set by the connection callback and reset to null on disconnect; getId checks it to decide
     * whether to bind again.
     */
    public IdService service = null;
    public String packageName = null;
    public String signatureHash = null;
    /**
     * Monitor shared between getId, which waits on it after binding, and onServiceConnected, which
     * notifies it.
     */
    public final Object lock = new Object();


    /**
     * The nested holder class is initialised on first access, so the single shared client is
     * created lazily and only once.
     */
    public static class ServiceHolder{
        public static final IdClient INSTANCE = new IdClient();
    }


    /**
     * True only when the target package exists with a version code of at least 1; a missing
     * package is caught and gives false.
     */
    public boolean isPackageInstalled(Context ctx) {
        try {
            String packageName = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 175);
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            // On API 28 and later, getLongVersionCode is used; older versions read the int
            // versionCode field.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P) {
                if (info != null && info.getLongVersionCode() >= 1) {
                    return true;
                }
            } else {
                if (info != null && info.versionCode >= 1) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    //ServiceConnection to handle binding and unbinding
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns a Proxy_Add for a remote binder, which fetchFromService relies
            // on when it casts this field.
            IdClient.this.service = IdService.Stub_Add.asInterface(service);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IdClient.this.service = null;
        }
    };

    /**
     * Caller must have a connected service. The package name and signature hash are computed once
     * and reused on later calls. A null or empty reply becomes "".
     */
    public final String fetchFromService(Context ctx, String jsonStr) throws RemoteException {
        if(TextUtils.isEmpty(packageName)) {
            packageName = ctx.getPackageName();
        }
        if(TextUtils.isEmpty(signatureHash)){
            signatureHash = getSignature(ctx, packageName);
        }
        String ret = ((IdService.Stub_Add.Proxy_Add) service).fetchIds(packageName, signatureHash, jsonStr);
        return TextUtils.isEmpty(ret) ? "" : ret;
    }

    /**
     * Synchronized, so concurrent callers bind and query one at a time.
     */
    public synchronized String getId(Context ctx, String jsonStr) {
        // Must run off the main thread because it can block for up to three seconds while waiting
        // for the binding.
        if (Looper.myLooper() == Looper.getMainLooper()) { // check that the current thread is worker thread, not UI thread
            throw new IllegalStateException(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 18));
        }
        if (service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 57),
                    ByteStringDecoder.StringDecoder.decode(new byte[]{}, 65)));
            intent.setAction(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 85));
            boolean ret = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (ret) {
                synchronized (lock) {
                    try {
                        // Waits at most 3000 ms; it returns sooner when onServiceConnected calls
                        // notify.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // service stays null if binding failed or the wait timed out, and "" is returned
            // instead of calling the proxy.
            if (service == null) {
                return "";
            } else {
                try {
                    return fetchFromService(ctx, jsonStr);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            try {
                return fetchFromService(ctx, jsonStr);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns null if the package is not found or has no signatures. Otherwise only the first
     * signature is hashed.
     */
    private String getSignature(Context ctx, String pkgName) {
        Signature[] signs = null;
        try {
            PackageInfo pi = ctx.getPackageManager()
                    .getPackageInfo(pkgName,
                            PackageManager.GET_SIGNATURES);
            signs = pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String hash = null;
        if (signs != null && signs.length > 0) {
            hash = hash(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 48), signs[0].toByteArray());
        }
        return hash;
    }

    private String hash(String algorithm, byte[] input) {
        try {
            MessageDigest messageDigest = null;
            messageDigest = MessageDigest.getInstance(algorithm);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(input);
                StringBuilder sb = new StringBuilder();
                for (byte d : digest) {
                    // OR with 0x100 forces three hex digits, so each byte gives exactly two. For
                    // example, byte 0x0A gives "10a", which becomes "0a", and byte -1 gives "1ff",
                    // which becomes "ff".
                    sb.append(Integer.toHexString((d & 0xFF) | 0x100).substring(1, 3));
                }
                return sb.toString();
            }
            return null;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

}
