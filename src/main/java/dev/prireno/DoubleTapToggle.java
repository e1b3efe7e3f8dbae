package dev.prireno;

// Flips its state when two presses land within WINDOW_MS of each other.
final class DoubleTapToggle {
	static final long WINDOW_MS = 500L;

	private boolean enabled;
	/**
	 * Long.MIN_VALUE means no first press is pending.
	 */
	private long lastPress = Long.MIN_VALUE;

	boolean enabled() {
		return enabled;
	}

	/**
	 * Also drops a pending press, so the next press starts a new pair.
	 */
	void enable() { enabled = true; interrupt(); }

	/** Records one press. Returns true only when it completes a double tap and toggles the state. */
	boolean press(long nowMs) {
		// Inclusive window: presses exactly 500 ms apart still count. A clock going backwards
		// never pairs.
		if (lastPress != Long.MIN_VALUE && nowMs >= lastPress && nowMs - lastPress <= WINDOW_MS) {
			enabled = !enabled;
			// Cleared so that a third quick press starts a new pair instead of toggling again.
			lastPress = Long.MIN_VALUE;
			return true;
		}
		lastPress = nowMs;
		return false;
	}

	/** Forgets a pending first press. */
	void interrupt() {
		lastPress = Long.MIN_VALUE;
	}

	void reset() {
		enabled = false;
		interrupt();
	}
}
