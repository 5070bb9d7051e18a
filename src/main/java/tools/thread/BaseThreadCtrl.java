/*
 * Shares one fixed pool of ten worker threads through a public static field.
 */
package tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseThreadCtrl {
	public static ExecutorService ES = Executors.newFixedThreadPool(10);
	
	
}
