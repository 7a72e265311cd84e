// Stand-in for Minecraft's entity types: the class of each kind.
package net.minecraft.world.entity;

import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;

public final class EntityTypes {
    public static final Class<ThrownEnderpearl> ENDER_PEARL = ThrownEnderpearl.class;
}
