// Stand-in for Brigadier's builders, which are also the tree's nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * One class serves as both builder and tree node here, unlike Brigadier, which builds separate
 * CommandNode objects.
 */
public class ArgumentBuilder<S>
{
    final String name;
    final boolean literal;
    final List<ArgumentBuilder<S>> children = new ArrayList<>();
    Predicate<S> requirement = source -> true;
    ToIntFunction<CommandContext<S>> command;
    BiFunction<CommandContext<S>, String, List<String>> suggestions;

    public ArgumentBuilder(final String name, final boolean literal)
    {
        this.name = name;
        this.literal = literal;
    }

    public ArgumentBuilder<S> requires(final Predicate<S> requirement)
    {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> then(final ArgumentBuilder<S> child)
    {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(final ToIntFunction<CommandContext<S>> command)
    {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(final BiFunction<CommandContext<S>, String, List<String>> suggestions)
    {
        this.suggestions = suggestions;
        return this;
    }
}
