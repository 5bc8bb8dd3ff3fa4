// Stand-in for Brigadier's dispatcher: runs and completes command lines split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Brigadier, words are split on single spaces with no quoting, the first child that accepts
 * a word wins with no backtracking, and suggestions come back as a plain list.
 */
public class CommandDispatcher<S> {

	private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String line, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S> node = walk(line.split(" "), context);
		if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
		return node.command.run(context);
	}

	// What Tab offers for the last word of a partly typed line.
	public List<String> getCompletionSuggestions(String line, S source) throws CommandSyntaxException {
		int space = line.lastIndexOf(' ');
		String last = line.substring(space + 1);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S> node = space < 0 ? root : walk(line.substring(0, space).split(" "), context);
		List<String> result = new ArrayList<>();
		for (ArgumentBuilder<S> child : node.children) {
			if (!child.requirement.test(source)) continue;
			if (child.type == null && child.name.startsWith(last)) result.add(child.name);
			if (child.type != null && child.suggestions != null) {
				result.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(last)).join());
			}
		}
		return result;
	}

	// Matches the words down the tree; a node whose requirement fails does not exist for that source.
	private ArgumentBuilder<S> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
		ArgumentBuilder<S> node = root;
		next: for (String word : words) {
			for (ArgumentBuilder<S> child : node.children) {
				if (!child.requirement.test(context.getSource()) || (child.type == null && !child.name.equals(word))) continue;
				if (child.type != null) context.arguments().put(child.name, child.type.parse(word));
				node = child;
				continue next;
			}
			throw new CommandSyntaxException((node == root ? "Unknown command: " : "Incorrect argument for command: ") + word);
		}
		return node;
	}
}
