/*
 * Binds a tree of options to a JSON file in the Fabric loader's config folder. The builder gathers
 * top-level options into a root SubOption, and build() calls load() at once, so a caller never
 * gets a config that has not been read from disk or created with defaults. load() hands the parsed
 * JSON to the root, which passes each entry to the option with that key. save() asks the root for
 * its JSON and writes it pretty-printed. I/O failures in either method are rethrown as
 * UncheckedIOException.
 */
package com.bravovan.dacl;

import com.bravovan.dacl.options.Option;
import com.bravovan.dacl.options.SubOption;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

/**
 * A config file in the loader's config folder, holding the top-level options as one JSON object.
 */
public class DumbassConfig {

    private final SubOption root;
    private final Path file;

    private DumbassConfig(SubOption root, String fileName) {
        this.root = root;
        // The path is resolved once, here; the file does not need to exist yet.
        this.file = FabricLoader.getInstance().getConfigDir().resolve(fileName);
    }

    public static Builder builder(Component title, String fileName) {
        return new Builder(title, fileName);
    }

    public SubOption getRoot() {
        return root;
    }

    /**
     * Reads the file into the options, or writes it with the defaults when it is missing.
     */
    public void load() {
        try {
            // An existing file is parsed and handed to the root. A Gson syntax error is not an
            // IOException, so it is not wrapped here. A missing file is created by save(), which
            // at this point writes the default values.
            if (Files.exists(file)) root.fromJson(JsonParser.parseString(Files.readString(file)));
            else save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        try {
            // Creates the config folder if it is missing, so the write below does not fail for
            // lack of a parent.
            Files.createDirectories(file.getParent());
            // writeString with no options replaces the whole existing file.
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(root.toJson()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {

        private final SubOption.Builder root;
        private final String fileName;

        private Builder(Component title, String fileName) {
            // The root's empty key never reaches the file, because a section writes only its
            // children's keys.
            this.root = SubOption.builder(title, "");
            this.fileName = fileName;
        }

        public Builder withOption(Option<?> option) {
            root.withOption(option);
            return this;
        }

        public DumbassConfig build() {
            // root.build() copies the option list, so withOption calls after build() do not reach
            // this config.
            DumbassConfig config = new DumbassConfig(root.build(), fileName);
            config.load();
            return config;
        }
    }
}
