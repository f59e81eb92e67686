// Stand-in for the host library's com.mojang.datafixers.util.Pair.
package com.mojang.datafixers.util;

public record Pair<F, S>(F getFirst, S getSecond) {
	public static <F, S> Pair<F, S> of(F first, S second) {
		return new Pair<>(first, second);
	}
}
