/*
 * Unchecked exception type with no members beyond a fixed serialization id.
 */
package unnamed;

class AppRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 3845476109142034193L;
}
