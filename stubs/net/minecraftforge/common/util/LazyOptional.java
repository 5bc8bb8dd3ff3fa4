// Stand-in for Forge's LazyOptional: a capability value that may be absent (null).
package net.minecraftforge.common.util;

import java.util.Optional;

/**
 * Never invalidated; Forge's LazyOptional can be, and then resolve() is empty.
 */
public record LazyOptional<T>(T value) {

	public Optional<T> resolve() {
		return Optional.ofNullable(value);
	}
}
