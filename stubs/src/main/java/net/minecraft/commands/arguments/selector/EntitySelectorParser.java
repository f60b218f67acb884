// Stand-in for Minecraft 1.20.1 (stubs/): reads an entity selector — @s, @p, @e[type=<id>,limit=<n>], a player's name or an entity's UUID.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class EntitySelectorParser {
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = new DynamicCommandExceptionType(type -> Component.m_237110_("argument.entity.selector.unknown", type));
    public static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.selector.missing"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_END_OF_OPTIONS = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.options.unterminated"));
    public static final DynamicCommandExceptionType ERROR_EXPECTED_OPTION_VALUE = new DynamicCommandExceptionType(name -> Component.m_237110_("argument.entity.options.valueless", name));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION = new DynamicCommandExceptionType(name -> Component.m_237110_("argument.entity.options.unknown", name));
    public static final SimpleCommandExceptionType ERROR_LIMIT_TOO_SMALL = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.options.limit.toosmall"));
    public static final DynamicCommandExceptionType ERROR_ENTITY_TYPE_INVALID = new DynamicCommandExceptionType(type -> Component.m_237110_("argument.entity.options.type.invalid", type));
    private final StringReader reader;
    private final EntitySelector selector = new EntitySelector();

    public EntitySelectorParser(StringReader reader) { this.reader = reader; }

    public EntitySelector parse() throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            parseSelector();
        } else {
            parseNameOrUUID();
        }
        return selector;
    }

    private void parseNameOrUUID() throws CommandSyntaxException {
        int start = reader.getCursor();
        String name = reader.readUnquotedString();
        selector.maxResults = 1;
        try {
            selector.entityUUID = UUID.fromString(name);
        } catch (IllegalArgumentException e) {
            if (name.isEmpty() || name.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            selector.playerName = name;
        }
    }

    private void parseSelector() throws CommandSyntaxException {
        if (!reader.canRead()) throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
        int start = reader.getCursor();
        char c = reader.read();
        // Only p, s and e are known here; vanilla also reads @a and @r, which this stub reports as
        // unknown selector types.
        switch (c) {
            case 'p' -> { selector.maxResults = 1; selector.nearest = true; selector.type = EntityType.PLAYER; }
            case 's' -> { selector.maxResults = 1; selector.currentEntity = true; }
            // Vanilla also keeps only entities that are alive for @e; no such filter is set here.
            case 'e' -> selector.maxResults = Integer.MAX_VALUE;
            default -> {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + c);
            }
        }
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            parseOptions();
        }
    }

    /** [name=value,...] with the options "type" (an entity type id) and "limit" (at least 1). */
    private void parseOptions() throws CommandSyntaxException {
        // Vanilla reads many more options and lets a type be negated with ! or given as a #tag,
        // but only these two plain forms parse here. A repeated limit or type, or a type on @p,
        // just overwrites the earlier value, where vanilla reports the option as inapplicable.
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            reader.skipWhitespace();
            int start = reader.getCursor();
            String name = reader.readUnquotedString();
            if (!name.equals("type") && !name.equals("limit")) {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_OPTION.createWithContext(reader, name);
            }
            reader.skipWhitespace();
            if (!reader.canRead() || reader.peek() != '=') {
                reader.setCursor(start);
                throw ERROR_EXPECTED_OPTION_VALUE.createWithContext(reader, name);
            }
            reader.skip();
            reader.skipWhitespace();
            int valueStart = reader.getCursor();
            if (name.equals("limit")) {
                int limit = reader.readInt();
                if (limit < 1) {
                    reader.setCursor(valueStart);
                    throw ERROR_LIMIT_TOO_SMALL.createWithContext(reader);
                }
                selector.maxResults = limit;
            } else {
                while (reader.canRead() && (StringReader.isAllowedInUnquotedString(reader.peek()) || reader.peek() == ':' || reader.peek() == '/')) reader.skip();
                ResourceLocation id = new ResourceLocation(reader.getString().substring(valueStart, reader.getCursor()));
                if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
                    reader.setCursor(valueStart);
                    throw ERROR_ENTITY_TYPE_INVALID.createWithContext(reader, id.toString());
                }
                selector.type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            }
            reader.skipWhitespace();
            if (reader.canRead()) {
                if (reader.peek() == ',') {
                    reader.skip();
                    continue;
                }
                if (reader.peek() != ']') throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
            }
        }
        if (!reader.canRead()) throw ERROR_EXPECTED_END_OF_OPTIONS.createWithContext(reader);
        reader.skip();
    }
}
