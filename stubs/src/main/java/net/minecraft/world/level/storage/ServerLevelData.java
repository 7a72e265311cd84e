// Stand-in for Minecraft's ServerLevelData: game time and weather as plain fields.
package net.minecraft.world.level.storage;

public class ServerLevelData implements LevelData {
    public boolean raining;
    public boolean thundering;
    public int rainTime;
    public int thunderTime;
    private volatile long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
