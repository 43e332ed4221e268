package app.context;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the accounts on the device that the app may read (none without the permission).
 */
public class AppNameHelper {
    public static List<String> getCandidateNames(Context context) {
        List<String> names = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                names.add(account.name);
            }
        } catch (SecurityException ignored) {
        }
        return names;
    }
}
