// Stand-in for Brigadier (stubs/): the errors Brigadier itself raises while reading and dispatching a command.
package com.mojang.brigadier.exceptions;

/**
 * Holds only some of Brigadier's errors: the double, long, boolean and quoted-string ones are
 * absent.
 */
public interface BuiltInExceptionProvider {
    Dynamic2CommandExceptionType floatTooLow();

    Dynamic2CommandExceptionType floatTooHigh();

    Dynamic2CommandExceptionType integerTooLow();

    Dynamic2CommandExceptionType integerTooHigh();

    DynamicCommandExceptionType literalIncorrect();

    SimpleCommandExceptionType readerExpectedInt();

    DynamicCommandExceptionType readerInvalidInt();

    SimpleCommandExceptionType readerExpectedFloat();

    DynamicCommandExceptionType readerInvalidFloat();

    SimpleCommandExceptionType dispatcherUnknownCommand();

    SimpleCommandExceptionType dispatcherUnknownArgument();

    SimpleCommandExceptionType dispatcherExpectedArgumentSeparator();

    DynamicCommandExceptionType dispatcherParseException();
}
