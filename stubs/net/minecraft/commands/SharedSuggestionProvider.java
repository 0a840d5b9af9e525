// Stand-in for Minecraft's suggestion helper.
package net.minecraft.commands;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class SharedSuggestionProvider
{
    /**
     * Returns a list, unlike Minecraft, which returns a future.
     */
    public static List<String> suggest(final Stream<String> candidates, final String typed)
    {
        return candidates.filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(typed.toLowerCase(Locale.ROOT))).collect(Collectors.toList());
    }
}
