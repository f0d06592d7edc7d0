package runtime;

/**
 * Marks a dispatcher that can run work after a delay. Its users need no member of it.
 */
public interface Delay {
}
