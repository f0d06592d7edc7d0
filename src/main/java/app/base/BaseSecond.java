/*
 * An empty abstract subclass of Base; because it is abstract, it cannot be instantiated directly.
 */
package app.base;

import app.core.Base;

public abstract class BaseSecond extends Base {}
