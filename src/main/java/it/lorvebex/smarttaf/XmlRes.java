/*
 * Two integer ids for XML resources, held as compile-time int constants.
 */
package it.lorvebex.smarttaf;

public final class XmlRes {
	public static final int comunisearchable = 2130968577;
	public static final int comuni_pf_searchable = 2130968576;
}
