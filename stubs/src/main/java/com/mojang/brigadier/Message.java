// Stand-in for Brigadier (stubs/): a message shown to a command's user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
