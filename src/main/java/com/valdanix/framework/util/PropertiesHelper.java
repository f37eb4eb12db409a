/*
 * Loads properties files through FileInputStreamUtil and caches each one under its file name in a
 * static map, so lookups against one file never see another file's keys. getInstance creates the
 * single shared instance on the first call; on later calls it loads the named file only if that
 * file is not cached yet. getProperty and getProperties(propName, key) read only from the cache,
 * so a file has to be loaded through getInstance first, or they return null or an empty list.
 */
package com.valdanix.framework.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PropertiesHelper是一个工具类，提供获取系统配置文件数据的接口方法
 * 
 * 散列表中存储不同propName配置文件的信息，从而实现不同propName配置文件之间的无干扰。
 */
public class PropertiesHelper {
	
	private static Logger log = LoggerFactory.getLogger(PropertiesHelper.class);

	private static PropertiesHelper ph = null;

	private static final String propertiesName = "hw.properties";
	
	
	/**
	 * A null or empty file name maps to the hw.properties key, both when loading and when looking
	 * up.
	 */
	private static final Map<String, Properties> allProperties = new HashMap<String, Properties>();

	/**
	 * 私有构造函数
	 * 
	 * @param propName  配置文件名
	 */
	private PropertiesHelper(String propName) {
		init(propName);
		
	}

	/**
	 * 初始化方法，注意，这里对整个jvm而言是单例的，如果针对此实例要加载不同的properties文件，请自行同步
	 * 
	 * @param propName  配置文件名
	 */
	private void init(String propName) {
		try {
			Properties currentProp = getProperties(propName);
			if(currentProp == null) {
				// The default name has to be applied before put, so the stored key matches the key
				// getProperties uses for a blank name.
				propName = (propName == null || "".equals(propName)) ? propertiesName: propName;
				InputStream is = FileInputStreamUtil.getFileInputStream(PropertiesHelper.class,propName);
				Properties p = new Properties();
				p.load(is);
				allProperties.put(propName, p);
			}
		} catch (Exception e) {
			// On a failed load nothing is stored, so later lookups for that name return null.
			log.error("PropertiesHelper.init", e);
		}
	}

	/**
	 * 根据指定的propName，获取散列表中已初始化的properties文件内容。
	 * 
	 * @param propName 配置文件名
	 * @return 特定的properties，未初始化时为null；若propName为空（null或“”），则返回全局properties
	 */
	public Properties getProperties(String propName) {
		String key = propertiesName;
		if (propName == null || "".equals(propName)) {
			key = propertiesName;
		} else {
			key = propName.trim();
		}

		Properties p = allProperties.get(key);
		return p;
	}
	
	/**
	 * 获得单例
	 * 
	 * @param propName 配置文件名
	 * @return  实例
	 */
	public synchronized static PropertiesHelper getInstance(String propName) {
		if (ph == null) {
			ph = new PropertiesHelper(propName);
		} else {
			ph.init(propName);
		}
		return ph;
	}

	/**
	 * 获得系统配置文件中参数key的值
	 * 
	 * @param propName  配置文件名
	 * @param key  参数keyId
	 * @return key值
	 */
	public synchronized String getProperty(String propName, String key) {
		String value = null;
		Properties currentProp = getProperties(propName);
		if(currentProp!=null) {
			value = StringUtil.trim(currentProp.getProperty(key));
		}
		return value;
	}

	/**
	 * 获得系统配置文件中参数key的值，按逗号拆分
	 * 
	 * @param propName  配置文件名
	 * @param key  参数keyId
	 * @return key值列表
	 */
	public synchronized List<String> getProperties(String propName, String key) {
		List<String> results = new ArrayList<String>();
		Properties currentProp = getProperties(propName);
		
		if(currentProp!=null) {
			// A missing key becomes "", which gives an empty list; "a, b,,c" gives [a, b, c]
			// because StringTokenizer skips empty tokens.
			String values = currentProp.getProperty(key, "");
			StringTokenizer st = new StringTokenizer(values, ",");
			while (st.hasMoreElements()) {
				results.add(StringUtil.trim(st.nextToken()));
			}
		}
		return results;
	}

	public static void main(String[] args) {
			PropertiesHelper ph1 =  PropertiesHelper.getInstance("config.properties");
			System.out.println(ph1.getProperty("config.properties", "jdbc.driver"));
	}

}
