/*
 * An abstract subclass of Base with an empty body, so it inherits everything from Base.
 */
package app.base;

import app.core.Base;

public abstract class BaseFirst extends Base {}
