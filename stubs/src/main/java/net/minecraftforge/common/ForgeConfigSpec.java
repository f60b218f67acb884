// Stand-in for Forge (stubs/): a config spec built by sections and defines, loaded from a TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import org.apache.commons.lang3.tuple.Pair;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /**
     * Reads the file (writing the defaults with their comments when it is absent); a value missing, of the wrong
     * type or refused by its validator takes its default, and the corrected file is saved.
     */
    public synchronized void load(Path file) {
        CommentedConfig read = TomlFormat.newConfig(), config = TomlFormat.newConfig(LinkedHashMap::new);
        boolean changed = !Files.exists(file);
        if (!changed) new TomlParser().parse(file, read, ParsingMode.REPLACE, FileNotFoundAction.THROW_ERROR);
        for (ConfigValue<?> v : values) {
            Object raw = read.get(v.path);
            if (!v.test(raw)) {
                raw = v.defaultValue;
                changed = true;
            }
            config.set(v.path, raw);
            if (v.comment != null) config.setComment(v.path, v.comment);
            v.load(raw);
        }
        if (!changed) return;
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(config, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /** The comment of the next define. */
        public Builder comment(String comment) { this.comment = comment; return this; }

        /**
         * A comment set before push is dropped here; Forge keeps it as the comment of the pushed
         * section.
         */
        public Builder push(String path) { currentPath.addAll(split(path)); comment = null; return this; }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop more than pushed");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** A value of the default's class. */
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            ConfigValue<T> value = new ConfigValue<>(full, defaultValue, validator, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop of " + currentPath);
            return new ForgeConfigSpec(values);
        }

        private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }
    }

    /** A config entry; get() answers its default until the spec is loaded. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        private boolean test(Object raw) {
            try {
                return raw != null && validator.test(raw);
            } catch (RuntimeException e) {
                return false;
            }
        }

        @SuppressWarnings("unchecked")
        private void load(Object raw) { value = (T) raw; loaded = true; }

        /**
         * Before load this gives the default; Forge's ConfigValue throws IllegalStateException
         * when read before its config is loaded.
         */
        @Override
        public T get() { return loaded ? value : defaultValue; }
    }
}
