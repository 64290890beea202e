/*
 * Unchecked exception for internal render failures; its four constructors forward an optional
 * message and cause to RuntimeException, so no throws clause is needed.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.render.exception;

public class RenderInteralException extends RuntimeException {
    private static final long serialVersionUID = 6455039612444448645L;

    public RenderInteralException() {
        super();
    }

    public RenderInteralException(String message, Throwable cause) {
        super(message, cause);
    }

    public RenderInteralException(String message) {
        super(message);
    }

    public RenderInteralException(Throwable cause) {
        super(cause);
    }
}
