/*
 * Checked exception that carries only an integer code and no message.
 */
package app.dialogs;

public final class ErrorCodeException extends Exception  {
     public final int code;

    public ErrorCodeException(int code) {
        super();
        this.code = code;
    }

}
