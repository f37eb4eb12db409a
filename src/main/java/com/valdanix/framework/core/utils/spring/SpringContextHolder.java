/*
 * Spring calls setApplicationContext when it creates this bean and stores the context in a static
 * field, which the static getBean then reads from anywhere.
 */
package com.valdanix.framework.core.utils.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 保存Spring ApplicationContext，在任何地方按名称获取Bean；需在Spring中声明为Bean
 */
public class SpringContextHolder implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		SpringContextHolder.applicationContext = applicationContext;
	}

	/**
	 * Until Spring has created this bean, the field is null and this call throws a
	 * NullPointerException.
	 */
	public static Object getBean(String name) {
		return applicationContext.getBean(name);
	}
}
