/*
 * Unchecked exception for sequence driver failures; its four constructors forward an optional
 * message and cause to RuntimeException, so callers need not declare it.
 */
package com.baidu.unbiz.soma.biz.siconf.exception;

public class SequenceDriverException extends RuntimeException {

    private static final long serialVersionUID = -8573916402951245591L;

    public SequenceDriverException() {
        super();
    }

    public SequenceDriverException(String message, Throwable cause) {
        super(message, cause);
    }

    public SequenceDriverException(String message) {
        super(message);
    }

    public SequenceDriverException(Throwable cause) {
        super(cause);
    }
}
