// Stand-in for the Bukkit API: a configuration that is saved to and loaded from a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException {
        // Invalid text throws IllegalArgumentException here; Bukkit throws the checked
        // InvalidConfigurationException.
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int read; (read = reader.read(buffer)) > 0; ) {
            text.append(buffer, 0, read);
        }
        loadFromString(text.toString());
    }

    public abstract String saveToString();

    /** Replaces the contents with the text's; throws IllegalArgumentException when it is not valid. */
    public abstract void loadFromString(String contents);
}
