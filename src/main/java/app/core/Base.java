package app.core;

/**
 * Common supertype of BaseFirst, BaseSecond and BaseThird; none of them uses a member of it.
 */
public abstract class Base {}
