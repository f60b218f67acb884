// Stand-in for Brigadier (stubs/): a command that could not be parsed or run, with the message for its user and where in the input it failed.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final int CONTEXT_AMOUNT = 10;
    /** Vanilla's Bootstrap installs its translated messages here (BrigadierExceptions). */
    public static BuiltInExceptionProvider BUILT_IN_EXCEPTIONS;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public Message getRawMessage() { return message; }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }

    /** The message, then " at position N: ...<up to 10 characters before the cursor><--[HERE]". */
    @Override public String getMessage() {
        if (input == null || cursor < 0) return message.getString();
        int at = Math.min(input.length(), cursor);
        return message.getString() + " at position " + cursor + ": " + (at > CONTEXT_AMOUNT ? "..." : "")
            + input.substring(Math.max(0, at - CONTEXT_AMOUNT), at) + "<--[HERE]";
    }
}
