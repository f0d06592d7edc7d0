/*
 * Abstract single-method transform whose toString joins ObjectNames.classSimpleName and hexAddress
 * with '@'.
 */
package app.dispatch;

import runtime.ObjectNames;

public abstract class ValueTransformer {
    public abstract Object transform(Object item);

    @Override
    public String toString() {
        return ObjectNames.classSimpleName(this) + '@' + ObjectNames.hexAddress(this);
    }
}
