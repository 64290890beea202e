/*
 * Unchecked exception for a missing main user; its four constructors forward an optional message
 * and cause to RuntimeException, so no throws clause is needed.
 */
package com.baidu.unbiz.soma.biz.siconf.exception;

public class MainUserNotFoundException extends RuntimeException {
    private static final long serialVersionUID = -8573916402951245591L;

    public MainUserNotFoundException() {
        super();
    }

    public MainUserNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public MainUserNotFoundException(String message) {
        super(message);
    }

    public MainUserNotFoundException(Throwable cause) {
        super(cause);
    }
}
