// Stand-in for the host library's com.mojang.brigadier.context.CommandContext.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {
}
