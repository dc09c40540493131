/*
 * Declares one no-argument update method for implementing classes to supply.
 */
package it.lorvebex.smarttaf.view;

public interface Updatable {
    public void update();
}
