/*
 * Unchecked exception for internal preview failures; its four constructors forward an optional
 * message and cause to RuntimeException, so no throws clause is needed.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.preview.exception;

public class PreviewInternalException extends RuntimeException {

    public PreviewInternalException(Throwable cause) {
        super(cause);
    }

    public PreviewInternalException() {
        super();
    }

    public PreviewInternalException(String message) {
        super(message);
    }

    public PreviewInternalException(String message, Throwable cause) {
        super(message, cause);
    }

}
