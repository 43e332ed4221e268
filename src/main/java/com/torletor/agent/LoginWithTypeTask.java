/*
 * Runnable posted by login(int, int); it resolves the plugin when it runs and calls onCodeResult
 * with the stored type and a LoginWithTypeResultCallback, doing nothing when no plugin matches.
 */
package com.torletor.agent;

import com.plugin.base.ActivityPlugin;

public class LoginWithTypeTask implements Runnable {
    public final int agentId;
    public final int type;

    public LoginWithTypeTask(AgentManager manager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public final void run() {
        ActivityPlugin agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.onCodeResult(type, new LoginWithTypeResultCallback(this));
        }
    }
}
