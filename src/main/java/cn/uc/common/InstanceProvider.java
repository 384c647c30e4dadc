/*
 * Lookup contract behind InstanceFactory: by type alone, or by type and bean name.
 */
package cn.uc.common;

public interface InstanceProvider {
	public <T> T getInstance(Class<T> claz);

	public <T> T getInstance(Class<T> claz, String beanName);
}
