package br.com.privaria.beans;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Seria bacana transformar este listener em um bean.
 *
 */
public class GeneralEventHandler implements InvocationHandler {
	
	private Object target;		// The object whose method will be invoked
	private String methodName;	// The name of the method to invoke
	private String methodToResponse;
// Uses a dynamic Proxy object to act as the actual listener. This Proxy
// will receive a call to methodToResponse and then invoke methodName
// with the same arguments on the target.
public static Object makeProxy(Object target,String method,Class listener,String methodToResponse) {
	GeneralEventHandler handler = new GeneralEventHandler();
	handler.target = target;
	handler.methodName = method;
	handler.methodToResponse = methodToResponse;

	// The proxy implements only the listener interface and is built in the target's class loader.
	return Proxy.newProxyInstance(target.getClass().getClassLoader(),new Class[] { listener },handler);
}


public Object invoke(Object toProxy,Method method,Object[] anArguments) {
	// Method names are matched ignoring case; calls to any other listener method return null.
	if (method.getName().equalsIgnoreCase(methodToResponse)) {
		try {

// Simply invoke the target's method with the given arguments.
// Catch all errors so we can report somehow.

			// metodos sem argumentos chegam com array nulo
			Object[] arguments = anArguments == null ? new Object[0] : anArguments;
			Class[] argTypes = new Class[arguments.length];
			for(int x = 0;x<arguments.length;x++){
				// Parameter types are taken from the runtime classes of the arguments, so the
				// target method must declare those exact classes, and a null argument fails here.
				argTypes[x] = arguments[x].getClass();
			}
			return target.getClass().getMethod(methodName,argTypes).invoke(target,arguments);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	} else if (method.getName().equalsIgnoreCase("equals")) {
		// equals is true only for the proxy itself.
		return new Boolean(toProxy == anArguments[0]);
	} else if (method.getName().equals("hashCode")) {
		return new Integer(System.identityHashCode(toProxy));
	} else {
		return null;
	}
}
}
