package app.context;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the accounts on the device that the app may see.
 */
public final class AppNameHelper {
    private AppNameHelper() {
    }

    public static List<String> getCandidateNames(Context context) {
        List<String> names = new ArrayList<String>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                names.add(account.name);
            }
        } catch (SecurityException e) {
            // without the accounts permission the list stays empty
        }
        return names;
    }
}
