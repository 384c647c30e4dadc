/*
 * Process-wide single InstanceFactory: getBean calls go to the InstanceProvider given to the first
 * newInstance call, and getInstance returns null before that call.
 */
package cn.uc.common;

public class InstanceFactory {
	private static Object initLock = new Object();
	private static volatile InstanceFactory self = null;
	private InstanceProvider instanceProvider = null;

	protected InstanceFactory(InstanceProvider instanceProvider) {
		this.instanceProvider = instanceProvider;
	}

	public static void newInstance(InstanceProvider instanceProvider) {
		if (self == null)
			synchronized (initLock) {
				// The check is repeated under the lock so that racing first calls build only one
				// factory; providers passed in later calls are ignored.
				if (self == null)
					self = new InstanceFactory(instanceProvider);
			}
	}

	public static InstanceFactory getInstance() {
		return self;
	}

	public <T> T getBean(Class<T> className) {
		return instanceProvider.getInstance(className);
	}

	public <T> T getBean(Class<T> className, String beanName) {
		return instanceProvider.getInstance(className, beanName);
	}
}
