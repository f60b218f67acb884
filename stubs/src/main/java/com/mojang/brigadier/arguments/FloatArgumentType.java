// Stand-in for Brigadier (stubs/): a float argument with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum, maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Only this two-bound factory exists here, while Brigadier also has floatArg() and
     * floatArg(min) with open bounds.
     */
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }

    /** A number outside the bounds is refused with the cursor at its start. */
    @Override public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float result = reader.readFloat();
        if (result < minimum || result > maximum) {
            reader.setCursor(start);
            throw (result < minimum ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.floatTooLow() : CommandSyntaxException.BUILT_IN_EXCEPTIONS.floatTooHigh())
                .createWithContext(reader, result, result < minimum ? minimum : maximum);
        }
        return result;
    }

    public float getMinimum() { return minimum; }

    public float getMaximum() { return maximum; }
}
