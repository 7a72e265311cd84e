// Stand-in for Minecraft's Entity: it lives in the entity list of one level.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public abstract class Entity {
    private ServerLevel level;

    public void setLevel(ServerLevel level) {
        this.level = level;
    }

    public void discard() {
        level.getAllEntities().remove(this);
    }
}
