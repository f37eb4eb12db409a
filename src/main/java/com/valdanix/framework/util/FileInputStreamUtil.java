package com.valdanix.framework.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 文件输入流工具类
 */
public class FileInputStreamUtil {

	/**
	 * 从类路径读取文件，类路径中没有时按文件路径读取
	 * 
	 * @param clazz 用其类加载器查找
	 * @param name 文件名
	 */
	public static InputStream getFileInputStream(Class<?> clazz, String name) throws FileNotFoundException {
		// Looks on the classpath first; if nothing is found, treats name as a file path. Throws
		// FileNotFoundException when neither exists, and the caller closes the stream.
		InputStream is = clazz.getClassLoader().getResourceAsStream(name);
		return is != null ? is : new FileInputStream(name);
	}
}
