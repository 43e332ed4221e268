/*
 * Runnable posted by AgentManager.login(int); it finds the plugin for agentId when it runs and
 * binds a LoginResultCallback, doing nothing when no plugin matches.
 */
package com.torletor.agent;

import com.plugin.base.ActivityPlugin;

public class LoginTask implements Runnable{
    
    public final int agentId;

    public LoginTask(AgentManager manager, int agentId) {
        this.agentId = agentId;
    }

    @Override
    public final void run() {
        ActivityPlugin agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.bindCallback(new LoginResultCallback(this));
        }
    }
}
