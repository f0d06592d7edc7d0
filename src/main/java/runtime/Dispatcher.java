package runtime;

/**
 * A dispatcher whose work may be done by another dispatcher, its delegate.
 */
public abstract class Dispatcher {

    /**
     * The dispatcher that does this one's work; isFailedJob tests it for a MissingMainDispatcher.
     */
    public abstract Dispatcher getDelegate();
}
