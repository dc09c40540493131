package it.lorvebex.smarttaf;

/**
 * Declares a final class with no members, so it holds no state or behavior.
 */
public final class EmptyHolder {

}
