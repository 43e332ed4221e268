package app.sdk.bridge;

import com.torletor.agent.AgentManager;

import app.ui.dialog2.PayManager;
import app.ui.dialog2.PaySdk;

/**
 * The game's calls for exit, more games and the user info of a login plug-in.
 */
public class SdkBridge {
    private static final SdkBridge instance = new SdkBridge();

    public interface AdResultListener {
        void onResult(boolean success, String data);
    }

    public static SdkBridge getInstance() {
        return instance;
    }

    // 1 keeps pending ads from showing when the game window gets the focus back; no channel asks for it here
    public int getHideAdFlag() {
        return 0;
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
        PaySdk.getManager().setExitFallbackTask(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        PaySdk.getManager().showExitDialog();
    }

    // logs in with the plug-in of the given type, then reads its user info
    public void getUserInfo(int type, AdResultListener listener) {
        AgentManager.getInstance().login(type, new UserInfoUpdater(this, type, listener));
    }
}
