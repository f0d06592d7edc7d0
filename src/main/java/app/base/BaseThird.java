/*
 * An abstract subclass of Base that adds nothing, so only its concrete subclasses can be created.
 */
package app.base;

import app.core.Base;

public abstract class BaseThird extends Base {}
