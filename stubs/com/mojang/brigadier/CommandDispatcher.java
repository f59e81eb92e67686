// Stand-in for the host library's com.mojang.brigadier.CommandDispatcher: literal commands by name.
package com.mojang.brigadier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> commands = new ConcurrentHashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command);
	}

	/** Runs the command the input names; one the source may not use counts as unknown. */
	public int execute(String input, S source) throws CommandSyntaxException {
		LiteralArgumentBuilder<S> command = commands.get(input.trim());
		if (command == null || command.getCommand() == null || !command.getRequirement().test(source))
			throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
		return command.getCommand().run(new CommandContext<>(source));
	}
}
