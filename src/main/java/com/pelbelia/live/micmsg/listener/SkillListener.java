/*
 * Callback for a changed order skill, given the skill id exactly as sent.
 */
package com.pelbelia.live.micmsg.listener;

/**
 * The skill the dispatch room takes orders for has changed.
 */
public interface SkillListener {
    void onSkillChanged(String skillId);
}
