package com.torletor.agent;

import com.plugin.base.ActivityPlugin;

public class LoginWithTypeTask implements Runnable {
    public final int agentId;
    public final int type;

    public LoginWithTypeTask(AgentManager manager, int i, int i2) {
        agentId = i;
        type = i2;
    }

    @Override
    public final void run() {
        ActivityPlugin agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.onCodeResult(type, new LoginWithTypeResultCallback(this));
        }
    }
}
