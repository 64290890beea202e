package com.baidu.unbiz.biz.framework.sterotype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the unbiz framework's business result, which cannot be had here: the value of a
 * business call, or its errors as field name -> message. It succeeded when it has no error.
 */
public class BizResult<T> {

    private T result;

    private final Map<String, String> errors = new LinkedHashMap<String, String>();

    public boolean isSuccess() {
        return errors.isEmpty();
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Map<String, String> getErrors() {
        return errors;
    }

    public void addError(String field, String message) {
        errors.put(field, message);
    }
}
