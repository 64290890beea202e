package com.baidu.unbiz.monitor.context;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Declared as a bean, it keeps the application context so that code outside Spring can get beans.
 */
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        SpringContextHolder.applicationContext = context;
    }

    /**
     * Null when no context is set or it holds no single bean of the type.
     */
    public static <T> T getBean(Class<T> requiredType) {
        if (null == applicationContext) {
            return null;
        }
        try {
            return applicationContext.getBean(requiredType);
        } catch (BeansException e) {
            return null;
        }
    }
}
