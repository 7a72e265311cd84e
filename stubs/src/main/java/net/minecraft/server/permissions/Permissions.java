// Stand-in for Minecraft's Permissions, with a permission as a required level.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_OWNER = new Permission(4);

    public record Permission(int level) {
    }

    /** The permissions of a source: the console and players in ops.txt have level 4, other players 0. */
    public record PermissionSet(int level) {
        public boolean hasPermission(Permission permission) {
            return level >= permission.level();
        }
    }
}
