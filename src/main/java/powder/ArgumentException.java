/*
 * Unchecked exception carrying a message, so throwers need no throws clause.
 */
package powder;

class ArgumentException  extends RuntimeException {
	private static final long serialVersionUID = 1410003824084265118L;

	public ArgumentException(String message) {
        super(message);
    }
}
