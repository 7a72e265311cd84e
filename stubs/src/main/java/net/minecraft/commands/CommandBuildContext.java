// Stand-in for Minecraft's CommandBuildContext, a type of the command registration callback only.
package net.minecraft.commands;

public interface CommandBuildContext {
}
