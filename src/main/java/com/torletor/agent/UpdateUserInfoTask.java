/*
 * Runnable posted by updateUserInfo(int, int); it resolves the plugin when it runs and chooses by
 * type. Type 0 registers an UpdateUserInfoTypedCallback through setCallback, and any other value
 * calls startSession with an UpdateUserInfoCallback and the type. Both paths end in
 * ResultBridge.sendUserInfoResult, and nothing happens when no plugin matches.
 */
package com.torletor.agent;

import com.plugin.base.ActivityPlugin;

public class UpdateUserInfoTask implements Runnable {
    public final int agentId;
    public final int type;

    public UpdateUserInfoTask(AgentManager manager, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }

    @Override
    public final void run() {
        final ActivityPlugin agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null) {
            final int requestType = type;
            // For example, type 0 calls setCallback, while type 2 calls startSession(callback, 2).
            if (requestType == 0) {
                agent.setCallback(new UpdateUserInfoTypedCallback(this));
            } else {
                agent.startSession(new UpdateUserInfoCallback(this), requestType);
            }
        }
    }
}
