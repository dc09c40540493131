/*
 * Empty final class with no members; it only declares the type.
 */
package it.synoto.smarttaf;

public final class ResourceStub {

}
