/*
 * Unchecked exception for internal product service failures; apart from a fixed serialVersionUID,
 * it only forwards an optional message and cause to RuntimeException.
 */
package com.baidu.unbiz.soma.biz.siconf.rpc.pbrpc.product.exception;

public class ProductInternalException extends RuntimeException {

    private static final long serialVersionUID = 4280484627139023156L;

    public ProductInternalException() {
        super();
    }

    public ProductInternalException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProductInternalException(String message) {
        super(message);
    }

    public ProductInternalException(Throwable cause) {
        super(cause);
    }

}
