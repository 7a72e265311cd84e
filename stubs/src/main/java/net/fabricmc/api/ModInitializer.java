// Stand-in for Fabric Loader's ModInitializer: the `main` entrypoint that the loader stand-in calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
