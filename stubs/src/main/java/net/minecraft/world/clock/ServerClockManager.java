// Stand-in for Minecraft's ServerClockManager: the total ticks of each clock.
package net.minecraft.world.clock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;

public class ServerClockManager {
    private final Map<WorldClock, Long> ticks = new ConcurrentHashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return ticks.getOrDefault(clock.value(), 0L);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long totalTicks) {
        ticks.put(clock.value(), totalTicks);
    }
}
