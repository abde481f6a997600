package cn.com.cylalix.slmlib.c;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of one interface type; get() returns one object of that type that passes every call
 * on to each listener added, in the order added.
 */
public class EntityStore<T> {
	private final List<T> entities = new CopyOnWriteArrayList<T>();
	private final T broadcaster;

	@SuppressWarnings("unchecked")
	public EntityStore(Class<T> type) {
		broadcaster = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(EntityStore.this, args);
						}
						for (T entity : entities) {
							method.invoke(entity, args);
						}
						return null;
					}
				});
	}

	public void add(T entity) {
		if (entity != null && !entities.contains(entity)) {
			entities.add(entity);
		}
	}

	public void remove(T entity) {
		entities.remove(entity);
	}

	public T get() {
		return broadcaster;
	}
}
