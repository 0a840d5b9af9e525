// Stand-in for Brigadier's command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CommandDispatcher<S>
{
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", true);

    public void register(final ArgumentBuilder<S> command)
    {
        root.then(command);
    }

    public int execute(final String input, final S source) throws CommandSyntaxException
    {
        final Map<String, String> arguments = new HashMap<>();
        // Input is cut at spaces rather than parsed as Brigadier does, so quoted arguments are not
        // handled.
        final ArgumentBuilder<S> node = walk(input.split(" "), source, arguments);

        if (node == null || node.command == null)
        {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }

        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }

    public List<String> complete(final String input, final S source)
    {
        final String[] words = input.split(" ", -1);
        final Map<String, String> arguments = new HashMap<>();
        final ArgumentBuilder<S> node = walk(Arrays.copyOf(words, words.length - 1), source, arguments);

        // Only suggestion callbacks contribute, so literals are never offered, unlike Brigadier,
        // which suggests matching literals too.
        return node == null ? List.of() : node.children.stream()
            .filter(child -> child.suggestions != null)
            .flatMap(child -> child.suggestions.apply(new CommandContext<>(source, arguments), words[words.length - 1]).stream())
            .collect(Collectors.toList());
    }

    private ArgumentBuilder<S> walk(final String[] words, final S source, final Map<String, String> arguments)
    {
        ArgumentBuilder<S> node = root;

        for (int i = 0; i < words.length && node != null; i++)
        {
            final String word = words[i];
            node = node.children.stream()
                .filter(child -> child.requirement.test(source) && (child.literal ? child.name.equals(word) : !word.isEmpty()))
                .findFirst()
                .orElse(null);

            if (node != null && !node.literal)
            {
                arguments.put(node.name, word);
            }
        }

        return node;
    }
}
