// Stand-in for Brigadier (stubs/): an int argument with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Only this one-bound factory exists here, while Brigadier also has integer() and integer(min,
     * max).
     */
    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min, Integer.MAX_VALUE); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    /** A number outside the bounds is refused with the cursor at its start. */
    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum || result > maximum) {
            reader.setCursor(start);
            throw (result < minimum ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooLow() : CommandSyntaxException.BUILT_IN_EXCEPTIONS.integerTooHigh())
                .createWithContext(reader, result, result < minimum ? minimum : maximum);
        }
        return result;
    }

    public int getMinimum() { return minimum; }

    public int getMaximum() { return maximum; }
}
