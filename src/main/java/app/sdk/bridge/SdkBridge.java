package app.sdk.bridge;

import com.torletor.agent.AgentManager;

import app.ui.dialog2.PayManager;
import app.ui.dialog2.PaySdk;

/** The shell's bridge state that the activity helpers read: whether ads are kept hidden (1) or may show;
 * and the game's calls for exit, more games and the user info of a login plug-in. */
public class SdkBridge {
    public static SdkBridge instance;
    public int hideAdFlag = 0;

    public interface AdResultListener {
        void onResult(boolean success, String data);
    }

    public static SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public boolean isSupportExit() {
        return PayManager.getInstance().isExitGame();
    }

    public void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    // leaves the game: asks first, and ends the process on yes
    public void applicationExit() {
        PaySdk.getManager().exitOnConfirm();
    }

    // logs in with the plug-in of the given type, then reads its user info
    public void getUserInfo(int type, AdResultListener listener) {
        AgentManager.getInstance().login(type, new UserInfoUpdater(this, type, listener));
    }
}
