package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.template.exception;

/**
 * Unchecked, like the product and preview service exceptions: a failure of the template service.
 */
public class TemplateServiceException extends RuntimeException {

    private static final long serialVersionUID = -2785393514734839201L;

    public TemplateServiceException() {
        super();
    }

    public TemplateServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public TemplateServiceException(String message) {
        super(message);
    }

    public TemplateServiceException(Throwable cause) {
        super(cause);
    }
}
