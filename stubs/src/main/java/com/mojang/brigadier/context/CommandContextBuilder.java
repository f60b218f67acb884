// Stand-in for Brigadier (stubs/): what parsing a command has found so far (source, arguments, nodes, command).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContextBuilder(S source) { this.source = source; }

    public S getSource() { return source; }

    public void withArgument(String name, Object value) { arguments.put(name, value); }

    public void withNode(CommandNode<S> node) { nodes.add(node); }

    public List<CommandNode<S>> getNodes() { return nodes; }

    public void withCommand(Command<S> command) { this.command = command; }

    public Command<S> getCommand() { return command; }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    /**
     * Takes no input string, unlike Brigadier's build(input), and the context keeps only source
     * and arguments, with no nodes or command.
     */
    public CommandContext<S> build() { return new CommandContext<>(source, Map.copyOf(arguments)); }
}
