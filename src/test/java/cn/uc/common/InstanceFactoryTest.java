/*
 * Installs a provider that answers with names built from the requested class and bean name. It
 * then checks that both getBean overloads on the factory reach that provider.
 */
package cn.uc.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InstanceFactoryTest {

	/** The caller's InstanceProvider: a bean is its class name, followed by its bean name. */
	static class NamingProvider implements InstanceProvider {
		public <T> T getInstance(Class<T> claz) {
			// claz.cast succeeds only because the test asks for String.
			return claz.cast(claz.getSimpleName());
		}

		public <T> T getInstance(Class<T> claz, String beanName) {
			return claz.cast(claz.getSimpleName() + ":" + beanName);
		}
	}

	@Test
	public void looksUpBeansThroughTheProvider() {
		// The test relies on getInstance then returning a factory backed by this provider.
		InstanceFactory.newInstance(new NamingProvider());
		assertEquals("String", InstanceFactory.getInstance().getBean(String.class));
		assertEquals("String:user", InstanceFactory.getInstance().getBean(String.class, "user"));
	}
}
