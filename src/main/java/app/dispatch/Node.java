package app.dispatch;

/**
 * A node that RemovedWrapper can mark as removed; it needs no member of it.
 */
public class Node {
}
