/*
 * Holds a Node and prints it as "Removed[" + node + "]".
 */
package app.dispatch;

public final class RemovedWrapper {
    public final Node value;

    public RemovedWrapper(Node node) {
        this.value = node;
    }

    @Override
    public String toString() {
        return "Removed[" + this.value + ']';
    }
}
