// Stand-in for Minecraft's BlockPos; CODEC stores it as a list of three numbers.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static final Codec<BlockPos> CODEC = Codec.of(pos -> {
        JsonArray array = new JsonArray();
        array.add(pos.x);
        array.add(pos.y);
        array.add(pos.z);
        return array;
    }, json -> {
        JsonArray array = json.getAsJsonArray();
        if (array.size() != 3) throw new IllegalStateException("Not a block position: " + json);
        return new BlockPos(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
    });

    public static BlockPos containing(Vec3 vec) {
        return new BlockPos((int) Math.floor(vec.x()), (int) Math.floor(vec.y()), (int) Math.floor(vec.z()));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public String toShortString() {
        return x + ", " + y + ", " + z;
    }
}
